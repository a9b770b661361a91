/*
 * Shows an editable list of a recruit's email rows, each pairing an EmailAddress with a selection
 * checkbox, plus an add button that appends a blank row. Typing in a row writes straight into that
 * row's EmailAddress, so getEmails reads the current text without touching the views. The items
 * list and the children of itemsContainer are kept in the same order, because getEmails and
 * removeEmptyViews remove rows by position from both. Checkbox changes pass through
 * onCheckedChanged, which shares the selectAllowed flag with the delete button, getEmails and
 * removeEmptyViews to keep the number of checked rows low.
 */
package com.jaltato.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.pr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Custom view which show list of recruit's email addresses.
 */
public class RecruitEmailsView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	private LayoutInflater layoutInflater;
	private LinearLayout itemsContainer;
	/**
	 * One entry per row, in the same order as the children of itemsContainer; removing from one
	 * without the other breaks the position-based removals.
	 */
	private ArrayList<ViewItem> items = new ArrayList<ViewItem>();
	/**
	 * True while a new check may stay; cleared once a check brings the count of checked rows to
	 * one.
	 */
	private boolean selectAllowed = true;

	public RecruitEmailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	/**
	 * This method does some standard initialization tasks.
	 */
	private void init() {

		this.layoutInflater = LayoutInflater.from(this.getContext());
		// Inflating with this as root attaches the layout's views directly into this view.
		this.layoutInflater.inflate(R.layout.view_recruit_emails, this);

		this.itemsContainer = (LinearLayout) this.findViewById(R.id.itemsContainer);
		this.findViewById(R.id.addMore).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecruitEmailsView.this.addItem(null);
			}
		});
	}

	/**
	 * This method returns the non-empty emails, removing duplicated rows.
	 * If a removed duplicate was checked, the earlier equal row gets checked.
	 */
	public LinkedHashSet<EmailAddress> getEmails() {
		// A LinkedHashSet keeps the first-seen row order and uses EmailAddress equality to detect
		// duplicates.
		LinkedHashSet<EmailAddress> emails = new LinkedHashSet<EmailAddress>();

		// Tracks the current row's position in itemsContainer; it is not advanced after a removal,
		// because the next row shifts into that slot. For rows [a, b, a], the third row is found
		// at index 2 and removed with removeViewAt(2).
		int index = 0;
		Iterator<ViewItem> iterator = this.items.iterator();
		while (iterator.hasNext()) {
			ViewItem item = iterator.next();
			// Empty rows are left in the view but are not returned.
			if ((item.email == null) || (TextUtils.isEmpty(item.email.getEmail()))) {
				index++;
				continue;
			}
			if (!emails.add(item.email)) {
				if (item.checkbox.isChecked()) {
					for (int i = 0; i < index; i++) {
						if (this.items.get(i).email.equals(item.email)) {
							// The listener is detached around the check so the one-selection limit
							// cannot revert it, then attached again.
							this.items.get(i).checkbox.setOnCheckedChangeListener(null);
							this.items.get(i).checkbox.setChecked(true);
							this.items.get(i).checkbox.setOnCheckedChangeListener(this);
						}
					}
				}
				// The view is removed first, while index still points at the duplicate row.
				this.itemsContainer.removeViewAt(index);
				iterator.remove();
				continue;
			}

			index++;
		}
		return emails;
	}

	/**
	 * This method return selected index.
	 */

	public int getSelectedIndex() {
		// Returns the position in items of the first checked row that has text, or -1 when there
		// is none.
		int result = -1;
		for (int i = 0; i < items.size(); i++) {
			ViewItem item = items.get(i);
			if (item.checkbox.isChecked() && !TextUtils.isEmpty(item.email.getEmail())) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Pairs a row's model object with its checkbox; addItem always sets email to a non-null
	 * object.
	 */
	private class ViewItem {
		EmailAddress email;
		CheckBox checkbox;
	}

	/**
	 * This method add the email to this VIEW/
	 * 
	 * @param emailFormDb
	 */
	public void addItem(EmailAddress emailFormDb) {

		// Inflated without a parent, so the row gets explicit layout params with the fixed one-row
		// height.
		final View view = this.layoutInflater.inflate(R.layout.list_item_email, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.list_item_1_row_height)));

		final ViewItem item = new ViewItem();
		view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deleting the checked row frees the selection for another row.
				if (item.checkbox.isChecked()) {
					RecruitEmailsView.this.selectAllowed = true;
				}

				RecruitEmailsView.this.itemsContainer.removeView(view);
				RecruitEmailsView.this.items.remove(item);
			}
		});

		TextView emailView = (TextView) view.findViewById(R.id.email);
		emailView.setTag(item);

		EmailAddress emailAddress;
		// A passed object is edited in place by later typing, so the caller sees those changes.
		if (emailFormDb != null) {
			emailAddress = emailFormDb;
			// The text is set before the watcher is attached, so filling it in does not call
			// setEmail.
			emailView.setText(emailFormDb.getEmail());
		} else {
			emailAddress = new EmailAddress();
		}

		item.email = emailAddress;
		emailView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				item.email.setEmail(s.toString());
			}
		});

		item.checkbox = (CheckBox) view.findViewById(R.id.selected);
		item.checkbox.setOnCheckedChangeListener(this);

		this.itemsContainer.addView(view);
		this.items.add(item);
	}

	/**
	 * This method set as selected the current email/
	 */
	public void setSelectedEmail(int selectedEmailIndex) {

		// Unchecking each row fires onCheckedChanged with false, which sets selectAllowed again so
		// the check below is not undone.
		for (ViewItem viewItem : this.items) {
			viewItem.checkbox.setChecked(false);
		}

		// A negative or out-of-range index leaves every row unchecked.
		if (selectedEmailIndex >= 0 && this.items.size() > selectedEmailIndex) {
			this.items.get(selectedEmailIndex).checkbox.setChecked(true);
		}
	}

	/**
	 * This method set ad default email as a selected one: first email will be checked.
	 */
	public void setDefaultSelectedEmail() {

		boolean isFirstEmailChecked = false;

		// Every row is unchecked first, so no other checked row blocks the first one.
		setSelectedEmail(-1);

		for (ViewItem viewItem : this.items) {

			if (!isFirstEmailChecked) {
				isFirstEmailChecked = true;
				// The first row is checked whether or not its email is empty.
				viewItem.checkbox.setChecked(true);
			} else {
				viewItem.checkbox.setChecked(false);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			if (this.selectAllowed) {

				int checkedCount = 0;
				int allowedToCheck = 1;

				for (ViewItem item : this.items) {
					if (item.checkbox.isChecked()) {
						checkedCount++;
					}
				}

				// The listener runs after the state has changed, so the count includes the row
				// just checked; with a limit of one, the first check clears selectAllowed.
				if (checkedCount >= allowedToCheck) {
					selectAllowed = false;
				}

			} else {
				// Undoing the check re-enters this method with false, which sets selectAllowed
				// back to true.
				buttonView.setChecked(false);
			}
		} else {
			selectAllowed = true;
		}
	}

	public void removeEmptyViews() {
		// Uses the same position tracking as getEmails, so view removals stay aligned with items.
		int index = 0;
		Iterator<ViewItem> iterator = this.items.iterator();
		while (iterator.hasNext()) {
			ViewItem item = iterator.next();
			if (TextUtils.isEmpty(item.email.getEmail())) {
				this.itemsContainer.removeViewAt(index);
				if (item.checkbox.isChecked()) {
					// A removed checked row frees the selection.
					this.selectAllowed = true;
				}
				iterator.remove();
				continue;
			}
			index++;
		}
	}

}
