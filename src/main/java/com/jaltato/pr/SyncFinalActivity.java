/*
 * Shows a wait screen during the first sync, then forwards to the screen that asked for it.
 * Another activity calls handleOnCreate, which launches this activity with the caller's class name
 * and finishes the caller; onCreate turns that name back into a Class. While resumed, the activity
 * listens for sync results: a "get_sync_operation" result either shows the finished texts or flips
 * the ViewAnimator to its retry view. Tapping retry forces a new sync and flips back. Once the
 * sync has finished, the navigation button opens the stored class and closes this screen.
 */
package com.jaltato.pr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.jaltato.net.BaseOperation;
import com.jaltato.net.SyncOperationListenerInterface;
import com.jaltato.net.sync.SyncService;
import com.jaltato.utils.L;
import com.jaltato.utils.UIUtils;
import com.jaltato.view.NavigationButton;

public class SyncFinalActivity extends BaseActivity implements SyncOperationListenerInterface,
    View.OnClickListener {
    /**
     * Intent extra holding the fully qualified class name of the activity to open after the sync.
     */
    public static final String KEY_NEXT_ACTIVITY_CLASS = "next_activity_class";
    private NavigationButton navBarButton;
    private TextView syncTitleTxt;
    private TextView syncMessageTxt;
    private ProgressBar syncProgressBar;
    private View progressSyncLayout;
    private ViewAnimator syncProgressSwitcher;
    private TextView restartSyncTxt;
    private View retrySyncLayout;
    /**
     * Resolved from KEY_NEXT_ACTIVITY_CLASS in onCreate; stays null when the name cannot be
     * loaded.
     */
    private Class<?> nextActivityClass;

    /**
     * Returns true when it has started this screen and finished the given activity, and false when
     * no first sync is running and nothing was started; clazz is only read in the first case.
     */
    public static boolean handleOnCreate(Activity activity, Class clazz) {
        boolean result = false;
        if (SyncService.isFirstSyncInProgress()) {
            Intent intent = new Intent(activity, SyncFinalActivity.class);
            intent.putExtra(KEY_NEXT_ACTIVITY_CLASS, clazz.getName());
            activity.startActivity(intent);
            activity.finish();
            result = true;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_final);
        String className = getIntent().getStringExtra(KEY_NEXT_ACTIVITY_CLASS);
        try {
            // Class.forName throws on a name it cannot load; the exception is only logged, so the
            // activity still opens.
            nextActivityClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            L.d(SyncFinalActivity.class.getSimpleName(), e.toString());
        }
        ((TextView) findViewById(R.id.actionBarTitle)).setText(R.string.title_sync_final);
        navBarButton = (NavigationButton) findViewById(R.id.navBarButton);
        navBarButton.setOnClickListener(this);
        syncTitleTxt = (TextView) findViewById(R.id.syncTitleTxt);
        syncMessageTxt = (TextView) findViewById(R.id.syncMessageTxt);
        syncProgressBar = (ProgressBar) findViewById(R.id.syncProgressBar);
        progressSyncLayout = findViewById(R.id.progress_sync_layout);
        syncProgressSwitcher = (ViewAnimator) findViewById(R.id.syncProgressSwitcher);
        retrySyncLayout = findViewById(R.id.restartSyncLayout);
        restartSyncTxt = (TextView) retrySyncLayout.findViewById(R.id.restartSyncTxt);
        restartSyncTxt.setOnClickListener(this);
        // Re-sets the retry text with an underline spanning its whole length, from 0 to length.
        SpannableString spanString = new SpannableString(restartSyncTxt.getText());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        restartSyncTxt.setText(spanString);
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume and removed in onPause, so sync results are only
        // handled while this screen is in the foreground.
        addNetworkOperationListener(this);
        super.onResume();
        // Covers a sync that ended while the screen was paused or before it opened, because that
        // result never reached this listener.
        if (!SyncService.isFirstSyncInProgress()) {
            setViewsForFinish();
        }
        // Runs after the finish check, so being offline shows the retry view even if the finished
        // texts were just set.
        if (!UIUtils.isOnline(this)) {
            showSyncError();
        }
    }

    @Override
    protected void onPause() {
        removeNetworkOperationListener(this);
        super.onPause();
    }

    @Override
    public void onNetworkOperation(BaseOperation operation) {

    }

    /**
     * Uses nextActivityClass from onCreate; finish removes this screen, so back does not return to
     * it.
     */
    public void startNextActivity() {
        Intent intent = new Intent(this, nextActivityClass);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the spinner, enables the navigation button and sets the completion title and message.
     */
    private void setViewsForFinish() {
        syncProgressBar.setVisibility(View.GONE);
        navBarButton.setEnabled(true);
        syncTitleTxt.setText(R.string.great);
        syncMessageTxt.setText(R.string.sync_finished_lets_start);
    }

    @Override
    public void onSyncOperation(BaseOperation operation) {
        // Only operations tagged "get_sync_operation" change the screen: a 200 status means
        // finished, and any other code shows the retry view.
        if (operation.getResponseStatusCode() == 200) {
            if ("get_sync_operation".equals(operation.getTag())) {
                setViewsForFinish();
            }
        } else {
            if ("get_sync_operation".equals(operation.getTag())) {
                showSyncError();
            }
        }
    }

    private void showSyncError() {
        // Displayed child 0 is the normal state and 1 the error state; the index check stops
        // repeated calls from advancing again.
        if (syncProgressSwitcher.getDisplayedChild()==0) {
            syncProgressSwitcher.showNext();
        }
    }

    private void hideSyncError() {
        // Advances only while child 1 is shown, so calling it in the normal state changes nothing.
        if (syncProgressSwitcher.getDisplayedChild()==1) {
            syncProgressSwitcher.showNext();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.restartSyncTxt:
                // Restarts the sync and returns the switcher to its normal state at once; a later
                // failure reported to onSyncOperation shows the retry view again.
                getSyncHelper().startSyncForce(this);
                hideSyncError();
                break;
            case R.id.navBarButton:
                startNextActivity();
                break;
        }
    }
}
