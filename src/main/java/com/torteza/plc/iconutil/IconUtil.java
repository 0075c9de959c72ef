package com.torteza.plc.iconutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.torteza.plc.R;

/**
 * The two icons of a software row: Application titles, and IEEE domains.
 */
public class IconUtil {

    public static Drawable getBookOpen(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.book_open);
    }

    public static Drawable getBookOpenvar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.book_openvar);
    }
}
