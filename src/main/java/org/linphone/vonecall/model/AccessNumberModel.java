/*
 * Gson maps the access-number reply onto this model. Status and message come from BaseModel, and
 * access_data becomes a list of AccessNumberDetails, each holding state, city, number and language
 * strings. Fields that are not found in the JSON stay null, and the class offers only getters.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of get_access_number. Gson fills accessNumberList from access_data.
 */
public class AccessNumberModel extends BaseModel {

    /**
     * Null when the reply has no access_data key.
     */
    @SerializedName("access_data")
    private List<AccessNumberDetails> accessNumberList;

    public List<AccessNumberDetails> getAccessNumberList() {
        return accessNumberList;
    }

    public class AccessNumberDetails {

        @SerializedName("state")
        private String state;

        @SerializedName("city")
        private String city;

        @SerializedName("access_number")
        private String access_number;

        @SerializedName("language")
        private String language;

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getAccess_number() {
            return access_number;
        }

        public String getLanguage() {
            return language;
        }
    }
}
