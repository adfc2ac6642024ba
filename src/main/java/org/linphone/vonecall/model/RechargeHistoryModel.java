/*
 * Second response type for the transaction history endpoint, reading the same TransactionDetails
 * array as GetTransactionHistory but also keeping each row's sno. Entry fields are public and also
 * reachable through getters.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeHistoryModel extends BaseModel {

    /**
     * Package-private, so other model classes can reach it directly; it stays null when the key is
     * absent.
     */
    @SerializedName("TransactionDetails")
    List<TransactionDetails> transactionList;

    public List<TransactionDetails> getTransactionList() {
        return transactionList;
    }

    public class TransactionDetails {

        @SerializedName("sno")
        public String sno;

        @SerializedName("payment_type")
        public String paymentType;

        /**
         * The JSON key charged_amount is exposed here under the shorter name amount.
         */
        @SerializedName("charged_amount")
        public String amount;

        @SerializedName("call_date")
        public String date;

        public String getSno() {
            return sno;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
