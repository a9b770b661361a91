/*
 * Shows a centered yes/no dialog that the back key cannot close and reports the choice through a
 * View.OnClickListener.
 */
package com.jaltato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaltato.pr.R;

public class FailedContactsDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;
    public static final String TAG = FailedContactsDialog.class.getSimpleName();

    public FailedContactsDialog(Activity parent, View.OnClickListener listener) {
        super(parent);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
        } catch (Exception e) {
        }
        setContentView(R.layout.dialog_failed_contacts);
        // With no back-key exit, the user has to press one of the two buttons to leave.
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons dismiss and pass on the clicked view, so the listener tells Yes from No
            // by its id; a null listener just closes the dialog.
            case R.id.btnNo:
            case R.id.btnYes:
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
        }
    }
}
