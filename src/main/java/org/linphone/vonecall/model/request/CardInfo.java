/*
 * Collects a card payment for Gson to post. It carries the card holder's name, the card number,
 * cvv and expiry, the payment type, the phone to credit, the amount, a save_card flag and the
 * billing address. Every field is a string with only a setter, so callers set each value before
 * the request, and only serialization reads the object. A field left unset stays null, and Gson
 * leaves its key out of the body.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for Recharge.
 */
public class CardInfo {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("card_number")
    private String cardNumber;

    @SerializedName("cvv")
    private String cvv;

    @SerializedName("exp_date")
    private String expDate;

    @SerializedName("payment_type")
    private String paymentType;

    @SerializedName("phone_number")
    private String phoneNo;

    /**
     * The amount is plain text; nothing here parses it or checks its range.
     */
    @SerializedName("amount")
    private String amount;

    /**
     * A string rather than a boolean, so the flag goes out in whatever text form the caller sets.
     */
    @SerializedName("save_card")
    private String save_card;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zip")
    private String zip;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSave_card(String save_card) {
        this.save_card = save_card;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
