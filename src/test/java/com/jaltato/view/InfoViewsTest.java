/*
 * Drives the phone and email list views through show, edit, delete, undo and add, then stores the
 * edits through StoreRecordsHelper and reads the tables back. setUp clears the singletons, builds
 * an activity and sets a vertical root layout as its content, so the views under test are
 * attached. Records are inserted through the app's content resolver and read back with the
 * entities' cursor helpers. After editing, each row is copied back into its record by index, and
 * then the current and old lists go to the helper. Stored columns are read in _id order, so
 * results follow insertion order.
 */
package com.jaltato.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltato.db.EmailAddressDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.helpers.StoreRecordsHelper;
import com.jaltato.pr.R;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** ContactInfoView and EmailInfoView: show, edit, delete, undo, add; the edits then stored. */
@RunWith(RobolectricTestRunner.class)
public class InfoViewsTest {

    private Activity activity;
    private ContentResolver resolver;
    /**
     * Container that attaches each view under test to the activity's window.
     */
    private LinearLayout root;

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolver = Host.app().getContentResolver();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /**
     * Inserts one phone for owner lead1 per pair of arguments (number, type), then reads back the
     * whole table in _id order, so the list also holds any phones inserted earlier in the same
     * test.
     */
    private LinkedList<PhoneNumber> storedPhones(String... numbersAndTypes) {
        for (int i = 0; i < numbersAndTypes.length; i += 2) {
            PhoneNumber p = new PhoneNumber();
            p.setRandomUuid();
            p.setOwnerId("lead1");
            p.setPhoneNumber(numbersAndTypes[i]);
            p.setPhoneNumberType(numbersAndTypes[i + 1]);
            resolver.insert(PhoneNumberDbSchema.CONTENT_URI, p.toContentValues());
        }
        Cursor c = resolver.query(PhoneNumberDbSchema.CONTENT_URI, PhoneNumberDbSchema.Query.PROJECTION, null, null, "_id");
        LinkedList<PhoneNumber> phones = PhoneNumber.getPhonesFromCursor(c);
        c.close();
        return phones;
    }

    /**
     * Reads one column from every row in _id order, as strings.
     */
    private List<String> stored(android.net.Uri uri, String column) {
        Cursor c = resolver.query(uri, new String[]{column}, null, null, "_id");
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactInfoShowsEditsDeletesUndoesAndAdds() {
        ContactInfoView view = new ContactInfoView(activity, null);
        root.addView(view);
        final List<Object> called = new ArrayList<>();
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { called.add(v.getTag()); }
        });
        view.setPhonesArray(new LinkedList<PhoneNumber>());
        view.setUpPhoneLayout();
        // With an empty list the whole view hides.
        assertEquals(View.GONE, view.getVisibility());

