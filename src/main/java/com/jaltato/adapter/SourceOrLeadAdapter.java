/*
 * Binds a cursor of contacts into rows that work in two modes. In normal mode each row has source
 * and lead radio buttons; tapping one rewrites the contact and its phones and emails through the
 * ContentResolver, then requeries the cursor. Tapping the row opens the record. In edit mode each
 * row has a checkbox, and tapping toggles the row's id in selectedIds and reports the count. The
 * mode picks both the inflated layout and the view type, so recycled rows always match the current
 * mode.
 */
package com.jaltato.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltato.db.ContactDbSchema;
import com.jaltato.db.EmailAddressDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.Profile;
import com.jaltato.pr.R;
import com.jaltato.pr.VectorApplication;
import com.jaltato.view.CheckableRelativeLayout;

import java.util.LinkedHashSet;

public class SourceOrLeadAdapter extends CursorAdapter implements View.OnClickListener{
	
	private Context context;
	private ItemSelectListener itemSelectListener;
	private RecordOpenListener listenerOpenRecord;
	private LayoutInflater inflater;
	private boolean isEditMode = false;
	/**
	 * Ids of rows checked in edit mode; ids rather than positions are kept so the selection
	 * follows the record when the cursor is requeried.
	 */
	private LinkedHashSet<String> selectedIds;
	private Profile profile;
	
