/*
 * Exercises StoreRecordsHelper over the app's ContentResolver after a SyncQueue sign-in: inserting
 * and updating contacts, the bestToCall flag, edits to email and phone lists, temporary deletes
 * with undo or apply, and contacted flags. Each write is checked in the stored rows and in the
 * sync queue, whose entries read as type, a digit and an id: 0 for an inserted record, 1 for a
 * changed or deleted one. Leads and sources share the Contact table and are told apart by
 * userType, 1 for leads and 0 for sources.
 */
package com.jaltato.helpers;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jaltato.db.ContactDbSchema;
import com.jaltato.db.EmailAddressDbSchema;
import com.jaltato.db.LeadDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreRecordsTest {

    private ContentResolver resolver;
    private StoreRecordsHelper store;

    @Before
    public void setUp() {
        SyncQueue.signIn();
        resolver = Host.app().getContentResolver();
        store = new StoreRecordsHelper(resolver);
    }

    /**
     * Sources are built as Lead objects too; only userType decides how they are stored and queued.
     */
    private Lead lead(String first, String last, int userType) {
        Lead lead = new Lead();
        lead.setRandomUuid();
        lead.setFirstName(first);
        lead.setLastName(last);
        lead.setName(first + " " + last);
        lead.setUserType(userType);
        return lead;
    }

    /**
     * Returns the column from the first row with that entity id, or null when no row matches.
     */
    private String value(String column, String id) {
        Cursor c = resolver.query(ContactDbSchema.CONTENT_URI, new String[]{column}, "id=?", new String[]{id}, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void insertsAndUpdatesLeadsAndSourcesWithSyncEntries() {
        Lead lead = lead("Ann", "Lee", Lead.USER_TYPE);
        Lead source = lead("Bob", "Ray", LeadSource.USER_TYPE);
        // An insert returns the id; the updates below return an empty string.
        assertEquals(lead.getId(), store.updateOrInsertRecord(lead, true));
        store.updateOrInsertRecord(source, true);
        assertEquals("1", value("userType", lead.getId()));
        assertEquals("0", value("userType", source.getId()));

        lead.setName("Ann Lee-Ray");
        source.setName("Bob Ray Jr");
        assertEquals("", store.updateOrInsertRecord(lead, false));
        store.updateOrInsertRecord(source, false);

        assertEquals("Ann Lee-Ray", value("name", lead.getId()));
        assertEquals("Bob Ray Jr", value("name", source.getId()));
        // An update leaves the lead's userType at 1.
        assertEquals("1", value("userType", lead.getId()));
        assertEquals(Arrays.asList("Lead 0 " + lead.getId(), "LeadSource 0 " + source.getId(),
                "Lead 1 " + lead.getId(), "LeadSource 1 " + source.getId()), SyncQueue.rows());
        List<String> json = SyncQueue.json();
        // The update payloads carry the new name but no firstName, which did not change.
        assertTrue(json.get(2), json.get(2).contains("Ann Lee-Ray") && !json.get(2).contains("firstName"));
        assertTrue(json.get(3), json.get(3).contains("Bob Ray Jr") && !json.get(3).contains("firstName"));
    }

    @Test
    public void setsBestToCall() {
        Lead lead = lead("Ann", "Lee", Lead.USER_TYPE);
        store.updateOrInsertRecord(lead, true);
        lead.setBestToCall(true);
        // updateBestToCall changes the stored flag, and after SyncHelper.apply() the last queued
        // JSON holds one changeCommands entry with old value false and new value true, both as
        // strings.
        store.updateBestToCall(lead);
        SyncHelper.getInstance().apply();
        assertEquals("1", value("bestToCall", lead.getId()));
        List<String> json = SyncQueue.json();
        String update = json.get(json.size() - 1);
        assertTrue(update, update.contains(lead.getId()) && update.contains("\"changeCommands\":[{\"field\":\"bestToCall\",\"newValue\":\"true\",\"oldValue\":\"false\"}]"));
        lead.setBestToCall(false);
        // Switching back stores 0.
        store.updateBestToCall(lead);
        assertEquals("0", value("bestToCall", lead.getId()));
    }

    /**
     * Inserts an address with a fresh id straight through the provider; these inserts add nothing
     * to the sync queue, as the final assertion shows.
     */
    private EmailAddress email(String address, String owner) {
        EmailAddress e = new EmailAddress();
        e.setRandomUuid();
        e.setEmail(address);
        e.setOwnerId(owner);
        resolver.insert(EmailAddressDbSchema.CONTENT_URI, e.toContentValues());
        return e;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void appliesEmailEditsNewChangedDeleted() {
        EmailAddress kept = email("ann@example.com", "o1");
        EmailAddress gone = email("old@example.com", "o1");
        Cursor c = resolver.query(EmailAddressDbSchema.CONTENT_URI, EmailAddressDbSchema.Query.PROJECTION, null, null, "_id");
        LinkedList<EmailAddress> edited = EmailAddress.getEmailsFromCursor(c);
        c.close();
        // cloneObject copies the list before the edits below, so old keeps the stored values to
        // compare against.
        LinkedList<EmailAddress> old = (LinkedList<EmailAddress>) SyncHelper.getInstance().cloneObject(edited);
        edited.get(0).setEmail("ann@work.example.com");
        edited.get(1).setDeleted(true);
        EmailAddress added = new EmailAddress();
        // An _id of -1 makes updateEmails insert this address as new.
        added.set_id(-1);
        added.setEmail("new@example.com");
        added.setOwnerId("o1");
        edited.add(added);

        store.updateEmails(edited, old);

        c = resolver.query(EmailAddressDbSchema.CONTENT_URI, new String[]{"email"}, null, null, "_id");
        // The deleted address is removed, the changed one rewritten and the new one added, leaving
        // two rows.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("ann@work.example.com", c.getString(0));
        c.moveToNext();
        assertEquals("new@example.com", c.getString(0));
        c.close();
        // The new address received an id during the update, which its queue entry carries.
        assertEquals(Arrays.asList("EmailAddress 1 " + kept.getId(), "EmailAddress 1 " + gone.getId(),
                "EmailAddress 0 " + added.getId()), SyncQueue.rows());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void appliesPhoneEditsNewChangedDeleted() {
        PhoneNumber p = new PhoneNumber();
        p.setRandomUuid();
        p.setPhoneNumber("2125550147");
        p.setOwnerId("o1");
        resolver.insert(PhoneNumberDbSchema.CONTENT_URI, p.toContentValues());
        // Reusing the object with a new UUID stores a second, separate row.
        p.setRandomUuid();
        p.setPhoneNumber("2125550148");
        resolver.insert(PhoneNumberDbSchema.CONTENT_URI, p.toContentValues());
        Cursor c = resolver.query(PhoneNumberDbSchema.CONTENT_URI, PhoneNumberDbSchema.Query.PROJECTION, null, null, "_id");
        LinkedList<PhoneNumber> edited = PhoneNumber.getPhonesFromCursor(c);
        c.close();
        LinkedList<PhoneNumber> old = (LinkedList<PhoneNumber>) SyncHelper.getInstance().cloneObject(edited);
        edited.get(0).setDeleted(true);
        edited.get(1).setPhoneNumber("2125550149");
        PhoneNumber added = new PhoneNumber();
        added.set_id(-1);
        added.setPhoneNumber("2125550150");
        added.setPhoneNumberType("HOM");
        edited.add(added);

        store.updatePhones(edited, old);

        c = resolver.query(PhoneNumberDbSchema.CONTENT_URI, new String[]{"phoneNumber"}, null, null, "_id");
        // The first phone was deleted, so the first remaining row by _id is the edited second one.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("2125550149", c.getString(0));
        c.close();
        assertEquals(Arrays.asList("PhoneNumber 1 " + edited.get(0).getId(), "PhoneNumber 1 " + edited.get(1).getId(),
                "PhoneNumber 0 " + added.getId()), SyncQueue.rows());
    }

    @Test
    public void softDeletesThenUndoesOrApplies() {
        Lead a = lead("Ann", "Lee", LeadSource.USER_TYPE);
        Lead b = lead("Bob", "Ray", LeadSource.USER_TYPE);
        store.updateOrInsertRecord(a, true);
        store.updateOrInsertRecord(b, true);
        LeadSource merged = new LeadSource();
        merged.setRandomUuid();
        merged.setName("Merged");
        android.content.ContentValues values = merged.toContentValues();
        // A row flagged merged=1 stands for a merge result still pending: undo removes it and
        // apply clears the flag.
        values.put("merged", 1);
        resolver.insert(ContactDbSchema.CONTENT_URI, values);

        store.setContactsAsDeleted(new HashSet<>(Arrays.asList(a.getId())));
        // The delete is only a flag at first: temp_deleted becomes 1 and the row stays.
        assertEquals("1", value("temp_deleted", a.getId()));
        store.undoMergeOrDelete();
        assertEquals("0", value("temp_deleted", a.getId()));
        // Undo clears the flag and removes the merged row.
        assertEquals(null, value("id", merged.getId()));

        // The merged row is inserted again from the same values, keeping its id.
        resolver.insert(ContactDbSchema.CONTENT_URI, values);
        store.setContactsAsDeleted(new HashSet<>(Arrays.asList(a.getId())));
        // Apply removes flagged rows, sets merged to 0 on the merged row and leaves unflagged
        // contacts untouched.
        store.applyMergeOrDelete();
        assertEquals(null, value("id", a.getId()));
        assertEquals("0", value("merged", merged.getId()));
        assertEquals("Bob Ray", value("name", b.getId()));
    }

    @Test
    public void marksContactedUnderPhoneConditions() {
        Lead cell = lead("Cel", "Only", LeadSource.USER_TYPE);
        Lead home = lead("Hom", "Only", LeadSource.USER_TYPE);
        store.updateOrInsertRecord(cell, true);
        store.updateOrInsertRecord(home, true);
        // Gives the first contact a CEL number and the second a HOM number with the same digits.
        for (String[] p : new String[][]{{cell.getId(), "CEL"}, {home.getId(), "HOM"}}) {
            PhoneNumber n = new PhoneNumber();
            n.setRandomUuid();
            n.setPhoneNumber("2125550147");
            n.setOwnerId(p[0]);
            n.setPhoneNumberType(p[1]);
            resolver.insert(PhoneNumberDbSchema.CONTENT_URI, n.toContentValues());
        }
        HashSet<String> both = new HashSet<>(Arrays.asList(cell.getId(), home.getId()));
        // The queue is read and the sync table cleared so only entries from setContactAsUsed
        // remain.
        SyncQueue.rows();
        com.jaltato.db.SyncDatabaseHelper.getInstance(Host.app()).clearSyncTable();

        // SMS marks only the contact with a CEL number and CALL only the one with a HOM number,
        // while EMAIL and FB mark the contact passed.
        store.setContactAsUsed(LeadSource.ContactType.SMS, both);
        store.setContactAsUsed(LeadSource.ContactType.CALL, both);
        store.setContactAsUsed(LeadSource.ContactType.EMAIL, new HashSet<>(Arrays.asList(cell.getId())));
        store.setContactAsUsed(LeadSource.ContactType.FB, new HashSet<>(Arrays.asList(home.getId())));

        assertEquals("1", value("contactedBySms", cell.getId()));
        assertEquals("0", value("contactedBySms", home.getId()));
        assertEquals("1", value("contactedByPhone", home.getId()));
        assertEquals("0", value("contactedByPhone", cell.getId()));
        assertEquals("1", value("contactedByEmail", cell.getId()));
        assertEquals("1", value("contactedByFacebook", home.getId()));
        // only the rows stored as contacted are queued
        assertEquals(4, SyncQueue.rows().size());
    }
}
