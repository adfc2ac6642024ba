/*
 * Adds a balance string to BaseModel's status and message; Gson fills all three from the reply.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

import org.linphone.vonecall.model.BaseModel;

/**
 * Response of Recharge: the balance after the payment.
 */
public class CardModel extends BaseModel {

    @SerializedName("balance")
    private String balance;

    public String getBalance() {
        return balance;
    }
}
