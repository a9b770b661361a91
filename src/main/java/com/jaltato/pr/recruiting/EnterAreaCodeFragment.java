/*
 * Screen where the user enters an area code while the recruiting data for the current profile is
 * fetched from the server. The navigation button is enabled only when the code has three
 * characters and the server reports success, with checkNavButton combining the two flags. Pressing
 * the button shows a help dialog. Confirming that dialog stores the area code in preferences and
 * opens RecruitListFragment with the fetched data. The fragment listens for network results only
 * between onResume and onPause, and its request is sent on resume and whenever it is shown again.
 */
package com.jaltato.pr.recruiting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jaltato.db.entity.Profile;
import com.jaltato.dialog.DefaultInfoDialog;
import com.jaltato.dialog.DialogButtonPressedListener;
import com.jaltato.dialog.ErrorDialog;
import com.jaltato.model.InfoDialogItem;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.NetworkOperationListenerInterface;
import com.jaltato.net.NetworkService;
import com.jaltato.net.WSUrl;
import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.MainActivity;
import com.jaltato.pr.R;
import com.jaltato.pr.VectorApplication;
import com.jaltato.pr.recruiting.entity.RecruitGetDataRequest;
import com.jaltato.pr.recruiting.entity.RecruitGetDataResponse;
import com.jaltato.pr.recruiting.entity.RecruitNetworkEntity;
import com.jaltato.utils.PreferencesManager;
import com.jaltato.utils.UIUtils;
import com.jaltato.view.NavigationButton;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterAreaCodeFragment extends Fragment implements View.OnClickListener,
		NetworkOperationListenerInterface{

	public static final String AREA_CODE = "area_code";

	private NavigationButton navBarButton;
	private EditText edtAreaCode;

	/**
	 * Both flags start false, so the button stays disabled until a text change sets codeValid and
	 * a successful response sets recruitDataValid.
	 */
	private boolean codeValid = false, recruitDataValid = false;
	
	private RecruitGetDataResponse recruitData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_enter_area_code, null);
		view.findViewById(R.id.slidingMenuBtn).setOnClickListener(this);

		this.navBarButton = (NavigationButton) view.findViewById(R.id.navBarButton);
		this.navBarButton.setOnClickListener(this);

		this.edtAreaCode = (EditText) view.findViewById(R.id.edtAreaCode);
		this.edtAreaCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable searchText) {
				// Length is counted in characters, not digits: any three characters make the code
				// valid, and typing a fourth disables the button again.
				if(searchText.toString().length() == 3){
					codeValid = true;
				}else{
					codeValid = false;
				}
				checkNavButton();
			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slidingMenuBtn:
			((BaseActivity) getActivity()).toggle();
			break;
		case R.id.navBarButton:
			UIUtils.hideSoftKeyboard(getActivity(), edtAreaCode);
			
			ArrayList<InfoDialogItem> helpTxts = new ArrayList<InfoDialogItem>();
			helpTxts.add(new InfoDialogItem(0, R.string.help_line1));
			helpTxts.add(new InfoDialogItem(R.drawable.btn_check_on_holo_light, R.string.help_line2));
			helpTxts.add(new InfoDialogItem(R.drawable.ic_expand_grey_bottom, R.string.help_line3));
			helpTxts.add(new InfoDialogItem(R.drawable.ic_besttocall_metal_default, R.string.help_line4));
			helpTxts.add(new InfoDialogItem(R.drawable.ic_edit, R.string.help_line5));
			// The dialog's own button, not this click, saves the code and navigates. recruitData
			// is whatever the last parsed response stored.
			DefaultInfoDialog dialog = new DefaultInfoDialog(getActivity(), 0, getString(R.string.help_howto), helpTxts);
			dialog.setOnButtonPressedlistener(new DialogButtonPressedListener() {
				
				@Override
				public void onButtonPressed() {
					//save area code in preferences
					PreferencesManager.getInstance().setString(AREA_CODE, edtAreaCode.getText().toString());
					
					//navigate to next fragment
					Fragment frag = new RecruitListFragment();
					Bundle b = new Bundle();
					b.putSerializable(RecruitListFragment.KEY_RECRUIT_DATA, recruitData);
					frag.setArguments(b);
					((MainActivity) getActivity()).removeFragmentFromList(frag);
					((MainActivity) getActivity()).startFragment(frag);
				}
			});
			break;
		}
	}

	@Override
	public void onPause() {
		((BaseActivity) getActivity()).removeNetworkOperationListener(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) getActivity()).removeNetworkOperationListener(this);
		((BaseActivity) getActivity()).addNetworkOperationListener(this);
		//only execute request if this fragment is the last one in the fragment history
		if(((MainActivity) getActivity()).getLastFragment().getClass().equals(this.getClass())){
			requestRecruitData();
		}
	}

	private void checkNavButton(){
		if(this.recruitDataValid && this.codeValid){
			this.navBarButton.setEnabled(true);
		}else{
			this.navBarButton.setEnabled(false);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// A fresh response replaces recruitData and can turn recruitDataValid back to false,
			// disabling the button.
			requestRecruitData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//show keyboard
		UIUtils.showSoftKeyboard(getActivity());
		super.onCreate(savedInstanceState);
	}

	/**
	 * The request body holds the profile's recruit id and at most the first three letters of its
	 * last name in lower case with Locale.US. For example, "Smith" gives "smi", "Li" gives "li",
	 * and a null last name sends an empty string. prepareData runs only after both fields are set.
	 */
	private void requestRecruitData(){
		BaseOperation op = new BaseOperation();
		op.setTag(NetworkService.TAG_RECRUITING);
		op.setUrl(WSUrl.GET_RECRUIT);
		op.setMethod(BaseOperation.Method.POST);
		RecruitNetworkEntity nwEntity = new RecruitNetworkEntity();
		op.getEntities().add(nwEntity);
		
		RecruitGetDataRequest request = new RecruitGetDataRequest();
		Profile profile = VectorApplication.getInstance().getProfile();
		request.setRecruitId(String.valueOf(profile.getRecruitID()));
		
		if(profile.getLastName() != null){
			// Math.min keeps substring in range for last names shorter than three characters.
			int strLen = Math.min(profile.getLastName().length(), 3);
			request.setFirstThreeLettersOfLastName(
					profile.getLastName().substring(0, strLen).toLowerCase(Locale.US));
		}else{
			request.setFirstThreeLettersOfLastName("");
		}
		request.prepareData();
		
		nwEntity.setPersonalRecruitData(request);
				
		//start request
		((BaseActivity) getActivity()).sendNetworkOperation(op);
	}
	
	@Override
	public void onNetworkOperation(BaseOperation nop) {
		// Any status other than 200 shows the connection error whatever the URL, while 200
		// responses for other URLs are ignored.
		if(nop.getResponseStatusCode() == 200){
			if(WSUrl.GET_RECRUIT.equals(nop.getUrl())){
				Gson gson = new Gson();
				String strJSONResponse = nop.getResponseString();
				if(strJSONResponse != null){
					JSONObject json;
					try {
						json = new JSONObject(strJSONResponse);
						System.out.println("container: " + json);
						// The payload is nested under "personalRecruitData". A missing key or
						// malformed JSON throws JSONException, which is only printed, so
						// recruitDataValid keeps its previous value.
						JSONObject responseData = json.getJSONObject("personalRecruitData");
						recruitData = gson.fromJson(responseData.toString(), RecruitGetDataResponse.class);
						
						// Only "-1" counts as success. Any other errorId shows errorDescription
						// and marks the recruit data invalid.
						if("-1".equals(recruitData.getErrorId())){
							this.recruitDataValid = true;
							checkNavButton();
						}else{
							this.recruitDataValid = false;
							checkNavButton();
							// The server's errorDescription is rendered as HTML in the dialog.
							new ErrorDialog(getActivity(), Html.fromHtml(recruitData.getErrorDescription()));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			new ErrorDialog(getActivity(), Html.fromHtml(getString(R.string.please_connect)));
		}
	}
}
