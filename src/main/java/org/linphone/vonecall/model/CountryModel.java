/*
 * Gson response type for the country list, holding one CountryDetail per entry of the JSON array
 * under country_data. Every entry field is kept as the raw JSON string, so callers convert values
 * such as rates or ids themselves. Nothing here checks or fills in values, and a key the server
 * leaves out stays null.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryModel extends BaseModel implements Serializable {


    /**
     * Gson fills this from the country_data array and leaves it null when that key is missing, so
     * callers check for null before iterating.
     */
    @SerializedName("country_data")
    private List<CountryDetail> countryList;

    /**
     * Returns the parsed list itself, not a copy; changes made through it change this model.
     */
    public List<CountryDetail> getCountryList() {
        return countryList;
    }


    /**
     * One country row; being an inner class, each instance is tied to the CountryModel that holds
     * it.
     */
    public class CountryDetail implements Serializable {

        @SerializedName("destination")
        private String destination;

        @SerializedName("dial_code")
        private String dialCode;

        @SerializedName("name")
        private String countryName;

        @SerializedName("description")
        private String countryDescription;

        @SerializedName("rates")
        private String rates;

        @SerializedName("date")
        private String date;

        @SerializedName("id")
        private String countryId;

        @SerializedName("image")
        private String countryImage;

        /**
         * The setters allow an entry to be built or edited after parsing; none of them check or
         * trim the value.
         */
        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setDialCode(String dialCode) {
            this.dialCode = dialCode;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public void setCountryDescription(String countryDescription) {
            this.countryDescription = countryDescription;
        }

        public void setRates(String rates) {
            this.rates = rates;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public void setCountryImage(String countryImage) {
            this.countryImage = countryImage;
        }

        /**
         * Each getter returns the string exactly as parsed, or null when the server omitted that
         * key.
         */
        public String getDestination() {
            return destination;
        }

        public String getDialCode() {
            return dialCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryDescription() {
            return countryDescription;
        }

        public String getRates() {
            return rates;
        }

        public String getDate() {
            return date;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCountryImage() {
            return countryImage;
        }
    }
}
