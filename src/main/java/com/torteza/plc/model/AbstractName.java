package com.torteza.plc.model;

import com.google.gson.annotations.SerializedName;

/**
 * The web server's reply with one project's abstract, read by Gson.
 */
public class AbstractName {
    @SerializedName("Status")
    private String status;
    @SerializedName("abstract")
    private String projectAbstract;

    public String getStatus() {
        return status;
    }

    public String getAbstract() {
        return projectAbstract;
    }
}
