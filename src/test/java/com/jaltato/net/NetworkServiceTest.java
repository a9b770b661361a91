/*
 * Drives NetworkService one operation at a time against CompanyServer and checks the operation
 * that comes back in the finished broadcast. It covers three cases: a rep login that stores the
 * token and starts the first sync, profile, email and phone replies parsed into entities by URL,
 * and a refused login, an unreadable reply or a missing network reaching listeners as a status
 * code plus error text. run() drops services started earlier, so each call checks only its own
 * operation.
 */
package com.jaltato.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jaltato.db.LeadSourceDbSchema;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.net.sync.SyncService;
import com.jaltato.pr.R;
import com.jaltato.pr.VectorApplication;
import com.jaltato.testing.Host;
import com.jaltato.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jaltato.net.BaseOperation.Method.GET;
import static com.jaltato.net.BaseOperation.Method.POST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest extends StandInTest {

    @Test
    public void repLoginStoresTokenAndStartsFirstSync() {
        assertEquals(200, run(WSUrl.LOGIN, POST, anna("sharp123")).getResponseStatusCode());
        // Login is broadcast as an ordinary operation, not flagged as a sync one.
        assertFalse(lastIsSync());
        // The token saved in preferences must be one the server issued to a rep.
        assertNotNull(server.store().repForToken(PreferencesManager.getInstance().getString("token", null)));
        // run() executed only NetworkService, so the first-sync intent that login started is still
        // waiting, unrun, in the started-service queue.
        Intent next = shadowOf(Host.app()).getNextStartedService();
        assertEquals(SyncService.class.getName(), next.getComponent().getClassName());
        assertEquals("first_sync_action", next.getAction());
    }

    @Test
    public void profileRepliesAreParsedByUrl() {
        run(WSUrl.LOGIN, POST, anna("sharp123"));
        run(WSUrl.PROFILE, GET, null);
        assertEquals("Baker", VectorApplication.getInstance().getProfile().getLastName());
        run(WSUrl.PROFILE, GET, null);
        // the rep's own lead source is made once
        assertEquals(1, rows(LeadSourceDbSchema.CONTENT_URI, "p-anna"));
        BaseOperation emails = run(WSUrl.PROFILE_EMAILS, GET, null);
        assertEquals("anna.baker@example.com", ((EmailAddress) emails.responseEntities.get(0)).getEmail());
        BaseOperation phones = run(WSUrl.PHONE_NUMBERS, GET, null);
        assertEquals(1, phones.responseEntities.size());
        assertEquals("5185550101", ((PhoneNumber) phones.responseEntities.get(0)).getPhoneNumber());
    }

    @Test
    public void errorsReachListenersAsText() {
        BaseOperation refused = run(WSUrl.LOGIN, POST, anna("wrong99"));
        assertEquals(401, refused.getResponseStatusCode());
        assertEquals("The rep number, password or country is wrong.", refused.getResponseError());
        // A refused login leaves no token in preferences.
        assertNull(PreferencesManager.getInstance().getString("token", null));

        // a reply that is not JSON (the stand-in does not serve this path)
        BaseOperation unreadable = run(WSUrl.TRAINEE_FIRST_LOGIN, POST, anna("sharp123"));
        assertEquals(404, unreadable.getResponseStatusCode());
        // With no readable body, the error text falls back to the app's generic error string while
        // the HTTP status is kept.
        assertEquals(Host.app().getString(R.string.error), unreadable.getResponseError());

        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the service reports its own NO_CONNECTION_STATUS instead of an
        // HTTP status, and the no_internet text.
        shadowOf(cm).setActiveNetworkInfo(null);
        BaseOperation offline = run(WSUrl.LOGIN, POST, anna("sharp123"));
        assertEquals(BaseNetworkService.NO_CONNECTION_STATUS, offline.getResponseStatusCode());
        assertEquals(Host.app().getString(R.string.no_internet), offline.getResponseError());
    }
}
