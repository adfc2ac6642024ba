/*
 * Gson writes the one phone_number field set through setNumber; a number that was never set is
 * left out of the body.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for verify_phone_number and GetUserDetails.
 */
public class VerificationModel {

    @SerializedName("phone_number")
    private String phone_number;

    public void setNumber(String phone_number) {
        this.phone_number = phone_number;
    }
}
