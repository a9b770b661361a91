/*
 * Builds and shows a centered info dialog with a title, an optional icon and a list of
 * InfoDialogItem rows drawn by DefaultInfoDialogAdapter. All setup happens in the five-argument
 * constructor; the four-argument one passes a text size id of 0. Pressing OK dismisses the dialog
 * and then calls the optional listener.
 */
package com.jaltato.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltato.adapter.DefaultInfoDialogAdapter;
import com.jaltato.model.InfoDialogItem;
import com.jaltato.pr.R;

import java.util.ArrayList;

public class DefaultInfoDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = DefaultInfoDialog.class.getSimpleName();
    
    private DialogButtonPressedListener onButtonPressedlistener;
    private DefaultInfoDialogAdapter adapter;
    private ListView list;

    public DefaultInfoDialog(Activity parent, int iconResId, String title, ArrayList<InfoDialogItem> itemsList) {
        // Zero means no custom text size, so the adapter's own default is used.
        this(parent, iconResId, title, itemsList, 0);
    
    }
    
    public DefaultInfoDialog(Activity parent, int iconResId, String title, ArrayList<InfoDialogItem> itemsList, int textSizeDimensId) {
        super(parent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            show();
        } catch (Exception e) {
        }
        setContentView(R.layout.default_info_dialog);
        // The back key may close it, and that path skips onClick, so the listener hears only about
        // OK presses.
        setCancelable(true);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(R.id.title)).setText(title);
        // Zero keeps whatever the layout already shows in the icon view.
        if (iconResId != 0) {
            ((ImageView) findViewById(R.id.icon)).setImageResource(iconResId);
        }

        findViewById(R.id.ok_btn).setOnClickListener(this);
        
        // The adapter constructor that takes a dimension resource is used only when one was given.
        if (textSizeDimensId != 0) {
        adapter = new DefaultInfoDialogAdapter(parent, itemsList, textSizeDimensId);
        } else {
        adapter = new DefaultInfoDialogAdapter(parent, itemsList);
        }
        
        list = (ListView)findViewById(R.id.list);
        list.setAdapter(adapter);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok_btn:
            // The dialog closes first and then notifies; with no listener set, a press only
            // dismisses.
            dismiss();
            
            if (onButtonPressedlistener != null) {
                onButtonPressedlistener.onButtonPressed();
            }               
            break;
            
        default:
            break;
        }
    }
    
    public void setOnButtonPressedlistener(DialogButtonPressedListener onButtonPressedlistener) {
        this.onButtonPressedlistener = onButtonPressedlistener;
    }

}
