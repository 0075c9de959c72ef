package com.torteza.plc.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list reply of the web server, read by Gson. Status "1" means the rows are in message.
 */
public class StatusReply<T> {
    @SerializedName("Status")
    private String status;
    private ArrayList<T> message;

    public String getStatus() {
        return status;
    }

    public ArrayList<T> getMessage() {
        return message;
    }
}
