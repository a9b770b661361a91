/*
 * Sets up the process-wide application object: it optionally starts crash reporting, records
 * device id, API level and type, and exposes itself through a static getter. It also keeps the
 * user's Profile, loaded lazily from preferences as JSON. Each time the profile is replaced, it is
 * written back and a refresh broadcast is sent.
 */
package com.jaltato.pr;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.atlassian.jconnect.droid.Api;
import com.jaltato.db.entity.Profile;
import com.jaltato.net.GsonWrapper;
import com.jaltato.slidingmenu.SlidingMenuFragment;
import com.jaltato.utils.PreferencesManager;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * SILENT mode sends crash reports without any prompt to the user; the listed strings are used by
 * the dialog and notification modes.
 */
@ReportsCrashes(formKey = "", mode = ReportingInteractionMode.SILENT, resDialogEmailPrompt = R.string.crash_notification_dialog_request_user_email, resDialogText = R.string.crash_notification_dialog_text, resNotifText = R.string.crash_notification_text, resNotifTickerText = R.string.crash_notification_title, resNotifTitle = R.string.crash_notification_title)
public class VectorApplication extends Application {
    private static final String PROFILE = "key_profile";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static VectorApplication instance;

    protected String deviceId;
    protected int deviceApiNumber;
    protected String deviceType;

    protected Profile profile;

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before instance is set, so initialization here cannot
        // rely on getInstance.
        initACRA();

        super.onCreate();

        instance = this;

        // ANDROID_ID from secure settings, read once per process.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceApiNumber = Build.VERSION.SDK_INT;
        deviceType = "android";
    }

    protected void initACRA() {
        if (Config.ACRA_ENABLED) {
            Api.init(this);
        }
    }

    public static VectorApplication getInstance() {
        return instance;
    }

    public String getDeviceId_2() {
        return deviceId;
    }

    /**
     * SDK_INT as a decimal string; for example, 19 becomes "19".
     */
    public String getDeviceApiNumber() {
        return String.valueOf(deviceApiNumber);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Profile getProfile() {
        // Loaded from preferences on first use; an unset key falls back to "{}", which Gson parses
        // to a Profile with default field values.
        if (profile == null) {
            String profileJson = PreferencesManager.getInstance().getString(PROFILE, "{}");
            profile = GsonWrapper.getGson().fromJson(profileJson, Profile.class);
        }
        // When parsing yields null, a new Profile is returned but not cached, so the next call
        // reads preferences again.
        return profile == null ? new Profile() : profile;
    }

    public void setProfile(Profile profile) {
        // Updates the cache, then stores the JSON under "key_profile" so that a later process
        // loads the same profile.
        this.profile = profile;
        String profileJson = GsonWrapper.getGson().toJson(profile);
        PreferencesManager.getInstance().setString(PROFILE, profileJson);
        // The sliding menu's header shows the new name and photo.
        sendBroadcast(new Intent(SlidingMenuFragment.REFRESH_PROFILE_INFO));
    }

    public void updateProfilePhotoUrl(String url) {
        // Read-modify-write through getProfile and setProfile, so the new URL is cached, stored
        // and broadcast.
        Profile profile = getProfile();
        profile.setPhotoS3Uri(url);
        setProfile(profile);
    }

}
