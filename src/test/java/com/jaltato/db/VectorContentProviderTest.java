/*
 * Drives the provider only through ContentResolver calls: helpers insert entities as their
 * ContentValues, and tests then check row URIs, selection handling, MIME types, bulk and batch
 * writes and the joined query routes. Entities inserted through insert() get a random UUID when
 * they have none, so delete-by-id routes and joins always have an entity id to match. rows() turns
 * a cursor into one comparable string and closes it.
 */
package com.jaltato.db;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.Notification;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.Tag;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The content provider over the schema DatabaseHelper creates, run through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class VectorContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Host.reset();
        resolver = Host.app().getContentResolver();
    }

    /**
     * The returned URI ends in the new row's numeric _id, not the entity id.
     */
    private Uri insert(Uri uri, BaseEntity entity) {
        if (entity.getId() == null) {
            entity.setRandomUuid();
        }
        return resolver.insert(uri, entity.toContentValues());
    }

    /**
     * The id is generated inside insert and set on this object, so callers can read getId()
     * afterwards.
     */
    private LeadSource source(String name) {
        LeadSource s = new LeadSource();
        s.setName(name);
        insert(LeadSourceDbSchema.CONTENT_URI, s);
        return s;
    }

    /**
     * referredById ties the lead to a source for the LEADS_BY_SOURCE_ID and SOURCES_FROM_LEAD
     * routes; qualified leads are not returned by LEADS_BY_SOURCE_ID.
     */
    private Lead lead(String name, String referredBy, boolean qualified) {
        Lead l = new Lead();
        l.setRandomUuid();
        l.setName(name);
        l.setReferredById(referredBy);
        l.setQualified(qualified);
        insert(LeadDbSchema.CONTENT_URI, l);
        return l;
    }

    private Profile profile(String name, String role) {
        Profile p = new Profile();
        p.setRandomUuid();
        p.setName(name);
        p.setRole(role);
        insert(ProfileDbSchema.CONTENT_URI, p);
        return p;
    }

    private Tag tag(String profileId, String text, boolean deleted) {
        Tag t = new Tag();
        t.setProfileId(profileId);
        t.setTag(text);
        t.setDeleted(deleted);
        insert(TagDbSchema.CONTENT_URI, t);
        return t;
    }

    /** Rows of a cursor, each as its columns joined by "|". */
    private static String rows(Cursor c) {
        // Null values print as the text null and every row ends with ';', so an empty cursor
        // yields "" and two one-column rows look like a;b;.
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                sb.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            sb.append(';');
        }
        c.close();
        return sb.toString();
    }

    @Test
    public void entityInsertQueryUpdateDelete() {
        LeadSource source = source("Ann");
        Lead lead = new Lead();
        lead.setRandomUuid();
        lead.setName("Bob");
        Uri leadUri = insert(LeadDbSchema.CONTENT_URI, lead);
        // The lead is the second row in the shared Contact table, so its URI names that table and
        // ends in _id 2.
        assertEquals("content://com.jaltato.pr/entity/Contact/2", leadUri.toString());

        // both kinds share the Contact table; userType tells them apart when read back
        Cursor c = resolver.query(LeadDbSchema.CONTENT_URI, LeadDbSchema.Query.PROJECTION, null, null, "_id");
        // Sorting by _id puts the source first because it was inserted first.
        c.moveToFirst();
        assertEquals(LeadSource.USER_TYPE, (int) LeadSource.fromCursor(c).getUserType());
        c.moveToNext();
        Lead read = Lead.fromCursor(c);
        c.close();
        assertEquals(Lead.USER_TYPE, (int) read.getUserType());
        assertEquals(lead.getId(), read.getId());

        // entity/{name}/{_id} updates by row id; entity/{name} by the caller's selection
        ContentValues name = new ContentValues();
        name.put("name", "Bobby");
        // The row URI alone limits this update to _id 2; the next update uses a table URI and
        // relies on id=? to reach only the source.
        assertEquals(1, resolver.update(leadUri, name, null, null));
        name.put("name", "Annie");
        assertEquals(1, resolver.update(LeadSourceDbSchema.CONTENT_URI, name, "id=?", new String[]{source.getId()}));
        assertEquals("Annie;Bobby;", rows(resolver.query(ContactDbSchema.CONTENT_URI, new String[]{"name"}, null, null, "_id")));
        // The item URI and the extra selection _id=2 both point at the lead, which comes back
        // alone.
        assertEquals("2|Bobby;", rows(resolver.query(leadUri, new String[]{"_id", "name"}, "_id=2", null, null)));
        assertEquals("vnd.android.cursor.item/vnd.com.jaltato.pr.entity.Contact", resolver.getType(leadUri));

        // entity/{name}/{id} deletes by the entity id
        assertEquals(1, resolver.delete(Uri.withAppendedPath(LeadDbSchema.CONTENT_URI, lead.getId()), null, null));
        // A table URI deletes by the caller's selection; after both deletes the Contact table is
        // empty and rows() returns "".
        assertEquals(1, resolver.delete(ContactDbSchema.CONTENT_URI, "name=?", new String[]{"Annie"}));
        assertEquals("", rows(resolver.query(ContactDbSchema.CONTENT_URI, null, null, null, null)));
        // An entity name with no table behind it makes insert return null rather than throw.
        assertNull(resolver.insert(Uri.withAppendedPath(VectorContentProvider.BASE_CONTENT_URI, "entity/Nothing"), new ContentValues()));
    }

    @Test
    public void bulkInsertAndBatches() throws Exception {
        PhoneNumber phone = new PhoneNumber();
        phone.setRandomUuid();
        phone.setPhoneNumber("2125550147");
        // a row that cannot be inserted is skipped, the others commit
        assertEquals(1, resolver.bulkInsert(PhoneNumberDbSchema.CONTENT_URI, new ContentValues[]{phone.toContentValues(), new ContentValues()}));
        assertEquals("2125550147;", rows(resolver.query(PhoneNumberDbSchema.CONTENT_URI, new String[]{"phoneNumber"}, null, null, null)));

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // One batch inserts a new number and deletes the first by its entity id; applyBatch
        // returns one result per operation.
        ops.add(ContentProviderOperation.newInsert(PhoneNumberDbSchema.CONTENT_URI).withValue("phoneNumber", "3135550100").build());
        ops.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(PhoneNumberDbSchema.CONTENT_URI, phone.getId())).build());
        assertEquals(2, resolver.applyBatch(VectorContentProvider.CONTENT_AUTHORITY, ops).length);
        assertEquals("3135550100;", rows(resolver.query(PhoneNumberDbSchema.CONTENT_URI, new String[]{"phoneNumber"}, null, null, null)));

        // a failing operation rolls the whole batch back
        ops.clear();
        ops.add(ContentProviderOperation.newInsert(PhoneNumberDbSchema.CONTENT_URI).withValue("phoneNumber", "4145550100").build());
        // The update touches every phone row, but only two exist by then, so the expected count of
        // 5 fails and applyBatch throws, undoing the insert before it and leaving the earlier
        // number alone.
        ops.add(ContentProviderOperation.newUpdate(PhoneNumberDbSchema.CONTENT_URI).withValue("ownerId", "x").withExpectedCount(5).build());
        try {
            resolver.applyBatch(VectorContentProvider.CONTENT_AUTHORITY, ops);
            // Reached only if the batch does not fail.
            fail();
        } catch (OperationApplicationException expected) {
            assertEquals("3135550100;", rows(resolver.query(PhoneNumberDbSchema.CONTENT_URI, new String[]{"phoneNumber"}, null, null, null)));
        }
    }

    @Test
    public void joinedRoutes() {
        // The signed-in profile's id is reused as a source id below, making that source the user's
        // own row, which the all-sources route leaves out.
        Profile me = profile("Me", "ROLE_REP");
        VectorApplication.getInstance().setProfile(me);
        LeadSource own = new LeadSource();
        own.setId(me.getId());
        insert(LeadSourceDbSchema.CONTENT_URI, own);
        LeadSource referrer = source("Ann");
        LeadSource plain = source("Cid");
        // A deleted source; insert still gives it an id, and the all-sources route must skip it.
        LeadSource gone = new LeadSource();
        gone.setDeleted(true);
        insert(LeadSourceDbSchema.CONTENT_URI, gone);
        PhoneNumber phone = new PhoneNumber();
        phone.setOwnerId(plain.getId());
        phone.setPhoneNumber("2125550147");
        insert(PhoneNumberDbSchema.CONTENT_URI, phone);
        EmailAddress email = new EmailAddress();
        email.setOwnerId(plain.getId());
        email.setEmail("cid@example.com");
        insert(EmailAddressDbSchema.CONTENT_URI, email);
        // Two open leads and one qualified lead all name the same referrer, which then appears
        // only once in SOURCES_FROM_LEAD, led by its _id 2 because the user's own source took _id
        // 1.
        Lead open = lead("Bob", referrer.getId(), false);
        lead("Dan", referrer.getId(), false);
        lead("Eve", referrer.getId(), true);

        // all lead sources: not leads, not referrers, not deleted, not the user's own row
        assertEquals(plain.getId() + "|Cid|null|2125550147|null|cid@example.com|0|0|0|0|null;",
                rows(resolver.query(LeadSourceDbSchema.CONTENT_URI_ALL_SOURCES, null, "Contact.id <> ?", new String[]{"x"}, null)));
        // sources that referred open leads, once each
        assertEquals("2|" + referrer.getId() + "|Ann;", rows(resolver.query(LeadSourceDbSchema.CONTENT_URI_SOURCES_FROM_LEAD, null, null, null, null)));
        // No selection is passed but one argument is, so the route's own filter supplies the ? for
        // the source id; only the two unqualified leads match.
        Cursor leads = resolver.query(LeadDbSchema.CONTENT_URI_LEADS_BY_SOURCE_ID, null, null, new String[]{referrer.getId()}, null);
        assertEquals(2, leads.getCount());
        leads.moveToFirst();
        assertEquals(open.getId(), leads.getString(LeadDbSchema.QueryLeadsBySourceId.ID));
        leads.close();

        // notifications joined to their sender's profile and tags, one row each
        Profile sender = profile("Pat", "ROLE_TRAINEE");
        // Both tags belong to the sender, so a plain join would give the note two rows; the
        // one-row assertion shows the route collapses them.
        tag(sender.getProfileId(), "star", false);
        tag(sender.getProfileId(), "new", false);
        Notification note = new Notification();
        note.setSenderProfileId(sender.getProfileId());
        note.setMessage("hi");
        insert(NotificationDbSchema.CONTENT_URI, note);
        // A deleted notification with no sender; it is absent from the joined result.
        Notification old = new Notification();
        old.setDeleted(true);
        insert(NotificationDbSchema.CONTENT_URI, old);
        Cursor notes = resolver.query(NotificationDbSchema.CONTENT_URI_NOTIFICATION_WITH_TAG, null, "Tag.tag=? OR Tag.tag=?", new String[]{"star", "new"}, null);
        assertEquals(1, notes.getCount());
        notes.moveToFirst();
        // FIRST_NAME reads the sender profile's name, which was set with setName.
        assertEquals("hi Pat", notes.getString(NotificationDbSchema.Query.MESSAGE) + " " + notes.getString(NotificationDbSchema.Query.FIRST_NAME));
        notes.close();

        // short profile list: reps, trainees, assistants, one row each, deleted tags left out
        profile("Max", "ROLE_MANAGER");
        // A deleted tag on the user's profile, while the manager profile just added is left out of
        // the list by its role.
        tag(me.getProfileId(), "old", true);
        assertEquals("Me;Pat;", rows(resolver.query(ProfileDbSchema.CONTENT_URI_SHORT_PROFILE_LIST_WITH_TAG,
                new String[]{"Profile.name"}, null, null, null)));
        // The user's row still comes back, with a null tag, because the deleted tag is not joined
        // in.
        assertEquals("Me|null;", rows(resolver.query(ProfileDbSchema.CONTENT_URI_SHORT_PROFILE_LIST_WITH_TAG,
                new String[]{"Profile.name", "Tag.tag"}, "Profile.name=?", new String[]{"Me"}, null)));
    }
}
