/*
 * Lists the phone contacts that have not been submitted yet and sends the chosen ones to the
 * recruiting web service. The CursorLoader first delivers the stored submitted records, and only
 * then does the background contact pull start, so its filter has them to compare against. The
 * filtered list backs the adapter, and every row starts out selected. Submit turns the selected
 * rows into one POST numbered from 1, and the host BaseActivity sends it. The reply arrives in
 * onNetworkOperation, where error numbers are mapped back to selected positions, so the selection
 * must not change between sending and the reply.
 */
package com.jaltato.pr.recruiting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.atlassian.jconnect.droid.activity.FeedbackActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltato.adapter.RecruitListAdapter;
import com.jaltato.adapter.SourceOrLeadAdapter;
import com.jaltato.db.PersonalRecruitsSubmittedDbSchema;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.PersonalRecruitsSubmitted;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.db.entity.Recruit;
import com.jaltato.dialog.CancelableProgressDialog;
import com.jaltato.dialog.DefaultInfoDialog;
import com.jaltato.dialog.ErrorDialog;
import com.jaltato.dialog.FailedContactsDialog;
import com.jaltato.helpers.PhoneContactsHelper;
import com.jaltato.model.InfoDialogItem;
import com.jaltato.net.BaseOperation;
import com.jaltato.net.NetworkOperationListenerInterface;
import com.jaltato.net.NetworkService;
import com.jaltato.net.WSUrl;
import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.MainActivity;
import com.jaltato.pr.OnMainActivityResultReceivable;
import com.jaltato.pr.R;
import com.jaltato.pr.recruiting.entity.ArrayOrStringResponse;
import com.jaltato.pr.recruiting.entity.CustomJsonDeserializer;
import com.jaltato.pr.recruiting.entity.CustomJsonSerializer;
import com.jaltato.pr.recruiting.entity.PersonalRecruit;
import com.jaltato.pr.recruiting.entity.PersonalRecruitsRequest;
import com.jaltato.pr.recruiting.entity.PersonalRecruitsResponse;
import com.jaltato.pr.recruiting.entity.RecruitGetDataResponse;
import com.jaltato.pr.recruiting.entity.RecruitNetworkEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own buttons and the select-all box, gets network results through the host
 * BaseActivity and activity results through onActivityResult, and reads the submitted-records
 * cursor.
 */
