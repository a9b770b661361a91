/*
 * Runs whole sync cycles against CompanyServer with StandInTest's page size of 4. It covers the
 * first sync pulling every page, creates, updates and deletes queued through SyncHelper reaching
 * the server on the next sync, and server deletes removed locally. It also covers logout when the
 * token is refused or the rep turns inactive, and a failed push keeping the queue. queued() reads
 * the Sync table of SyncDatabaseHelper directly, syncNow() forces a sync and runs what it starts,
 * and assertLastIsPull checks the closing get_sync_operation broadcast.
 */
package com.jaltato.net;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.google.gson.JsonObject;
import com.jaltato.db.EmailAddressDbSchema;
import com.jaltato.db.LeadDbSchema;
import com.jaltato.db.LeadSourceDbSchema;
import com.jaltato.db.NotificationDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.ProfileDbSchema;
import com.jaltato.db.RepStateChangedDbSchema;
import com.jaltato.db.SyncDatabaseHelper;
import com.jaltato.db.Table;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.net.sync.SyncService;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;
import com.jaltato.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jaltato.net.BaseOperation.Method.GET;
import static com.jaltato.net.BaseOperation.Method.POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest extends StandInTest {

    private static long queued() {
        // Counts rows in the Sync table, that is, operations still waiting to be pushed.
        return DatabaseUtils.queryNumEntries(SyncDatabaseHelper.getInstance(Host.app()).getReadableDatabase(), Table.SYNC.getName());
    }

    private static void syncNow() {
        // startSyncForce only starts the service. Nothing runs until runStartedServices executes
        // it.
        SyncHelper.getInstance().startSyncForce(Host.app());
        Host.runStartedServices();
    }

    /**
     * The last finished broadcast must be the pull: flagged as sync, tagged get_sync_operation and
     * carrying the expected status.
     */
    private void assertLastIsPull(int status) {
        BaseOperation last = lastOperation();
        assertTrue(lastIsSync());
        assertEquals("get_sync_operation", last.getTag());
        assertEquals(status, last.getResponseStatusCode());
    }

    /**
     * Builds a lead source owned by p-anna whose name joins first and last with a space, e.g. "Ivy
     * Jones".
     */
    private static LeadSource source(String id, String first, String last) {
        LeadSource source = new LeadSource();
        source.setId(id);
        source.setProfileId("p-anna");
        source.setFirstName(first);
        source.setLastName(last);
        source.setName(first + " " + last);
        return source;
    }

    @Test
    public void firstSyncPullsAllPagesAndRefreshesTheProfile() {
        send(WSUrl.LOGIN, POST, anna("sharp123"));
        send(WSUrl.PROFILE, GET, null);
        // Started services run in order, so these two runs execute the login and then the profile
        // fetch. The SyncService that login started is left unrun.
        runNext();
        runNext();
        assertEquals("Albany", VectorApplication.getInstance().getProfile().getCity());
        // The city changes on the server only after the profile was read, so "Boston" can reach
        // the local profile only through the sync pull.
        server.store().change("Profile", "p-anna", "city", "Boston");

        // Now the pending first sync runs, together with every service it starts.
        Host.runStartedServices();
        assertLastIsPull(200);
        assertFalse(SyncService.isFirstSyncInProgress());
        // 12 changes for this rep at 4 a page: pages 0, 1 and 2
        assertEquals(3, PreferencesManager.getInstance().getInt(SyncService.PAGE_COUNT, 0));
        assertEquals(2, PreferencesManager.getInstance().getInt(SyncService.CURRENT_PAGE, 0));
        assertEquals(3, rows(PhoneNumberDbSchema.CONTENT_URI, null));
        assertEquals(1, rows(EmailAddressDbSchema.CONTENT_URI, "em-2"));
        assertEquals(1, rows(LeadSourceDbSchema.CONTENT_URI, "ls-2"));
        assertEquals(0, rows(LeadSourceDbSchema.CONTENT_URI, "ls-3"));
        assertEquals(1, rows(LeadDbSchema.CONTENT_URI, "ld-1"));
        assertEquals(1, rows(NotificationDbSchema.CONTENT_URI, "nt-1"));
        assertEquals("Boston", VectorApplication.getInstance().getProfile().getCity());
        // the rep state change was applied to the profile row and then dropped
        android.database.Cursor c = Host.app().getContentResolver().query(ProfileDbSchema.CONTENT_URI,
                new String[]{"basePayEnabled"}, "profileId=?", new String[]{"p-anna"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
        assertEquals(0, rows(RepStateChangedDbSchema.CONTENT_URI, null));
        AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // After the pull completes, a further sync is scheduled with the AlarmManager.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void queuedChangesReachTheServerOnTheNextSync() {
        login();
        LeadSource created = source(null, "Ivy", "Jones");
        // The source is built with a null id, and setRandomUuid gives it the id the server later
        // files the create under.
        created.setRandomUuid();
        SyncHelper.getInstance().newCreate(created);
        // The old and new values differ only in the last name.
        SyncHelper.getInstance().newUpdate(source("ls-2", "Dan", "Evans"), source("ls-2", "Dan", "Evans-Ford"));
        // The delete is queued as a deleting entity for ld-1 of type Lead. The server marks that
        // record deleted, as checked below.
        SyncHelper.getInstance().newDelete(UpdateEntity.getDeletingEntity("ld-1", "Lead"));
        // The three calls only start services. Running them writes the three operations into the
        // queue.
        Host.runStartedServices();
        assertEquals(3, queued());

        syncNow();
        assertEquals("Ivy", server.store().find("LeadSource", created.getId()).json.get("firstName").getAsString());
        JsonObject updated = server.store().find("LeadSource", "ls-2").json;
        assertEquals("Evans-Ford", updated.get("lastName").getAsString());
        assertTrue(server.store().find("Lead", "ld-1").json.get("deleted").getAsBoolean());
        // A successful push empties the queue, and the pull that follows ends with 200.
        assertEquals(0, queued());
        assertLastIsPull(200);
    }

    @Test
    public void serverDeleteIsDeletedLocallyOnTheNextPull() {
        login();
        assertEquals(1, rows(LeadSourceDbSchema.CONTENT_URI, "ls-1"));
        // entities of a type the app does not know come first in the pull and are passed over
        for (String id : new String[]{"sv-1", "sv-2"}) {
            JsonObject survey = new JsonObject();
            survey.addProperty("id", id);
            server.store().put("Survey", survey);
        }
        // Removed on the server only, so the local row must go during the next pull.
        server.store().delete("LeadSource", "ls-1");
        syncNow();
        assertEquals(0, rows(LeadSourceDbSchema.CONTENT_URI, "ls-1"));
        assertEquals(1, rows(LeadSourceDbSchema.CONTENT_URI, "ls-2"));
    }

    @Test
    public void refusedTokenOrInactiveRepLogsOut() {
        // A token the server never issued, set without any login.
        PreferencesManager.getInstance().setString("token", "never-issued");
        SyncService.startFirstSync(Host.app());
        Host.runStartedServices();
        assertNull(PreferencesManager.getInstance().getString("token", null));
        // The server refuses the pull with 400. The app then clears the token and opens
        // LoginActivity.
        assertLastIsPull(400);
        Intent launcher = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("com.jaltato.pr.LoginActivity", launcher.getComponent().getClassName());

        login();
        // The token is still valid here. Only the rep's active flag changes, and the next sync
        // logs out the same way.
        server.store().change("Profile", "p-anna", "active", "false");
        syncNow();
        assertNull(PreferencesManager.getInstance().getString("token", null));
        assertNotNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void failedPushKeepsTheQueueAndPullErrorIsReported() {
        login();
        SyncHelper.getInstance().newCreate(source("ls-9", "Kim", "Lee"));
        Host.runStartedServices();
        // With the server stopped the push cannot succeed, so the queued create must stay in the
        // Sync table.
        server.stop();
        syncNow();
        assertEquals(1, queued());
        assertLastIsPull(400);
        // The server's store never received ls-9.
        assertNull(server.store().find("LeadSource", "ls-9"));
    }
}
