/*
 * Shows a prospect's name either as one full-name line or, in edit mode, as separate first- and
 * last-name fields. setUpProspectNameLayout switches between the two layouts and fills them from
 * the prospect, so setProspect with a non-null Lead and setEditMode must come first. The edit
 * fields are only read back through getFirstName and getLastName; nothing here writes them into
 * the prospect.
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

public class ProspectNameView extends LinearLayout {

	private LayoutInflater inflater;
	private View contactView;

	private LinearLayout fullNameLayout;
	private RelativeLayout editNameLayout;
	private EditText edtFirstName, edtLastName;

	private TextView txtFullName;

	private boolean isEditMode;
	private Lead prospect;

	public ProspectNameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	private void init() {
		contactView = inflater.inflate(R.layout.view_prospect_name, this);
		fullNameLayout = (LinearLayout) contactView
				.findViewById(R.id.layoutProspectName);
		txtFullName = (TextView) fullNameLayout
				.findViewById(R.id.txtProspectName);

		editNameLayout = (RelativeLayout) contactView
				.findViewById(R.id.editNameLayout);
		edtFirstName = (EditText) editNameLayout
				.findViewById(R.id.edtFirstName);
		edtLastName = (EditText) editNameLayout.findViewById(R.id.edtLastName);
	}

	public void setUpProspectNameLayout() {
		// Only one layout is visible at a time; each call in edit mode replaces any typed text
		// with the prospect's values.
		if (!isEditMode) {
			fullNameLayout.setVisibility(View.VISIBLE);
			editNameLayout.setVisibility(View.GONE);
			txtFullName.setText(prospect.getName());
		} else {
			fullNameLayout.setVisibility(View.GONE);
			editNameLayout.setVisibility(View.VISIBLE);
			edtFirstName.setText(prospect.getFirstName());
			edtLastName.setText(prospect.getLastName());
		}
	}

	/**
	 * @return the trimmed text of edtFirstName
	 */
	public String getFirstName() {
		// Trimmed, so a field holding only spaces gives an empty string.
		return edtFirstName.getText().toString().trim();
	}

	/**
	 * @return the trimmed text of edtLastName
	 */
	public String getLastName() {
		return edtLastName.getText().toString().trim();
	}

	/**
	 * @return the prospect
	 */
	public Lead getProspect() {
		return prospect;
	}

	/**
	 * @param prospect
	 *            the prospect to set
	 */
	public void setProspect(Lead prospect) {
		this.prospect = prospect;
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

}
