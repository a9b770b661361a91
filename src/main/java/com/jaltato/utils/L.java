/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.jaltato.utils;

import android.util.Log;

/**
 * Logging shortcuts over android.util.Log.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
