/*
 * Holds the status and message fields that every reply carries; subclasses add their own fields,
 * and Gson fills both sets from one JSON object.
 */
package org.linphone.vonecall.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every response: the status and message the server sends.
 */
public class BaseModel {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
