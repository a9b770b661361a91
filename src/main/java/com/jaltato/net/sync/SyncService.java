/*
 * Keeps the local database in step with the server as an intent-driven service. Each run with a
 * stored token first pushes queued local changes as one batch and then pulls server changes; the
 * first-sync action instead resets the paging state and only pulls, under a partial wake lock. A
 * pull response may be one page of several. Its paging state is saved in preferences, and the next
 * page is requested until the stored page count is reached; the same state builds each pull URL.
 * Pulled objects become content provider inserts or deletes applied in chunks, and each non-store
 * run re-arms an alarm five minutes ahead.
 */
package com.jaltato.net.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.jaltato.db.SchemeInterpretator;
import com.jaltato.db.SyncDatabaseHelper;
import com.jaltato.db.Table;
import com.jaltato.db.VectorContentProvider;
import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.BatchRequest;
import com.jaltato.db.entity.ChangesFromTimestampResponse;
import com.jaltato.db.entity.SyncObject;
import com.jaltato.net.AutoLogoutHelper;
import com.jaltato.net.BaseNetworkService;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.GsonWrapper;
import com.jaltato.net.WSUrl;
import com.jaltato.utils.L;
import com.jaltato.utils.PreferencesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;

@SuppressWarnings("unchecked")
public class SyncService extends BaseNetworkService {

	public static final String TAG = "SyncService";
	/**
	 * Five minutes in milliseconds (1000 * 60 * 5 = 300000), added to the current time to get the
	 * next alarm.
	 */
	public static final long UPDATE_PERIOD = 1000 * 60 * 5;
	/**
	 * Preference keys holding the paging state of the current pull, written from each pull
	 * response and read back to build the next pull URL.
	 */
	public static final String START_SYNC_TIMESTAMP = "start_sync_timestamp";
	public static final String END_SYNC_TIMESTAMP = "end_sync_timestamp";
	public static final String CURRENT_PAGE = "current_page";
    public static final String PAGE_COUNT = "page_count";

	protected SyncDatabaseHelper syncDbHelper;
	protected Gson gson;
	/**
	 * The pending push batch, kept in a field because getRequestJson serializes this field rather
	 * than the operation's entities.
	 */
	private BatchRequest batchEntity;

	/**
	 * Largest number of provider operations applied in one applyBatch call.
	 */
	private final static int MAX_BATCH_PARTITION_SIZE = 1000;

    /**
     * Status codes that make processResponse log the user out automatically.
     */
    private final static int ACCESS_DENIED_ERROR_CODE = 403;

    private final static int USER_INACTIVE_ERROR_CODE = 488;

