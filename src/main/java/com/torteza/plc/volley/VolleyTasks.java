package com.torteza.plc.volley;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends the screens' JSON POSTs and hands each reply back to the screen that sent it.
 */
public class VolleyTasks {

    /**
     * @param caller the activity or fragment that sends the request and gets its reply
     * @param tag    handed back with the reply, so the caller knows which request it answers
     */
    public static void makeVolleyPost(final VolleyTasksListener caller, String url, JSONObject jsonObject, final String tag) {
        Context context = caller instanceof Fragment ? ((Fragment) caller).getActivity() : (Context) caller;
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, serverUrl(url), jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        if (!hasLeft(caller)) caller.handleResult(tag, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        if (!hasLeft(caller)) caller.handleError(error);
                    }
                }));
    }

    /**
     * A fragment whose screen was left (or recreated) while its request was out has no activity
     * any more, and gets neither the reply nor the error.
     */
    private static boolean hasLeft(VolleyTasksListener caller) {
        return caller instanceof Fragment && ((Fragment) caller).getActivity() == null;
    }

    /**
     * When the system property plc.server is set (such as http://127.0.0.1:8080), it takes the
     * place of the URL's scheme and host; unset, the URL goes out as written.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("plc.server");
        return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
    }
}
