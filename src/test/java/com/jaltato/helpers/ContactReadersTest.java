package com.jaltato.helpers;

import com.google.gdata.data.contacts.ContactEntry;
import com.google.gdata.data.contacts.ContactFeed;
import com.google.gdata.data.extensions.Email;
import com.google.gdata.data.extensions.FamilyName;
import com.google.gdata.data.extensions.FullName;
import com.google.gdata.data.extensions.GivenName;
import com.google.gdata.data.extensions.Name;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
            Email e = new Email();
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

    private static String phones(LeadSource s) {
        StringBuilder sb = new StringBuilder();
        for (PhoneNumber p : s.getNumbers()) {
            sb.append(p.getPhoneNumber()).append(' ').append(p.getPhoneNumberType()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void gmailFeedBecomesLeadSources() {
        String g = "http://schemas.google.com/g/2005#";
        ContactFeed feed = new ContactFeed();
        feed.getEntries().add(entry("Ann Lee", "Ann", "Lee", "ann@example.com",
                "(212) 555-0147", g + "mobile", "212.555.0148", g + "work", "212 555 0149", g + "home",
                "212-555-0150", g + "pager", "n/a", g + "mobile", "212-555-0151", null));
        feed.getEntries().add(entry("Bob", null, null, null, "2125550152", g + "home"));
        feed.getEntries().add(entry(null, null, null, "noname@example.com", "2125550153", g + "home"));
        feed.getEntries().add(entry("Cy Dee", "Cy", "Dee", null, "none", g + "home"));
        GmailContactsHelper helper = new GmailContactsHelper();
        assertNull(helper.getContacts());
        helper.setContactFeed(feed);

        List<LeadSource> sources = helper.getContacts();

        assertEquals(2, sources.size());
        LeadSource ann = sources.get(0);
        assertEquals("Ann Lee", ann.getName());
        assertEquals("Ann", ann.getFirstName());
        assertEquals("Lee", ann.getLastName());
        assertTrue(ann.getId() != null);
        assertEquals("2125550147 CEL;2125550148 WRK;2125550149 HOM;2125550150 CUS;2125550151 CUS;", phones(ann));
        EmailAddress email = ann.getEmails().iterator().next();
        assertEquals("ann@example.com", email.getEmail());
        assertEquals("LeadSource", email.getOwnerType());
        assertEquals("Bob", sources.get(1).getName());
        assertEquals("", sources.get(1).getFirstName());
        assertEquals(101, helper.getId());
    }

    @Test
    public void fakeHelperMakesTenDigitContacts() {
        FakePhoneContactsHelper helper = new FakePhoneContactsHelper();
        List<LeadSource> sources = helper.getContacts();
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
        assertEquals("JoJoBa7", sources.get(7).getFirstName());
        assertEquals("sd7", sources.get(7).getLastName());
        assertEquals(7, helper.getContacts2().size());
    }
}
