/*
 * Gson response type for the saved-card list, with one UserSaveCardData per element of the
 * user_data array. Both the saved-card and the remove-card calls return this type. Card fields are
 * all raw strings, and toString shows only the card number, formatted by LinphoneUtils.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.linphone.LinphoneUtils;

public class SaveCardModel extends BaseModel  {

    /**
     * Null when the response has no user_data key.
     */
    @SerializedName("user_data")
    private List<UserSaveCardData> saveCardList;

    public List<UserSaveCardData> getSaveCardList() {
        return saveCardList;
    }

    /**
     * One saved card; sa_card_id is the value a RemoveCard request sends back to identify it.
     */
    public class UserSaveCardData {

        @SerializedName("sa_card_id")
        private String sa_card_id;

        @SerializedName("sa_card_number")
        private String sa_card_number;

        @SerializedName("sa_card_type")
        private String sa_card_type;

        @SerializedName("sa_card_cvv")
        private String sa_card_cvv;

        @SerializedName("card_holder_name")
        private String card_holder_name;

        @SerializedName("sa_card_exp")
        private String sa_card_exp;

        public String getSa_card_id() {
            return sa_card_id;
        }

        public void setSa_card_id(String sa_card_id) {
            this.sa_card_id = sa_card_id;
        }

        public String getSa_card_number() {
            return sa_card_number;
        }

        public void setSa_card_number(String sa_card_number) {
            this.sa_card_number = sa_card_number;
        }

        public String getSa_card_type() {
            return sa_card_type;
        }

        public void setSa_card_type(String sa_card_type) {
            this.sa_card_type = sa_card_type;
        }

        public String getSa_card_cvv() {
            return sa_card_cvv;
        }

        public void setSa_card_cvv(String sa_card_cvv) {
            this.sa_card_cvv = sa_card_cvv;
        }

        public String getCard_holder_name() {
            return card_holder_name;
        }

        public void setCard_holder_name(String card_holder_name) {
            this.card_holder_name = card_holder_name;
        }

        public String getSa_card_exp() {
            return sa_card_exp;
        }

        public void setSa_card_exp(String sa_card_exp) {
            this.sa_card_exp = sa_card_exp;
        }

        /**
         * Anything that shows this object through toString, such as an ArrayAdapter, shows only
         * the card number as formatted by LinphoneUtils.changeCardNumber, not the holder name or
         * type.
         */
        @Override
        public String toString() {
            return LinphoneUtils.changeCardNumber(sa_card_number);
        }
    }
}
