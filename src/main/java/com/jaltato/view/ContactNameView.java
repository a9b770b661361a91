/*
 * Shows a Lead's name either as one full-name text or as separate first- and last-name edit
 * fields. setContact and setEditMode must be called before setUpRecordNameLayout, which
 * dereferences the contact and switches which of the two layouts is visible.
 */
package com.jaltato.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltato.db.entity.Lead;
import com.jaltato.pr.R;

public class ContactNameView extends LinearLayout {

	private View					contactView;
	private Lead					contact;
	private EditText				edtFirstName;
	private EditText				edtLastName;
	private TextView				txtFullName;
	private LinearLayout			fullNameLayout;
	private RelativeLayout			editNameLayout;
	private LayoutInflater			inflater;
	private boolean					isEditMode;

	public ContactNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	private void init() {
		contactView = inflater.inflate(R.layout.contact_name_layout, this);
		fullNameLayout = (LinearLayout) contactView.findViewById(R.id.fullNameLayout);
		txtFullName = (TextView) fullNameLayout.findViewById(R.id.txtName);

		editNameLayout = (RelativeLayout) contactView.findViewById(R.id.editNameLayout);
		edtFirstName = (EditText) editNameLayout.findViewById(R.id.edtFirstName);
		edtLastName = (EditText) editNameLayout.findViewById(R.id.edtLastName);
	}

	/**
	 * Only fills the views. Edits are not written back to the contact, so callers read them
	 * through getFirstName and getLastName.
	 */
	public void setUpRecordNameLayout() {
		if (!isEditMode) {
			fullNameLayout.setVisibility(View.VISIBLE);
			editNameLayout.setVisibility(View.GONE);
			txtFullName.setText(contact.getName());
		} else {
			fullNameLayout.setVisibility(View.GONE);
			editNameLayout.setVisibility(View.VISIBLE);
			edtFirstName.setText(contact.getFirstName());
			edtLastName.setText(contact.getLastName());
		}
	}

	/**
	 * Reads the edit field whatever the mode, trimming surrounding spaces, so an entry of "  Ann "
	 * returns "Ann".
	 */
	public String getFirstName() {
		return edtFirstName.getText().toString().trim();
	}

	public String getLastName() {
		return edtLastName.getText().toString().trim();
	}

	public Lead getContact() {
		return contact;
	}

	public void setContact(Lead contact) {
		this.contact = contact;
	}

	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

}
