/*
 * Stateless static helpers for activities and views: a connection check, short toasts, the soft
 * keyboard, the installed version text, dp to pixel conversion and alpha changes.
 */
package com.jaltato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small helpers for screens: network state, toasts, the soft keyboard, the version label.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the device counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSimpleToast(Context context, int textResId) {
        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
    }

    public static void showSoftKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token, so it must be attached to a window; flag 0 sets no
        // extra hide options.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * "versionName (versionCode)", for example "1.0 (1)".
     */
    public static String getVersionFull(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // An empty label stands for a failed package lookup.
            return "";
        }
    }

    public static int getPxFromDp(Context context, int dp) {
        // Scales by screen density and truncates: 10dp at density 1.5 gives 15.0 and so 15, while
        // 3dp at 1.5 gives 4.5 and so 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shows a view as half transparent (or any alpha) without changing its state.
     */
    public static void setFakeAlpha(View view, float alpha) {
        // Only the drawing alpha changes; enabled and clickable state stay as they were, so a
        // dimmed view still takes touches.
        view.setAlpha(alpha);
    }

    public static void unSetFakeAlpha(View view) {
        // 1f draws the view fully opaque again.
        view.setAlpha(1f);
    }
}
