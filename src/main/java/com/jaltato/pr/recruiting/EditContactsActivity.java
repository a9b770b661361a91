/*
 * Lets the user create or edit a recruit's first and last name, relationship type, phone numbers
 * and emails, and hands the edited recruit back to the caller as an activity result. onCreate
 * takes the recruit from the launching intent's extra or builds a new one. init then copies its
 * fields into the views and wires the relationship radio group to write straight back into the
 * recruit. onClick either cancels, or copies the views back, checks the first name and first
 * selected phone, and returns the recruit under the same key with RESULT_OK.
 */
package com.jaltato.pr.recruiting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.Recruit;
import com.jaltato.dialog.ErrorDialog;
import com.jaltato.pr.BaseActivity;
import com.jaltato.pr.R;
import com.jaltato.view.RecruitEmailsView;
import com.jaltato.view.RecruitPhoneNumbersView;

public class EditContactsActivity extends BaseActivity implements View.OnClickListener{

	public static final String KEY_RECRUIT = "recruit";

	TextView firstName;
	TextView lastName;
	RadioGroup relationship;
	RecruitPhoneNumbersView phoneNumbers;
	RecruitEmailsView emails;
	Recruit recruit;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A null extra means the caller passed no recruit, which selects create mode below: a new
		// recruit with a random UUID and one blank email.
		recruit = (Recruit) getIntent().getSerializableExtra(KEY_RECRUIT);
		if (recruit == null) {

			// create new Recruit
			recruit = new Recruit();
			recruit.setRandomUuid();
			// create default email
			recruit.getEmails().add(new EmailAddress());
			// Position 0 points at the blank email added just above, so the email list opens with
			// that row selected.
			recruit.setEmailPos(0);
		}

		setContentView(R.layout.activity_edit_contacts);
		// init must run after setContentView because every view it looks up lives in this layout.
		init();
	}

	/**
	 * initiliaze activity`s view
	 */
	private void init() {
		firstName = (TextView) findViewById(R.id.firstName);
		lastName = (TextView) findViewById(R.id.lastName);

		firstName.setText(recruit.getFirstName());
		lastName.setText(recruit.getLastName());

		relationship = (RadioGroup) findViewById(R.id.relationship);
		// The listener is attached before a radio button is checked below, so that initial check
		// writes the same relation type back to the recruit; any other checked id leaves the type
		// unchanged.
		relationship
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.friend:
							recruit.setRelationType(Recruit.FRIEND);
							break;

						case R.id.family:
							recruit.setRelationType(Recruit.FAMILY);
							break;
						}
					}
				});

		// Select appropriate RadioButton from group (0 = friend, 1 = family)
		switch (recruit.getRelationType()) {
		case Recruit.FRIEND:
			((RadioButton) findViewById(R.id.friend)).setChecked(true);
			break;

		case Recruit.FAMILY:
			((RadioButton) findViewById(R.id.family)).setChecked(true);
			break;
		}

		phoneNumbers = (RecruitPhoneNumbersView) findViewById(R.id.phoneNumbers);

		// add all recruit`s phone numbers
		if (recruit.getNumbers() != null) {
			for (PhoneNumber number : recruit.getNumbers()) {
				phoneNumbers.addItem(number);
			}
		}

		// Only when both positions are negative does the view choose its own default phones;
		// otherwise each stored position is passed on as is, even if just one of them is set.
		if (recruit.getFirstPhonePosition() < 0
				&& recruit.getSecondPhonePosition() < 0) {

			// select default phone numbers
			phoneNumbers.setDefaultSelectedPhones();
		} else {

			// mark all previously selected phone numbers
			phoneNumbers.setSelectedPhone(recruit.getFirstPhonePosition());
			phoneNumbers.setSelectedPhone(recruit.getSecondPhonePosition());
		}

		emails = (RecruitEmailsView) findViewById(R.id.emails);

		// add all existing recruit`s emails
		if (recruit.getEmails() != null) {
			for (EmailAddress email : recruit.getEmails()) {
				emails.addItem(email);
			}
		}

		// mark previously selected email
		if( recruit.getEmailPos() >= 0) {
			emails.setSelectedEmail(recruit.getEmailPos());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// cancel changes
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;

		// save changes
		case R.id.done:

			// The name is written to the recruit before validation, so a rejected save still
			// leaves the typed name on the object.
			recruit.setFirstName(firstName.getText().toString());

			// recruit must have first name.
			if (TextUtils.isEmpty(recruit.getFirstName())) {
				new ErrorDialog(this, Html.fromHtml(this.getString(R.string.recruit_error_no_first_name)));
				return;
			}

			recruit.setLastName(lastName.getText().toString());

			// add all changed recruit`s phone numbers
			recruit.getNumbers().clear();
			// Empty rows are dropped before the list is rebuilt, so the selected indexes read next
			// refer to the new list. For example, with two numbers and first position 1, the check
			// below requires the second number's text to be non-empty.
			phoneNumbers.removeEmptyViews();
			recruit.getNumbers().addAll(phoneNumbers.getPhones());
			recruit.setFirstPhonePosition(phoneNumbers.getFirstSelectedIndex());
			recruit.setSecondPhonePosition(phoneNumbers.getSecondSelectedIndex());

			// recruit must have at least one phone number
			if (recruit.getNumbers().isEmpty()
					|| recruit.getFirstPhonePosition() < 0
					|| TextUtils.isEmpty(((PhoneNumber) recruit.getNumbers()
							.toArray()[recruit.getFirstPhonePosition()])
							.getPhoneNumber())) {
				new ErrorDialog(
						this,
						Html.fromHtml(this
								.getString(R.string.recruit_error_no_phone_number)));
				return;
			}

			// add all changed recruit`s emails
			emails.removeEmptyViews();
			// Emails are replaced only after the phone check passes, so a rejected save keeps the
			// old email list while the phone list is already replaced.
			recruit.getEmails().clear();
			recruit.getEmails().addAll(emails.getEmails());
			recruit.setEmailPos(emails.getSelectedIndex());

			Intent intent = new Intent();
			intent.putExtra(KEY_RECRUIT, recruit);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
		}
	}

	@Override
	protected void saveActivityIntent() {
		// not used
	}

}
