/*
 * Builds the app's sliding menu as a list with a profile header row above a fixed set of entries,
 * and turns taps on those entries into fragments shown by the hosting MainActivity or into the
 * feedback inbox screen. The caller must set an arguments bundle carrying the role under KEY_ROLE
 * before the view is created. onCreateView fills the adapter, the header view and the broadcast
 * receiver. onItemClick and ResponseReceiver then read those fields, so both depend on
 * onCreateView having run first. The receiver is registered on the activity in onCreateView and
 * unregistered in onDestroy.
 */
package com.jaltato.slidingmenu;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.atlassian.jconnect.droid.Api;
import com.jaltato.adapter.SlidingMenuAdapter;
import com.jaltato.db.entity.Profile;
import com.jaltato.imageloader.ImageLoader;
import com.jaltato.model.SlidingMenuItem;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.Config;
import com.jaltato.pr.MainActivity;
import com.jaltato.pr.R;
import com.jaltato.pr.TestFragment;
import com.jaltato.pr.VectorApplication;
import com.jaltato.pr.recruiting.ConfirmationFragment;
import com.jaltato.pr.recruiting.EnterAreaCodeFragment;
import com.jaltato.utils.UIUtils;

import java.util.ArrayList;

public class SlidingMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Argument key for the user's role; onCreateView dereferences getArguments() without a null
	 * check, so the bundle is required.
	 */
	public static final String KEY_ROLE = "key_role";
	
	private ViewGroup view;
	private SlidingMenuAdapter slidingMenuAdapter;
	private ListView menuItemList;
	private String role;
	private View profileItemView;
	private Profile profile = VectorApplication.getInstance().getProfile();
	
	private ResponseReceiver localReceiver;
    private IntentFilter intentFilter;
    
	/**
	 * All four actions are registered by onCreateView, but ResponseReceiver reacts only to
	 * REFRESH_PROFILE_INFO.
	 */
	public static final String REFRESH_NEW_MESSGE_COUNT = "refresh_new_message_count";
	public static final String REFRESH_NEW_NEWS_FEED_COUNT = "refresh_new_news_feed_count";
    public static final String REFRESH_NEW_NOTIFICATION_COUNT = "refresh_new_notification_count";
	public static final String REFRESH_PROFILE_INFO = "refresh_main_menu";
    
	private AsyncQueryHandler handler; 
	
    public SlidingMenuFragment() {
        role = "";
    }

    @SuppressWarnings("restriction")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Overwrites the empty role set by the constructor with the value passed in the arguments.
    	role = getArguments().getString(KEY_ROLE);
    	handler = new MainMenuHandler(getActivity().getContentResolver());
        view = (ViewGroup) inflater.inflate(R.layout.fragment_sliding_menu, null);
        view.findViewById(R.id.search_edit_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        
        ArrayList<SlidingMenuItem> menuItems = new ArrayList<SlidingMenuItem>();
        menuItems.add(new SlidingMenuItem(R.id.menu_item_personal_recruits, getString(R.string.menu_personal_recruits), R.drawable.ic_menu_personal_recruits, 0));
        menuItems.add(new SlidingMenuItem(R.id.menu_item_test_ui, getString(R.string.menu_test_ui), R.drawable.ic_menu_test_ui, 0));
        // Its id of 0 matches no case in onItemClick, so tapping it falls through to
        // getFragmentByMenuId, which returns null, and nothing opens.
        menuItems.add(new SlidingMenuItem(0, "", 0, 0));
        menuItems.add(new SlidingMenuItem(R.id.menu_item_feedback, getString(R.string.menu_feedback), R.drawable.ic_menu_feedback, 0));
        slidingMenuAdapter = new SlidingMenuAdapter(getActivity(), menuItems);
        
        profileItemView = getProfileItem();
        
        menuItemList = (ListView) view.findViewById(R.id.menu_item_list);
        // The header is added before setAdapter, which ListView on older platform versions
        // requires. It takes list position 0, so adapter item i appears at list position i + 1.
        menuItemList.addHeaderView(profileItemView);
        menuItemList.setAdapter(slidingMenuAdapter);
        menuItemList.setOnItemClickListener(this);
        
        // Outside production, the version label shows the full version, and tapping it forces a
        // sync.
        if (!Config.Environment.PRODUCTION.equals(Config.ENV)) {
        	String appVersion = UIUtils.getVersionFull(getActivity());
        	((TextView)view.findViewById(R.id.app_version_name)).setText(appVersion);
        	view.findViewById(R.id.app_version_name).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SyncHelper.getInstance().startSyncForce(getActivity());
				}
			});
        }

        localReceiver = new ResponseReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_PROFILE_INFO);
        intentFilter.addAction(REFRESH_NEW_NOTIFICATION_COUNT);
        intentFilter.addAction(REFRESH_NEW_MESSGE_COUNT);
        intentFilter.addAction(REFRESH_NEW_NEWS_FEED_COUNT);
        // Registered on the activity rather than on the fragment; onDestroy unregisters this same
        // instance.
        getActivity().registerReceiver(localReceiver, intentFilter);
        
        return view;
    }
    
    /**
     * Inflates the header row and fills the name only when a profile exists. The photo loads only
     * when the profile also has a photo URI, so otherwise the layout's defaults stay visible.
     */
    private View getProfileItem() {
    	Profile profile = VectorApplication.getInstance().getProfile();
    	View profileItem = getLayoutInflater(null).inflate(R.layout.menu_item_profile_row, null);
    	TextView title = (TextView) profileItem.findViewById(R.id.name);
    	if (profile != null) {
    		title.setText(profile.getFullName());
    	}

    	if (profile != null && profile.getPhotoS3Uri() != null) {
    		ImageView profilePhoto = (ImageView) profileItem.findViewById(R.id.profilePhoto);
    		ImageLoader.getInstance().DisplayImage(profile.getPhotoS3Uri(), profilePhoto, -1);
    	}
    	
    	return profileItem;
    }
    
    /**
     * Maps a menu id to a new fragment instance. Any id not listed in the switch, such as 0 or the
     * feedback id, yields null.
     */
    public static Fragment getFragmentByMenuId(int menuId, String role) {
    	Fragment fragment = null;
    	switch (menuId) {
    	case R.id.menu_item_personal_recruits:
    		fragment = new EnterAreaCodeFragment();
    		break;
			
    	case R.id.menu_item_recruit_confirmation:
    		fragment = new ConfirmationFragment();
    		break;
		case R.id.menu_item_test_ui:
			fragment = new TestFragment();
			break;
    	default:
    		break;
    	}
    	
    	return fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		Fragment fragment = null;
		
		// position 0 is the profile header view
		if (position == 0) {
			if (Profile.Role.ROLE_REP.equals(role)) {
			} else if (Profile.Role.ROLE_TRAINEE.equals(role)) {
			}
		} else {
			// Subtracts one for the header. With the four items built in onCreateView, position 4
			// gives adapter index 3, the feedback entry, and position 3 gives the blank spacer.
			SlidingMenuItem menuItem = slidingMenuAdapter.getItem(position - 1);
			switch (menuItem.getItemId()) {
			case R.id.menu_item_feedback:
				// Opens the feedback inbox as a separate activity. fragment stays null, so the
				// block below does not run and toggle is not called.
				startActivity(Api.viewFeedbackInboxIntent(getActivity()));
				break;
			case R.id.menu_item_news_feed:
				fragment = getFragmentByMenuId(R.id.menu_item_news_feed, role);
				((MainActivity) getActivity()).removeFragmentFromList(fragment);
				break;
			case R.id.menu_item_notification:
				fragment = getFragmentByMenuId(R.id.menu_item_notification, role);
				((MainActivity) getActivity()).removeFragmentFromList(fragment);
				break;
			case R.id.menu_item_personal_recruits:
				fragment = getFragmentByMenuId(R.id.menu_item_personal_recruits, role);
				break;	
			default:
				fragment = getFragmentByMenuId(menuItem.getItemId(), role);
				break;
			}
		}
		
		// The host must be both a MainActivity and a BaseActivity for these casts; the new
		// fragment is shown before toggle is called.
		if (fragment != null) {
			((MainActivity) getActivity()).startFragment(fragment);
			((BaseActivity) getActivity()).toggle();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// getActivity() can be null once the fragment is detached; in that case the unregister
		// step is skipped.
		if (getActivity() != null)
			getActivity().unregisterReceiver(localReceiver);
	}
	
	class MainMenuHandler extends AsyncQueryHandler {
		public MainMenuHandler(ContentResolver cr) {
			super(cr);
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		}
	}
    
    /**
     * Uses profileItemView, which is set in onCreateView before the receiver is registered. On a
     * profile refresh it re-reads the profile, but it updates both the photo and the name only
     * when a photo URI is present.
     */
    public class ResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(REFRESH_PROFILE_INFO)) {
				Profile profile = VectorApplication.getInstance().getProfile();
				if (profile != null && profile.getPhotoS3Uri() != null) {
					ImageView profilePhoto = (ImageView) profileItemView.findViewById(R.id.profilePhoto);
					ImageLoader.getInstance().DisplayImage(profile.getPhotoS3Uri(), profilePhoto, -1);
					((TextView)profileItemView.findViewById(R.id.name)).setText(profile.getFullName());
				}
			}
		}
	}
    
}