	public SourceOrLeadAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		this.context = context;
		selectedIds = new LinkedHashSet<>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The profile is read once here; lead conversions use its id as the referrer.
		profile = VectorApplication.getInstance().getProfile();
	}
	
	/**
	 * Two view types keep recycled rows of one mode from being bound with the other mode's holder,
	 * whose other-mode fields are null.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// Every row gets the same type, taken from the current mode, so a mode switch stops reuse
		// of rows built for the old mode.
		return isEditMode ? 1 : 0;
	}
	
	static class ViewHolder
	{
		TextView name;
		RadioButton rButtonSource;
		RadioButton rButtonLead;
		CheckBox checkBox;
		CheckableRelativeLayout listItem;
		String itemId;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder item = (ViewHolder)view.getTag();
		// Column 3 is shown as the name, and column 1 is the id used for selection and in the
		// update queries.
		item.name.setText(cursor.getString(3));
		item.itemId = cursor.getString(1);
		if (!isEditMode) {
			// Column 7 is compared to LeadSource.USER_TYPE; any other value checks the lead
			// button.
			int userType = cursor.getInt(7);
			if (userType == LeadSource.USER_TYPE)
				item.rButtonSource.setChecked(true);
			else
				item.rButtonLead.setChecked(true);
			
			// Both radio buttons carry the record id, which onClick uses as the selection argument
			// of its updates.
			item.rButtonSource.setTag(cursor.getString(1));
			item.rButtonLead.setTag(cursor.getString(1));
			item.rButtonSource.setOnClickListener(this);
			item.rButtonLead.setOnClickListener(this);
			
		} else {
			item.checkBox.setTag(cursor.getString(1));
			// The check state comes from selectedIds because the view may be recycled from another
			// row.
			if (selectedIds.contains(cursor.getString(1))) {
				item.checkBox.setChecked(true);
				item.listItem.setChecked(true);
			} else {
				item.checkBox.setChecked(false);
				item.listItem.setChecked(false);
			}
		}
	}
	
	/**
	 * The layout depends on the mode at creation; only the holder fields for that mode are filled,
	 * and the row itself is the click target.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view;
		
		if (isEditMode) {
			view = inflater.inflate(R.layout.list_item_merge_delete, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			holder.listItem = (CheckableRelativeLayout) view;
		} else  {
			view = inflater.inflate(R.layout.list_item_source_or_lead, null);
			holder.rButtonLead = (RadioButton) view.findViewById(R.id.rButtonLead);
			holder.rButtonSource = (RadioButton) view.findViewById(R.id.rButtonSource);
		}
		
		holder.name = (TextView)view.findViewById(R.id.txtSourceName);
		view.setOnClickListener(this);
		view.setTag(holder); //Set the entire row to the holder tag
		return view;
	}

	@Override
	public void onClick(View v) {
		ContentValues values;
		switch (v.getId()){
		// A row tap either opens the record or toggles its selection, depending on the mode.
		case R.id.listItem:
			ViewHolder h = (ViewHolder) v.getTag();
			if (!isEditMode){
				// The id comes from the lead button's tag, and whether that button is checked
				// tells the listener if the record is a lead.
				if (listenerOpenRecord != null)
					if (h.rButtonLead.isChecked())
						listenerOpenRecord.onRecordSelected((String) h.rButtonLead.getTag(), true);
					else
						listenerOpenRecord.onRecordSelected((String) h.rButtonLead.getTag(), false);
			} else {
				// Checkbox and row check state are kept equal, and selectedIds is updated to
				// match.
				h.checkBox.setChecked(!h.checkBox.isChecked());
				h.listItem.setChecked(h.checkBox.isChecked());
				if (h.checkBox.isChecked())
					selectedIds.add(h.itemId);
				else
					selectedIds.remove(h.itemId);
				if (itemSelectListener != null) 
					itemSelectListener.onItemSelect(selectedIds.size());
			}
			
			break;
		case R.id.rButtonLead:
			// Turns the contact into a lead referred by the current profile. Contacts it had
			// referred are re-pointed to the profile, referrer type included, and its phones and
			// emails are tagged with the Lead owner type.
			values = new ContentValues();
			values.put(ContactDbSchema.Columns.USER_TYPE.getName(), Lead.USER_TYPE);
			values.put(ContactDbSchema.Columns.REFERRED_BY_ID.getName(), profile.getId());
			values.put(ContactDbSchema.Columns.REFERRED_BY_TYPE.getName(), Lead.ReferredType.profile.toString());
			context.getContentResolver().update(ContactDbSchema.CONTENT_URI, values, ContactDbSchema.Columns.ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			// The same ContentValues is reused, so it is cleared between updates to keep earlier
			// columns out of the next one.
			values.clear();
			values.put(ContactDbSchema.Columns.REFERRED_BY_ID.getName(), profile.getId());
			values.put(ContactDbSchema.Columns.REFERRED_BY_TYPE.getName(), Lead.ReferredType.profile.toString());
			// This update matches rows whose referred-by id equals the tapped contact's id, not
			// the contact itself.
			context.getContentResolver().update(ContactDbSchema.CONTENT_URI, values, ContactDbSchema.Columns.REFERRED_BY_ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			values.clear();
			values.put(PhoneNumberDbSchema.Columns.OWNER_TYPE.getName(), Lead.class.getSimpleName());
			context.getContentResolver().update(PhoneNumberDbSchema.CONTENT_URI, values, PhoneNumberDbSchema.Columns.OWNER_ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			values.clear();
			values.put(EmailAddressDbSchema.Columns.OWNER_TYPE.getName(), Lead.class.getSimpleName());
			context.getContentResolver().update(EmailAddressDbSchema.CONTENT_URI, values, EmailAddressDbSchema.Columns.OWNER_ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			// Requery reloads the rows so the changed user types show on rebind.
			getCursor().requery();
			break;
		// Turns the contact into a lead source: the referrer is cleared to empty strings, the
		// relation id set to 0, and its phones and emails are tagged with the LeadSource owner
		// type.
		case R.id.rButtonSource:
			values = new ContentValues();
			values.put(ContactDbSchema.Columns.USER_TYPE.getName(), LeadSource.USER_TYPE);
			values.put(ContactDbSchema.Columns.REFERRED_BY_ID.getName(), "");
			values.put(ContactDbSchema.Columns.REFERRED_BY_TYPE.getName(), "");
			values.put(ContactDbSchema.Columns.RELATION_ID.getName(), 0);
			context.getContentResolver().update(ContactDbSchema.CONTENT_URI, values, ContactDbSchema.Columns.ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			values.clear();
			values.put(PhoneNumberDbSchema.Columns.OWNER_TYPE.getName(), LeadSource.class.getSimpleName());
			context.getContentResolver().update(PhoneNumberDbSchema.CONTENT_URI, values, PhoneNumberDbSchema.Columns.OWNER_ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			values.clear();
			values.put(EmailAddressDbSchema.Columns.OWNER_TYPE.getName(), LeadSource.class.getSimpleName());
			context.getContentResolver().update(EmailAddressDbSchema.CONTENT_URI, values, EmailAddressDbSchema.Columns.OWNER_ID.getName() + "=?",
					new String[] {(String) v.getTag()});
			getCursor().requery();
			break;
		}
	}
	
	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		// Entering edit mode starts with an empty selection; leaving it keeps the set as it is,
		// and the notify rebinds rows for the new mode.
		this.isEditMode = isEditMode;
		if (isEditMode) {
			selectedIds.clear();
		} 
		notifyDataSetChanged();
	}

	public ItemSelectListener getItemSelectListener() {
		return itemSelectListener;
	}
	
	public void setItemSelectListener(ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	/**
	 * Returns the live set, so later toggles show up in the caller's reference.
	 */
	public LinkedHashSet<String> getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(LinkedHashSet<String> selectedIds) {
		// Replaces the set by reference; later toggles then change the caller's set.
		this.selectedIds = selectedIds;
	}
	
	public RecordOpenListener getListenerOpenRecord() {
		return listenerOpenRecord;
	}

	public void setListenerOpenRecord(RecordOpenListener listenerOpenRecord) {
		this.listenerOpenRecord = listenerOpenRecord;
	}

	/**
	 * Receives the number of selected rows after each toggle.
	 */
	public interface ItemSelectListener {
		public void onItemSelect(int selectedCount);
	}
	
	/**
	 * Receives the record id and whether the row was a lead when it was tapped outside edit mode.
	 */
	public interface RecordOpenListener {
		public void onRecordSelected(String id, boolean isLead);
	}

}