	public SyncService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		gson = GsonWrapper.getGson();
		syncDbHelper = SyncDatabaseHelper.getInstance(getApplicationContext());
	}

	private long getNextUpdateTime() {
		return System.currentTimeMillis() + UPDATE_PERIOD;
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT makes each call update the same pending intent, so
	 * at most one alarm waits. The intent carries no action, so the alarmed run takes the
	 * push-then-pull path. RTC does not wake a sleeping device.
	 */
	private void scheduleNextUpdate() {
		Intent intent = new Intent(this, this.getClass());
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long nextUpdateTime = getNextUpdateTime();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, nextUpdateTime, pendingIntent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String token = PreferencesManager.getInstance().getString(
				"token", null);
		// Without a stored token nothing runs and no alarm is re-armed, so periodic sync stops
		// until something starts the service again.
		if (TextUtils.isEmpty(token)) {
			return;
		}

		String action = intent.getAction();
		// The store action only bulk-inserts the given rows into the sync table for a later push;
		// it neither contacts the server nor schedules an alarm.
		if ("store_enteties_action".equals(action)) {
			if (intent.hasExtra("batch_array")) {
				ArrayList<ContentValues> batch = intent.getExtras()
						.getParcelableArrayList("batch_array");
				syncDbHelper.bulkInsertSyncContentValues(batch);
			}
		} else {
			if ("first_sync_action".equals(action)) {
				long msStart = System.currentTimeMillis();

				// Clearing the paging keys makes isCurrentSyncIsDone read page 0 of 0, which
				// counts as done, so the first pull URL carries no timestamps. Removing the
				// first-sync flag and then setting it true marks the run as in progress.
				PreferencesManager instance = PreferencesManager.getInstance();
				instance.remove(PAGE_COUNT);
				instance.remove(CURRENT_PAGE);
				instance.remove(START_SYNC_TIMESTAMP);
				instance.remove(END_SYNC_TIMESTAMP);
				instance.remove("first_sync_action");
				// The partial wake lock keeps the CPU running during the pull and is released once
				// syncPull returns.
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
				wakeLock.acquire();
				setFirstSyncInProgress(true);
				syncPull();
				wakeLock.release();

				long time = System.currentTimeMillis() - msStart;
				L.d(TAG, "First sync took " + (time / 1000.f) + " seconds.");
			} else {
				// Push goes first so local changes are sent before server changes are pulled.
				syncPush();
				syncPull();
			}
			scheduleNextUpdate();
		}

	}

	public static void startFirstSync(Context context) {
		Intent firstSyncIntent = new Intent(context, SyncService.class);
		firstSyncIntent.setAction("first_sync_action");
		context.startService(firstSyncIntent);
	}

	/**
	 * Defaults to true when the flag was never stored, so this reports in progress until a first
	 * sync has completed and cleared it.
	 */
	public static boolean isFirstSyncInProgress() {
		return PreferencesManager.getInstance().getBoolean(
				"first_sync_action", true);
	}

	private void setFirstSyncInProgress(boolean status) {
		PreferencesManager.getInstance().setBoolean(
				"first_sync_action", status);
	}

	/**
	 * Done when the next page index reaches the page count; with nothing stored, both values read
	 * 0 and 0 + 1 >= 0 is true. Example: page count 3 and current page 1 give 2 >= 3, false, so
	 * page 2 is next; current page 2 gives 3 >= 3, true.
	 */
	private boolean isCurrentSyncIsDone() {
		PreferencesManager preferencesManager = PreferencesManager
				.getInstance();
		int pageCount = preferencesManager.getInt(PAGE_COUNT, 0);
		int currentPage = preferencesManager.getInt(CURRENT_PAGE, 0);
		return currentPage + 1 >= pageCount;
	}

	/**
	 * The URL comes from the stored paging state, and the tag routes the response through the pull
	 * branches of readResponseToOperation and processResponse.
	 */
	private void syncPull() {
		BaseOperation operation = new BaseOperation();
        String url = getOldPullUrl();
		operation.setUrl(url);
		operation.setTag("get_sync_operation");
		operation.setMethod(BaseOperation.Method.GET);
		executeRequest(operation);
	}

    private String getPullFixedUrl(String url) {
        boolean isSyncDone = isCurrentSyncIsDone();
        String fixedUrl;
        if (!isSyncDone) {
            int currentPage = preferencesManager.getInt(CURRENT_PAGE, -1);
            fixedUrl = String.format(WSUrl.SYNC_GET_PAGE, (currentPage + 1));
        } else {
            String timestamp = preferencesManager.getString(END_SYNC_TIMESTAMP, "");
            if (!TextUtils.isEmpty(timestamp)) {
                timestamp = "/" + timestamp;
            }

            fixedUrl = String.format(url, timestamp);
        }
        return fixedUrl;
    }

    /**
     * Mid-sync example: start "100", end "200" and current page 0 give "/100/200/1". Once done, a
     * stored end timestamp "200" gives "/200", and no stored timestamp gives an empty suffix. The
     * result is formatted into WSUrl.SYNC_GET.
     */
    private String getOldPullUrl(){
        StringBuilder params = new StringBuilder();
        String timestamp = preferencesManager.getString(END_SYNC_TIMESTAMP, "");
        boolean isSyncDone = isCurrentSyncIsDone();
        if(!isSyncDone){
            // Paged pull: /start/end/nextPage
            int currentPage = preferencesManager.getInt(CURRENT_PAGE, 0);
            String startTimestamp = preferencesManager.getString(START_SYNC_TIMESTAMP, "");
            params.append("/");
            params.append(startTimestamp);
            params.append("/");
            params.append(timestamp);
            params.append("/");
            params.append(String.valueOf(currentPage + 1));
        }else{
            if (!TextUtils.isEmpty(timestamp)) {
                params.append("/");
            }
            params.append(timestamp);
        }
        return String.format(WSUrl.SYNC_GET, params.toString());
    }

	/**
	 * Saves the response's paging state and timestamps. It is called only after the page's rows
	 * were written, so the next pull URL continues after this page.
	 */
	private void storeReceivedPullParams(ChangesFromTimestampResponse response) {
		preferencesManager.setString(END_SYNC_TIMESTAMP,
                response.getEndTimestamp());
		preferencesManager.setInt(CURRENT_PAGE, response.getCurrentPage());
		preferencesManager.setInt(PAGE_COUNT, response.getPageCount());
		preferencesManager.setString(START_SYNC_TIMESTAMP,
                response.getStartTimestamp());
	}

	/**
	 * Nothing is sent when no local changes are queued.
	 */
	private void syncPush() {
		batchEntity = syncDbHelper.getCurrentRequestEntity();
		if (!batchEntity.isEmpty()) {
			L.d(TAG,
					"Called doSync with json : " + gson.toJson(batchEntity));

			BaseOperation operation = new BaseOperation();
			operation.setUrl(WSUrl.BATCH_PROCESSING);
			operation.setTag("send_sync_operation");
			operation.setMethod(BaseOperation.Method.PUT);
			operation.getEntities().add(this.batchEntity);
			executeRequest(operation);
		}
	}

	@Override
	protected String getRequestJson(BaseOperation operation) {
		return gson.toJson(this.batchEntity);
	}

	@Override
	protected BaseOperation readResponseToOperation(HttpResponse response,
			BaseOperation operation) throws IOException {
		// Only pull responses are parsed here: the body is streamed through an ungzipping reader
		// into a ChangesFromTimestampResponse, while other tags use the base parsing. With no
		// response or entity nothing is added, and processResponse treats the empty result list of
		// a 200 response as a pull error.
		if ("get_sync_operation".equals(operation.getTag())) {
			if (response != null && response.getEntity() != null) {
				if (response.getStatusLine() != null) {
					operation.setResponseStatusCode(response.getStatusLine()
							.getStatusCode());
				}
				InputStream in = AndroidHttpClient.getUngzippedContent(response
						.getEntity());
				ChangesFromTimestampResponse entity = SyncResponseStreamReader
						.readFromJsonStream(in, gson);
				L.d(TAG, "SyncEntities: " + entity.toString());
				operation.getEntities().add(entity);
			}
		} else {
			operation = super.readResponseToOperation(response, operation);
		}
		return operation;
	}

	@Override
	protected void saveData(BaseOperation operation) {

	}

	@Override
	protected void processResponse(BaseOperation operation) {

		ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
		if (operation.getResponseStatusCode() == 200) {
			if (operation.getTag().equals(
					"send_sync_operation")) {
				// A successful push clears the queued local changes so they are not sent again.
				syncDbHelper.clearSyncTable();
			} else if (operation.getTag().equals(
					"get_sync_operation")) {
				if (operation.getEntities().size() > 0) {
					ChangesFromTimestampResponse syncEntity = (ChangesFromTimestampResponse) operation
							.getEntities().get(0);
					// One type name is added per non-null object, so a type can appear more than
					// once, and types with no matching table are still listed.
					ArrayList<String> typeToNotify = new ArrayList<String>();
					ArrayList<SyncObject<?>> syncObjects = syncEntity.getObjects();
					Iterator<SyncObject<?>> iterator = syncObjects.iterator();
					while (iterator.hasNext()){
						SyncObject<?> syncObject = iterator.next();
						if (syncObject != null) {
							typeToNotify.add(syncObject.getType());
							processSyncObject(batch, syncObject);
							// Drop the processed object from the response.
							iterator.remove();
						}
					}
					// Order matters: write rows, tell listeners which types changed, store the
					// paging state, then decide whether to fetch the next page from that state. If
					// the rows were not written, the paging state stays, so this page is fetched
					// again on the next sync.
					if (!updateDb(batch)) {
						notifyAboutPullError();
						return;
					}
					notifyAboutResult(typeToNotify);
					storeReceivedPullParams(syncEntity);
					// When more pages remain, syncPull requests the next page from the state just
					// stored. Otherwise listeners get the success notice and the first-sync flag
					// is cleared.
					if (!tryNotifyAboutPullComplete()) syncPull();
					else {
						if (isFirstSyncInProgress()) {
							setFirstSyncInProgress(false);
						}
					}
				} else {
					notifyAboutPullError();
				}
			}
		} else {
            int statusCode = operation.getResponseStatusCode();
            // An inactive-user or access-denied status logs the user out, and a failed pull is
            // also reported to listeners as a pull error.
            if (statusCode == USER_INACTIVE_ERROR_CODE ||
                    statusCode == ACCESS_DENIED_ERROR_CODE){
                new AutoLogoutHelper().doAutoLogout(getApplicationContext());
            }
			if (!operation.getTag().equals(
                    "send_sync_operation")
					&& operation.getTag().equals("get_sync_operation")) {
				notifyAboutPullError();
			}
		}
	}

	/**
	 * Sends the success notice only when the stored page count has been reached, and returns
	 * whether it was.
	 */
	private boolean tryNotifyAboutPullComplete() {
		boolean endOfSync = isCurrentSyncIsDone();
		if (endOfSync) {
			notifyAboutPullOK();
		}
		return endOfSync;
	}

	/**
	 * Hands the changed type names to SyncResultReceiveService as a string list extra.
	 */
	private void notifyAboutResult(ArrayList<String> typeToNotify) {
		Intent result = new Intent(this, SyncResultReceiveService.class);
		result.setAction(SyncResultReceiveService.ACTION_SYNC_RESULT_RECEIVED);
		result.putExtra(SyncResultReceiveService.KEY_ENTITY_TYPES_ARRAY, typeToNotify);
		startService(result);
	}

	/**
	 * Success and error notices are synthetic pull-tagged operations with status 200 or 400,
	 * passed to notifyOperationFinished.
	 */
	private void notifyAboutPullOK() {
		BaseOperation baseOperation = new BaseOperation();
		baseOperation.setResponseStatusCode(200);
		baseOperation.setTag("get_sync_operation");
		notifyOperationFinished(baseOperation);
	}

	private void notifyAboutPullError() {
		BaseOperation baseOperation = new BaseOperation();
		baseOperation.setResponseStatusCode(400);
		baseOperation.setTag("get_sync_operation");
		notifyOperationFinished(baseOperation);
	}

	/**
	 * Objects whose type maps to no table add no operations. Each entity flagged as deleted
	 * becomes a delete on the table URI with its id appended, and every other entity becomes an
	 * insert of its content values.
	 */
	private void processSyncObject(ArrayList<ContentProviderOperation> batch,
			SyncObject<?> entityObject) {
		Table table = Table.getTableByEntity(entityObject.getType());
		if (table != null) {
			Uri uri = new SchemeInterpretator(table.getSchema()).getUri();
			ArrayList<BaseEntity> entities = (ArrayList<BaseEntity>) entityObject
					.getEntities();
			for (int i = 0; i < entities.size(); i++) {
				BaseEntity entity = entities.get(i);
				if (entity.isDeleted()) {
					batch.add(getDeleteOperation(uri, entity));
				} else {
					batch.add(getInsertOperation(uri, entity));
				}
			}
			L.d(TAG, "Prepared for store: " + entityObject.getEntities().size()
					+ " of " + entityObject.getType());
		}
	}

	private ContentProviderOperation getInsertOperation(Uri uri,
			BaseEntity entity) {
		return ContentProviderOperation.newInsert(uri)
				.withValues(entity.toContentValues()).build();
	}

	private ContentProviderOperation getDeleteOperation(Uri uri,
			BaseEntity entity) {
		return ContentProviderOperation.newDelete(
				Uri.withAppendedPath(uri, entity.getId())).build();
	}

	/**
	 * Returns false when applying the operations failed.
	 */
	protected boolean updateDb(ArrayList<ContentProviderOperation> batchOperations) {
		// An empty list counts as applied.
		boolean applied = true;
		if (batchOperations.size() > 0) {
			try {
                // Large batches are applied in chunks.
                if (batchOperations.size() > MAX_BATCH_PARTITION_SIZE){

                    List<List<ContentProviderOperation>> lists = Lists.partition (batchOperations, MAX_BATCH_PARTITION_SIZE);
                    ArrayList<ContentProviderOperation> batch;

                    for (List<ContentProviderOperation> partition : lists) {
                        // Lists.partition returns sublist views, so each one is copied because
                        // applyBatch takes an ArrayList.
                        batch = new ArrayList<ContentProviderOperation> (partition);
                        getContentResolver().applyBatch(VectorContentProvider.CONTENT_AUTHORITY, batch);

                        batch.clear();
                        batch=null;
                    }
                }else    {
                    getContentResolver().applyBatch(VectorContentProvider.CONTENT_AUTHORITY, batchOperations);
                }

			} catch (RemoteException e) {
				L.e(TAG, e.toString());
				applied = false;
			} catch (OperationApplicationException e) {
				L.e(TAG, e.toString());
				applied = false;
			}
		}
		// The caller's list is emptied whether or not applying succeeded.
		batchOperations.clear();
		L.d(TAG, "saveData done");
		return applied;
	}

}
