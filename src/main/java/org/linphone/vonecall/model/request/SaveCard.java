/*
 * Sends one customer_id, set through its setter, to ask for that customer's stored cards.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for get_user_saved_card.
 */
public class SaveCard {

    @SerializedName("customer_id")
    private String customer_id;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }
}
