package com.jaltato.testing;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: runs the services that the app started and idles the main
 * thread, and forgets the app's singletons between tests (Robolectric makes a new application for
 * each test, while static fields live on).
 */
public final class Host {

    private static final String[][] SINGLETONS = {
            {"com.jaltato.db.DatabaseHelper", "instance"},
            {"com.jaltato.db.SyncDatabaseHelper", "instance"},
            {"com.jaltato.utils.PreferencesManager", "instance"},
            {"com.jaltato.net.sync.SyncHelper", "syncHelperInstance"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
    };

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clears the app's static singletons; call first in each test's setUp. */
    public static void reset() {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's background work finish as a device would: AsyncTasks, the support library's
     * loaders, and handler threads (AsyncQueryHandler), idling the main thread until all is quiet.
     */
    public static void settle() {
        for (int round = 0; round < 200; round++) {
            idle();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            boolean busy = waitFor(AsyncTask.THREAD_POOL_EXECUTOR) | waitFor(loaderExecutor());
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
        }
        throw new IllegalStateException("background work does not settle");
    }

    private static Object loaderExecutor() {
        try {
            Field field = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the pool has run every task it was given; true when it had any left. */
    private static boolean waitFor(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        boolean busy = false;
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            busy = true;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return busy;
    }

    /**
     * Runs every service the app has started, in order, until none is left (services may start
     * others), idling the main thread after each. Returns how many ran.
     */
    public static int runStartedServices() {
        ShadowApplication shadowApp = shadowOf(app());
        int count = 0;
        Intent intent;
        idle();
        while ((intent = shadowApp.getNextStartedService()) != null) {
            runService(intent);
            count++;
            idle();
        }
        return count;
    }

    /** Runs one IntentService for one intent, as Android's worker thread would. */
    public static void runService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).create().get();
            Method handle = findHandleIntent(cls);
            handle.setAccessible(true);
            handle.invoke(service, intent);
            service.onDestroy();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findHandleIntent(Class<?> cls) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleIntent", Intent.class);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException("onHandleIntent in " + cls);
    }
}
