/*
 * Shows a list of phone numbers as read-only rows or as editable rows, depending on the edit flag
 * set before setUpPhoneLayout is called. The phonesArray list drives the layout: in edit mode,
 * child i of phoneLayout always stands for entry i, and the delete, undo and add actions depend on
 * that. Delete swaps a row for an undo row and marks the entry deleted instead of removing it, so
 * indices stay stable. Undo restores the row from the entry. setContactInfo copies what the user
 * typed back into the entry.
 */
package com.jaltato.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.formatter.DigitPhoneFormatter;
import com.jaltato.formatter.PhoneFormatter;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.pr.R;
import com.jaltato.utils.UIUtils;

import java.util.LinkedList;

import org.apache.commons.lang3.text.WordUtils;

public class ContactInfoView extends LinearLayout implements View.OnClickListener {

	/**
	 * Chosen by setEditMode; only read when setUpPhoneLayout rebuilds the rows.
	 */
	private boolean								isEditMode;
	private Context							    context;
	private View								contactView;
	private LinearLayout					    phoneLayout;
	private String[]							phoneTypes;
	private LayoutInflater						layoutInflater;
	private TextView							addMoreContact;
	
	private String								ownerId;
	/**
	 * Filled in setPhonesArray from SyncHelper's cloneObject on the incoming list, so it reflects
	 * the list as it was handed in.
	 */
	private LinkedList<PhoneNumber>             oldPhonesArray	                = new LinkedList<PhoneNumber>();
	/**
	 * Live list. Entries are edited in place, and new ones are appended here, so the caller's list
	 * passed to setPhonesArray sees these changes.
	 */
	private LinkedList<PhoneNumber>             phonesArray	                    = new LinkedList<PhoneNumber>();
	/**
	 * Compared with Lead.USER_TYPE to decide whether the last remaining phone may be deleted.
	 */
	private int									userType;

	private boolean								isPhoneButtonNeeeded	        = true;
	private boolean								isCallbuttonEnable;
	/**
	 * Listener for the call buttons, stored by the overridden setOnClickListener, not attached to
	 * this view itself.
	 */
	private OnClickListener						onClickListener;
	private PhoneFormatter						phoneFormatter;
	private DigitPhoneFormatter				    digitPhoneFormatter;
	/**
	 * Only used to stamp phone entries created by the add button.
	 */
	private String		                        ownerType;

	private OnClickListener                     deleteContactListener;
	private OnClickListener                     undoContactListener;

