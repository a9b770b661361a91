package com.jaltato.pr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jaltato.slidingmenu.SlidingMenuFragment;
import com.jaltato.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The main screen: one fragment at a time in the content area, with a history that back walks,
 * and the sliding menu beside it.
 */
public class MainActivity extends BaseActivity {

    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rep (who has a token) waits on the first-sync screen while the first sync runs.
        if (!TextUtils.isEmpty(PreferencesManager.getInstance().getString("token", null))
                && SyncFinalActivity.handleOnCreate(this, MainActivity.class)) {
            return;
        }
        setContentView(R.layout.activity_main);

        String role = VectorApplication.getInstance().getProfile().getRole();
        Fragment menu = new SlidingMenuFragment();
        Bundle menuArguments = new Bundle();
        menuArguments.putString(SlidingMenuFragment.KEY_ROLE, role);
        menu.setArguments(menuArguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu).commit();

        // The menu item to open comes with the intent, its extras as the fragment's arguments.
        int menuId = getIntent().getIntExtra("key_menu_id", R.id.menu_item_personal_recruits);
        Fragment fragment = SlidingMenuFragment.getFragmentByMenuId(menuId, role);
        if (fragment != null) {
            fragment.setArguments(getIntent().getExtras());
            startFragment(fragment);
        }
    }

    /**
     * Shows the fragment and hides the one shown before, which stays in the history.
     */
    public void startFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment last = getLastFragment();
        if (last != null) {
            transaction.hide(last);
        }
        transaction.add(R.id.content_frame, fragment);
        fragments.add(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Drops the fragments of the given fragment's class from the history.
     */
    public void removeFragmentFromList(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment f = iterator.next();
            if (f.getClass().equals(fragment.getClass())) {
                transaction.remove(f);
                iterator.remove();
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public Fragment getLastFragment() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Override
    public void onBackPressed() {
        if (fragments.size() > 1) {
            Fragment last = fragments.remove(fragments.size() - 1);
            getSupportFragmentManager().beginTransaction().remove(last).show(getLastFragment())
                    .commitAllowingStateLoss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Results of activities that the fragments started go to the current fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment last = getLastFragment();
        if (last instanceof OnMainActivityResultReceivable) {
            ((OnMainActivityResultReceivable) last).onActivityResult(requestCode, resultCode, data);
        }
    }
}
