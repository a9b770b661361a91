/*
 * Keeps a separate SQLite database with one table, Table.SYNC, as a queue of pending create and
 * update operations to send in a batch. getCurrentRequestEntity reads every queued row,
 * consolidates the rows with ConsolidatePerformer and writes the consolidated list back through
 * bulkInsertSyncEntity. It then turns that list into a BatchRequest of create commands grouped by
 * entity type, plus a list of update commands. clearSuccessOperation deletes rows of one operation
 * type whose entity id is outside a given list. One shared instance comes from getInstance.
 */
package com.jaltato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.BatchRequest;
import com.jaltato.db.entity.CreateEntity;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.net.GsonWrapper;
import com.jaltato.net.sync.ConsolidatePerformer;
import com.jaltato.net.sync.SyncEntity;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncDatabaseHelper extends VectorSQLiteOpenHelper {

	private static final String DB_NAME = "vectorSync";
	private static final String TAG = "SyncDatabaseHelper";
	/**
	 * Any change to this version makes onUpgrade drop the queue table, losing every queued row.
	 */
	private static final int DB_VERSION = 3;

	private static SyncDatabaseHelper instance;

	private Gson gson;

	private SyncDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

		gson = GsonWrapper.getGson();
	}

	/**
	 * Creates the shared helper lazily on the first call; later calls return it and ignore their
	 * context.
	 */
	public static SyncDatabaseHelper getInstance(Context context) {

		if (instance == null) {
			instance = new SyncDatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder sql = new StringBuilder(1024);

		appendCreateTableSQL(sql, Table.SYNC);
		db.execSQL(sql.toString());
		sql.setLength(0);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

		// Drops and recreates the table rather than migrating, whatever the old and new versions
		// are.
		db.execSQL("DROP TABLE IF EXISTS " + Table.SYNC.getName());
		onCreate(db);
	}

	public BatchRequest getCurrentRequestEntity() {

		Cursor cursor = getReadableDatabase().query(Table.SYNC.getName(), SyncDbSchema.Query.PROJECTION, null, null, null, null, null);

		BatchRequest batchRequest = new BatchRequest();

		// With no rows, the request is returned with no create or update commands set.
		if (cursor.getCount() > 0) {

			// get and transform data (consolidate)
			ArrayList<SyncEntity> syncEntities = (ArrayList<SyncEntity>) new ConsolidatePerformer(gson).performConsolidation(cursor);

			cursor.close();

			// update sync table with consolidated data
			updateSyncTable(syncEntities);

			ArrayList<UpdateEntity> batchUpdateEntities = new ArrayList<UpdateEntity>();
			// One CreateEntity per entity type: three queued creates of type A and one of type B
			// give two CreateEntity objects, holding three objects and one object. Because this is
			// a HashMap, the types come out in no fixed order.
			HashMap<String, CreateEntity> batchCreateEntities = new HashMap<String, CreateEntity>();

			for (SyncEntity se : syncEntities) {

				String logJson = se.getJsonEntity();
				String logType = se.getEntityType();

				if (se.getOperationType() == SyncHelper.OPERATION_CREATE) {

					CreateEntity ce;

					if (batchCreateEntities.containsKey(logType)) {

						ce = batchCreateEntities.get(logType);
					} else {

						ce = new CreateEntity<BaseEntity>();
						ce.setType(logType);
						ce.setObjects(new ArrayList<BaseEntity>());
						batchCreateEntities.put(logType, ce);
					}

					BaseEntity e = (BaseEntity) gson.fromJson(logJson, getEntityClass(logType));

					ce.getObjects().add(e);

				} else if (se.getOperationType() == SyncHelper.OPERATION_UPDATE) {

					UpdateEntity ue = gson.fromJson(logJson, UpdateEntity.class);

					batchUpdateEntities.add(ue);
				}
			}

			batchRequest.setBatchUpdateCommands(batchUpdateEntities);

			ArrayList<CreateEntity> createEntities = new ArrayList<CreateEntity>(batchCreateEntities.values());

			batchRequest.setBatchCreateCommands(createEntities);
		} else if (cursor != null) {

			cursor.close();
		}

		return batchRequest;
	}

	/**
	 * Replaces the whole queue with the given entities: bulkInsertSyncEntity deletes the old rows
	 * in the transaction of its inserts.
	 */
	public void updateSyncTable(ArrayList<SyncEntity> syncEntities) {

		bulkInsertSyncEntity(syncEntities);
	}

	public void clearSyncTable() {

		getWritableDatabase().delete(Table.SYNC.getName(), null, null);
	}

	public void bulkInsertSyncEntity(ArrayList<SyncEntity> syncEntities) {

		SQLiteDatabase db = this.getWritableDatabase();
		// The old rows' delete and all inserts share one transaction. If any insert throws,
		// setTransactionSuccessful is skipped and everything rolls back, so the queue stays as it
		// was. The exception is only logged.
		db.beginTransaction();

		try {

			db.delete(Table.SYNC.getName(), null, null);

			for (int i = 0; i < syncEntities.size(); i++) {
				ContentValues cv = syncEntities.get(i).toContentValues();

				db.insert(Table.SYNC.getName(), null, cv);
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			L.e(TAG, e.toString());
		} finally {
			db.endTransaction();
			db.close();

		}
	}

	/**
	 * Appends rows without deleting existing ones and, unlike bulkInsertSyncEntity, leaves the
	 * database open. An insert that throws rolls back the whole batch.
	 */
	public void bulkInsertSyncContentValues(List<ContentValues> syncEntites) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();

		try {

			for (int i = 0; i < syncEntites.size(); i++) {

				db.insert(Table.SYNC.getName(), null, syncEntites.get(i));
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			L.e(TAG, e.toString());
		} finally {
			db.endTransaction();

		}
	}

	public void clearSuccessOperation(String[] resIds, int operationType) {

		// Builds "entity id column NOT IN(placeholders) AND operation type column=operationType",
		// with resIds bound to the placeholders. It therefore removes rows of that operation type
		// whose entity id is not in resIds.
		StringBuilder where = new StringBuilder();

		where.append(SyncDbSchema.Columns.ENTITY_ID.getName()).append(" NOT IN(").append(DatabaseHelper.preparePlaceHolders(resIds.length)).append(") AND ").append(SyncDbSchema.Columns.OPERATION_TYPE.getName()).append("=")
				.append(operationType);

		getWritableDatabase().delete(Table.SYNC.getName(), where.toString(), resIds);
	}

	/**
	 * Swaps the simple name inside BaseEntity's full name: "Profile" becomes
	 * com.jaltato.db.entity.Profile. Returns null if no such class exists.
	 */
	private Class<?> getEntityClass(String name) {

		Class<?> clazz = null;

		try {

			String base = BaseEntity.class.getSimpleName();
			String className = BaseEntity.class.getName().replace(base, name);

			clazz = Class.forName(className);

		} catch (ClassNotFoundException e) {

			L.e(TAG, e.toString());
		}

		return clazz;
	}

}
