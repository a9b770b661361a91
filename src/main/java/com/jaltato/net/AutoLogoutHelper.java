package com.jaltato.net;

import android.content.Context;
import android.content.Intent;

import com.jaltato.db.entity.Profile;
import com.jaltato.net.sync.SyncService;
import com.jaltato.pr.VectorApplication;
import com.jaltato.utils.PreferencesManager;

/**
 * Ends the session when the server refuses the user, and restarts the first sync after the local
 * database was rebuilt.
 */
public class AutoLogoutHelper {

    /**
     * Forgets the token, the cached profile and the first-sync state, then opens the launcher
     * screen on a new task.
     */
    public void doAutoLogout(Context context) {
        PreferencesManager preferences = PreferencesManager.getInstance();
        preferences.remove("token");
        preferences.remove("first_sync_action");
        VectorApplication.getInstance().setProfile(new Profile());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public void doAutoReSync(Context context) {
        SyncService.startFirstSync(context);
    }
}
