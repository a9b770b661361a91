/*
 * Drives the login screen end to end under Robolectric through the Screens helper, which launches
 * the activities the app starts and runs its started services, against a CompanyServer started
 * before each test and stopped after it. Trainee tests type a recruit ID and three letters; rep
 * tests switch the pager to its second page and type a rep number and password. Each test then
 * checks which activity is on top, which dialog is showing, and what the app kept afterwards: the
 * saved profile, the preferences token or the first-sync flag.
 */
package com.jaltato.pr;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ViewAnimator;

import com.jaltato.db.entity.Profile;
import com.jaltato.net.BaseNetworkService;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.WSUrl;
import com.jaltato.net.sync.SyncService;
import com.jaltato.standin.CompanyServer;
import com.jaltato.testing.Host;
import com.jaltato.utils.PreferencesManager;
import com.jaltato.view.CustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * A new server is started for every test, so tests start from a server they did not change
     * themselves.
     */
    private CompanyServer server;

    @Before
    public void startServer() {
        Host.reset();
        server = CompanyServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fills both trainee fields and taps the login button. Because click settles, the returned
     * Screens already shows whatever the login led to. Passing in an existing Screens lets a test
     * retry on the same login screen.
     */
    private static Screens trainee(Screens screens, String recruitId, String letters) {
        return screens.type(R.id.recruitIdEditText, recruitId).type(R.id.firstThreeLettersEditText, letters)
                .click(R.id.trainee_login_btn);
    }

    /**
     * Only fills the rep form on the pager's second page, without pressing login, so each test
     * chooses between click, which settles fully, and performClick followed by settleUntil.
     */
    private static Screens rep(Screens screens, String password) {
        ((ViewPager) screens.view(R.id.pager)).setCurrentItem(1);
        return screens.type(R.id.repNumberEditText, "10000001").type(R.id.vectorConnectPassword, password);
    }

    /**
     * Fails when no dialog is showing or its text lacks the expected part. It then dismisses the
     * dialog, so dialogText returns null for it and a later assertDialog in the same test cannot
     * pass on the old dialog.
     */
    private static void assertDialog(String text) {
        String shown = Screens.dialogText();
        assertNotNull("no dialog", shown);
        assertTrue(shown, shown.contains(text));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void startShowsBothLoginPages() {
        // texts gives one line per shown, non-empty TextView under the indicator, each ending in a
        // newline, so both page titles appear in pager order.
        String shown = Screens.texts(Screens.start().view(R.id.indicator));
        assertEquals("TRAINEE LOGIN\nVECTORCONNECT\n", shown);
    }

    @Test
    public void traineeFirstLoginSavesProfileAndOpensMain() {
        Screens screens = trainee(Screens.start(), "R1000001", "GAR");
        assertTrue(screens.top() instanceof MainActivity);
        // Resetting Host and clearing the cached profile field means getProfile cannot hand back
        // the object login left in memory; the asserts see whatever getProfile obtains when no
        // profile is cached.
        Host.reset();
        VectorApplication.getInstance().profile = null;
        Profile saved = VectorApplication.getInstance().getProfile();
        assertEquals("R1000001", saved.getRecruitID());
        assertEquals("GAR", saved.getLastName());
        assertEquals("ROLE_TRAINEE", saved.getRole());
    }

    @Test
    public void traineeMistakes() {
        // A six-character recruit ID is refused with the app's own error string from resources,
        // not a server message.
        Screens screens = trainee(Screens.start(), "R10001", "GAR");
        assertDialog(Host.app().getString(R.string.error_enter_recruit_id));
        // The right ID with wrong letters gets the server's refusal, and the app stays on the
        // login screen.
        trainee(screens, "R1000001", "XYZ");
        assertDialog("Recruit not found.");
        assertTrue(screens.top() instanceof LoginActivity);
        // The refused lookup leaves the button usable, so the trainee can try again.
        assertTrue(screens.view(R.id.trainee_login_btn).isEnabled());
        trainee(screens, "R1000001", "GAR");
        assertTrue(screens.top() instanceof MainActivity);
    }

    @Test
    public void traineeWithPasswordGetsPasswordForm() {
        // The fields are filled but the button is never clicked; the answer to the lookup is
        // broadcast by hand below.
        Screens screens = Screens.start().type(R.id.recruitIdEditText, "R1000001").type(R.id.firstThreeLettersEditText, "GAR");
        // the recruit lookup's answer for a trainee who has set a password (not served by the stand-in)
        BaseOperation lookup = new BaseOperation();
        // The operation carries the tag, URL, status and error text that the login screen reacts
        // to. It goes out with the same local broadcast action and extra key that
        // BaseNetworkService uses, so the screen handles it as a finished request.
        lookup.setTag("recruiting");
        lookup.setUrl(WSUrl.GET_RECRUIT);
        lookup.setResponseStatusCode(465);
        lookup.setResponseError("Please log in with your password.");
        LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent(BaseNetworkService.ACTION_OPERATION_FINISHED)
                .putExtra(BaseNetworkService.KEY_OPERATION, lookup));
        // settle runs the main looper, so the posted broadcast reaches the screen before the
        // dialog is checked.
        screens.settle();
        assertDialog("Please log in with your password.");
        CustomEditText second = screens.view(R.id.firstThreeLettersEditText);
        // After the dialog, the second field is emptied and shows the trainee-password string
        // instead of asking for letters.
        assertEquals("", second.getText());
        assertTrue(Screens.texts(second).contains(Host.app().getString(R.string.trainee_password)));
    }

    @Test
    public void repLoginWaitsForFirstSyncThenOpensMain() {
        Screens screens = rep(Screens.start(), "sharp123");
        screens.view(R.id.vectorLoginBtn).performClick();
        // settleUntil returns as soon as the sync screen is launched, before its started services
        // run, so the in-progress state (spinner shown, Next disabled) can still be seen.
        screens.settleUntil(SyncFinalActivity.class);
        assertEquals(View.VISIBLE, screens.view(R.id.syncProgressBar).getVisibility());
        assertFalse(screens.view(R.id.navBarButton).isEnabled());

        // A full settle now runs the started sync service until nothing is left. After that the
        // screen reports success, Next is enabled, the first-sync flag is cleared and a token is
        // stored.
        screens.settle();
        assertTrue(screens.top() instanceof SyncFinalActivity);
        assertTrue(Screens.texts(screens.view(R.id.syncTitleTxt)).startsWith("Great!"));
        assertTrue(screens.view(R.id.navBarButton).isEnabled());
        assertFalse(SyncService.isFirstSyncInProgress());
        assertNotNull(PreferencesManager.getInstance().getString("token", null));

        // click throws if Next were still disabled, so reaching MainActivity also proves it was
        // enabled.
        screens.click(R.id.navBarButton);
        assertTrue(screens.top() instanceof MainActivity);
    }

    @Test
    public void failedFirstPullShowsRetryWhichRestartsSync() {
        Screens screens = rep(Screens.start(), "sharp123");
        screens.view(R.id.vectorLoginBtn).performClick();
        screens.settleUntil(SyncFinalActivity.class);
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored. Setting null makes the device
        // look offline before the sync service runs.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        screens.settle();
        ViewAnimator switcher = screens.view(R.id.syncProgressSwitcher);
        // Child 1 of the switcher is the retry view. The first-sync flag stays set because the
        // sync never finished.
        assertEquals(1, switcher.getDisplayedChild());
        assertTrue(SyncService.isFirstSyncInProgress());

        // With the network back, the retry link restarts sync. click settles, so the service runs
        // to completion and the switcher returns to child 0.
        shadowOf(cm).setActiveNetworkInfo(network);
        screens.click(R.id.restartSyncTxt);
        assertEquals(0, switcher.getDisplayedChild());
        assertFalse(SyncService.isFirstSyncInProgress());
        assertTrue(screens.view(R.id.navBarButton).isEnabled());
    }

    @Test
    public void repMistakes() {
        // This password is refused by the app's own check, with the length error from resources.
        Screens screens = rep(Screens.start(), "sharpest");
        screens.click(R.id.vectorLoginBtn);
        assertDialog(Host.app().getString(R.string.error_password_length));
        // The same form is filled again with a password that passes the local check. The server
        // refuses it, and login stays on LoginActivity.
        rep(screens, "sharp999").click(R.id.vectorLoginBtn);
        assertDialog("The rep number, password or country is wrong.");
        assertTrue(screens.top() instanceof LoginActivity);
    }
}
