/*
 * Shows a centered progress dialog that the back key cannot close, with a title, a replaceable
 * message line, a status line and an optional cancel button. Both constructors go through init,
 * which shows the window and then inflates and wires the layout. Callers then push text through
 * setMessage and updateStatus. A cancel press dismisses the dialog and then notifies the optional
 * DialogButtonPressedListener.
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

public class CancelableProgressDialog extends Dialog implements View.OnClickListener  {
    public static final String TAG = CancelableProgressDialog.class.getSimpleName();
    private DialogButtonPressedListener onButtonPressedlistener;
    /**
     * init reads this, so the first constructor assigns it before calling init; the message-only
     * constructor keeps the default and shows the button.
     */
    private boolean isCancelButtonNeed = true;
    private TextView statusTxt;

    public CancelableProgressDialog(Activity parent, int msgid, boolean isCancelBtnNeed) {
        super(parent);
        String msg = "";
        isCancelButtonNeed = isCancelBtnNeed;
        // An id of zero or below leaves the title empty instead of looking up a resource.
        if (msgid > 0)
            msg = parent.getString(msgid);
        init(msg);
    }

    public CancelableProgressDialog(Activity parent, String message) {
        super(parent);

        init(message);
    }

    private void init(String msg) {
        // Feature requests must come before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
        } catch (Exception e) {
        }
        setContentView(R.layout.cancelable_progress_dialog);
        // With the button hidden, only code can dismiss the dialog.
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(R.id.titleText)).setText(msg);
        // Kept for updateStatus, while setMessage looks up its view on each call.
        statusTxt = (TextView) findViewById(R.id.statusText);

        if (isCancelButtonNeed) {
            findViewById(R.id.cancel_btn).setOnClickListener(this);
        } else {
            findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        }
    }

    public void setMessage(String msg) {
        ((TextView) findViewById(R.id.messageText)).setText(msg);
    }

    public void setMessage(int stringid) {
        String message = getContext().getString(stringid);
        setMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancel_btn:
            // The dialog is closed before the listener runs.
            dismiss();
            
            if (onButtonPressedlistener != null) {
                onButtonPressedlistener.onButtonPressed();
            }               
            break;
            
        default:
            break;
        }
    }

    public void updateStatus(String status) {
        statusTxt.setText(status);
    }
    
    public void setOnButtonPressedlistener(DialogButtonPressedListener onButtonPressedlistener) {
        this.onButtonPressedlistener = onButtonPressedlistener;
    }
}
