package com.jaltato.helpers;

import android.database.Cursor;

import com.jaltato.db.SyncDatabaseHelper;
import com.jaltato.db.entity.Profile;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;
import com.jaltato.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/** A signed-in rep, and what the app queued for sync push, read from the sync database. */
final class SyncQueue {

    private SyncQueue() {
    }

    static Profile signIn() {
        Host.reset();
        PreferencesManager.getInstance().setString("token", "t0ken");
        Profile profile = new Profile();
        profile.setRandomUuid();
        profile.setRole(Profile.Role.ROLE_REP.toString());
        VectorApplication.getInstance().setProfile(profile);
        return profile;
    }

    /** Runs the started store services, then lists the queue as "Type op id" (op 0 create, 1 update). */
    static List<String> rows() {
        return read("entityType || ' ' || operationType || ' ' || entityId");
    }

    /** The queued JSON entities. */
    static List<String> json() {
        return read("jsonEntity");
    }

    private static List<String> read(String column) {
        Host.runStartedServices();
        Cursor c = SyncDatabaseHelper.getInstance(Host.app()).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM Sync ORDER BY _id", null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(0));
        }
        c.close();
        return rows;
    }
}
