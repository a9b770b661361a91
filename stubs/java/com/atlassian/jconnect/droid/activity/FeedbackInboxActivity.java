/*
 * Stand-in for the feedback service's inbox screen: lists the feedback sent from this device.
 */
package com.atlassian.jconnect.droid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atlassian.jconnect.droid.Api;

public class FeedbackInboxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Feedback inbox");
        layout.addView(title);
        for (String sent : Api.getSent(this)) {
            TextView item = new TextView(this);
            item.setText(sent);
            layout.addView(item);
        }
        setContentView(layout);
    }
}
