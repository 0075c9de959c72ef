package com.torteza.plc.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a list reply, read by Gson.
 */
public class DomainNameList {
    @SerializedName("domain")
    private String domainName;

    public String getDomainName() {
        return domainName;
    }
}