public class RecruitListFragment extends Fragment implements OnClickListener,
		NetworkOperationListenerInterface, OnMainActivityResultReceivable,
		LoaderManager.LoaderCallbacks<Cursor>,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Key of the argument that onCreate reads. The same key carries recruitData on to the
	 * confirmation screen.
	 */
	public static final String KEY_RECRUIT_DATA = "key_recruit_data";

	private ListView contactList;
	private Button btnSubmit;
	private RecruitListAdapter mAdapter;
	private CheckBox cbxSelect;

	private CancelableProgressDialog progressDialog;

	private RecruitGetDataResponse recruitData;

	/**
	 * Backs the adapter, so selected positions and edit positions index into it. It stays null
	 * until the pull finishes, which is why onCheckedChanged checks it.
	 */
	private ArrayList<Recruit> notSubmittedContacts;
	private ArrayList<Recruit> allContacts;
	/**
	 * Each finished load appends to this list without clearing it. The pull's onPostExecute reads
	 * it to leave out contacts that were already submitted.
	 */
	private ArrayList<PersonalRecruitsSubmitted> submittedContacts = new ArrayList<PersonalRecruitsSubmitted>();

	/**
	 * Null until the first load finishes. The check in onLoadFinished uses that to start only one
	 * pull.
	 */
	private PullContactsAsyncTask pullContactsAsyncTask;

	/**
	 * These request codes are started on the activity, not the fragment, and onActivityResult
	 * matches them.
	 */
	public static final int EDIT_RECRUIT_CODE = 303;
	/**
	 * Index into notSubmittedContacts of the contact sent for editing. onActivityResult replaces
	 * the item at that index.
	 */
	private int lastEditPosition = -1;

	public static final int SEND_FEEDBACK = 304;

	/**
	 * Last parsed server reply. showConfirmation, getErrorFeedback and the SEND_FEEDBACK result
	 * all read it, so a reply must have been parsed before any of them runs.
	 */
	private PersonalRecruitsResponse recruitsResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must exist. If recruitData is null, sendRecruits does nothing.
		recruitData = (RecruitGetDataResponse) getArguments().getSerializable(
				KEY_RECRUIT_DATA);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((BaseActivity) getActivity()).addNetworkOperationListener(this);
		// A restart reloads the submitted records on each attach. The contact pull starts once
		// they are loaded.
		getActivity().getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		((BaseActivity) getActivity()).removeNetworkOperationListener(this);
		hideProgressDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout parameters are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.fragment_recruit_select_contacts,
				null);
		view.findViewById(R.id.slidingMenuBtn).setOnClickListener(this);
		contactList = (ListView) view.findViewById(R.id.contactList);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		cbxSelect = (CheckBox) view.findViewById(R.id.check_box_action_bar);
		cbxSelect.setOnCheckedChangeListener(this);
		return view;
	}

	/**
	 * A new task is created on every call because an AsyncTask instance can execute only once.
	 */
	private void startPullingTask(PhoneContactsHelper contactsHelper) {
		pullContactsAsyncTask = new PullContactsAsyncTask(contactsHelper);
		pullContactsAsyncTask.execute();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		return new CursorLoader(getActivity(),
				PersonalRecruitsSubmittedDbSchema.CONTENT_URI,
				PersonalRecruitsSubmittedDbSchema.Query.PROJECTION, null, null,
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// An empty or null cursor adds nothing, and the pull still starts. The cursor is not
		// closed here because the loader owns it.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				submittedContacts
						.add(PersonalRecruitsSubmitted.fromCursor(cursor));
			} while (cursor.moveToNext());
		}
		// The first load starts the contact pull, so the submitted records are there to filter
		// the contacts.
		if (pullContactsAsyncTask == null) {
			startPullingTask(new PhoneContactsHelper());
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Stops listening while hidden, so a hidden instance does not handle network results.
		// Showing it again adds the listener back.
		if (hidden) {
			if (getActivity() != null) {
				((BaseActivity) getActivity())
						.removeNetworkOperationListener(this);
			}

		} else {
			((BaseActivity) getActivity()).addNetworkOperationListener(this);

		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * The dialog is created once and then reused. The message is set again after each show, so a
	 * reused dialog shows the new text.
	 */
	private void showProgressDialog(int messageId) {
		if (progressDialog == null) {
			progressDialog = new CancelableProgressDialog(getActivity(),
					R.string.progress, false);
			progressDialog.setMessage(messageId);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setMessage(messageId);
		}
	}

	private void hideProgressDialog() {
		// Also called on detach, so the dialog does not stay on screen once the fragment has left
		// its activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.slidingMenuBtn:
			((BaseActivity) getActivity()).toggle();
			break;
		case R.id.btnSubmit:
			sendRecruits();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking selects every index from 0 to size-1 and unchecking deselects them. The adapter
		// is set again to redraw the rows, and Submit follows the box.
		if (notSubmittedContacts != null) {
			for (int i = 0; i < notSubmittedContacts.size(); i++) {
				if (isChecked) {
					mAdapter.getSelectedPositions().add(i);
				} else {
					mAdapter.getSelectedPositions().remove(i);
				}
			}
			contactList.setAdapter(mAdapter);
			btnSubmit.setEnabled(isChecked);
		}
	}

	/**
	 * Reads the contacts off the main thread. onPreExecute shows progress, and onPostExecute
	 * filters the contacts and builds the list on the main thread.
	 */
	class PullContactsAsyncTask extends AsyncTask<Void, Void, List<Recruit>> {

		private PhoneContactsHelper helper;

		public PullContactsAsyncTask(PhoneContactsHelper contactsHelper) {
			this.helper = contactsHelper;
		}

		@Override
		protected List<Recruit> doInBackground(Void... params) {
			List<Recruit> result = helper.getRecruitContacts();
			return result;
		}

		@Override
		protected void onPostExecute(List<Recruit> result) {
			hideProgressDialog();
			allContacts = new ArrayList<Recruit>();
			notSubmittedContacts = new ArrayList<Recruit>();
			if (result != null) {
				allContacts.addAll(result);
				// For each contact, the inner loop stops at the first submitted record that
				// matches. The flag is reset before the next contact. For example, 5 contacts with
				// 2 matches leave 3 rows.
				boolean isContactSubmited = false;
				// Filtering uses the submitted records the loader delivered before the pull began.
				if (submittedContacts.size() > 0) {
					for (Recruit r : allContacts) {
						for (PersonalRecruitsSubmitted pr : submittedContacts) {
							isContactSubmited = pr.isContactSubmitted(r);
							if (isContactSubmited)
								break;
						}
						if (!isContactSubmited) {
							notSubmittedContacts.add(r);
						}
						isContactSubmited = false;
					}
				} else {
					notSubmittedContacts.addAll(allContacts);
				}
			} else {
				// With no contacts, an info dialog appears. Both lists stay empty, and an empty
				// adapter is still attached below.
				ArrayList<InfoDialogItem> messageText = new ArrayList<InfoDialogItem>();
				messageText.add(new InfoDialogItem(0,
						R.string.no_contacts_on_phone));
				new DefaultInfoDialog(getActivity(), 0,
						getString(R.string.no_contacts), messageText);
			}

			// The task can finish after the fragment has detached. In that case the list is not
			// built.
			if (getActivity() != null) {
				mAdapter = new RecruitListAdapter(getActivity(),
						notSubmittedContacts);
				mAdapter.setItemSelectListener(new SourceOrLeadAdapter.ItemSelectListener() {

					@Override
					public void onItemSelect(int count) {
						// count is the number of selected rows. The box's listener is removed
						// while the box is updated, so setChecked does not trigger
						// onCheckedChanged and rewrite the whole selection. For example, with 5
						// rows and one unticked, count is 4, so the box unchecks and the other 4
						// stay selected.
						if (count > 0) {
							btnSubmit.setEnabled(true);
						} else {
							btnSubmit.setEnabled(false);
						}
						cbxSelect.setOnCheckedChangeListener(null);
						// With an empty list, count 0 is at least size 0, so the box shows
						// checked.
						if (count >= notSubmittedContacts.size()) {
							cbxSelect.setChecked(true);
						} else {
							cbxSelect.setChecked(false);
						}
						cbxSelect.setOnCheckedChangeListener(RecruitListFragment.this);
					}
				});
				mAdapter.setOnEditClickListener(new OnEditClickListener() {

					@Override
					public void onEditClick(int position) {
						// Remembered so the edited contact that comes back replaces the same row.
						lastEditPosition = position;
						Intent editIntent = new Intent(getActivity(),
								EditContactsActivity.class);
						editIntent.putExtra(EditContactsActivity.KEY_RECRUIT,
								notSubmittedContacts
										.get(position));
						getActivity().startActivityForResult(editIntent,
								EDIT_RECRUIT_CODE);
					}
				});
				contactList.setAdapter(mAdapter);
				// Posted so that everything is selected after the list has taken the new adapter,
				// which makes every unsubmitted contact selected by default, the box checked with
				// them.
				contactList.post(new Runnable() {

					@Override
					public void run() {
						// Checking the box runs onCheckedChanged, which selects every row and
						// enables Submit.
						cbxSelect.setChecked(true);
					}
				});
			}

		}

		@Override
		protected void onPreExecute() {
			RecruitListFragment.this.showProgressDialog(R.string.contacts_pulling);
			super.onPreExecute();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The extras are assumed present once a non-null OK intent arrives.
		if (requestCode == EDIT_RECRUIT_CODE && resultCode == Activity.RESULT_OK
				&& intent != null) {
			Recruit result = (Recruit) intent.getExtras().get(EditContactsActivity.KEY_RECRUIT);
			if (result != null) {
				notSubmittedContacts.set(lastEditPosition, result);
				mAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == SEND_FEEDBACK) {
			showConfirmation(recruitsResponse.getContactsWithErrors()
					.toStringArray());
		}
	}

	/**
	 * set two default phones (celular priority, if all numbers are not celular
	 * we set defaults from begining other)
	 */
	private void setDefaultPhone(Recruit recruit) {
		// Fills at most two phone slots in two passes. The first pass takes cell numbers in order,
		// and the second fills what is left from any number except the first slot's. For example,
		// [HOME, CEL, WORK] gives first 1 (CEL) in pass one and second 0 (HOME) in pass two. A
		// single number fills only the first slot.
		int allowedToSelect = 2;

		int i = 0;
		// Positions count in the iteration order of getNumbers(). getPersonalRecruit later indexes
		// toArray() with them, so both must follow the same order.
		for (PhoneNumber number : recruit.getNumbers()) {
			if (allowedToSelect > 0
					&& PhoneNumberType.CEL.toString().equals(number.getPhoneNumberType())) {
				if (recruit.getFirstPhonePosition() == -1) {
					recruit.setFirstPhonePosition(i);
				} else {
					if (recruit.getSecondPhonePosition() == -1) {
						recruit.setSecondPhonePosition(i);
					}
				}
				allowedToSelect--;
			}
			i++;
		}

		i = 0;
		for (PhoneNumber number : recruit.getNumbers()) {
			if (allowedToSelect > 0 && i != recruit.getFirstPhonePosition()) {
				if (recruit.getFirstPhonePosition() == -1) {
					recruit.setFirstPhonePosition(i);
				} else {
					if (recruit.getSecondPhonePosition() == -1) {
						recruit.setSecondPhonePosition(i);
					}
				}
				allowedToSelect--;
			}
			i++;
		}

	}

	/**
	 * default we select first email
	 */
	private void setDefaultEmail(Recruit recruit) {
		// Chooses the first address only when there is at least one. Otherwise the position stays
		// -1.
		if (recruit.getEmails().size() > 0) {
			recruit.setEmailPos(0);
		}
	}

	/**
	 * @return array list of Recruit objects. These are selected by check box in
	 *         the contact list
	 */
	private ArrayList<Recruit> getSelectedRecruits() {
		// Result order follows the iteration of getSelectedPositions(). That order sets the record
		// numbers 1..n sent to the server, and showConfirmation relies on the same order to map
		// error numbers back.
		ArrayList<Recruit> selectedRecruits = new ArrayList<Recruit>();
		for (Integer position : mAdapter.getSelectedPositions()) {
			selectedRecruits.add(notSubmittedContacts.get(position));
		}
		return selectedRecruits;
	}

	/**
	 * i becomes the record number. Defaults apply only when no email or phone was chosen, for
	 * example on the edit screen. They are written into the recruit, so they persist for later
	 * sends.
	 */
	private PersonalRecruit getPersonalRecruit(Recruit recruit, int i) {
		PersonalRecruit personalRecruit = new PersonalRecruit();
		personalRecruit.setRecord(String.valueOf(i));
		personalRecruit.setFirstName(recruit.getFirstName());
		personalRecruit.setLastName(recruit.getLastName());

		if (recruit.getEmailPos() == -1) {
			setDefaultEmail(recruit);
		}
		if (recruit.getEmailPos() != -1) {
			EmailAddress email = (EmailAddress) recruit.getEmails().toArray()[recruit
					.getEmailPos()];
			personalRecruit.setEmailAddress(email.getEmail());
		}

		if (recruit.getFirstPhonePosition() == -1
				&& recruit.getSecondPhonePosition() == -1) {
			setDefaultPhone(recruit);
		}

		if (recruit.getFirstPhonePosition() != -1) {
			PhoneNumber phone = (PhoneNumber) recruit.getNumbers().toArray()[recruit
					.getFirstPhonePosition()];
			personalRecruit.setPhone1(phone.getPhoneNumber());
			personalRecruit.setPhoneName1(phone.getPhoneNumberType());
		}
		if (recruit.getSecondPhonePosition() != -1) {
			PhoneNumber phone = (PhoneNumber) recruit.getNumbers().toArray()[recruit
					.getSecondPhonePosition()];
			personalRecruit.setPhone2(phone.getPhoneNumber());
			personalRecruit.setPhoneName2(phone.getPhoneNumberType());
		}

		// The relation type is used as an index into the relationship array, so it must lie within
		// that array's bounds.
		personalRecruit.setReferredByRelation(recruitData
				.getRelationshipData()[recruit.getRelationType()]);
		// "yes" requires both that the account may send emails and that this contact has an
		// address.
		if ("yes".equals(recruitData.getCanSendEmails())) {
			if (!TextUtils.isEmpty(personalRecruit.getEmailAddress())) {
				personalRecruit.setSentEmail("yes");
			} else {
				personalRecruit.setSentEmail("no");
			}
		} else {
			personalRecruit.setSentEmail("no");
		}
		personalRecruit.setBestToCallFirst(recruit.isBestToCall() ? "yes"
				: "no");

		return personalRecruit;
	}

	/**
	 * base method for sending network request
	 */
	private void sendRecruits() {
		// Without recruitData nothing is sent, and the button stays enabled.
		if (recruitData != null) {
			// Disabled to block a second submit while the request is in flight.
			btnSubmit.setEnabled(false);
			showProgressDialog(R.string.loading);
			BaseOperation operation = new BaseOperation();
			operation.setTag(NetworkService.TAG_RECRUITING);
			operation.setUrl(WSUrl.PROCESS_DATA);
			operation.setMethod(BaseOperation.Method.POST);
			RecruitNetworkEntity<PersonalRecruitsRequest> entity = getRecruitNetworkEntity(getSelectedRecruits());
			// The reply comes back asynchronously in onNetworkOperation through the listener
			// registered on attach.
			operation.getEntities().add(entity);
			((BaseActivity) getActivity()).sendNetworkOperation(operation);
		}
	}

	private RecruitNetworkEntity<PersonalRecruitsRequest> getRecruitNetworkEntity(
			ArrayList<Recruit> recruits) {
		RecruitNetworkEntity<PersonalRecruitsRequest> entity = new RecruitNetworkEntity<PersonalRecruitsRequest>();
		PersonalRecruitsRequest request = new PersonalRecruitsRequest();
		request.setRecruitId(recruitData.getRecruitId());
		request.setFirstThreeLettersOfLastName(recruitData
				.getFirstThreeLettersOfLastName());
		ArrayList<PersonalRecruit> personalRecruits = request
				.getPersonalRecruits();
		personalRecruits.clear();
		// Numbering starts at 1. showConfirmation compares against i + 1, and the Yes branch
		// subtracts 1.
		int i = 1;
		for (Recruit recruit : recruits) {
			personalRecruits.add(getPersonalRecruit(recruit, i));
			i++;
		}
		// Called only after the list is complete.
		request.prepareData();
		entity.setPersonalRecruitData(request);
		return entity;
	}

	/**
	 * The argument is used only to test for errors; the ids themselves are read again from
	 * recruitsResponse. For example, selected [A, B, C] with errors ["2"] gives failed [B] and
	 * successful [A, C].
	 */
	private void showConfirmation(String[] contactsWithErrors) {
		ArrayList<Recruit> selectedRecruits = getSelectedRecruits();
		ArrayList<Recruit> failedContacts = new ArrayList<Recruit>();
		ArrayList<Recruit> successfullContacts = new ArrayList<Recruit>();
		if (contactsWithErrors != null && contactsWithErrors.length > 0) {

			// fill set with **failed** contact ids
			HashSet<Integer> failedContactIds = new HashSet<Integer>();
			for (String id : recruitsResponse.getContactsWithErrors()
					.toStringArray()) {
				// A non-numeric id makes Integer.valueOf throw NumberFormatException.
				failedContactIds.add(Integer.valueOf(id));
			}

			for (int i = 0; i < selectedRecruits.size(); i++) {
				if (failedContactIds.contains(i + 1)) {
					failedContacts.add(selectedRecruits.get(i));
				} else {
					successfullContacts.add(selectedRecruits.get(i));
				}
			}
		} else {
			successfullContacts = selectedRecruits;
		}

		// When emails are allowed, ConfirmationActivity opens with recruitData. Otherwise
		// MainActivity is brought to the top with its confirmation menu item.
		if ("yes".equals(recruitData.getCanSendEmails())) {
			Intent intent = new Intent(getActivity(),
					ConfirmationActivity.class);
			intent.putExtra(ConfirmationFragment.KEY_SUCCESSFUL_CONTACTS_LIST, successfullContacts);
			intent.putExtra(ConfirmationFragment.KEY_FAILED_CONTACTS_LIST, failedContacts);
			intent.putExtra(KEY_RECRUIT_DATA, recruitData);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra(ConfirmationFragment.KEY_SUCCESSFUL_CONTACTS_LIST, successfullContacts);
			intent.putExtra(ConfirmationFragment.KEY_FAILED_CONTACTS_LIST, failedContacts);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key_menu_id",
					R.id.menu_item_recruit_confirmation);
			startActivity(intent);
		}
	}

	@Override
	public void onNetworkOperation(BaseOperation operation) {
		hideProgressDialog();
		// Every operation reaches this listener. Only a 200 reply from PROCESS_DATA is parsed;
		// anything else just closes the dialog.
		if (operation.getResponseStatusCode() == 200
				&& WSUrl.PROCESS_DATA.equals(operation.getUrl())) {
			// Gson keeps a separate serializer and deserializer for the same type, so the field
			// can be read whether it comes as an array or as a string.
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.registerTypeAdapter(ArrayOrStringResponse.class,
					new CustomJsonSerializer());
			gsonBuilder.registerTypeAdapter(ArrayOrStringResponse.class,
					new CustomJsonDeserializer());
			Gson gson = gsonBuilder.create();
			String json = operation.getResponseString();
			try {
				// A missing "personalRecruitData" key throws and is handled in the catch block
				// below.
				JSONObject jsonObject = new JSONObject(json)
						.getJSONObject("personalRecruitData");
				if (jsonObject != null) {
					recruitsResponse = gson.fromJson(jsonObject.toString(),
							PersonalRecruitsResponse.class);
					// "-1" means the request was processed, and contactsWithErrors then lists the
					// record numbers that failed. Any other value is shown as the server's error.
					if ("-1".equals(recruitsResponse.getErrorId())) {
						if (recruitsResponse.getContactsWithErrors() != null
								&& !recruitsResponse.getContactsWithErrors()
										.isEmpty()) {
							// No goes straight to the confirmation. Yes opens the feedback screen,
							// and the confirmation follows once SEND_FEEDBACK returns.
							new FailedContactsDialog(getActivity(),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											case R.id.btnNo:
												showConfirmation(recruitsResponse
														.getContactsWithErrors()
														.toStringArray());
												break;
											case R.id.btnYes:
												ArrayList<Recruit> selectedRecruits = getSelectedRecruits();
												ArrayList<Recruit> failedRecruits = new ArrayList<Recruit>();
												for (String index : recruitsResponse
														.getContactsWithErrors()
														.toStringArray()) {
													// Converts a 1-based record number to a list index,
													// so "3" becomes 2.
													int recruitPosition = Integer
															.valueOf(index) - 1;
													Recruit recruit = selectedRecruits
															.get(recruitPosition);
													failedRecruits.add(recruit);
												}

												// The failed contacts are numbered again from 1 in
												// this request. The JSON in the feedback therefore
												// uses new numbers, while the list line keeps the
												// server's numbers.
												RecruitNetworkEntity<PersonalRecruitsRequest> entity = getRecruitNetworkEntity(failedRecruits);
												String feedbackText = getErrorFeedback(entity);
												Intent intent = new Intent(
														getActivity(),
														FeedbackActivity.class);
												intent.putExtra(
														"issue_text",
														feedbackText);
												getActivity()
														.startActivityForResult(
																intent,
																SEND_FEEDBACK);

												break;
											}
										}
									});
						} else {
							showConfirmation(null);
						}
					} else {
						// The server's description is rendered as HTML.
						new ErrorDialog(getActivity(),
								Html.fromHtml(recruitsResponse
										.getErrorDescription()));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON shows only a generic error.
				new ErrorDialog(getActivity(), getString(R.string.error));
			}
		}
	}

	/**
	 * @return string with description for JIRA feedback. Contains recruit id,
	 *         first three letters of the recruit last name, error
	 *         positions(1,2,3,4), json which we sent to the server
	 */
	private String getErrorFeedback(
			RecruitNetworkEntity<PersonalRecruitsRequest> entity) {
		// HTML escaping is turned off, so characters such as < > & = appear literally in the JSON
		// text.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Failed Recruits:\n");
		stringBuilder.append("Recruit ID: ").append(recruitData.getRecruitId())
				.append("\n");
		stringBuilder.append("Recruit Last Name: ")
				.append(recruitData.getFirstThreeLettersOfLastName())
				.append("\n");
		stringBuilder.append("List of failed contact(s): ")
				.append(TextUtils.join(",", recruitsResponse
						.getContactsWithErrors().toStringArray())).append("\n");
		stringBuilder.append("JSON string: ");
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.disableHtmlEscaping().create();
		stringBuilder.append(gson.toJson(entity)).append("\n");
		return stringBuilder.toString();
	}

	/**
	 * onPostExecute implements this, and the adapter calls it with the tapped row's position in
	 * notSubmittedContacts.
	 */
	public interface OnEditClickListener {
		public void onEditClick(int position);
	}
}
