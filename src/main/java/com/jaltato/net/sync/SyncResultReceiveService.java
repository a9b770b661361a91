/*
 * Handles sync-result intents on the IntentService worker thread. When the action matches and a
 * list of entity type names is attached, it runs three steps in a fixed order: profile, counters,
 * then rep state. The profile step refreshes the application's cached own Profile from the
 * provider. The rep-state step applies pending RepStateChanged rows to profile rows in one batch
 * and then clears that table. Each step checks the list for its own class's simple name, but the
 * rep-state table is cleared even when its name is absent.
 */
package com.jaltato.net.sync;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jaltato.db.ProfileDbSchema;
import com.jaltato.db.RepStateChangedDbSchema;
import com.jaltato.db.Table;
import com.jaltato.db.VectorContentProvider;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.RepStateChanged;
import com.jaltato.pr.VectorApplication;

import java.util.ArrayList;

public class SyncResultReceiveService extends IntentService {

    public static final String ACTION_SYNC_RESULT_RECEIVED = "sync_result_received";

    /**
     * Extra holding simple class names of changed entity types, compared against Profile and
     * RepStateChanged simple names.
     */
    public static final String KEY_ENTITY_TYPES_ARRAY = "key_entity_types_to_notify";
    private static final String TAG = SyncResultReceiveService.class.getSimpleName();

    public SyncResultReceiveService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        ArrayList<String> types = intent.getStringArrayListExtra(KEY_ENTITY_TYPES_ARRAY);

        // A wrong action or a missing type list makes the intent do nothing, not even the
        // rep-state delete.
        if (ACTION_SYNC_RESULT_RECEIVED.equals(intent.getAction()) && types != null) {

            updateProfile(types);
            updateCounters(types);
            updateRepState(types);
		}

    }

    private void updateRepState(ArrayList<String> types) {
        if (types.contains(RepStateChanged.class.getSimpleName())){
            // Reads every pending RepStateChanged row, with no projection, selection or sort.
            Cursor c = getContentResolver().query(RepStateChangedDbSchema.CONTENT_URI,null, null, null, null);

            if (c != null && c.getCount() > 0) {

                ArrayList<ContentProviderOperation> batch = new ArrayList<>();

                // Operations run in cursor order inside the batch, so a later row for the same
                // profile and column overrides an earlier one.
                while(c.moveToNext()){
                    RepStateChanged repStateChanges = RepStateChanged.fromCursor(c);

                    // Rows lacking a profile id or a column name are skipped; getRepState names
                    // the profile column written and getStateValue supplies its value.
                    if(repStateChanges.getProfileId() != null && repStateChanges.getRepState() != null){
                        ContentProviderOperation operation = ContentProviderOperation
                                .newUpdate(ProfileDbSchema.CONTENT_URI)
                                .withSelection(ProfileDbSchema.Columns.PROFILE_ID + "=?", new String[]{repStateChanges.getProfileId()})
                                .withValue(repStateChanges.getRepState(), repStateChanges.getStateValue())
                                .build();

                        batch.add(operation);
                    }

                }
                // Closed before applyBatch, so the cursor is not held open while the batch runs.
                c.close();
                try {
                    // All updates go through one applyBatch on this authority. On a failure the
                    // rows are kept for the next sync result.
                    getContentResolver().applyBatch(VectorContentProvider.CONTENT_AUTHORITY, batch);
                } catch (RemoteException |OperationApplicationException e) {
                    return;
                }
            } else if (c != null) {
                // An empty cursor builds no batch and is only closed; the delete below still runs.
                c.close();
            }
        }

        // Runs whether or not the type was listed, so every handled sync result clears the pending
        // RepStateChanged rows, unless applying them failed above.
        getContentResolver().delete(RepStateChangedDbSchema.CONTENT_URI, null, null);
    }

    private void updateCounters(ArrayList<String> types) {
    }

    private void updateProfile(ArrayList<String> types) {
        if(types.contains(Profile.class.getSimpleName())){
            // The current profile is used only for its id; a null or empty id skips the refresh.
            String ownProfileId = VectorApplication.getInstance().getProfile().getProfileId();

            if (!TextUtils.isEmpty(ownProfileId)) {
                Cursor c = getContentResolver().query(ProfileDbSchema.CONTENT_URI, ProfileDbSchema.Query.PROJECTION, Table.PROFILE + "." + ProfileDbSchema.Columns.PROFILE_ID + "=?", new String[]{ownProfileId}, null);

                if (c != null && c.getCount() > 0) {
                    // Only the first row matching the id is read; any further rows are ignored.
                    c.moveToFirst();
                    Profile newProfile = Profile.fromCursor(c);

                    // Later reads of the application profile now see the values stored in the
                    // provider.
                    VectorApplication.getInstance().setProfile(newProfile);
                }
                // Checked apart from the count, so an empty cursor is closed too.
                if (c != null) {
                    c.close();
                }

            }
        }
    }
}
