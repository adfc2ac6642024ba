/*
 * Gson response type for the transaction history call, with one GetTransaction per element of the
 * TransactionDetails array. Each entry keeps payment type, charged amount and date as raw strings.
 * RechargeHistoryModel reads the same JSON key from the same endpoint, with a different entry
 * shape.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTransactionHistory extends BaseModel {

    /**
     * Null when the response has no TransactionDetails key.
     */
    @SerializedName("TransactionDetails")
    private List<GetTransaction> transactionList;

    public List<GetTransaction> getTransactionList() {
        return transactionList;
    }

    /**
     * Entry fields are raw strings: charged_amount is not parsed as a number and call_date is not
     * parsed as a date.
     */
    public class GetTransaction {

        @SerializedName("payment_type")
        private String payment_type;

        @SerializedName("charged_amount")
        private String charged_amount;


        @SerializedName("call_date")
        private String call_date;

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public String getCharged_amount() {
            return charged_amount;
        }

        public void setCharged_amount(String charged_amount) {
            this.charged_amount = charged_amount;
        }

        public String getCall_date() {
            return call_date;
        }

        public void setCall_date(String call_date) {
            this.call_date = call_date;
        }
    }
}
