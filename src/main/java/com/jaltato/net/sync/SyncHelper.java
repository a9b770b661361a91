package com.jaltato.net.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.net.GsonWrapper;
import com.jaltato.pr.VectorApplication;
import com.jaltato.utils.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Queues local creates, updates and deletes as sync table rows. Operations are collected in a
 * batch and handed to SyncService by apply.
 */
public class SyncHelper {

    private static final String TAG = "SyncHelper";

    /**
     * Singleton instance
     */
    private static SyncHelper syncHelperInstance;
    /**
     * put applies the batch once its size exceeds this, that is, when the 101st entry is queued.
     */
    final int MAX_BATCH_SIZE = 100;
    private Context context;
    private Gson gson;
    private ArrayList<ContentValues> batch;

    /**
     * Flag, when true, no data will be pushed to the server.
     */
    private boolean isSyncPushDisabled;

    /**
     * SyncHelper constructor made protected for singleton
     */
    protected SyncHelper() {
        context = VectorApplication.getInstance();
        gson = GsonWrapper.getGson();
    }

    /**
     * Gets SyncHelper instance
     *
     * @return SyncHelper instance
     */
    public static SyncHelper getInstance() {
        // Created lazily on first use, unless setInstance supplied one beforehand.
        if (syncHelperInstance == null) {
            syncHelperInstance = new SyncHelper();
        }
        return syncHelperInstance;
    }

    /**
     * Sets SyncHelper instance.
     *
     * @param syncHelperInstance the instance to be set
     */
    public static SyncHelper setInstance(SyncHelper syncHelperInstance) {
        // Later getInstance calls return this instance, or build a new one if null was passed.
        SyncHelper.syncHelperInstance = syncHelperInstance;
        return SyncHelper.syncHelperInstance;
    }

    /**
     * Serializes entity to the JSON string.
     *
     * @param entity object to be serialized
     * @return string
     */
    private String getSerializedEntity(Object entity) {
        return gson.toJson(entity);
    }

    /**
     * start adding operations to batch
     *
     * @return this SyncHelper instances
     */
    public SyncHelper createBatch() {
        L.d(TAG, "SyncHelper.createBatch");
        // Replaces any earlier batch, discarding operations not yet applied. It must run before
        // put or apply, both of which use this list.
        batch = new ArrayList<ContentValues>();

        return this;
    }

    /**
     * add new operation to batch
     *
     * @param entity new operation as BaseEntity
     * @return this SyncHelper instance
     */
    private SyncHelper put(BaseEntity entity) {
        ContentValues values = getSyncContentValues(entity);

        // Empty updates produce no values and are not queued, but the size check below still runs.
        if (values != null) {
            L.d(TAG, "SyncHelper.put " + entity);
            batch.add(values);
        }

        // The test is strictly greater: with 100 entries the batch waits, and adding the 101st
        // sends all 101.
        if (batch.size() > MAX_BATCH_SIZE) {
            apply();
        }

        return this;
    }

    /**
     * add a CREATE batch
     *
     * @param entity new BaseEntity to add to DB
     * @return this SyncHelper instance
     */
    public SyncHelper putCreate(BaseEntity entity) {
        L.d(TAG, "SyncHelper.putCreate");
        return put(entity);
    }

    /**
     * add a UPDATE batch
     *
     * @param oldEntity old BaseEntity
     * @param newEntity new BaseEntity
     * @return this SyncHelper instance
     */
    public SyncHelper putUpdate(BaseEntity oldEntity, BaseEntity newEntity) {
        L.d(TAG, "SyncHelper.putUpdate");
        return put(new UpdateEntity(oldEntity, newEntity));
    }

    /**
     * Enqueue delete object
     *
     * @param updateEntity UpdateEntity with special field deleted set to true
     */
    public SyncHelper putDelete(UpdateEntity updateEntity) {
        L.d(TAG, "SyncHelper.putDelete");
        // A delete is queued as an ordinary update. ConsolidatePerformer recognizes it by the
        // deleted field set to "true".
        return put(updateEntity);
    }

    /**
     * add batch to DB
     */
    public Intent apply() {
        Intent intent = new Intent(context, SyncService.class);

        // When push is disabled no service is started and the batch is left uncleared. The
        // returned intent then has no action and no extras.
        if (isSyncPushDisabled()) {
            L.d(TAG, "SyncHelper.apply " + "!!!SYNC DISABLED!!!");
            return intent;
        }

        intent.setAction("store_enteties_action");
        // The service gets a copy, as the list is cleared below before the service reads it.
        intent.putParcelableArrayListExtra("batch_array", new ArrayList<ContentValues>(batch));
        context.startService(intent);

        L.d(TAG, "SyncHelper.apply " + batch.size());
        // Clearing lets the same list keep collecting after an automatic flush from put.
        batch.clear();

        return intent;
    }