        view.setPhonesArray(storedPhones("2125550147", "CEL", "2125550148", "HOM"));
        view.setUpPhoneLayout();
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.layoutContactInfo);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Two phones give three children here; the second phone sits at index 2, not 1.
        assertEquals(3, rows.getChildCount());
        // Stored digits are shown formatted, and the type code is shown as a word.
        assertEquals("(212) 555-0148", text(rows.getChildAt(2), R.id.txtPhone));
        assertEquals("Home", text(rows.getChildAt(2), R.id.txtPhoneType));
        rows.getChildAt(0).findViewById(R.id.btnCall).performClick();
        // The call button passes the formatted number, as the view's tag, to the listener set on
        // the info view.
        assertEquals("[(212) 555-0147]", called.toString());

        view.setOwnerInfo("lead1", "Lead");
        view.setEditMode(true);
        view.setUpPhoneLayout();
        // In edit mode there is exactly one row per phone, so two phones give two rows.
        assertEquals(2, rows.getChildCount());
        // The spinner preselects position 1 for the second phone's type.
        assertEquals(1, ((Spinner) rows.getChildAt(1).findViewById(R.id.phoneTypeSpnr)).getSelectedItemPosition());
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtPhn)).setText("(212) 555-9999");
        rows.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        // A deleted row turns into a notice showing its type and an undo link; its two texts
        // together read as below.
        assertEquals("Home was deleted. Undo", text(rows.getChildAt(1), R.id.txtInfoType) + text(rows.getChildAt(1), R.id.txtUndo));
        rows.getChildAt(1).findViewById(R.id.txtUndo).performClick();
        // Undo restores the row with its original number.
        assertEquals("(212) 555-0148", ((EditText) rows.getChildAt(1).findViewById(R.id.edtPhn)).getText().toString());
        // Deleted again and left deleted, so the second phone must be gone after storing.
        rows.getChildAt(1).findViewById(R.id.imgDelete).performClick();

        view.findViewById(R.id.btnAddContactInfo).performClick();
        // Adding appends a third row after the deleted one.
        assertEquals(3, rows.getChildCount());
        ((EditText) rows.getChildAt(2).findViewById(R.id.edtPhn)).setText("212 555 0150");
        ((Spinner) rows.getChildAt(2).findViewById(R.id.phoneTypeSpnr)).setSelection(2);
        // Copies each row's edits into its record by index, the new row included, before storing.
        for (int i = 0; i < view.getNumbersCount(); i++) {
            view.setContactInfo(i);
        }
        new StoreRecordsHelper(resolver).updatePhones(view.getPhonesArray(), view.getOldPhonesArray());

        // The edited first phone is stored as digits only, the deleted phone is gone, and the
        // added phone is stored last.
        assertEquals("[2125559999, 2125550150]", stored(PhoneNumberDbSchema.CONTENT_URI, "phoneNumber").toString());
        // The first phone keeps its type, and spinner position 2 maps to WRK for the new one.
        assertEquals("[CEL, WRK]", stored(PhoneNumberDbSchema.CONTENT_URI, "phoneNumberType").toString());
        // The new phone takes the owner given to setOwnerInfo.
        assertEquals("[lead1, lead1]", stored(PhoneNumberDbSchema.CONTENT_URI, "ownerId").toString());
    }

    @Test
    public void leadKeepsItsLastPhone() {
        ContactInfoView view = new ContactInfoView(activity, null);
        root.addView(view);
        // As a lead, the view must refuse to delete the only phone.
        view.setUserType(Lead.USER_TYPE);
        view.setEditMode(true);
        view.setPhonesArray(storedPhones("2125550147", "CEL"));
        view.setUpPhoneLayout();
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.layoutContactInfo);
        rows.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        // The refusal shows the phone_delete_error toast and leaves the record not deleted.
        assertEquals(activity.getString(R.string.phone_delete_error), ShadowToast.getTextOfLatestToast());
        assertEquals(false, view.getPhonesArray().get(0).isDeleted());
    }

    @Test
    public void emailInfoShowsEditsDeletesUndoesAndAdds() {
        // Inserted without an owner; after storing, both remaining rows are expected to carry
        // lead1 from setOwnerInfo.
        for (String address : new String[]{"ann@example.com", "old@example.com"}) {
            EmailAddress e = new EmailAddress();
            e.setRandomUuid();
            e.setEmail(address);
            resolver.insert(EmailAddressDbSchema.CONTENT_URI, e.toContentValues());
        }
        Cursor c = resolver.query(EmailAddressDbSchema.CONTENT_URI, EmailAddressDbSchema.Query.PROJECTION, null, null, "_id");
        LinkedList<EmailAddress> emails = EmailAddress.getEmailsFromCursor(c);
        c.close();
        EmailInfoView view = new EmailInfoView(activity, null);
        root.addView(view);
        view.setEmailsArray(new LinkedList<EmailAddress>());
        view.setUpEmailLayout();
        assertEquals(View.GONE, view.getVisibility());
        view.setEmailsArray(emails);
        view.setUpEmailLayout();
        assertEquals(View.VISIBLE, view.getVisibility());
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.layoutEmailInfo);
        assertEquals(3, rows.getChildCount());
        assertEquals("old@example.com", text(rows.getChildAt(2), R.id.txtFbOrEmail));
        // Outside edit mode the add button is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.btnAddEmailInfo).getVisibility());

        view.setOwnerInfo("lead1", "Lead");
        view.setEditMode(true);
        view.setUpEmailLayout();
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtFbOrEml)).setText("ann@work.example.com");
        // The first row is deleted after its text was edited, so undo must bring back the edited
        // text, not the stored one.
        rows.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        assertEquals("Email was deleted. Undo", text(rows.getChildAt(0), R.id.txtInfoType) + text(rows.getChildAt(0), R.id.txtUndo));
        rows.getChildAt(0).findViewById(R.id.txtUndo).performClick();
        assertEquals("ann@work.example.com", ((EditText) rows.getChildAt(0).findViewById(R.id.edtFbOrEml)).getText().toString());
        // The second email is deleted and left deleted.
        rows.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        view.findViewById(R.id.btnAddEmailInfo).performClick();
        ((EditText) rows.getChildAt(2).findViewById(R.id.edtFbOrEml)).setText("new@example.com");
        // Copies row text back into each record by index, the new row included.
        for (int i = 0; i < view.getEmailsArray().size(); i++) {
            view.setEmailInfo(i);
        }
        view.hideHeader();
        assertEquals(View.GONE, view.findViewById(R.id.layoutEmailHeader).getVisibility());
        new StoreRecordsHelper(resolver).updateEmails(view.getEmailsArray(), view.getOldEmailsArray());

        // The edited first email and the added one remain, and the deleted one is gone from the
        // table.
        assertEquals("[ann@work.example.com, new@example.com]", stored(EmailAddressDbSchema.CONTENT_URI, "email").toString());
        assertEquals("[lead1, lead1]", stored(EmailAddressDbSchema.CONTENT_URI, "ownerId").toString());
    }
}
