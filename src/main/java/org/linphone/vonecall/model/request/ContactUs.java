/*
 * Support-mail body that Gson serializes with the keys name, phone, email, subject and message.
 * Callers fill it through setters, and message is the only field that also has a getter.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for send_support_mail.
 */
public class ContactUs {

    @SerializedName("name")
    private String name;

    /**
     * The Java field is named phoneNum, but its JSON key is phone.
     */
    @SerializedName("phone")
    private String phoneNum;

    @SerializedName("email")
    private String email;

    @SerializedName("subject")
    private String subject;

    @SerializedName("message")
    private String message;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
