package com.torteza.plc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

/**
 * Checks the connection before a request, and the fields of the contact form.
 */
public class ValidationUtil {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Used for the name and the message: anything but blank.
     */
    public static boolean isValidName(String name) {
        return name.trim().length() > 0;
    }

    /**
     * A mobile number: ten digits.
     */
    public static boolean isValidNumber(String number) {
        return number.matches("[0-9]{10}");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
