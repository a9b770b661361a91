package com.jaltato.pr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltato.testing.Host;
import com.jaltato.view.CustomEditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher as a device would: activities the app starts are launched,
 * finished ones destroyed, started services run; the top activity is the screen a user sees.
 */
public final class Screens {

    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;

    /** Launches the manifest's launcher activity. */
    public static Screens start() {
        Screens screens = new Screens();
        screens.launch(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        return screens.settle();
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

    public Screens click(int id) {
        view(id).performClick();
        return settle();
    }

    public Screens back() {
        top().onBackPressed();
        return settle();
    }

    /** Runs started services and launches started activities until nothing more happens. */
    public Screens settle() {
        boolean changed = true;
        while (changed) {
            changed = Host.runStartedServices() > 0;
            List<Activity> started = new ArrayList<>();
            started.add(null);
            for (ActivityController<? extends Activity> c : stack) {
                started.add(c.get());
            }
            for (Activity from : started) {
                Intent next = shadowOf(from == null ? Host.app() : from).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    launch(next);
                    changed = true;
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    if (c == resumed) {
                        c.pause().stop();
                        resumed = null;
                    }
                    c.destroy();
                    stack.remove(c);
                    if (resumed == null && !stack.isEmpty()) {
                        resumed = stack.get(stack.size() - 1).start().resume();
                    }
                    changed = true;
                }
            }
            Host.idle();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (resumed != null) {
                resumed.pause().stop();
            }
            resumed = Robolectric.buildActivity(cls, intent).setup();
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
