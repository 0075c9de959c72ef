package com.torteza.plc.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a list reply, read by Gson.
 */
public class SoftwareList {
    @SerializedName("language")
    private String software;

    public String getSoftware() {
        return software;
    }
}
