package com.jaltato.pr;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.jaltato.db.entity.BaseEntity;
import com.jaltato.net.BaseNetworkService;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.NetworkOperationListenerInterface;
import com.jaltato.net.NetworkService;
import com.jaltato.net.SyncOperationListenerInterface;
import com.jaltato.net.sync.SyncHelper;

import java.util.ArrayList;

/**
 * Base of every activity here: sends operations to NetworkService and hands each finished
 * operation to the listeners added to it (sync results only to sync listeners), and opens or
 * closes the sliding menu where the layout has one.
 */
public class BaseActivity extends FragmentActivity {

    private final ArrayList<NetworkOperationListenerInterface> listeners = new ArrayList<NetworkOperationListenerInterface>();

    private final BroadcastReceiver operationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseOperation operation = (BaseOperation) intent.getSerializableExtra(BaseNetworkService.KEY_OPERATION);
            boolean sync = intent.getBooleanExtra(BaseNetworkService.KEY_SYNC_OPERATION, false);
            // A copy, so listeners may add or remove themselves while being told.
            for (NetworkOperationListenerInterface listener : new ArrayList<NetworkOperationListenerInterface>(listeners)) {
                if (!sync) {
                    listener.onNetworkOperation(operation);
                } else if (listener instanceof SyncOperationListenerInterface) {
                    ((SyncOperationListenerInterface) listener).onSyncOperation(operation);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(operationReceiver,
                new IntentFilter(BaseNetworkService.ACTION_OPERATION_FINISHED));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(operationReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        saveActivityIntent();
        super.onPause();
    }

    /**
     * Hook for activities that keep their intent when they leave the front.
     */
    protected void saveActivityIntent() {
    }

    public void addNetworkOperationListener(NetworkOperationListenerInterface listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNetworkOperationListener(NetworkOperationListenerInterface listener) {
        listeners.remove(listener);
    }

    public void sendNetworkOperation(BaseOperation operation) {
        Intent intent = new Intent(this, NetworkService.class);
        intent.putExtra("operation", operation);
        startService(intent);
    }

    public SyncHelper getSyncHelper() {
        return SyncHelper.getInstance();
    }

    /**
     * Inserts the entity through the handler and queues its create for the server.
     */
    public void startInsertWithSync(AsyncQueryHandler handler, BaseEntity entity, int token, Uri uri) {
        handler.startInsert(token, null, uri, entity.toContentValues());
        getSyncHelper().newCreate(entity);
    }

    /**
     * Opens the sliding menu when closed and closes it when open; does nothing in an activity
     * without one.
     */
    public void toggle() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer == null) {
            return;
        }
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }
}
