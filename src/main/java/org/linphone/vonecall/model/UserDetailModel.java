/*
 * Gson reads the user replies into this model: user_detail becomes a UserDetail, beside the
 * user_type and otp strings and BaseModel's status and message. StatusFragment also parses the
 * stored user from preferences as a UserDetail, so these serialized names define that stored JSON
 * form too. Every field is a string, balance included. Only balance has a setter, which lets a new
 * amount be written into a user object.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the verification, OTP, password and profile endpoints.
 */
public class UserDetailModel extends BaseModel {

    @SerializedName("user_detail")
    private UserDetail userDetail;

    @SerializedName("user_type")
    private String user_type;

    @SerializedName("otp")
    private String otp;

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getOtp() {
        return otp;
    }

    /**
     * Each field stays null for any key missing from the JSON.
     */
    public class UserDetail {

        @SerializedName("customer_id")
        private String customer_id;

        @SerializedName("first_name")
        private String firstName;

        @SerializedName("last_name")
        private String lastName;

        @SerializedName("phone")
        private String phone;

        @SerializedName("email")
        private String email;

        @SerializedName("image")
        private String image;

        @SerializedName("password")
        private String password;

        /**
         * Kept as the text the server sends; StatusFragment prints it after a dollar sign without
         * parsing it.
         */
        @SerializedName("balance")
        private String balance;

        @SerializedName("last_login")
        private String lastLogin;

        @SerializedName("last_recharge")
        private String lastRecharge;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getImage() {
            return image;
        }

        public String getPassword() {
            return password;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getLastLogin() {
            return lastLogin;
        }

        public String getLastRecharge() {
            return lastRecharge;
        }
    }
}
