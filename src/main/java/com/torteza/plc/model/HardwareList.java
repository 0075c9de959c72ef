package com.torteza.plc.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a list reply, read by Gson.
 */
public class HardwareList {
    @SerializedName("language")
    private String hardware;

    public String getHardware() {
        return hardware;
    }
}
