package com.jaltato.net.sync;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.gson.Gson;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.db.entity.UpdateEntity.ChangeCommand;
import com.jaltato.utils.L;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collapses queued sync operations so that each entity id yields at most one operation. Within one
 * id, the first and last operations decide how the pack is merged, and the input order is taken as
 * the order the operations happened.
 */
public class ConsolidatePerformer {

    /**
     * Log tag
     */
    private static final String TAG = "ConsolidatePerformer";

    // consolidation cases, by operation types of the first and the last entity
    final int CASE_CREATE_TO_UPDATE = 0;
    final int CASE_CREATE_TO_CREATE = 1;
    final int CASE_UPDATE_TO_UPDATE = 2;
    final int CASE_UPDATE_TO_CREATE = 3;

    /**
     * JSON parser instance
     */
    private Gson gson;

    /**
     * Class constructor
     *
     * @param gson the JSON parser instance
     */
    public ConsolidatePerformer(Gson gson) {
        this.gson = gson;
    }

    /**
     * Performs cursor entities consolidation
     *
     * @param syncCursor the consolidation cursor
     * @return consolidation query result list
     */
    public List<SyncEntity> performConsolidation(Cursor syncCursor) {
        List<SyncEntity> result = new ArrayList<SyncEntity>();

        // if there are any operations in database, perform consolidation
        if (syncCursor.getCount() > 0) {

            LinkedList<SyncEntity> syncEntities = new LinkedList<SyncEntity>();
            // Rows are read from the cursor's current position onward. The cursor is neither
            // rewound nor closed here.
            while (syncCursor.moveToNext()) {
                SyncEntity syncEntity = SyncEntity.fromCursor(syncCursor);
                syncEntities.add(syncEntity);
            }

            result.addAll(performConsolidation(syncEntities));
        }

        return result;
    }

    /**
     * Performs entities consolidation
     *
     * @param syncEntities the consolidation list
     * @return consolidation query result list
     */
    public List<SyncEntity> performConsolidation(List<SyncEntity> syncEntities) {

        List<SyncEntity> result = new ArrayList<SyncEntity>();

        // get all ids in this updateArray
        HashSet<String> syncEntitiesIds = new HashSet<String>();
        // Entities with a null id are collected here but never matched by ConsolidatePredicate, so
        // they are left out of the result.
        for (SyncEntity syncEntity : syncEntities) {
            syncEntitiesIds.add(syncEntity.getEntityId());
        }

        // get ids iterator
        Iterator<String> idsIterator = syncEntitiesIds.iterator();
        // Ids come from a HashSet, so the result is grouped per id in no fixed order. Only the
        // order inside one id's pack follows the input.
        while (idsIterator.hasNext()) {
            String entityId = idsIterator.next();

            // list for entities with the same Id
            ArrayList<SyncEntity> operations = new ArrayList<SyncEntity>();

            // filter updateArray for entities with the same Id
            operations.addAll(Collections2.filter(syncEntities, new ConsolidatePredicate(entityId)));

            // if operation's size is >1 we need to consolidate ONE PACK of operations
            if (operations.size() > 1) {
                // Collections2.filter keeps the input order, which consolidate relies on to pick
                // the first and last operation. A null result means the pack cancels out and
                // nothing is sent for this id.
                SyncEntity syncEntity = consolidate(operations);

                if (syncEntity != null) {
                    result.add(syncEntity);
                }
            } else {
                result.addAll(operations);
            }
        }

        return result;
    }

    /**
     * Predicate for consolidation
     */
    class ConsolidatePredicate implements Predicate<SyncEntity> {
        private String entityId;

        public ConsolidatePredicate(String entityId) {
            this.entityId = entityId;
        }

        /**
         * Find elements for specified entity id
         *
         * @param syncEntity sync engine entity
         */
        public boolean apply(SyncEntity syncEntity) {
            // A null id never matches anything, not even another null id.
            return entityId != null ? entityId.equals(syncEntity.getEntityId()) : false;
        }
    }

