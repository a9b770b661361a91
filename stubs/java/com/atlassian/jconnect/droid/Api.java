/*
 * Stand-in for the feedback service's client library (not served in any registry). It keeps the
 * feedback that the user sends on the device and shows it in a plain inbox screen; nothing is
 * sent to a feedback server.
 */
package com.atlassian.jconnect.droid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.atlassian.jconnect.droid.activity.FeedbackInboxActivity;

import java.util.ArrayList;
import java.util.List;

public final class Api {

    private static final String PREFERENCES = "feedback_stand_in";
    private static final String KEY_COUNT = "count";

    private Api() {
    }

    /** Opens the feedback store. */
    public static void init(Context context) {
        store(context);
    }

    public static Intent viewFeedbackInboxIntent(Context context) {
        return new Intent(context, FeedbackInboxActivity.class);
    }

    /** Keeps one sent feedback text. */
    public static void addSent(Context context, String text) {
        SharedPreferences store = store(context);
        int count = store.getInt(KEY_COUNT, 0);
        store.edit().putString("item" + count, text).putInt(KEY_COUNT, count + 1).commit();
    }

    /** Every feedback text sent so far, oldest first. */
    public static List<String> getSent(Context context) {
        SharedPreferences store = store(context);
        List<String> sent = new ArrayList<String>();
        for (int i = 0; i < store.getInt(KEY_COUNT, 0); i++) {
            sent.add(store.getString("item" + i, ""));
        }
        return sent;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
