package com.jaltato.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.RepLogin;
import com.jaltato.standin.CompanyServer;
import com.jaltato.testing.Host;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in for each test and collects the operations the app reports. */
public abstract class StandInTest {

    protected CompanyServer server;
    /** The ACTION_OPERATION_FINISHED broadcasts received, in order. */
    protected final List<Intent> finished = new ArrayList<Intent>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finished.add(intent);
        }
    };

    @Before
    public void startServer() {
        Host.reset();
        server = CompanyServer.start();
        server.store().setPageSize(4);
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(receiver,
                new IntentFilter(BaseNetworkService.ACTION_OPERATION_FINISHED));
    }

    @After
    public void stopServer() {
        LocalBroadcastManager.getInstance(Host.app()).unregisterReceiver(receiver);
        server.stop();
    }

    /** Starts NetworkService with an operation, as the screens send them. */
    protected static void send(String url, BaseOperation.Method method, BaseEntity entity) {
        BaseOperation operation = new BaseOperation();
        operation.setUrl(url);
        operation.setMethod(method);
        if (entity != null) {
            operation.getEntities().add(entity);
        }
        Host.app().startService(new Intent(Host.app(), NetworkService.class).putExtra("operation", operation));
    }

    /** Sends an operation and runs NetworkService for it alone (services started before stay unrun). */
    protected BaseOperation run(String url, BaseOperation.Method method, BaseEntity entity) {
        while (shadowOf(Host.app()).getNextStartedService() != null) {
            // dropped
        }
        send(url, method, entity);
        runNext();
        return lastOperation();
    }

    /** Runs the next started service only. */
    protected static void runNext() {
        Host.runService(shadowOf(Host.app()).getNextStartedService());
        Host.idle();
    }

    protected static RepLogin anna(String password) {
        RepLogin login = new RepLogin();
        login.setRepNumber("10000001");
        login.setPassword(password);
        login.setCountryCode("US");
        return login;
    }

    /** The rep logs in; the first sync and what it starts run. */
    protected void login() {
        send(WSUrl.LOGIN, BaseOperation.Method.POST, anna("sharp123"));
        Host.runStartedServices();
    }

    protected BaseOperation lastOperation() {
        return (BaseOperation) finished.get(finished.size() - 1).getSerializableExtra(BaseNetworkService.KEY_OPERATION);
    }

    protected boolean lastIsSync() {
        return finished.get(finished.size() - 1).getBooleanExtra(BaseNetworkService.KEY_SYNC_OPERATION, false);
    }

    /** Rows of an entity table, all or those with that id. */
    protected static int rows(Uri uri, String id) {
        Cursor c = Host.app().getContentResolver().query(uri, null, id == null ? null : "id=?",
                id == null ? null : new String[]{id}, null);
        int count = c.getCount();
        c.close();
        return count;
    }
}