    /**
     * create single CREATE batch
     *
     * @param entity new BaseEntity to store in DB
     */
    public void newCreate(BaseEntity entity) {
        createBatch().putCreate(entity).apply();
    }

    /**
     * create single UPDATE batch
     *
     * @param oldEntity old BaseEntity
     * @param newEntity new BaseEntity
     */
    public void newUpdate(BaseEntity oldEntity, BaseEntity newEntity) {
        createBatch().putUpdate(oldEntity, newEntity).apply();
    }

    /**
     * Create single delete batch
     *
     * @param uEntity The entity to delete
     */
    public void newDelete(UpdateEntity uEntity) {

        L.d(TAG, "SyncHelper.putDelete");
        createBatch().put(uEntity).apply();
    }

    /**
     * creates SyncEntity for CREATE operation
     *
     * @param entity any subclass of BaseEntity
     * @return SyncEntity instance
     */
    public SyncEntity getCreateSyncEntity(BaseEntity entity) {
        SyncEntity syncEntity = new SyncEntity();

        syncEntity.setJsonEntity(getSerializedEntity(entity));
        syncEntity.setEntityId(entity.getId());
        // The simple class name is stored as the entity type.
        syncEntity.setEntityType(entity.getClass().getSimpleName());
        syncEntity.setOperationType(SyncHelper.OPERATION_CREATE);

        return syncEntity;
    }

    /**
     * creates SyncEntity for UPDATE Operation
     *
     * @param updateEntity UpdateEntity instance
     * @return SyncEntity instance
     */
    public SyncEntity getUpdateSyncEntity(UpdateEntity updateEntity) {
        SyncEntity syncEntity = null;

        // An update with no changes yields null, and put then skips it.
        if (!updateEntity.isEmpty()) {
            syncEntity = new SyncEntity();

            syncEntity.setJsonEntity(getSerializedEntity(updateEntity));
            syncEntity.setEntityId(updateEntity.getEntityId());
            syncEntity.setEntityType(updateEntity.getEntityType());
            syncEntity.setOperationType(SyncHelper.OPERATION_UPDATE);
        }

        return syncEntity;
    }

    /**
     * returns content values using baseEntity
     *
     * @param entity any baseEntity object
     * @return ContentValues instance to store in database
     */
    public ContentValues getSyncContentValues(BaseEntity entity) {
        ContentValues result = null;

        SyncEntity syncEntity;
        // This is an exact class match, so a subclass of UpdateEntity is serialized as a create.
        if (entity.getClass().equals(UpdateEntity.class)) {
            syncEntity = getUpdateSyncEntity((UpdateEntity) entity);
        } else {
            syncEntity = getCreateSyncEntity(entity);
        }

        if (syncEntity != null) {
            result = syncEntity.toContentValues();
        }

        return result;
    }

    /**
     * Creates the copy of the object for modification. The object must implement Serializable
     *
     * @param target the object to be copied
     * @return new object with same data
     */
    public Serializable cloneObject(Serializable target) {
        // Deep copy through Java serialization. Every reachable object must be Serializable,
        // transient fields come back with default values, and any failure is rethrown as an
        // unchecked exception.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(target);
            oos.close();
            byte[] byteData = baos.toByteArray();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(byteData));
            return (Serializable) ois.readObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isSyncPushDisabled() {
        return isSyncPushDisabled;
    }

    public void setSyncPushDisabled(boolean syncPushDisabled) {
        isSyncPushDisabled = syncPushDisabled;
    }

    /**
     * Start syncing forcebly
     *
     * @param context the Android context
     */
    public void startSyncForce(Context context) {
        // Starts SyncService with no action and no batch, using the given context rather than the
        // stored one.
        Intent syncIntent = new Intent(context, SyncService.class);
        context.startService(syncIntent);
    }

    /**
     * Operation Constant That Corresponds To Create Operation Type
     * Field Corresponds To Operation Table Field
     */
    public static final int OPERATION_CREATE = 0;

    /**
     * Operation Constant That Corresponds To Update Operation Type
     * Field Corresponds To Operation Table Field
     */
    public static final int OPERATION_UPDATE = 1;
}
