/*
 * Pairs the phone number with the code the user entered; Gson sends them as phone_number and otp.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for verify_otp.
 */
public class Otp {

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("otp")
    private String otp;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
