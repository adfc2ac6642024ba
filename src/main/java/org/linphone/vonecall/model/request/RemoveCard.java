/*
 * Request body for the remove-card call, naming the customer and the saved card by the sa_card_id
 * taken from a SaveCardModel entry.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

public class RemoveCard {
    @SerializedName("customer_id")
    private String customer_id;

    /**
     * The annotation still applies to sa_card_id despite the blank line, since annotations bind to
     * the next declaration.
     */
    @SerializedName("sa_card_id")

    private String sa_card_id;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getSa_card_id() {
        return sa_card_id;
    }

    public void setSa_card_id(String sa_card_id) {
        this.sa_card_id = sa_card_id;
    }
}
