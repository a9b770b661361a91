/*
 * Checks the main screen's sliding menu, its fragment history, the profile header and the routing
 * of activity results, starting from a rep login driven through Screens against a new
 * CompanyServer per test. annaOnMain is the shared entry that other test classes also use to reach
 * the main screen. tapMenu and current read the menu list and MainActivity's last fragment. One
 * test builds MainActivity directly with Robolectric instead, to check the intent extras it reads
 * and how it hands activity results to a fragment.
 */
package com.jaltato.pr;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.atlassian.jconnect.droid.activity.FeedbackInboxActivity;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.WSUrl;
import com.jaltato.pr.recruiting.EnterAreaCodeFragment;
import com.jaltato.standin.CompanyServer;
import com.jaltato.testing.Host;
import com.jaltato.view.CustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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

    /** Anna logs in as a rep and passes the first-sync screen. */
    public static Screens annaOnMain() {
        // Each click settles, so the login click runs the whole first sync. The click on Next then
        // leaves the sync screen, and click throws unless that button is enabled.
        Screens screens = Screens.start();
        ((ViewPager) screens.view(R.id.pager)).setCurrentItem(1);
        return screens.type(R.id.repNumberEditText, "10000001").type(R.id.vectorConnectPassword, "sharp123")
                .click(R.id.vectorLoginBtn).click(R.id.navBarButton);
    }

    private static boolean menuOpen(Screens screens) {
        // Open means the drawer currently shows the menu frame.
        return ((DrawerLayout) screens.view(R.id.drawer_layout)).isDrawerOpen(screens.view(R.id.menu_frame));
    }

    /** Taps the menu row of the item at this index (the profile header comes first). */
    private static Screens tapMenu(Screens screens, int index) {
        // Row 0 of the list is the profile header, so item index i sits at list position i + 1;
        // for example, index 1 clicks position 2.
        ListView list = screens.view(R.id.menu_item_list);
        list.performItemClick(null, index + 1, 0);
        // Settling lets the fragment change and the drawer animation finish before the caller
        // checks them.
        return screens.settle();
    }

    private static Fragment current(Screens screens) {
        // The cast fails if anything other than MainActivity is on top.
        return ((MainActivity) screens.top()).getLastFragment();
    }

    @Test
    public void menuShowsProfileAndItems() throws InterruptedException {
        Screens screens = annaOnMain();
        assertTrue(current(screens) instanceof EnterAreaCodeFragment);
        assertFalse(menuOpen(screens));
        screens.click(R.id.slidingMenuBtn);
        assertTrue(menuOpen(screens));
        // Shown texts come in view order: header name, the menu rows, then the version label.
        assertEquals("Anna Baker\nPersonal recruits\nTest UI\nFeedback\n1.0 (1)\n", Screens.texts(screens.view(R.id.menu_frame)));
        ImageView photo = screens.view(R.id.profilePhoto);
        // The photo arrives asynchronously. The loop sleeps 20 ms of real time and idles the host
        // up to 250 times, about five seconds, and stops as soon as a bitmap is set. If no bitmap
        // arrives, the cast below fails.
        for (int i = 0; i < 250 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            Host.idle();
        }
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void itemsOpenTheirScreensAndBackWalksHistory() {
        Screens screens = annaOnMain();
        // The first fragment is kept so the test can later prove that back returns this same
        // instance.
        Fragment areaCode = current(screens);
        screens.click(R.id.slidingMenuBtn);
        // Index 1 is list position 2. Opening it closes the drawer and hides the previous fragment
        // rather than removing it.
        tapMenu(screens, 1);
        assertFalse(menuOpen(screens));
        Fragment test = current(screens);
        assertTrue(test instanceof TestFragment);
        assertTrue(areaCode.isHidden());

        // Each test-screen button is tried in turn. Each dialog is closed before the next click,
        // so dialogText reads the new dialog.
        screens.click(R.id.show_error_dialog_btn);
        assertTrue(Screens.dialogText().contains("Error description."));
        ShadowDialog.getLatestDialog().dismiss();
        screens.click(R.id.show_info_dialog_btn);
        assertTrue(Screens.dialogText().contains(Host.app().getString(R.string.you_will_see_changes)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        screens.click(R.id.change_edit_text_state_btn);
        assertTrue(((CustomEditText) screens.view(R.id.edit_text4)).isErrorStatus());
        screens.click(R.id.change_edit_text_state_btn);
        assertFalse(((CustomEditText) screens.view(R.id.edit_text1)).isErrorStatus());
        // An operation with only the PROFILE URL set is sent through BaseActivity. After settle,
        // the toast checked below has been shown.
        BaseOperation operation = new BaseOperation();
        operation.setUrl(WSUrl.PROFILE);
        ((BaseActivity) screens.top()).sendNetworkOperation(operation);
        screens.settle();
        assertEquals("@@@@", ShadowToast.getTextOfLatestToast());

        screens.click(R.id.sliding_menu_btn);
        assertTrue(menuOpen(screens));
        // Index 0 opens an area-code fragment again as a new history entry, hiding the test
        // fragment.
        tapMenu(screens, 0);
        assertTrue(current(screens) instanceof EnterAreaCodeFragment);
        assertTrue(test.isHidden());
        // Each back press undoes one step: first the test fragment, the same instance and shown
        // again, then the original area-code fragment.
        screens.back();
        assertSame(test, current(screens));
        assertFalse(test.isHidden());
        screens.back();
        assertSame(areaCode, current(screens));

        screens.click(R.id.slidingMenuBtn);
        // Index 3, list position 4, leaves the main screen; Screens launches the feedback inbox
        // activity as the new top.
        tapMenu(screens, 3);
        assertTrue(screens.top() instanceof FeedbackInboxActivity);
    }

    @Test
    public void versionLabelSyncsAndHeaderFollowsProfile() {
        Screens screens = annaOnMain();
        screens.click(R.id.slidingMenuBtn);
        // Only the server's copy of the profile name changes. Tapping the version label syncs, and
        // both the app's profile and the menu header show the new name.
        server.store().change("Profile", "p-anna", "name", "Annie");
        screens.click(R.id.app_version_name);
        assertEquals("Annie Baker", VectorApplication.getInstance().getProfile().getFullName());
        assertTrue(Screens.texts(screens.view(R.id.menu_frame)).startsWith("Annie Baker\n"));
    }

    /** A fragment that takes activity results, as RecruitListFragment does. */
    public static class ResultFragment extends Fragment implements OnMainActivityResultReceivable {
        /**
         * Holds the last result code delivered, so the test can see the result reached this
         * fragment.
         */
        int resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    @Test
    public void intentPicksFragmentWithArgumentsAndResultsReachIt() {
        // key_menu_id chooses the fragment MainActivity opens. The extra "finish" reaches that
        // fragment through its arguments, as the asserts check.
        Intent intent = new Intent(Host.app(), MainActivity.class).putExtra("key_menu_id", R.id.menu_item_test_ui)
                .putExtra("finish", true);
        // Built directly with Robolectric rather than through Screens, so neither the launcher nor
        // a login runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Bundle arguments = main.getLastFragment().getArguments();
        assertTrue(main.getLastFragment() instanceof TestFragment);
        assertTrue(arguments.getBoolean("finish"));

        ResultFragment fragment = new ResultFragment();
        main.startFragment(fragment);
        // Idling runs the fragment transaction, so the new fragment is the current one when the
        // result arrives.
        Host.idle();
        Intent edit = new Intent(main, MainActivity.class);
        main.startActivityForResult(edit, 5);
        // receiveResult delivers result code 7 for request 5 to MainActivity. The assert shows
        // MainActivity passed it on to the fragment that accepts activity results.
        shadowOf(main).receiveResult(edit, 7, null);
        assertEquals(7, fragment.resultCode);
    }
}
