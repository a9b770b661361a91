/*
 * Tests the personal-recruits feature from the app's start: the area-code screen, the contact
 * list, editing a recruit, submitting to the server, and the confirmation and email steps. It also
 * tests a few rules on their own. Before each test, contacts are written into a provider class
 * registered under the platform contacts authority, and the app reads its contacts from there. The
 * helpers walk the screens in order. toAreaCode logs the trainee in, toList enters an area code
 * and passes the help dialog, and row lays the list out so its row views exist. Results are
 * checked on screen text, on the server store's accepted recruits and on the local
 * submitted-recruits table.
 */
package com.jaltato.pr.recruiting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltato.db.PersonalRecruitsSubmittedDbSchema;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.Recruit;
import com.jaltato.pr.MainActivity;
import com.jaltato.pr.MainScreenTest;
import com.jaltato.pr.R;
import com.jaltato.pr.Screens;
import com.jaltato.pr.recruiting.entity.ArrayOrStringResponse;
import com.jaltato.pr.recruiting.entity.CustomJsonSerializer;
import com.jaltato.standin.CompanyServer;
import com.jaltato.stubs.contacts.ContactsStandInProvider;
import com.jaltato.testing.Host;
import com.jaltato.utils.PreferencesManager;
import com.jaltato.view.CheckableLinearLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal recruits from the app's start: a trainee (recruit R1000001, "Garcia") logs in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRecruitsTest {

    private CompanyServer server;
    private Screens screens;
    /**
     * Raw contact id shared by every data row of the contact being inserted. contact increments it
     * first, so the first contact gets id 1.
     */
    private long contactId;

    @Before
    public void setUp() {
        Host.reset();
        server = CompanyServer.start();
        // Registering the provider class under ContactsContract.AUTHORITY routes the app's contact
        // queries to it.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A phone contact: "cel:", "hom:", "wrk:" numbers, other entries are emails. */
    private void contact(String name, String... entries) {
        contactId++;
        // The name row is the only one given a mimetype; email and phone rows rely on their own
        // content URIs.
        insert(ContactsContract.Data.CONTENT_URI, StructuredName.CONTENT_ITEM_TYPE, name, null);
        for (String entry : entries) {
            if (entry.contains("@")) {
                insert(Email.CONTENT_URI, null, entry, null);
            } else {
                // The prefix picks the phone type: "cel" is mobile, "hom" is home, anything else
                // is work. substring(4) drops the prefix and colon, so "hom:555-0102" stores
                // "555-0102".
                int type = entry.startsWith("cel") ? Phone.TYPE_MOBILE : entry.startsWith("hom") ? Phone.TYPE_HOME : Phone.TYPE_WORK;
                insert(Phone.CONTENT_URI, null, entry.substring(4), type);
            }
        }
    }

    /**
     * Adds one data row for the current contactId. data2 carries the phone type for phone rows and
     * is null for name and email rows.
     */
    private void insert(android.net.Uri uri, String mimetype, String data1, Integer data2) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, mimetype);
        values.put(ContactsContract.Data.DATA1, data1);
        values.put(ContactsContract.Data.DATA2, data2);
        Host.app().getContentResolver().insert(uri, values);
    }

    /**
     * Five contacts. The list test shows that only the first three reach the recruit list, and the
     * submit tests expect three accepted recruits.
     */
    private void someContacts() {
        contact("Alice Adams", "cel:(212) 555-0101", "hom:212-555-0111", "alice@example.com");
        contact("Bob Brown", "hom:555-0102");
        contact("Carl Cruz", "wrk:+1 (212) 555-0104", "carl@example.com");
        contact("Mom", "cel:2125550103");
        contact("Nobody Home", "nobody@example.com");
    }

    /** From the start: trainee login, the main screen opens on the area-code screen. */
    private void toAreaCode() {
        // Starts a new Screens from the launcher. Every test that goes through here begins at
        // login.
        screens = Screens.start();
        screens.type(R.id.recruitIdEditText, "R1000001").type(R.id.firstThreeLettersEditText, "Gar");
        screens.click(R.id.trainee_login_btn);
        assertTrue(screens.top() instanceof MainActivity);
        assertNotNull(screens.view(R.id.edtAreaCode));
    }

    @Test
    public void withoutEmailsConfirmationOnMainScreen() {
        // A second trainee logs in here, without the helper. After submit, MainActivity stays on
        // top showing the count instead of opening ConfirmationActivity, and the three sent
        // recruits are stored locally.
        someContacts();
        screens = Screens.start();
        screens.type(R.id.recruitIdEditText, "R1000002").type(R.id.firstThreeLettersEditText, "Hua");
        screens.click(R.id.trainee_login_btn);
        toList();
        screens.click(R.id.btnSubmit);
        assertTrue(screens.top() instanceof MainActivity);
        assertTrue(screenText().contains("Recruits sent: 3"));
        Cursor submitted = Host.app().getContentResolver().query(PersonalRecruitsSubmittedDbSchema.CONTENT_URI, null, null, null, null);
        assertEquals(3, submitted.getCount());
        submitted.close();
    }

    /** Types the area code, next, OK in the help dialog: the recruit list. */
    private ListView toList() {
        // The help dialog appears after Next; OK in it leads to the list.
        screens.type(R.id.edtAreaCode, "718").click(R.id.navBarButton);
        clickDialog(R.id.ok_btn);
        return screens.view(R.id.contactList);
    }

    private void clickDialog(int id) {
        // Clicks inside the latest dialog directly, because Screens.view only searches the top
        // activity; settle then lets the click's effects run.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        screens.settle();
    }

    private static View row(ListView list, int position) {
        // The list has no real window, so it is measured and laid out in a 480 by 4000 box, which
        // is tall enough for every row here to get a child view. With nothing scrolled, the child
        // index equals the adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Reads the adapter rather than the views, so rows not laid out are counted too. Each name
        // ends with a semicolon, for example "Alice Adams;Bob Brown;".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Recruit r = (Recruit) list.getAdapter().getItem(i);
            names.append(r.getFirstName()).append(' ').append(r.getLastName()).append(';');
        }
        return names.toString();
    }

    private void tap(String text) {
        // Takes the first TextView in the top window whose text matches exactly. If none matches,
        // find returns null and performClick throws.
        View view = find(screens.top().getWindow().getDecorView(), text);
        view.performClick();
        screens.settle();
    }

    /**
     * Searches depth first, checking a view before its children, and returns the first match or
     * null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> acceptedNames() {
        List<String> names = new ArrayList<>();
        // Reads the server store's accepted recruits for recruit R1000001 in the order the store
        // returns them, joining first and last name.
        for (JsonObject r : server.store().accepted("R1000001")) {
            names.add(r.get("firstName").getAsString() + " " + r.get("lastName").getAsString());
        }
        return names;
    }

    private String screenText() {
        return Screens.texts(screens.top().getWindow().getDecorView());
    }

    @Test
    public void areaCodeNeedsThreeCharactersAndSavesOnOk() {
        someContacts();
        toAreaCode();
        View next = screens.view(R.id.navBarButton);
        // Next stays disabled at two characters and turns on at three.
        screens.type(R.id.edtAreaCode, "71");
        assertFalse(next.isEnabled());
        screens.type(R.id.edtAreaCode, "718");
        assertTrue(next.isEnabled());
        screens.click(R.id.navBarButton);
        assertTrue(Screens.dialogText().contains("How to send your recruits"));
        clickDialog(R.id.ok_btn);
        // Once OK is clicked, the area code is found in preferences under
        // EnterAreaCodeFragment.AREA_CODE.
        assertEquals("718", PreferencesManager.getInstance().getString(EnterAreaCodeFragment.AREA_CODE, null));
        assertNotNull(screens.view(R.id.contactList));
    }

    @Test
    public void repSendsRecruitsWithProfilesRecruitData() {
        someContacts();
        screens = MainScreenTest.annaOnMain();
        // The rep arrives on the main screen with no dialog. Submitting then stores three recruits
        // under recruit ID R1000003 and opens ConfirmationActivity.
        assertEquals(null, Screens.dialogText());
        toList();
        screens.click(R.id.btnSubmit);
        assertTrue(screens.top() instanceof ConfirmationActivity);
        assertEquals(3, server.store().accepted("R1000003").size());
    }

    @Test
    public void areaCodeWithoutRecruitDataShowsServerError() {
        // Clearing recruitID in the server's profile makes a dialog with the server's "Recruit not
        // found." appear on the main screen. Next then stays disabled even with a three-digit area
        // code.
        server.store().change("Profile", "p-anna", "recruitID", null);
        screens = MainScreenTest.annaOnMain();
        assertTrue(Screens.dialogText(), Screens.dialogText().contains("Recruit not found."));
        screens.type(R.id.edtAreaCode, "718");
        assertFalse(screens.view(R.id.navBarButton).isEnabled());
    }

    @Test
    public void listHoldsUsableContactsAllSelected() {
        someContacts();
        toAreaCode();
        ListView list = toList();
        assertEquals("Alice Adams;Bob Brown;Carl Cruz;", names(list));
        // Every row starts checked.
        assertTrue(((CheckableLinearLayout) row(list, 0).findViewById(R.id.listItem)).isChecked());
        assertTrue(((CheckableLinearLayout) row(list, 2).findViewById(R.id.listItem)).isChecked());
        // select one off, all off, all on
        row(list, 1).findViewById(R.id.listItem).performClick();
        assertFalse(((CheckableLinearLayout) row(list, 1).findViewById(R.id.listItem)).isChecked());
        assertFalse(((CheckBox) screens.view(R.id.check_box_action_bar)).isChecked());
        ((CheckBox) screens.view(R.id.check_box_action_bar)).setChecked(true);
        assertTrue(((CheckableLinearLayout) row(list, 1).findViewById(R.id.listItem)).isChecked());
        ((CheckBox) screens.view(R.id.check_box_action_bar)).setChecked(false);
        assertFalse(screens.view(R.id.btnSubmit).isEnabled());
        // expand a row: phones, email, relation, star
        row(list, 0).findViewById(R.id.expandOnLayout).performClick();
        View expanded = row(list, 0);
        assertTrue(Screens.texts(expanded).contains("email: alice@example.com"));
        expanded.findViewById(R.id.rButtonFamily).performClick();
        assertEquals(Recruit.FAMILY, ((Recruit) list.getAdapter().getItem(0)).getRelationType());
        View star = expanded.findViewById(R.id.bestToCallStar);
        assertFalse(star.isEnabled());
        expanded.findViewById(R.id.starLayout).performClick();
        assertTrue(star.isEnabled() && ((Recruit) list.getAdapter().getItem(0)).isBestToCall());
    }

    @Test
    public void noContactsShowsDialog() {
        toAreaCode();
        toList();
        // With no contacts at all, the list screen shows a dialog instead of rows.
        assertTrue(Screens.dialogText().contains("No contacts"));
    }

    @Test
    public void submitSendsSelectedAndConfirms() {
        someContacts();
        toAreaCode();
        ListView list = toList();
        // Row 1 is unchecked, so only the first and third recruits are sent, in list order.
        row(list, 1).findViewById(R.id.listItem).performClick();
        screens.click(R.id.btnSubmit);
        assertEquals(Arrays.asList("Alice Adams", "Carl Cruz"), acceptedNames());
        assertTrue(screens.top() instanceof ConfirmationActivity);
        assertTrue(screenText().contains("Recruits sent: 2"));
        // turned: the same confirmation once, the recruits stored once
        screens.rotate();
        assertEquals(2, screenText().split("Recruits sent: 2").length);
        Cursor submitted = Host.app().getContentResolver().query(PersonalRecruitsSubmittedDbSchema.CONTENT_URI, null, null, null, null);
        assertEquals(2, submitted.getCount());
        submitted.close();
    }

    @Test
    public void editRecruit() {
        someContacts();
        toAreaCode();
        ListView list = toList();
        row(list, 1).findViewById(R.id.expandOnLayout).performClick();
        row(list, 1).findViewById(R.id.editLayout).performClick();
        screens.settle();
        assertTrue(screens.top() instanceof EditContactsActivity);
        // cancel leaves the listed recruit as it was
        screens.view(R.id.family).performClick();
        screens.click(R.id.cancel);
        assertEquals(Recruit.FRIEND, ((Recruit) list.getAdapter().getItem(1)).getRelationType());
        row(list, 1).findViewById(R.id.editLayout).performClick();
        screens.settle();
        // An empty first name is refused with a dialog on Done, and the edit screen stays open to
        // be corrected.
        screens.type(R.id.firstName, "");
        screens.click(R.id.done);
        assertTrue(Screens.dialogText().contains("Please enter a first name."));
        clickDialog(R.id.ok_btn);
        screens.type(R.id.firstName, "Robert");
        ((TextView) ((ViewGroup) screens.view(R.id.phoneNumbers)).findViewById(R.id.phone)).setText("2125550199");
        screens.view(R.id.family).performClick();
        screens.click(R.id.done);
        assertTrue(screens.top() instanceof MainActivity);
        // The edited row shows the new first name with the old last name, the family relation, and
        // the number formatted with its type label.
        View edited = row(list, 1);
        assertEquals("Robert Brown", ((TextView) edited.findViewById(R.id.txtRecruitNameExpanded)).getText().toString());
        assertTrue(((android.widget.RadioButton) edited.findViewById(R.id.rButtonFamily)).isChecked());
        assertEquals("home: (212) 555-0199", ((TextView) edited.findViewById(R.id.txtFirstPhone)).getText().toString());
    }

    /** Edits Bob's only phone to one the PR server refuses and submits everyone. */
    private void submitWithBobRefused(ListView list) {
        row(list, 1).findViewById(R.id.expandOnLayout).performClick();
        row(list, 1).findViewById(R.id.editLayout).performClick();
        screens.settle();
        ((TextView) ((ViewGroup) screens.view(R.id.phoneNumbers)).findViewById(R.id.phone)).setText("555");
        screens.click(R.id.done);
        screens.click(R.id.btnSubmit);
        // The dialog's Yes and No buttons lead to the two tests below.
        assertTrue(Screens.dialogText().contains("could not be sent"));
    }

    @Test
    public void refusedRecordNoShowsConfirmationWithName() {
        someContacts();
        toAreaCode();
        submitWithBobRefused(toList());
        // No goes straight to the confirmation, which counts two of three sent and names the
        // refused recruit.
        clickDialog(R.id.btnNo);
        assertTrue(screens.top() instanceof ConfirmationActivity);
        assertTrue(screenText().contains("Recruits sent: 2 of 3"));
        assertTrue(screenText().contains("Bob Brown"));
    }

    @Test
    public void refusedRecordYesSendsReportThenConfirms() {
        someContacts();
        toAreaCode();
        submitWithBobRefused(toList());
        // Yes opens a feedback form whose report text names the trainee's recruit ID and the
        // failed record number, 2 here, for the second selected recruit.
        clickDialog(R.id.btnYes);
        Activity form = screens.top();
        assertEquals("com.atlassian.jconnect.droid.activity.FeedbackActivity", form.getClass().getName());
        String report = form.getIntent().getStringExtra("issue_text");
        assertTrue(report, report.contains("Recruit ID: R1000001") && report.contains("List of failed contact(s): 2"));
        // The form's send button is found by its text. Sending leads on to the confirmation, which
        // still names the refused recruit.
        tap("Send feedback");
        assertTrue(screens.top() instanceof ConfirmationActivity);
        assertTrue(screenText().contains("Bob Brown"));
    }

    @Test
    public void confirmationEmailsRecruitsAndStoresThem() {
        someContacts();
        toAreaCode();
        toList();
        screens.click(R.id.btnSubmit);
        assertEquals(3, acceptedNames().size());
        // offline: a toast, no email
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, Next and OK give a toast, and no intent goes to an outside app.
        shadowOf(cm).setActiveNetworkInfo(null);
        screens.click(R.id.navBarButton);
        clickDialog(R.id.ok_btn);
        assertEquals("No internet connection. Please check your network and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.external.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        screens.click(R.id.navBarButton);
        // Back online, the dialog's OK sends an intent with no component, which Screens keeps in
        // external. Only the two recruits with email addresses are in BCC.
        assertTrue(Screens.dialogText().contains("Email your recruits"));
        clickDialog(R.id.ok_btn);
        Intent email = screens.external.get(0);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"alice@example.com", "carl@example.com"}, email.getStringArrayExtra(Intent.EXTRA_BCC));
        assertEquals("Summer work with our team", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi, I just started a summer job and thought of you.", email.getStringExtra(Intent.EXTRA_TEXT));
        // The result is handed straight to the top activity, as if the mail app had returned;
        // settle then runs what follows from it.
        shadowOf(screens.top()).receiveResult(email, Activity.RESULT_OK, null);
        screens.settle();
        assertTrue(screens.top() instanceof MainActivity);
        assertTrue(screenText().contains("Thank you!"));
        // stored as submitted, so left out of the list next time
        Cursor submitted = Host.app().getContentResolver().query(PersonalRecruitsSubmittedDbSchema.CONTENT_URI, null, null, null, null);
        // The three recruits are stored as submitted. Adding a new contact and reopening personal
        // recruits through menu position 1 lists only that new contact.
        assertEquals(3, submitted.getCount());
        submitted.close();
        contact("Dora Diaz", "cel:2125550105");
        ((ListView) screens.view(R.id.menu_item_list)).performItemClick(null, 1, 0);
        screens.settle();
        assertEquals("Dora Diaz;", names(toList()));
    }

    // ---- the rules

    private static String phones(Recruit r) {
        // Numbers are joined with single spaces and the last space trimmed, for example
        // "2125550104".
        StringBuilder out = new StringBuilder();
        for (PhoneNumber n : r.getNumbers()) {
            out.append(n.getPhoneNumber()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void areaCodeCompletionAndRelativesLeftOut() {
        someContacts();
        // Added to the base five: two contacts named as relatives, one number with a leading 1,
        // and one short number. Only the one with the leading 1 appears in the list.
        contact("DAD Jones", "cel:2125550106");
        contact("Sister", "cel:2125550108");
        contact("Eve Ever", "cel:1-212-555-0107");
        contact("Fay Few", "cel:555-01");
        toAreaCode();
        ListView list = toList();
        assertEquals("Alice Adams;Bob Brown;Carl Cruz;Eve Ever;", names(list));
        // The seven-digit "555-0102" gets the typed area code 718, giving 7185550102. "+1 (212)
        // 555-0104" and "1-212-555-0107" both come out as ten plain digits, without the leading 1.
        assertEquals("7185550102", phones((Recruit) list.getAdapter().getItem(1)));
        assertEquals("2125550104", phones((Recruit) list.getAdapter().getItem(2)));
        assertEquals("2125550107", phones((Recruit) list.getAdapter().getItem(3)));
    }

    @Test
    public void serverValuesWriteAsOneString() {
        // The serializer writes a single value as a plain JSON string, and a list as one string
        // with its values joined by commas, so "1" and "3" become "1,3".
        Gson gson = new GsonBuilder().registerTypeAdapter(ArrayOrStringResponse.class, new CustomJsonSerializer()).create();
        assertEquals("\"2\"", gson.toJson(new ArrayOrStringResponse("2")));
        assertEquals("\"1,3\"", gson.toJson(new ArrayOrStringResponse(new ArrayList<>(Arrays.asList("1", "3")))));
    }

    @Test
    public void defaultPhonesPreferMobile() {
        Recruit recruit = new Recruit();
        recruit.setFirstName("Gil");
        String[][] numbers = {{"2125550110", "HOM"}, {"2125550111", "WRK"}, {"2125550112", "CEL"}};
        // A LinkedHashSet keeps the numbers in insertion order: home, work, mobile. The edit
        // screen's rows follow that order.
        LinkedHashSet<PhoneNumber> set = new LinkedHashSet<>();
        for (String[] n : numbers) {
            PhoneNumber phone = new PhoneNumber();
            phone.setPhoneNumber(n[0]);
            phone.setPhoneNumberType(n[1]);
            set.add(phone);
        }
        recruit.setNumbers(set);
        // The activity is built directly from an intent carrying the recruit, so no login or list
        // is needed.
        Activity edit = Robolectric.buildActivity(EditContactsActivity.class,
                new Intent(Host.app(), EditContactsActivity.class).putExtra(EditContactsActivity.KEY_RECRUIT, recruit)).setup().get();
        ViewGroup rows = edit.findViewById(R.id.itemsContainer);
        boolean[] checked = new boolean[3];
        for (int i = 0; i < 3; i++) {
            checked[i] = ((CheckBox) rows.getChildAt(i).findViewById(R.id.selected)).isChecked();
        }
        // Home and mobile start selected and work does not.
        assertEquals("[true, false, true]", Arrays.toString(checked));
    }

    @Test
    public void failedRecordsNumberedInSelectionOrder() {
        someContacts();
        toAreaCode();
        ListView list = toList();
        // As in submitWithBobRefused, the second recruit's number is changed to one the server
        // refuses.
        row(list, 1).findViewById(R.id.expandOnLayout).performClick();
        row(list, 1).findViewById(R.id.editLayout).performClick();
        screens.settle();
        ((TextView) ((ViewGroup) screens.view(R.id.phoneNumbers)).findViewById(R.id.phone)).setText("555");
        screens.click(R.id.done);
        // Collapsing the row again before the checkbox clicks below.
        row(list, 1).findViewById(R.id.expandOffLayout).performClick();
        // Bob off and on again: now selected after Carl, so he is record 3
        row(list, 1).findViewById(R.id.listItem).performClick();
        row(list, 1).findViewById(R.id.listItem).performClick();
        screens.click(R.id.btnSubmit);
        clickDialog(R.id.btnNo);
        // The two others are accepted in list order, and the confirmation counts two of three and
        // names the refused recruit.
        assertEquals(Arrays.asList("Alice Adams", "Carl Cruz"), acceptedNames());
        assertTrue(screenText().contains("Recruits sent: 2 of 3"));
        assertTrue(screenText().contains("Bob Brown"));
    }
}
