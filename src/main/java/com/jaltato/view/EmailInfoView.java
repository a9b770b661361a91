/*
 * Shows an owner's email addresses either as read-only rows separated by dividers or, in edit
 * mode, as editable rows that can be added, deleted and restored. setUpEmailLayout builds the rows
 * from the list and the mode set beforehand, and new rows take the owner set by setOwnerInfo. In
 * edit mode each child of emailLayout sits at the same index as its EmailAddress in emailsArray,
 * and the row buttons carry that index as their tag. Adding, deleting, undoing and setEmailInfo
 * all find rows by that list position. Deleting only flags the entry and swaps in an undo row; the
 * entry stays in the list.
 */
package com.jaltato.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.pr.R;

import java.util.LinkedList;

public class EmailInfoView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private View emailsView;
	private LinearLayout layoutEmailHeader;
	private LinearLayout emailLayout;
	private LayoutInflater inflater;
	private TextView addMoreEmail;
	private String ownerId;
	private String ownerType;
	private boolean isEditMode;

	private LinkedList<EmailAddress> emailsArray = new LinkedList<EmailAddress>();
	/**
	 * Holds what SyncHelper.cloneObject returned for the list last passed to setEmailsArray, and
	 * stays empty until then.
	 */
	private LinkedList<EmailAddress> oldEmailsArray = new LinkedList<EmailAddress>();

	/**
	 * Every edit row shares these listeners; each delete button and undo text holds its list
	 * position as a tag, which the listeners read back.
	 */
	private OnClickListener deleteEmailListener;
	private OnClickListener undoEmailListener;

	public EmailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void initDeleteItemListeners() {
		deleteEmailListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the undo rows of earlier deletions first, so at most one undo row shows at
				// a time.
				hideUndoLayout();
				int pos = (Integer) v.getTag();
				// Saves the typed text into the entry before its row is removed, since the
				// EditText goes away with the row.
				setEmailInfo(pos);
				emailLayout.removeViewAt(pos);
				emailLayout.addView(getUndoLayout(pos), pos);
				// Flagged only after setEmailInfo, which skips entries that are already flagged
				// and would otherwise lose the typed text.
				emailsArray.get(pos).setDeleted(true);
			}
		};

		undoEmailListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// The edit row is rebuilt from the entry, so the text saved at delete time
				// reappears.
				emailLayout.removeViewAt(pos);
				emailLayout.addView(getEditEmailLayout(emailsArray.get(pos),
						pos), pos);
				emailsArray.get(pos).setDeleted(false);
			}
		};
	}

	private void init() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emailsView = inflater.inflate(R.layout.email_info_layout, this);
		layoutEmailHeader = (LinearLayout) emailsView
				.findViewById(R.id.layoutEmailHeader);
		emailLayout = (LinearLayout) emailsView
				.findViewById(R.id.layoutEmailInfo);
		addMoreEmail = (TextView) emailsView.findViewById(R.id.btnAddEmailInfo);
		addMoreEmail.setOnClickListener(this);
		initDeleteItemListeners();
	}

	private View getUndoLayout(int pos) {
		View v = inflater.inflate(R.layout.item_deleted_undo, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int contentPadding = getResources().getDimensionPixelSize(
				R.dimen.list_item_content_padding);
		lp.setMargins(contentPadding, 0, contentPadding, 0);
		v.setLayoutParams(lp);
		TextView txtType = (TextView) v.findViewById(R.id.txtInfoType);
		txtType.setText(context.getString(R.string.email) + " ");
		TextView txtUndo = (TextView) v.findViewById(R.id.txtUndo);
		txtUndo.setText(Html.fromHtml(context.getString(R.string.undo)));
		// The position tag lets undoEmailListener put the edit row back at the same index.
		txtUndo.setTag(pos);
		txtUndo.setOnClickListener(undoEmailListener);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddEmailInfo:
			// The new row's position is the current list size, which equals the child count in
			// edit mode because edit rows have no dividers.
			addMoreEmailView(emailsArray.size());
			break;

		default:
			break;
		}
	}

	public void setUpEmailLayout() {
		emailLayout.removeAllViews();
		if (!isEditMode) {
			// In read mode an empty list hides this whole view, header included, and the add
			// button is never shown.
			if (emailsArray.size() == 0)
				emailsView.setVisibility(View.GONE);
			else
				emailsView.setVisibility(View.VISIBLE);

			addMoreEmail.setVisibility(View.GONE);
			for (int i = 0; i < emailsArray.size(); i++) {
				View v = inflater.inflate(R.layout.item_fb_or_email, null);
				TextView email = (TextView) v
						.findViewById(R.id.txtFbOrEmail);
				email.setText(emailsArray.get(i).getEmail());

				emailLayout.addView(v);

				// A divider goes between rows but not after the last, so 3 addresses give 5
				// children; read-mode child indices therefore don't match list positions.
				if (i < emailsArray.size() - 1) {
					View greyDivider = inflater.inflate(R.layout.grey_divider, null);
					emailLayout.addView(greyDivider);
				}
			}

		} else {
			emailsView.setVisibility(View.VISIBLE);
			for (int i = 0; i < emailsArray.size(); i++) {
				emailLayout.addView(getEditEmailLayout(emailsArray.get(i), i));
			}
			// The add button is shown only while fewer than 10 addresses exist.
			if (emailsArray.size() < 10)
				addMoreEmail.setVisibility(View.VISIBLE);
		}
	}

	private View getEditEmailLayout(EmailAddress e, int pos) {
		final View v = inflater.inflate(R.layout.item_fb_or_email_edit, null);
		EditText email = (EditText) v.findViewById(R.id.edtFbOrEml);
		email.setText(e.getEmail());
		final ImageView deleteBtn = (ImageView) v.findViewById(R.id.imgDelete);
		// Posted, so the row has its height once it is laid out.
		v.post(new Runnable() {
			@Override
			public void run() {
				// Touches within a rectangle from the row's left edge, twice as wide as the row is
				// tall (a 48 px row gives 96 by 48 px), are forwarded to the delete button.
				v.setTouchDelegate(new TouchDelegate(new Rect(0, 0, v.getHeight() * 2,
						v.getHeight()), deleteBtn));
			}
		});
		deleteBtn.setTag(pos);
		deleteBtn.setOnClickListener(deleteEmailListener);
		return v;
	}

	private void addMoreEmailView(int pos) {
		View v = inflater.inflate(R.layout.item_fb_or_email_edit, null);
		ImageView deleteBtn = (ImageView) v.findViewById(R.id.imgDelete);
		deleteBtn.setTag(pos);
		deleteBtn.setOnClickListener(deleteEmailListener);
		emailLayout.addView(v);

		EmailAddress e = new EmailAddress();
		e.setOwnerId(ownerId);
		e.setOwnerType(ownerType);
		// -1 marks a new, not yet stored address
		e.set_id(-1L);

		emailsArray.add(e);
		// After the 10th address is added the button is hidden, the same limit setUpEmailLayout
		// uses.
		if (emailsArray.size() > 9) {
			addMoreEmail.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the edit row's text and the current ownerId into the entry at pos; it expects edit
	 * mode, where child pos is that entry's edit row, and skips flagged entries, whose child is an
	 * undo row.
	 */
	public void setEmailInfo(int pos) {
		if (!emailsArray.get(pos).isDeleted()) {
			EditText edt = (EditText) emailLayout.getChildAt(pos).findViewById(
					R.id.edtFbOrEml);
			emailsArray.get(pos).setEmail(edt.getText().toString());
			emailsArray.get(pos).setOwnerId(ownerId);
		}
	}

	public void hideHeader() {
		layoutEmailHeader.setVisibility(View.GONE);
	}

	/**
	 * @return the isEditMode
	 */
	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * @param isEditMode
	 *            the isEditMode to set
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;

	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerInfo(String ownerId, String ownerType) {
		this.ownerId = ownerId;
		this.ownerType = ownerType;
	}

	public LinkedList<EmailAddress> getEmailsArray() {
		return emailsArray;
	}

	public void setEmailsArray(LinkedList<EmailAddress> emailsArray) {
		oldEmailsArray = (LinkedList<EmailAddress>) SyncHelper.getInstance()
				.cloneObject(emailsArray);
		// The caller's list itself is kept, so setEmailInfo, deletions and additions change it in
		// place.
		this.emailsArray = emailsArray;

	}

	public LinkedList<EmailAddress> getOldEmailsArray() {
		return oldEmailsArray;
	}

	/**
	 * Flagged entries' children are undo rows; this relies on edit mode's one child per entry.
	 */
	public void hideUndoLayout() {
		for (int i = 0; i < emailsArray.size(); i++) {
			if (emailsArray.get(i).isDeleted()) {
				emailLayout.getChildAt(i).setVisibility(GONE);
			}
		}
	}
}
