package com.torteza.plc.volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Gets the reply of a VolleyTasks request, with the tag that it was sent with.
 */
public interface VolleyTasksListener {
    void handleResult(String method_name, JSONObject response);

    void handleError(VolleyError error);
}
