/*
 * Each test signs in through SyncQueue, writes contacts with DatabaseHelper.insertContactsToDb,
 * then checks rows through the content provider and the sync queue that SyncQueue.rows() reads.
 * Queue entries read as type, a digit and an entity id, the digit 0 marking a newly inserted
 * record.
 */
package com.jaltato.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jaltato.db.ContactDbSchema;
import com.jaltato.db.DatabaseHelper;
import com.jaltato.db.EmailAddressDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.Profile;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** DatabaseHelper's contact jobs: import with queueing, merge, queue everything. */
@RunWith(RobolectricTestRunner.class)
public class ContactsStoreTest {

    /**
     * The signed-in profile; imported phone rows carry its profile id.
     */
    private Profile profile;
    private ContentResolver resolver;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        profile = SyncQueue.signIn();
        resolver = Host.app().getContentResolver();
        db = DatabaseHelper.getInstance(Host.app());
    }

    /**
     * One CEL phone and an optional email, both owned as LeadSource; neither gets an id here, so
     * any id read later was assigned by the import.
     */
    static LeadSource source(String first, String last, String phone, String email) {
        LeadSource s = new LeadSource();
        s.setRandomUuid();
        s.setFirstName(first);
        s.setLastName(last);
        s.setName(first + " " + last);
        PhoneNumber p = new PhoneNumber();
        p.setPhoneNumber(phone);
        p.setPhoneNumberType("CEL");
        p.setOwnerType("LeadSource");
        s.setNumbers(new LinkedHashSet<>(Arrays.asList(p)));
        s.setEmails(new LinkedHashSet<EmailAddress>());
        if (email != null) {
            EmailAddress e = new EmailAddress();
            e.setEmail(email);
            e.setOwnerType("LeadSource");
            s.getEmails().add(e);
        }
        return s;
    }

    /**
     * Reads one column ordered by _id, so values come back in insertion order; a null where
     * returns all rows.
     */
    private List<String> column(android.net.Uri uri, String column, String where, String... args) {
        Cursor c = resolver.query(uri, new String[]{column}, where, args, "_id");
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }

    @Test
    public void importsSourcesWithPhonesAndEmailsAndQueuesThem() {
        // The row imported here is gone after the second import, and only the two new names
        // remain.
        db.insertContactsToDb(Arrays.asList(source("Old", "Row", "2125550100", null)), false);
        LeadSource ann = source("Ann", "Lee", "2125550147", "ann@example.com");
        LeadSource bob = source("Bob", "Ray", "2125550148", null);
        db.insertContactsToDb(Arrays.asList(ann, bob), false);

        // A full import replaces what was there; phones and emails belong to their contact and the profile.
        assertEquals(Arrays.asList("Ann Lee", "Bob Ray"), column(ContactDbSchema.CONTENT_URI, "name", null));
        assertEquals(Arrays.asList("2125550147"), column(PhoneNumberDbSchema.CONTENT_URI, "phoneNumber",
                "ownerId=? AND profileId=?", ann.getId(), profile.getProfileId()));
        assertEquals(Arrays.asList("ann@example.com"), column(EmailAddressDbSchema.CONTENT_URI, "email",
                "ownerId=?", ann.getId()));
        PhoneNumber annPhone = ann.getNumbers().iterator().next();
        List<String> queue = SyncQueue.rows();
        // Four entries, among them inserts for the imported phone and email; the phone's id was
        // set on the object by the import.
        assertEquals(4, queue.size());
        assertEquals(true, queue.contains("PhoneNumber 0 " + annPhone.getId()));
        assertEquals(true, queue.contains("EmailAddress 0 " + ann.getEmails().iterator().next().getId()));
    }

    @Test
    public void mergesContactsIntoANewMergedOne() {
        LeadSource ann = source("Ann", "Lee", "2125550147", null);
        LeadSource anne = source("Anne", "Lee", "2125550149", "anne@example.com");
        db.insertContactsToDb(Arrays.asList(ann, anne), false);

        // A single id is not enough to merge, so no merged row appears.
        db.mergeContacts(new LinkedHashSet<>(Arrays.asList(ann.getId())));
        assertEquals(0, column(ContactDbSchema.CONTENT_URI, "id", "merged=1").size());
        db.mergeContacts(new LinkedHashSet<>(Arrays.asList(ann.getId(), anne.getId())));

        List<String> merged = column(ContactDbSchema.CONTENT_URI, "id", "merged=1");
        assertEquals(1, merged.size());
        // The merged name joins both first names and then the shared last name; the phones of both
        // contacts follow in order, the one email carries over, and the two originals stay, giving
        // three Contact rows.
        assertEquals(Arrays.asList("Ann Anne Lee"), column(ContactDbSchema.CONTENT_URI, "name", "merged=1"));
        assertEquals(Arrays.asList("2125550147", "2125550149"),
                column(PhoneNumberDbSchema.CONTENT_URI, "phoneNumber", "ownerId=?", merged.get(0)));
        assertEquals(Arrays.asList("anne@example.com"),
                column(EmailAddressDbSchema.CONTENT_URI, "email", "ownerId=?", merged.get(0)));
        assertEquals(3, column(ContactDbSchema.CONTENT_URI, "id", null).size());
    }

    @Test
    public void queuesAllLeadsSourcesPhonesAndEmails() {
        LeadSource ann = source("Ann", "Lee", "2125550147", "ann@example.com");
        LeadSource bob = source("Bob", "Ray", "2125550148", null);
        db.insertContactsToDb(Arrays.asList(ann, bob), false);
        Lead lead = new Lead();
        lead.setRandomUuid();
        lead.setName("Cy Dee");
        // A lead inserted straight through the provider, outside insertContactsToDb.
        resolver.insert(ContactDbSchema.CONTENT_URI, lead.toContentValues());
        // The queue is read and the sync table cleared, so the entries checked below come only
        // from syncSourceAndLeadTable.
        SyncQueue.rows();
        com.jaltato.db.SyncDatabaseHelper.getInstance(Host.app()).clearSyncTable();

        db.syncSourceAndLeadTable(Host.app());

        List<String> queue = SyncQueue.rows();
        // Contacts come first, the sources and then the lead in insertion order and typed by
        // userType, followed by the phones and then the email.
        assertEquals(Arrays.asList("LeadSource 0 " + ann.getId(), "LeadSource 0 " + bob.getId(), "Lead 0 " + lead.getId()),
                queue.subList(0, 3));
        assertEquals(Arrays.asList("PhoneNumber", "PhoneNumber", "EmailAddress"),
                Arrays.asList(queue.get(3).split(" ")[0], queue.get(4).split(" ")[0], queue.get(5).split(" ")[0]));
        assertEquals(6, queue.size());
    }
}
