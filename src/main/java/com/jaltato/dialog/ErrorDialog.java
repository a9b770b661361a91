/*
 * Shows a window without a system title bar that holds the given title, the message and an OK
 * button that dismisses it. The one-argument constructor takes the title from string resources.
 */
package com.jaltato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltato.pr.R;

/**
 * Error dialog: a title, the error text and an OK button that closes it. It is shown on
 * construction, like DefaultInfoDialog.
 */
public class ErrorDialog extends Dialog implements View.OnClickListener {

    public ErrorDialog(Activity parent, CharSequence message) {
        this(parent, parent.getString(R.string.error_dialog_title), message);
    }

    public ErrorDialog(Activity parent, String title, CharSequence message) {
        super(parent);
        // Must run before content is added to the window, or requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // A failure to show is swallowed, so the construction still goes on to set the
            // content.
            show();
        } catch (Exception e) {
        }
        setContentView(R.layout.error_dialog);
        setCancelable(true);
        // Wrap-content sizing keeps the window fitted to its text instead of the theme's default
        // width.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        findViewById(R.id.ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
