/*
 * Feeds two contact sources into helpers that turn them into LeadSource objects: rows written
 * through ContactsContract into a provider registered for the contacts authority, and a gdata
 * ContactFeed. Both tests expect the same cleanup: numbers reduced to digits and typed CEL, WRK,
 * HOM or CUS, entries without a usable name dropped, and entries with neither a phone nor an email
 * dropped. A third test checks the contacts FakePhoneContactsHelper generates.
 */
package com.jaltato.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.google.gdata.data.contacts.ContactEntry;
import com.google.gdata.data.contacts.ContactFeed;
import com.google.gdata.data.extensions.FamilyName;
import com.google.gdata.data.extensions.FullName;
import com.google.gdata.data.extensions.GivenName;
import com.google.gdata.data.extensions.Name;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.stubs.contacts.ContactsStandInProvider;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactReadersTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * A null full name leaves the entry with no name at all; phones come as alternating number and
     * rel pairs, so an odd count would read past the array.
     */
    private static ContactEntry entry(String full, String given, String family, String email, String... phones) {
        ContactEntry entry = new ContactEntry();
        if (full != null) {
            Name name = new Name();
            name.setFullName(new FullName(full, null));
            if (given != null) {
                name.setGivenName(new GivenName(given, null));
            }
            if (family != null) {
                name.setFamilyName(new FamilyName(family, null));
            }
            entry.setName(name);
        }
        if (email != null) {
            com.google.gdata.data.extensions.Email e = new com.google.gdata.data.extensions.Email();
            e.setAddress(email);
            entry.addEmailAddress(e);
        }
        for (int i = 0; i < phones.length; i += 2) {
            com.google.gdata.data.extensions.PhoneNumber p = new com.google.gdata.data.extensions.PhoneNumber();
            p.setPhoneNumber(phones[i]);
            p.setRel(phones[i + 1]);
            entry.addPhoneNumber(p);
        }
        return entry;
    }

    /**
     * Renders each number as digits, a space, its type code and ';', in the set's iteration order.
     */
    private static String phones(LeadSource s) {
        StringBuilder sb = new StringBuilder();
        for (PhoneNumber p : s.getNumbers()) {
            sb.append(p.getPhoneNumber()).append(' ').append(p.getPhoneNumberType()).append(';');
        }
        return sb.toString();
    }

    /**
     * Writes one StructuredName data row, then one phone row per number and type pair, with the
     * type passed as decimal text and parsed here, then an email row if given; all rows share the
     * contact id.
     */
    private static void phoneContact(ContentResolver resolver, long id, String name, String given, String family,
                                     String email, String... phonesAndTypes) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.CONTACT_ID, id);
        v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        v.put(StructuredName.DISPLAY_NAME, name);
        v.put(StructuredName.GIVEN_NAME, given);
        v.put(StructuredName.FAMILY_NAME, family);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
        for (int i = 0; i < phonesAndTypes.length; i += 2) {
            v = new ContentValues();
            v.put(Phone.CONTACT_ID, id);
            v.put(Phone.NUMBER, phonesAndTypes[i]);
            v.put(Phone.TYPE, Integer.parseInt(phonesAndTypes[i + 1]));
            resolver.insert(Phone.CONTENT_URI, v);
        }
        if (email != null) {
            v = new ContentValues();
            v.put(Email.CONTACT_ID, id);
            v.put(Email.DATA, email);
            resolver.insert(Email.CONTENT_URI, v);
        }
    }

    @Test
    public void phoneContactsBecomeLeadSources() {
        // Registers ContactsStandInProvider for ContactsContract.AUTHORITY so
        // PhoneContactsHelper's queries reach it.
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = Host.app().getContentResolver();
        PhoneContactsHelper helper = new PhoneContactsHelper();
        // With nothing stored yet, getContacts returns null rather than an empty list.
        assertNull(helper.getContacts());
        phoneContact(resolver, 1, "Bob Ray", "Bob", "Ray", "bob@example.com");
        phoneContact(resolver, 2, "Ann Lee", "Ann", "Lee", "ann@example.com",
                "(212) 555-0147", "" + Phone.TYPE_MOBILE, "212.555.0148", "" + Phone.TYPE_WORK_MOBILE,
                "212 555 0149", "" + Phone.TYPE_HOME, "555 0150", "" + Phone.TYPE_PAGER, "n/a", "" + Phone.TYPE_HOME);
        // No phones and no email, so this contact is dropped.
        phoneContact(resolver, 3, "Cy Dee", "Cy", "Dee", null);
        // A blank display name drops this contact despite its email.
        phoneContact(resolver, 4, "  ", null, null, "blank@example.com");

        List<LeadSource> sources = helper.getContacts();

        // Only contacts 2 and 1 survive, with contact 2 first.
        assertEquals(2, sources.size());
        LeadSource ann = sources.get(0);
        assertEquals("Ann Lee", ann.getName());
        assertEquals("Ann", ann.getFirstName());
        assertEquals("Lee", ann.getLastName());
        // Mobile maps to CEL, work mobile to WRK, home to HOM and pager to CUS; separators are
        // stripped, a seven-digit number is kept as is, and n/a, having no digits, is dropped.
        assertEquals("2125550147 CEL;2125550148 WRK;2125550149 HOM;5550150 CUS;", phones(ann));
        assertEquals("ann@example.com", ann.getEmails().iterator().next().getEmail());
        assertEquals("LeadSource", ann.getNumbers().iterator().next().getOwnerType());
        assertEquals("Bob Ray", sources.get(1).getName());
        // Contact 1 is kept on its email alone, with an empty numbers set.
        assertEquals(0, sources.get(1).getNumbers().size());
        assertEquals(100, helper.getId());
    }

    @Test
    public void gmailFeedBecomesLeadSources() {
        String g = "http://schemas.google.com/g/2005#";
        ContactFeed feed = new ContactFeed();
        feed.getEntries().add(entry("Ann Lee", "Ann", "Lee", "ann@example.com",
                "(212) 555-0147", g + "mobile", "212.555.0148", g + "work", "212 555 0149", g + "home",
                "212-555-0150", g + "pager", "n/a", g + "mobile", "212-555-0151", null));
        // A name with no given or family part still yields a source, whose first name comes out as
        // "".
        feed.getEntries().add(entry("Bob", null, null, null, "2125550152", g + "home"));
        // No name, so it is dropped even though it has a phone and an email.
        feed.getEntries().add(entry(null, null, null, "noname@example.com", "2125550153", g + "home"));
        // Its only phone has no digits and there is no email, so this entry is dropped.
        feed.getEntries().add(entry("Cy Dee", "Cy", "Dee", null, "none", g + "home"));
        GmailContactsHelper helper = new GmailContactsHelper();
        // Before a feed is set, getContacts returns null.
        assertNull(helper.getContacts());
        helper.setContactFeed(feed);

        List<LeadSource> sources = helper.getContacts();

        assertEquals(2, sources.size());
        LeadSource ann = sources.get(0);
        assertEquals("Ann Lee", ann.getName());
        assertEquals("Ann", ann.getFirstName());
        assertEquals("Lee", ann.getLastName());
        // Feed entries carry no ids, so the helper generates one.
        assertTrue(ann.getId() != null);
        // Pager and a missing rel both map to CUS, and n/a is dropped.
        assertEquals("2125550147 CEL;2125550148 WRK;2125550149 HOM;2125550150 CUS;2125550151 CUS;", phones(ann));
        EmailAddress email = ann.getEmails().iterator().next();
        assertEquals("ann@example.com", email.getEmail());
        assertEquals("LeadSource", email.getOwnerType());
        assertEquals("Bob", sources.get(1).getName());
        assertEquals("", sources.get(1).getFirstName());
        assertEquals(101, helper.getId());
        // Once stopped, the helper returns an empty list rather than null or the feed's contacts.
        helper.setStopped(true);
        assertEquals(0, helper.getContacts().size());
    }

    @Test
    public void fakeHelperMakesTenDigitContacts() {
        FakePhoneContactsHelper helper = new FakePhoneContactsHelper();
        List<LeadSource> sources = helper.getContacts();
        // The helper builds a thousand contacts with distinct names and two emails each; each
        // number is ten digits starting with 1, typed CEL when even and HOM when odd.
        assertEquals(1000, sources.size());
        Set<String> names = new HashSet<>();
        for (LeadSource s : sources) {
            names.add(s.getName());
            assertEquals(2, s.getEmails().size());
            for (PhoneNumber p : s.getNumbers()) {
                assertTrue(p.getPhoneNumber().matches("1\\d{9}"));
                assertEquals(Long.parseLong(p.getPhoneNumber()) % 2 == 0 ? "CEL" : "HOM", p.getPhoneNumberType());
            }
        }
        assertEquals(1000, names.size());
        // Index 7 shows the index appended to both name parts.
        assertEquals("JoJoBa7", sources.get(7).getFirstName());
        assertEquals("sd7", sources.get(7).getLastName());
        assertEquals(7, helper.getContacts2().size());
    }
}
