package com.jaltato.net.sync;

import android.database.Cursor;

import com.jaltato.db.SyncDbSchema;
import com.jaltato.db.entity.BaseEntity;

/**
 * One row of the sync queue: a create or update operation for one entity, with its payload as
 * JSON.
 */
public class SyncEntity extends BaseEntity implements Comparable<SyncEntity> {

    /**
     * Entity Id
     */
    private String entityId;

    /**
     * Entity type
     */
    private String entityType;

    /**
     * Operation type
     */
    private Integer operationType;

    /**
     * Serialized JSON entity
     */
    private String jsonEntity;

    /**
     * Builds SyncEntity object from cursor object
     *
     * @param cursor SyncEntity table cursor
     * @return SyncEntity
     */
    public static SyncEntity fromCursor(Cursor cursor) {
        // Expects exactly these five columns in this order. Reordering the projection silently
        // swaps fields.
        SyncEntity result = new SyncEntity();

        // columns: id, entity id, entity type, operation type, json entity
        result._id = cursor.getInt(SyncDbSchema.Query._ID);
        result.entityId = cursor.getString(SyncDbSchema.Query.ENTITY_ID);
        result.entityType = cursor.getString(SyncDbSchema.Query.ENTITY_TYPE);
        result.operationType = cursor.getInt(SyncDbSchema.Query.OPERATION_TYPE);
        result.jsonEntity = cursor.getString(SyncDbSchema.Query.ENTITY);

        return result;
    }

    /**
     * Gets entity Id
     *
     * @return entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * Sets entity Id
     *
     * @param entityId entity Id
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * Gets entity type
     *
     * @return entityType
     */
    public String getEntityType() {
        return entityType;
    }

    /**
     * Sets entity type
     *
     * @param entityType entity type
     */
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    /**
     * Gets operation type
     *
     * @return operationType
     */
    public int getOperationType() {
        // operationType is boxed. Unboxing it throws NullPointerException when the type was never
        // set, for example on a bare new SyncEntity().
        return operationType;
    }

    /**
     * Sets operationType
     *
     * @param operationType operation type
     */
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    /**
     * Gets json entity
     *
     * @return json entity
     */
    public String getJsonEntity() {
        return jsonEntity;
    }

    /**
     * Sets json entity
     *
     * @param jsonEntity json entity
     */
    public void setJsonEntity(String jsonEntity) {
        this.jsonEntity = jsonEntity;
    }

    /**
     * Orders by _id ascending, and equal ids compare as 0.
     */
    @Override
    public int compareTo(SyncEntity another) {
        int result = 0;

        long anotherOrder = another.get_id();

        if (this._id == anotherOrder) {
            result = 0;
        } else if (this._id > anotherOrder) {
            result = 1;
        } else if (this._id < anotherOrder) {
            result = -1;
        }

        return result;
    }
}
