/*
 * Carries the phone number, the new password and the old password for a password change,
 * serialized as phone_number, password and old_password. The three setters are the only way to
 * reach them.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for change_password.
 */
public class Password {

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("password")
    private String password;

    @SerializedName("old_password")
    private String oldPassword;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
