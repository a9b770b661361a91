package com.jaltato.net.sync;

import android.content.Intent;

import com.jaltato.db.SyncDatabaseHelper;
import com.jaltato.db.entity.BatchRequest;
import com.jaltato.db.entity.CreateEntity;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.Tag;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.net.GsonWrapper;
import com.jaltato.testing.Host;
import com.jaltato.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local part of sync: SyncHelper -> SyncService -> SyncDatabaseHelper -> ConsolidatePerformer -> BatchRequest. */
@RunWith(RobolectricTestRunner.class)
public class SyncQueueTest {

    private SyncHelper helper;

    @Before
    public void setUp() {
        Host.reset();
        helper = SyncHelper.getInstance();
    }

    private static BatchRequest pending() {
        return SyncDatabaseHelper.getInstance(Host.app()).getCurrentRequestEntity();
    }

    private static Tag tag(String id, String text) {
        Tag tag = new Tag();
        tag.setId(id);
        tag.setTag(text);
        return tag;
    }

    private SyncEntity update(Tag from, Tag to) {
        return helper.getUpdateSyncEntity(new UpdateEntity(from, to));
    }

    private static List<SyncEntity> consolidate(SyncEntity... operations) {
        return new ConsolidatePerformer(GsonWrapper.getGson()).performConsolidation(Arrays.asList(operations));
    }

    @Test
    public void queuedChangesReachTheBatchConsolidated() {
        PreferencesManager.getInstance().setString("token", "t"); // as the VectorConnect login stores it
        Tag tag = tag("T1", "a");
        helper.newCreate(tag);
        helper.newUpdate(tag, tag("T1", "b"));
        LeadSource gone = new LeadSource();
        gone.setRandomUuid();
        helper.newCreate(gone);
        helper.newDelete(UpdateEntity.getDeletingEntity(gone.getId(), "LeadSource"));
        Lead a = new Lead();
        a.setRandomUuid();
        a.setName("A");
        Lead b = (Lead) helper.cloneObject(a);
        b.setName("B");
        Lead c = (Lead) helper.cloneObject(b);
        c.setName("C");
        helper.createBatch().putUpdate(a, b).putUpdate(b, c).apply();
        assertEquals(5, Host.runStartedServices());

        for (int run = 0; run < 2; run++) { // the queue keeps the consolidated operations until a push succeeds
            BatchRequest batch = pending();
            // create + update: one create holding the new value; create + delete: nothing
            assertEquals(1, batch.getBatchCreateCommands().size());
            CreateEntity<?> create = batch.getBatchCreateCommands().get(0);
            assertEquals("Tag", create.getType());
            assertEquals("b", ((Tag) create.getObjects().get(0)).getTag());
            // update + update: one update from the first old value to the last new one
            assertEquals(1, batch.getBatchUpdateCommands().size());
            assertEquals(a.getId(), batch.getBatchUpdateCommands().get(0).getEntityId());
            assertEquals("[ChangeCommand{field='name', newValue='C', oldValue='A'}]",
                    batch.getBatchUpdateCommands().get(0).getChangeCommands().toString());
        }
    }

    @Test
    public void queueNeedsTokenAndPushEnabled() {
        // without a login token the service stores nothing
        helper.newCreate(tag("T1", "a"));
        assertEquals(1, Host.runStartedServices());
        assertTrue(pending().isEmpty());

        helper.setSyncPushDisabled(true);
        assertNull(helper.createBatch().putCreate(tag("T2", "a")).apply().getAction());
        assertEquals(0, Host.runStartedServices());
        helper.setSyncPushDisabled(false);

        // an update that changes nothing is not queued; the 101st operation sends the batch
        helper.createBatch().putUpdate(tag("T3", "a"), tag("T3", "a"));
        for (int i = 0; i < 101; i++) {
            helper.putCreate(tag("N" + i, "x"));
        }
        Intent sent = shadowOf(Host.app()).getNextStartedService();
        assertEquals(101, sent.getParcelableArrayListExtra("batch_array").size());
        assertEquals(0, helper.apply().getParcelableArrayListExtra("batch_array").size());
    }

    @Test
    public void consolidationCases() {
        // one operation per id passes; an operation without an id is left out
        SyncEntity single = helper.getCreateSyncEntity(tag("T1", "a"));
        assertEquals(Arrays.asList(single), consolidate(helper.getCreateSyncEntity(tag(null, "x")), single));

        // create then create, update then create: the first one is kept
        SyncEntity first = helper.getCreateSyncEntity(tag("T1", "a"));
        assertEquals(Arrays.asList(first), consolidate(first, update(tag("T1", "a"), tag("T1", "b")), helper.getCreateSyncEntity(tag("T1", "z"))));
        first = update(tag("T1", "a"), tag("T1", "b"));
        assertEquals(Arrays.asList(first), consolidate(first, helper.getCreateSyncEntity(tag("T1", "z"))));

        // update then update: a field changed back drops out, new fields are added
        Tag automatic = tag("T1", "a");
        automatic.setAutomaticTag(true);
        List<SyncEntity> merged = consolidate(update(tag("T1", "a"), tag("T1", "b")), update(tag("T1", "b"), automatic));
        UpdateEntity result = GsonWrapper.getGson().fromJson(merged.get(0).getJsonEntity(), UpdateEntity.class);
        assertEquals("[ChangeCommand{field='automaticTag', newValue='true', oldValue='null'}]", result.getChangeCommands().toString());

        // a command without a new value is kept as a change
        UpdateEntity cleared = new UpdateEntity(tag("T1", "b"), tag("T1", "c"));
        cleared.getChangeCommands().get(0).newValue = null;
        merged = consolidate(update(tag("T1", "a"), tag("T1", "b")), helper.getUpdateSyncEntity(cleared));
        result = GsonWrapper.getGson().fromJson(merged.get(0).getJsonEntity(), UpdateEntity.class);
        assertEquals("[ChangeCommand{field='tag', newValue='null', oldValue='a'}]", result.getChangeCommands().toString());

        // a pack of operations that are neither create nor update sends nothing
        SyncEntity other = helper.getCreateSyncEntity(tag("T2", "a"));
        other.setOperationType(2);
        assertEquals(0, consolidate(other, other).size());
    }
}
