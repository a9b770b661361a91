/*
 * Checks entity rules under Robolectric: which fields toContentValues writes and how it encodes
 * them, which fields equality ignores, that Gson reads an entity id from JSON, and that the
 * application keeps a stored profile across a freshly built instance. Each test runs after
 * Host.reset(), and the profile test expects no profile id before it stores one.
 */
package com.jaltato.db;

import android.content.ContentValues;

import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.CreateEntity;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.Tag;
import com.jaltato.net.GsonWrapper;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * Copies the values into a TreeMap so keys print in alphabetical order as {key=value, ...},
     * because ContentValues has no fixed iteration order to compare against a literal string.
     */
    private static String sorted(ContentValues values) {
        Map<String, Object> map = new TreeMap<String, Object>();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            map.put(e.getKey(), e.getValue());
        }
        return map.toString();
    }

    @Test
    public void toContentValuesWritesOwnColumnsOnly() {
        // The test never sets referredByType or relationId, yet both appear in the expected
        // string, so the entity supplies them itself and a change to those defaults breaks this
        // assertion.
        Lead lead = new Lead();
        lead.setId("L1");
        lead.set_id(7);
        lead.setQualified(false);
        lead.setBestToCall(true);
        lead.setCallBackDate("tomorrow");
        lead.setIsNotHomeLastCallResolution(true);
        // _id, nulls, fields without a column and skipped fields stay out; the transient
        // userType names a column and goes in; booleans are 1/0
        assertEquals("{bestToCall=1, id=L1, qualified=0, referredByType=lead_source, relationId=0, userType=1}",
                sorted(lead.toContentValues()));

        // The empty numbers set leaves no trace: only the id, deleted written as 0 and the
        // source's userType of 0 come out.
        LeadSource source = new LeadSource();
        source.setId("S1");
        source.setDeleted(false);
        source.setNumbers(new HashSet<PhoneNumber>());
        assertEquals("{deleted=0, id=S1, userType=0}", sorted(source.toContentValues()));

        // an entity without a table: collections stay out
        CreateEntity<Tag> create = new CreateEntity<Tag>();
        create.setType("Tag");
        create.setObjects(new ArrayList<Tag>());
        assertEquals("{type=Tag}", sorted(create.toContentValues()));
    }

    @Test
    public void equalEntitiesHashAlikeAndReadFromJson() {
        // Two addresses that differ only in letter case collapse to one set entry, so email
        // equality and hashing ignore case.
        EmailAddress upper = new EmailAddress();
        upper.setEmail("Ann@Example.com");
        EmailAddress lower = new EmailAddress();
        lower.setEmail("ann@example.com");
        assertEquals(1, new HashSet<EmailAddress>(Arrays.asList(upper, lower)).size());
        LeadSource source = new LeadSource();
        source.setName("Ann Lee");
        // The second source has a different userType and a name differing in case, yet still
        // equals the first, so equality ignores userType and name case.
        LeadSource lead = new LeadSource();
        lead.setName("ann lee");
        lead.setUserType(Lead.USER_TYPE);
        assertEquals(1, new HashSet<LeadSource>(Arrays.asList(source, lead)).size());

        // Gson fills the id key straight into the base class.
        assertEquals("a1", GsonWrapper.getGson().fromJson("{\"id\":\"a1\"}", BaseEntity.class).getId());
    }

    @Test
    public void applicationStartsAndKeepsProfile() {
        // getInstance and Host.app() are the same object, and getProfile returns a profile with a
        // null id before any is set.
        VectorApplication app = VectorApplication.getInstance();
        assertTrue(Host.app() == app);
        assertNull(app.getProfile().getProfileId());
        Profile profile = new Profile();
        profile.setRandomUuid();
        profile.setName("Pat");
        profile.setRole(Profile.Role.ROLE_REP.getName());
        app.setProfile(profile);
        // a new start reads the cached profile back from the preferences
        Profile read = new VectorApplication().getProfile();
        assertEquals(profile.getProfileId(), read.getProfileId());
        assertEquals("Pat", read.getName());
        // The role was stored as its name string and reads back as something the enum constant
        // compares equal to.
        assertTrue(Profile.Role.ROLE_REP.equals(read.getRole()));
    }
}
