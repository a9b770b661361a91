package com.jaltato.harness;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Rect;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.Screens;
import com.jaltato.standin.CompanyServer;
import com.jaltato.stubs.contacts.ContactsStandInProvider;
import com.jaltato.testing.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's harness (stand-in for a device; not part of the test run): starts the
 * server stand-in, launches the manifest's launcher activity under Robolectric, does the host's
 * part (runs the services the app starts, launches the activities it starts, idles the main
 * thread) and prints the texts the screen shows. The phone's contacts come from the contacts
 * provider stand-in (stubs/contacts), holding the few people listed below. Optional user steps come in -Dsteps, separated
 * by ";": "type ID TEXT", "click ID" (a view or dialog button id), "tap TEXT" (a visible text,
 * list rows too), "page N", "menu", "back".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    private static int toasts;

    @Test
    public void start() {
        Host.reset();
        CompanyServer server = CompanyServer.start();
        phoneContacts();
        try {
            Screens screens = Screens.start();
            print("start", screens);
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (!step.isEmpty()) {
                    perform(screens, step.split(" ", 3));
                    if (screens.closed()) {
                        System.out.println("\n== " + step + " -> the app has closed");
                        return;
                    }
                    print(step, screens);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** The device's contacts: the contacts provider stand-in with a few people in it. */
    private static void phoneContacts() {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        String[][] people = {
                {"Maria", "Lopez", "(518) 555-0123", "maria.lopez@example.com"},
                {"Tom", "Reed", "555-0199", null},
                {"Mom", "", "518 555 0100", null},
        };
        ContentResolver resolver = Host.app().getContentResolver();
        for (int i = 0; i < people.length; i++) {
            ContentValues name = new ContentValues();
            name.put(Data.CONTACT_ID, i + 1);
            name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            name.put(StructuredName.DISPLAY_NAME, (people[i][0] + " " + people[i][1]).trim());
            name.put(StructuredName.GIVEN_NAME, people[i][0]);
            name.put(StructuredName.FAMILY_NAME, people[i][1]);
            resolver.insert(Data.CONTENT_URI, name);
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, i + 1);
            phone.put(Phone.NUMBER, people[i][2]);
            phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
            resolver.insert(Phone.CONTENT_URI, phone);
            if (people[i][3] != null) {
                ContentValues email = new ContentValues();
                email.put(Email.CONTACT_ID, i + 1);
                email.put(Email.DATA, people[i][3]);
                resolver.insert(Email.CONTENT_URI, email);
            }
        }
    }

    private static void perform(Screens screens, String[] step) {
        switch (step[0]) {
            case "type":
                screens.type(id(step[1]), step[2]);
                break;
            case "click":
                Dialog dialog = shownDialog();
                View button = dialog == null ? null : dialog.findViewById(id(step[1]));
                if (button != null) {
                    button.performClick();
                    screens.settle();
                } else {
                    screens.click(id(step[1]));
                }
                break;
            case "tap":
                String text = step.length > 2 ? step[1] + " " + step[2] : step[1];
                View found = shownDialog() == null ? null : find(shownDialog().getWindow().getDecorView(), text);
                tap(found != null ? found : find(screens.top().getWindow().getDecorView(), text));
                screens.settle();
                break;
            case "page":
                ((ViewPager) screens.view(id("pager"))).setCurrentItem(Integer.parseInt(step[1]), false);
                screens.settle();
                break;
            case "menu":
                ((BaseActivity) screens.top()).toggle();
                screens.settle();
                break;
            case "back":
                screens.back();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step[0]);
        }
    }

    private static int id(String name) {
        int id = Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id " + name);
        }
        return id;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && onScreen(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the list row holding it. */
    @SuppressWarnings("rawtypes")
    private static void tap(View view) {
        // A tap here does not dispatch touch events as a device does. It walks up from the found
        // view and clicks the first clickable view, or the first list row, it meets; if neither is
        // found, nothing is clicked.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView list = (AdapterView) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void print(String step, Screens screens) {
        StringBuilder out = new StringBuilder("\n== ").append(step).append(" -> ")
                .append(screens.top().getClass().getSimpleName()).append('\n');
        collect(screens.top().getWindow().getDecorView(), out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
    }

    private static void collect(View view, StringBuilder out) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            View state = view.isDuplicateParentStateEnabled() ? (View) view.getParent() : view;
            // Password fields print one '*' per character, while Android's
            // PasswordTransformationMethod shows each hidden character as a dot.
            out.append("  ").append(text.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? text.getText().toString().replaceAll(".", "*") : text.getText())
                    .append(state.isEnabled() ? "" : " (disabled)")
                    .append(view.isSelected() && !((View) view.getParent()).isSelected() || view instanceof Checkable && ((Checkable) view).isChecked() ? " (*)" : "")
                    .append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
