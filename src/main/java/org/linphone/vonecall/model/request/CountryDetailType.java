/*
 * Request body for the country list call, sending the JSON keys type and get.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

public class CountryDetailType {

    @SerializedName("type")
    public String type;

    @SerializedName("get")
    public String get;
}
