/*
 * Gson type for the call history response, despite living in the request package, with one GetCall
 * per element of the callDetails array. Number, charge, duration and timestamp are kept as raw
 * strings. Nothing is converted or checked, so formatting, such as a date pattern change through
 * OneCellUtil, is left to the caller.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.linphone.vonecall.model.BaseModel;

public class GetCallHistory extends BaseModel {

    /**
     * The JSON key is camel-cased callDetails, unlike the snake-case keys inside each entry; the
     * field stays null if the key is missing.
     */
    @SerializedName("callDetails")
    private List<GetCall> callList;

    /**
     * Returns the parsed list itself or null; callers check before iterating.
     */
    public List<GetCall> getcallList() {
        return callList;
    }

    /**
     * One call record; any field the server omits stays null.
     */
    public class GetCall {

        @SerializedName("sno")
        private String sno;

        @SerializedName("called_number")
        private String called_number;

        @SerializedName("charged_amount")
        private String charged_amount;


        /**
         * Duration comes back as the server's string; no unit or number parsing is done here.
         */
        @SerializedName("call_duration")
        private String call_duration;



        /**
         * Raw timestamp string from call_on, which can be reformatted with
         * OneCellUtil.parseDateToNewDate once its pattern is known.
         */
        @SerializedName("call_on")
        private String call_on;

        public String getSno() {
            return sno;
        }

        public void setSno(String sno) {
            this.sno = sno;
        }

        public String getCalled_number() {
            return called_number;
        }

        public void setCalled_number(String called_number) {
            this.called_number = called_number;
        }

        public String getCharged_amount() {
            return charged_amount;
        }

        public void setCharged_amount(String charged_amount) {
            this.charged_amount = charged_amount;
        }

        public String getCall_duration() {
            return call_duration;
        }

        public void setCall_duration(String call_duration) {
            this.call_duration = call_duration;
        }



        public String getCall_on() {
            return call_on;
        }

        public void setCall_on(String call_on) {
            this.call_on = call_on;
        }
    }
}
