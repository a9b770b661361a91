package com.jaltato.db;

import android.content.ContentResolver;
import android.database.Cursor;

import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProviderSmokeTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void insertAndQueryPhone() {
        assertTrue(Host.app() instanceof VectorApplication);
        ContentResolver resolver = Host.app().getContentResolver();
        PhoneNumber phone = new PhoneNumber();
        phone.setRandomUuid();
        phone.setPhoneNumber("2125550147");
        phone.setOwnerId("owner");
        resolver.insert(PhoneNumberDbSchema.CONTENT_URI, phone.toContentValues());
        Cursor c = resolver.query(PhoneNumberDbSchema.CONTENT_URI, PhoneNumberDbSchema.Query.PROJECTION, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("2125550147", PhoneNumber.getPhoneNumber(c).getPhoneNumber());
    }
}