    /**
     * Returns consolidate operation type
     *
     * @param firstSE the first consolidation entity
     * @param lastSE  the last consolidation entity
     * @return consolidate operation type
     */
    private int getConsolidateCaseType(SyncEntity firstSE, SyncEntity lastSE) {
        // Any pair outside the four create/update combinations yields -1, which consolidate treats
        // as no known case.
        int firstOperationType = firstSE.getOperationType();
        int lastOperationType = lastSE.getOperationType();
        int result = -1;

        if (firstOperationType == SyncHelper.OPERATION_CREATE) {

            if (lastOperationType == SyncHelper.OPERATION_UPDATE) {
                result = CASE_CREATE_TO_UPDATE;
            } else if (lastOperationType == SyncHelper.OPERATION_CREATE) {
                result = CASE_CREATE_TO_CREATE;
            }

        } else if (firstOperationType == SyncHelper.OPERATION_UPDATE) {

            if (lastOperationType == SyncHelper.OPERATION_UPDATE) {
                result = CASE_UPDATE_TO_UPDATE;
            } else if (lastOperationType == SyncHelper.OPERATION_CREATE) {
                result = CASE_UPDATE_TO_CREATE;
            }
        }

        return result;
    }

    /**
     * Perform consolidation of the specified operations pack, starts process, gets consolidation case, performs it.
     * Called for entities with one id
     *
     * @param operations operations
     * @return SyncEntity
     */
    private SyncEntity consolidate(List<SyncEntity> operations) {
        // No known case leaves null, so nothing is sent for the pack.
        SyncEntity result = null;

        SyncEntity firstSE = operations.get(0);
        SyncEntity lastSE = operations.get(operations.size() - 1);

        int caseType = getConsolidateCaseType(firstSE, lastSE);
        switch (caseType) {
            case CASE_CREATE_TO_UPDATE:
                result = mergeCreateWithUpdateList(operations);
                break;
            case CASE_CREATE_TO_CREATE:
                // Everything after the first create is discarded, including updates in between,
                // and the first create is sent unchanged.
                result = firstSE;
                break;
            case CASE_UPDATE_TO_UPDATE:
                result = mergeUpdateWithUpdateList(operations);
                break;
            case CASE_UPDATE_TO_CREATE:
                // Only the first update is kept; the later create and anything between them are
                // dropped.
                result = firstSE;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Merges create with update list
     *
     * @param operations operations
     * @return SyncEntity
     */
    private SyncEntity mergeCreateWithUpdateList(List<SyncEntity> operations) {
        // take first, to add to it updates
        SyncEntity result = operations.get(0);

        // Operations other than updates inside the pack are skipped. The first entity is modified
        // in place and returned.
        for (int i = 1; i < operations.size(); i++) {
            SyncEntity nextSyncEntity = operations.get(i);

            if (nextSyncEntity.getOperationType() == SyncHelper.OPERATION_UPDATE) {
                result = mergeCreateWithUpdate(result, nextSyncEntity);
                // entity was deleted by an update, nothing to send
                if (result == null) {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Merges create with update
     *
     * @param createSE the create sync engine object
     * @param updateSE the update sync engine object
     * @return SyncEntity
     */
    private SyncEntity mergeCreateWithUpdate(SyncEntity createSE, SyncEntity updateSE) {
        try {
            // Change commands are written as top-level fields of the created entity's JSON. putOpt
            // ignores a null newValue, so that field keeps its created value.
            JSONObject firstJSON = new JSONObject(createSE.getJsonEntity());
            UpdateEntity ue = gson.fromJson(updateSE.getJsonEntity(), UpdateEntity.class);

            for (ChangeCommand changeCommand : ue.getChangeCommands()) {
                // Once a delete is found, the commands applied before it no longer matter, because
                // null is returned and the whole pack is dropped.
                if (changeCommand.field.equals("deleted") && "true".equals(changeCommand.newValue)) {
                    return null;
                } else {
                    firstJSON.putOpt(changeCommand.field, changeCommand.newValue);
                }
            }

            createSE.setJsonEntity(firstJSON.toString());
        } catch (JSONException e) {
            // On a parse failure the create is returned with its JSON unchanged, so later updates
            // in the loop are still applied to it.
            L.e(TAG, e.toString());
        }

        return createSE;
    }

    /**
     * Merges update with update list
     *
     * @param operations operations
     * @return SyncEntity
     */
    private SyncEntity mergeUpdateWithUpdateList(List<SyncEntity> operations) {
        // take first, to add to it updates
        SyncEntity result = operations.get(0);

        // Non-update operations in the middle of the pack are ignored, and each update is folded
        // into the first one in order.
        for (int i = 1; i < operations.size(); i++) {
            SyncEntity nextSyncEntity = operations.get(i);

            if (nextSyncEntity.getOperationType() == SyncHelper.OPERATION_UPDATE) {
                result = mergeUpdateWithUpdate(result, nextSyncEntity);
            }
        }

        return result;
    }

    /**
     * Merges update with update
     *
     * @param firstUpdateSyncEntity SyncEntity
     * @param lastUpdateSyncEntity  SyncEntity
     * @return the merged SyncEntity
     */
    private SyncEntity mergeUpdateWithUpdate(SyncEntity firstUpdateSyncEntity, SyncEntity lastUpdateSyncEntity) {
        // Example: first {a: 1→2}, last {a: 2→1, b: x→y}. a takes newValue 1 and b is appended.
        // Then a is dropped because its new value 1 equals its old value 1, leaving only b: x→y.
        // The first command's oldValue is kept, so each surviving command spans both updates.
        UpdateEntity firstUpdateEntity = gson.fromJson(firstUpdateSyncEntity.getJsonEntity(), UpdateEntity.class);
        UpdateEntity lastUpdateEntity = gson.fromJson(lastUpdateSyncEntity.getJsonEntity(), UpdateEntity.class);

        ArrayList<ChangeCommand> firstChangeCommands = firstUpdateEntity.getChangeCommands();
        ArrayList<ChangeCommand> lastChangeCommands = lastUpdateEntity.getChangeCommands();

		/*
         * If the same field is changed in both updates, take the later
		 * "newValue" into the first command and remove the later command
		 * from lastChangeCommands
		 */
        for (ChangeCommand firstChangeCommand : firstChangeCommands) {
            String firstField = firstChangeCommand.field;
            for (ChangeCommand lastChangeCommand : lastChangeCommands) {
                String lastField = lastChangeCommand.field;

                if (firstField.equals(lastField)) {
                    firstChangeCommand.newValue = lastChangeCommand.newValue;
                    // Removing and then breaking at once stops the for-each before it can touch
                    // the modified list, which would throw ConcurrentModificationException. Only
                    // the first matching later command per field is merged.
                    lastChangeCommands.remove(lastChangeCommand);
                    break;
                }
            }

        }

		/*
		 * Copies any other existing updates in lastChangeCommands to the first list
		 */
        firstChangeCommands.addAll(lastChangeCommands);

		/*
		 * Drops commands whose new value equals the old one
		 */
        ArrayList<ChangeCommand> allExceptUpdateChangeCommands = new ArrayList<ChangeCommand>(firstChangeCommands);
        // Removals go to a copy, so this index loop over firstChangeCommands sees a list that does
        // not change.
        for (int i = 0; i < firstChangeCommands.size(); i++) {
            ChangeCommand changeCommand = firstChangeCommands.get(i);
            if (TextUtils.equals(changeCommand.newValue, changeCommand.oldValue)) {
                allExceptUpdateChangeCommands.remove(changeCommand);
            }
        }

        // Saves new changeCommands to UpdateEntity
        firstUpdateEntity.setChangeCommands(allExceptUpdateChangeCommands);

        // store the merged update in the first SyncEntity
        firstUpdateSyncEntity.setJsonEntity(gson.toJson(firstUpdateEntity));

        // The first SyncEntity is mutated and returned, so the merged operation keeps the first
        // entity's _id.
        return firstUpdateSyncEntity;
    }

}
