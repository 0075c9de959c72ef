package com.torteza.plc.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning dialog shown while a request is out.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    /**
     * Closes the dialog; harmless when it is already closed.
     */
    public void dismiss(String message) {
        dismiss();
    }
}
