/*
 * Checks that the sample routines in TestSyncAction put the expected operations into the sync
 * queue for a signed-in rep, reading the queue back through SyncQueue. setUp signs in before each
 * test, so queued entries can be matched against that profile's id. SyncQueue.rows and json run
 * the started store services before reading, so each read sees what the routines have just queued.
 */
package com.jaltato.helpers;

import com.jaltato.db.entity.Profile;
import com.jaltato.net.sync.TestSyncAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TestSyncAction's sample routines queue their batches for the signed-in profile. */
@RunWith(RobolectricTestRunner.class)
public class TestSyncActionTest {

    private Profile profile;

    @Before
    public void setUp() {
        profile = SyncQueue.signIn();
    }

    @Test
    public void doActionsQueuesPhoneCreatesAndProfileAndPhoneUpdates() {
        new TestSyncAction().doActions();
        List<String> rows = SyncQueue.rows();
        String types = "";
        for (String row : rows) {
            // Cuts the trailing entity id from each "Type op id" row, so a row such as "Profile 1
            // <uuid>" adds "Profile 1," to the joined string.
            types += row.substring(0, row.lastIndexOf(' ')) + ",";
        }
        assertEquals("PhoneNumber 0,PhoneNumber 0,Profile 1,PhoneNumber 1,PhoneNumber 1,PhoneNumber 1,PhoneNumber 1,Profile 1,", types);
        // The third queued row is the Profile update, and its id must be the signed-in profile's.
        assertTrue(rows.get(2).endsWith(profile.getProfileId()));
        List<String> json = SyncQueue.json();
        assertTrue(json.get(0), json.get(0).contains(profile.getProfileId()));
        assertTrue(json.get(7), json.get(7).contains("Gogi"));
    }

    @Test
    public void otherRoutinesQueueTheirBatches() {
        TestSyncAction.test2();
        assertEquals(3, SyncQueue.rows().size());
        TestSyncAction.test3();
        List<String> rows = SyncQueue.rows();
        // test3 adds three rows after test2's three, and the first of them, at index 3, is a phone
        // create.
        assertEquals(6, rows.size());
        assertTrue(rows.get(3).startsWith("PhoneNumber 0"));
        TestSyncAction.fill();
        // The count staying at 6 shows fill queues nothing more.
        assertEquals(6, SyncQueue.rows().size());
    }
}