	public ContactInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		userType = 0;
		isCallbuttonEnable = true;
		this.context = context;
		init();
	}

	private void init() {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		digitPhoneFormatter = new DigitPhoneFormatter();
		phoneFormatter = new PhoneFormatter();
		phoneTypes = getResources().getStringArray(R.array.phone_types);
		contactView = layoutInflater.inflate(R.layout.contact_info_layout, this);

		phoneLayout = (LinearLayout) contactView.findViewById(R.id.layoutContactInfo);
		addMoreContact = (TextView) contactView.findViewById(R.id.btnAddContactInfo);
		addMoreContact.setOnClickListener(this);

		initDeleteItemListeners();
	}
	
	private void initDeleteItemListeners(){
		deleteContactListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideUndoLayout();
				// the last remaining phone may not be deleted for this user type
				if(getCountOfPhones() == 1 && userType == Lead.USER_TYPE){
					UIUtils.showSimpleToast(context, R.string.phone_delete_error);				
				}
				else{				
					// The tag is the row index given when the row was built, which equals the
					// entry's index in phonesArray.
					int pos = (int)v.getTag();
					// Must run before the row is removed, because it reads the typed text from the
					// child at pos. This way undo can rebuild the row with the edited values.
					setContactInfo(pos);	
					phoneLayout.removeViewAt(pos);
					phoneLayout.addView(getUndoLayout(pos),pos);
					// The entry stays in the list flagged as deleted, so every later index still
					// lines up with its child view.
					phonesArray.get(pos).setDeleted(true);				
				}
			}
		};
		
		undoContactListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (int)v.getTag();
				// Rebuilds the edit row from the entry, which still holds the text saved when it
				// was deleted.
				phoneLayout.removeViewAt(pos);
				phoneLayout.addView(getEditContactLayout(phonesArray.get(pos), pos),pos);
				phonesArray.get(pos).setDeleted(false);		
			}			
		};
	}

	/**
	 * Clears and rebuilds every row from phonesArray, so unsaved typed text is lost unless
	 * setContactInfo was called first. The edit mode, listener, call-button flags and list must be
	 * set before calling.
	 */
	public void setUpPhoneLayout() {
		phoneLayout.removeAllViews();

		if (!isEditMode) {

			if (phonesArray.size() == 0) {
				contactView.setVisibility(View.GONE);
			} else {
				contactView.setVisibility(View.VISIBLE);
			}

			addMoreContact.setVisibility(View.GONE);
			
			for (int i = 0; i < phonesArray.size(); i++) {
				View v = layoutInflater.inflate(R.layout.item_phone_contact, null);

				v.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources()
						.getDimension(R.dimen.list_item_2_row_height)));
				TextView phone = (TextView) v.findViewById(R.id.txtPhone);
				phone.setText(phoneFormatter.format(phonesArray.get(i).getPhoneNumber()));
				TextView phoneType = (TextView) v.findViewById(R.id.txtPhoneType);
				// getTypeId is used as an index into the phone_types resource array, so type ids
				// must stay within its bounds.
				phoneType.setText(phoneTypes[phonesArray.get(i).getPhoneNumberTypeEnum().getTypeId()]);
				LinearLayout callBtn = (LinearLayout) v.findViewById(R.id.btnCall);
				
				if(isPhoneButtonNeeeded ){
				// The tag carries the formatted number so the shared call listener can tell which
				// number was tapped.
				callBtn.setTag(phoneFormatter.format(phonesArray.get(i).getPhoneNumber()));				
				if(isCallbuttonEnable){
					callBtn.setOnClickListener(onClickListener);
				}
				} else {
					callBtn.setVisibility(View.GONE);
					v.findViewById(R.id.phoneDivider).setVisibility(View.GONE);
				}
				
				phoneLayout.addView(v);
				// Dividers go only between rows: 3 phones give 3 rows and 2 dividers. Children in
				// read-only mode therefore do not match list indices.
				if (i < phonesArray.size() - 1) {
					View greyDivider = layoutInflater.inflate(R.layout.grey_divider, null);
					phoneLayout.addView(greyDivider);
				}
			}
		} else {
			contactView.setVisibility(View.VISIBLE);
			for (int i = 0; i < phonesArray.size(); i++) {
				phoneLayout.addView(getEditContactLayout(phonesArray.get(i), i));
			}
			// The add button is shown only while there are fewer than 10 entries, the same limit
			// addMoreContactView enforces.
			if (phonesArray.size() < 10) {
				addMoreContact.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Skips deleted entries, since their child at pos is an undo row without these fields. The
	 * spinner position is converted to a type name through PhoneNumberType.getNameFromPos.
	 */
	public void setContactInfo(int pos){
		if(!phonesArray.get(pos).isDeleted()){
		View v = phoneLayout.getChildAt(pos);
		EditText edt = (EditText) v.findViewById(R.id.edtPhn);
		Spinner spnr = (Spinner) v.findViewById(R.id.phoneTypeSpnr);
		phonesArray.get(pos).setPhoneNumber(digitPhoneFormatter.format(edt.getText().toString()));
		phonesArray.get(pos).setOwnerId(ownerId);
		phonesArray.get(pos).setPhoneNumberType(PhoneNumberType.getNameFromPos(spnr.getSelectedItemPosition()));
		}
	}	
	
	private View getEditContactLayout(PhoneNumber n, int pos){
		View v = layoutInflater.inflate(R.layout.item_phone_edit, null);
		EditText phoneEdit = (EditText) v.findViewById(R.id.edtPhn);
		phoneEdit.setText(phoneFormatter.format(n.getPhoneNumber()));
		ImageView deleteBtn = (ImageView)v.findViewById(R.id.imgDelete);
		deleteBtn.setTag(pos);
		deleteBtn.setOnClickListener(deleteContactListener);
		Spinner phoneSpinner = (Spinner) v.findViewById(R.id.phoneTypeSpnr);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner, phoneTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		phoneSpinner.setAdapter(adapter);
		// The spinner position matches the entry's type id, because the adapter uses the same
		// phoneTypes array.
		phoneSpinner.setSelection(n.getPhoneNumberTypeEnum().getTypeId());
		return v;
	}
	
	private View getUndoLayout(int pos){
		View v = layoutInflater.inflate(R.layout.item_deleted_undo, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int contentPaddingTop = getResources().getDimensionPixelSize(R.dimen.list_item_undo_popup_padding_top);
		int contentPadding = getResources().getDimensionPixelSize(R.dimen.list_item_undo_popup_padding);
		lp.setMargins(contentPadding, contentPaddingTop, contentPadding, 0);
		v.setLayoutParams(lp);
		
		TextView txtType = (TextView) v.findViewById(R.id.txtInfoType);
		// Lower-cased and then capitalized word by word, so the undo row shows the type as a
		// title-cased label.
		String phoneType = phoneTypes[phonesArray.get(pos).getPhoneNumberTypeEnum().getTypeId()].toLowerCase() + " ";
		txtType.setText(WordUtils.capitalize(phoneType, null));
		TextView txtUndo = (TextView)v.findViewById(R.id.txtUndo);
		txtUndo.setText(Html.fromHtml(context.getString(R.string.undo)));
		txtUndo.setTag(pos);
		txtUndo.setOnClickListener(undoContactListener);
		return v;
	}	
	
	/**
	 * pos is phonesArray.size(), so the new child index equals the index the new entry gets when
	 * it is appended below.
	 */
	private void addMoreContactView(int pos){
		View v = layoutInflater.inflate(R.layout.item_phone_edit, null);
		Spinner phoneSpinner = (Spinner) v.findViewById(R.id.phoneTypeSpnr);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner, phoneTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		phoneSpinner.setAdapter(adapter);
		phoneSpinner.setSelection(0);
		
		ImageView deleteBtn = (ImageView)v.findViewById(R.id.imgDelete);
		
		final int left = 0, top = 0;
		final View parentView = v;
		final View childView = deleteBtn;
		// Posted, so the row has its height once it is laid out.
		parentView.post(new Runnable() {
			@Override
			public void run() {
				// The touch area is two row-heights wide and one high from the row's top-left. For
				// a 48px row it is Rect(0, 0, 96, 48), and taps there go to the delete button.
				int right = parentView.getHeight() + parentView.getHeight();
				int bottom = parentView.getHeight();

				final Rect parentRect = new Rect(left, top, right, bottom);
				parentView.setTouchDelegate(new TouchDelegate(parentRect, childView));
			}
		});
		
		deleteBtn.setTag(pos);
		deleteBtn.setOnClickListener(deleteContactListener);
		
		phoneLayout.addView(v);
		
		// A new entry has id -1 and CEL type, and no number until setContactInfo reads the edit
		// field.
		PhoneNumber n = new PhoneNumber();
		n.setOwnerId(ownerId);
		n.setOwnerType(ownerType);
		n.set_id(-1L);
		n.setPhoneNumberType(PhoneNumberType.CEL.toString());
		phonesArray.add(n);
		
		// Once the list reaches 10 entries, the add button is hidden.
		if(phonesArray.size() > 9){
			addMoreContact.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts only entries not flagged deleted, unlike getNumbersCount, which counts every entry.
	 */
	private int getCountOfPhones(){
		int count = 0;
		for (PhoneNumber p : phonesArray) {
			if(!p.isDeleted()){
				count++;
			}
		}
		return count;
	}

	/**
	 * @return the phonesArray
	 */
	public LinkedList<PhoneNumber> getPhonesArray() {
		return phonesArray;
	}

	/**
	 * @param phonesArray the phonesArray to set
	 */
	public void setPhonesArray(LinkedList<PhoneNumber> phonesArray) {
		oldPhonesArray = (LinkedList<PhoneNumber>) SyncHelper.getInstance().cloneObject(phonesArray);
		this.phonesArray = phonesArray;
	}

	/**
	 * @return the ownerId
	 */
	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * @param ownerId the ownerId to set
	 */
	public void setOwnerInfo(String ownerId,String ownerType) {
		this.ownerId = ownerId;
		this.ownerType = ownerType;
	}

	/**
	 * @return the onClickListener
	 */
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Overridden so callers set the call-button listener instead. It is used only the next time
	 * setUpPhoneLayout runs with call buttons enabled.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public void setCallbuttonEnable(boolean isEnable){
		isCallbuttonEnable = isEnable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddContactInfo:
			addMoreContactView(phonesArray.size());
			break;
		default:
			break;
		}
	}

	public int getNumbersCount(){
		return phonesArray.size();
	}
	
	public boolean isEditMode() {
		return isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}
	
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public LinkedList<PhoneNumber> getOldPhonesArray() {
		return oldPhonesArray;
	}

	public void setOldPhonesArray(LinkedList<PhoneNumber> oldPhonesArray) {
		this.oldPhonesArray = oldPhonesArray;
	}
	
	public void setPhoneButtonNeeded(boolean isPhoneButtonNeeeded){
		this.isPhoneButtonNeeeded = isPhoneButtonNeeeded;
	}


	/**
	 * Hides earlier undo rows (GONE, not removed) so only the latest deletion offers undo, while
	 * child indices stay aligned with phonesArray.
	 */
	public void hideUndoLayout(){
		for (int i = 0; i < getNumbersCount(); i++) {
			if(phonesArray.get(i).isDeleted()){
				phoneLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
}
