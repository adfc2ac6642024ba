/*
 * Request body for the access-number call, with one field under the JSON key require.
 */
package org.linphone.vonecall.model.request;

import com.google.gson.annotations.SerializedName;

public class AccessNumber {
    @SerializedName("require")

    public String require;
}
