/*
 * Stand-in for the feedback service's form screen: shows the text handed in as "issue_text",
 * lets the user edit and send it, keeps what was sent (see Api) and returns RESULT_OK.
 */
package com.atlassian.jconnect.droid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.atlassian.jconnect.droid.Api;

public class FeedbackActivity extends Activity {

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setText(getIntent().getStringExtra("issue_text"));
        layout.addView(text);
        Button send = new Button(this);
        send.setText("Send feedback");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.addSent(FeedbackActivity.this, text.getText().toString());
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(send);
        setContentView(layout);
    }
}
