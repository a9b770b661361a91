/*
 * Robolectric test of SourceOrLeadAdapter over the contacts table. setUp stores a profile, two
 * contacts and a phone number owned by the first, then binds a cursor sorted by name to a
 * ListView, so Ann is row 0 and Bob row 1. One test switches a contact between source and lead and
 * checks the rows written for it, its phone and those it referred; the other checks selection in
 * edit mode.
 */
package com.jaltato.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltato.db.ContactDbSchema;
import com.jaltato.db.LeadDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.Profile;
import com.jaltato.pr.R;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;
import com.jaltato.view.CheckableRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SourceOrLeadAdapterTest {

    private ContentResolver resolver;
    private Profile profile;
    private ListView list;
    private SourceOrLeadAdapter adapter;
    private Lead ann;
    private Lead bob;

    @Before
    public void setUp() {
        Host.reset();
        profile = new Profile();
        profile.setRandomUuid();
        // The adapter's writes use this profile's id as the referrer, as the first test asserts.
        VectorApplication.getInstance().setProfile(profile);
        resolver = Host.app().getContentResolver();
        ann = contact("Ann Lee", 0);
        bob = contact("Bob Ray", 1);
        PhoneNumber phone = new PhoneNumber();
        phone.setRandomUuid();
        phone.setOwnerId(ann.getId());
        // Ann starts as a source, so her phone's owner type is "LeadSource".
        phone.setOwnerType("LeadSource");
        resolver.insert(PhoneNumberDbSchema.CONTENT_URI, phone.toContentValues());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cursor cursor = resolver.query(ContactDbSchema.CONTENT_URI, LeadDbSchema.Query.PROJECTION, null, null, "name");
        adapter = new SourceOrLeadAdapter(activity, cursor, false);
        list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows are read through list.getChildAt only after Host.idle(), here and after each click
        // that writes.
        Host.idle();
    }

    private Lead contact(String name, int userType) {
        Lead lead = new Lead();
        lead.setRandomUuid();
        lead.setName(name);
        lead.setUserType(userType);
        resolver.insert(ContactDbSchema.CONTENT_URI, lead.toContentValues());
        return lead;
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    private String column(String uriColumn, String where, String id) {
        // Columns whose name starts with "owner" are read from phone numbers and the rest from
        // contacts; for example, ("ownerType", "ownerId", Ann's id) gives Ann's phone owner type.
        android.net.Uri uri = uriColumn.startsWith("owner") ? PhoneNumberDbSchema.CONTENT_URI : ContactDbSchema.CONTENT_URI;
        Cursor c = resolver.query(uri, new String[]{uriColumn}, where + "=?", new String[]{id}, null);
        // Expects a matching row; with none, moveToFirst returns false and getString throws.
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void switchesARowBetweenSourceAndLead() {
        assertEquals("Ann Lee", ((TextView) row(0).findViewById(R.id.txtSourceName)).getText().toString());
        // userType 0 shows as source and 1 as lead.
        assertTrue(((RadioButton) row(0).findViewById(R.id.rButtonSource)).isChecked());
        assertTrue(((RadioButton) row(1).findViewById(R.id.rButtonLead)).isChecked());
        final List<String> opened = new ArrayList<>();
        adapter.setListenerOpenRecord(new SourceOrLeadAdapter.RecordOpenListener() {
            @Override
            public void onRecordSelected(String id, boolean isLead) {
                opened.add(id + " " + isLead);
            }
        });

        ContentValues referredByAnn = new ContentValues();
        referredByAnn.put("referredById", ann.getId());
        // Bob is made referred by Ann first, so the switch below can be seen moving her referrals.
        resolver.update(ContactDbSchema.CONTENT_URI, referredByAnn, "id=?", new String[]{bob.getId()});
        // Turning Ann into a lead passes Bob's referral to the profile, makes Ann userType 1
        // referred by the profile, and changes her phone's owner type to "Lead".
        row(0).findViewById(R.id.rButtonLead).performClick();
        Host.idle();
        // those Ann referred are now referred by the profile
        assertEquals(profile.getId(), column("referredById", "id", bob.getId()));
        assertEquals("profile", column("referredByType", "id", bob.getId()));
        assertEquals("1", column("userType", "id", ann.getId()));
        assertEquals(profile.getId(), column("referredById", "id", ann.getId()));
        assertEquals("profile", column("referredByType", "id", ann.getId()));
        assertEquals("Lead", column("ownerType", "ownerId", ann.getId()));
        assertTrue(((RadioButton) row(0).findViewById(R.id.rButtonLead)).isChecked());
        // Opening a lead row reports her id with isLead true.
        row(0).performClick();

        // Back to source: userType 0, an empty referrer and owner type "LeadSource" again.
        row(0).findViewById(R.id.rButtonSource).performClick();
        Host.idle();
        assertEquals("0", column("userType", "id", ann.getId()));
        assertEquals("", column("referredById", "id", ann.getId()));
        assertEquals("LeadSource", column("ownerType", "ownerId", ann.getId()));
        row(0).performClick();
        assertEquals(Arrays.asList(ann.getId() + " true", ann.getId() + " false"), opened);
    }

    @Test
    public void selectsRowsInEditMode() {
        // A one-element array, so the anonymous listener can write to it; -1 means the listener
        // was never called.
        final int[] selected = {-1};
        adapter.setItemSelectListener(new SourceOrLeadAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(int selectedCount) {
                selected[0] = selectedCount;
            }
        });
        adapter.setEditMode(true);
        Host.idle();
        // In edit mode, rows are CheckableRelativeLayout.
        assertTrue(row(0) instanceof CheckableRelativeLayout);

        row(0).performClick();
        row(1).performClick();
        assertEquals(2, selected[0]);
        // A second click on row 0 unselects it, leaving only Bob.
        row(0).performClick();

        assertEquals(1, selected[0]);
        assertEquals(Arrays.asList(bob.getId()), new ArrayList<>(adapter.getSelectedIds()));
        assertTrue(((CheckableRelativeLayout) row(1)).isChecked());
        assertTrue(((CheckBox) row(1).findViewById(R.id.checkBox)).isChecked());
        assertTrue(!((CheckableRelativeLayout) row(0)).isChecked());
        // CheckableRelativeLayout merges state_checked into the drawable state of a checked row;
        // the attribute value is looked for in the printed state array.
        assertTrue(Arrays.toString(row(1).getDrawableState()).contains(String.valueOf(android.R.attr.state_checked)));
        // Leaving and re-entering edit mode clears the selection.
        adapter.setEditMode(false);
        adapter.setEditMode(true);
        assertEquals(0, adapter.getSelectedIds().size());
    }
}
