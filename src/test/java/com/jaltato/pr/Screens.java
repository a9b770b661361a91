package com.jaltato.pr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltato.testing.Host;
import com.jaltato.view.CustomEditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher as a device would: activities the app starts are launched,
 * finished ones destroyed, started services run; the top activity is the screen a user sees.
 */
public final class Screens {

    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    /** Per launched activity: the activity that started it for a result and the request code. */
    private final HashMap<Activity, Object[]> forResult = new HashMap<>();
    /** Intents no activity here answers (an email app's ACTION_SEND...), in the order sent. */
    public final ArrayList<Intent> external = new ArrayList<>();

    /** Launches the manifest's launcher activity. */
    public static Screens start() {
        Screens screens = new Screens();
        screens.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        return screens.settle();
    }

    /** True once no activity is left: the app has closed. */
    public boolean closed() {
        return stack.isEmpty();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) top().findViewById(id);
    }

    public Screens type(int id, String text) {
        View v = view(id);
        if (v instanceof CustomEditText) {
            ((CustomEditText) v).setText(text);
        } else {
            ((TextView) v).setText(text);
        }
        return this;
    }

    /** Clicks as a user can: only an enabled view. */
    public Screens click(int id) {
        View v = view(id);
        if (!v.isEnabled()) {
            throw new IllegalStateException("disabled: " + v);
        }
        v.performClick();
        return settle();
    }

    /** Recreates the top screen, as turning the device does. */
    public Screens rotate() {
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    public Screens back() {
        top().onBackPressed();
        return settle();
    }

    /** Launches started activities and runs started services, one at a time, until all is quiet. */
    public Screens settle() {
        return settleUntil(null);
    }

    /** Like settle, but returns as soon as a screen of the given class is launched. */
    public Screens settleUntil(Class<? extends Activity> screen) {
        boolean waited = false;
        while (true) {
            Host.settle();
            Intent next = shadowOf(Host.app()).getNextStartedActivity();
            // Robolectric records every start in one list; the top activity is the one that started it.
            IntentForResult request = next == null || stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.getComponent() == null) {
                external.add(next);
            }
            Intent service = null;
            if (next != null && next.getComponent() != null) {
                Activity from = stack.isEmpty() ? null : top();
                launch(next);
                if (request != null && request.requestCode >= 0) {
                    forResult.put(top(), new Object[] {from, request.requestCode});
                }
                if (screen != null && screen.isInstance(top())) {
                    return this;
                }
            } else if (!destroyFinished(true) && (service = shadowOf(Host.app()).getNextStartedService()) == null) {
                if (waited) {
                    return this;
                }
                // A second of frames: delayed posts run and scrolling views (the sliding menu)
                // move on, as the device's drawing passes would make them.
                for (int frame = 0; frame < 60; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
                    for (ActivityController<? extends Activity> c : stack) {
                        computeScroll(c.get().getWindow().getDecorView());
                    }
                }
                waited = true;
                continue;
            }
            if (service != null) {
                Host.runService(service);
            }
            waited = false;
        }
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private boolean destroyFinished(boolean resumeTop) {
        boolean any = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (c == resumed) {
                    c.pause().stop();
                    resumed = null;
                }
                c.destroy();
                stack.remove(c);
                Object[] caller = forResult.remove(c.get());
                if (caller != null && isInStack((Activity) caller[0])) {
                    shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                any = true;
            }
        }
        if (resumeTop && resumed == null && !stack.isEmpty()) {
            resumed = stack.get(stack.size() - 1).start().resume();
        }
        return any;
    }

    private boolean isInStack(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == activity) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // CLEAR_TOP (of a standard activity) and CLEAR_TASK finish the activities they replace.
            boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            for (ActivityController<? extends Activity> c : stack) {
                clear |= (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && cls.isInstance(c.get());
                if (clear) {
                    c.get().finish();
                }
            }
            if (resumed != null) {
                resumed.pause().stop();
                resumed = null;
            }
            destroyFinished(false);
            // The started activity gets a copy of the intent, as parcelled extras are on a device.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            resumed = Robolectric.buildActivity(cls, copy).setup();
            stack.add(resumed);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of the latest dialog still showing, or null. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : texts(dialog.getWindow().getDecorView());
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
