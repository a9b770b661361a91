/*
 * Backs a list of recruits in which at most one row, the one at expandedPos, is drawn expanded and
 * every other row is drawn collapsed. Collapsed rows show name and relation and can be toggled
 * into a multi-selection. The expanded row shows the chosen phones and email and lets the user
 * change relation and best-to-call. Each clickable view is tagged with its row position, so the
 * single onClick can find the row. Relation and best-to-call edits are written straight into the
 * Recruit objects of the shared list, while selection and expansion changes rebind through
 * notifyDataSetChanged.
 */
package com.jaltato.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.db.entity.Recruit;
import com.jaltato.formatter.PhoneFormatter;
import com.jaltato.pr.R;
import com.jaltato.pr.recruiting.RecruitListFragment;
import com.jaltato.view.CheckableLinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

public class RecruitListAdapter extends BaseAdapter implements View.OnClickListener  {
	
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Position of the single expanded row, or -1 when every row is collapsed.
	 */
	private int expandedPos = -1;
	private ArrayList<Recruit> recruitsArray;
	/**
	 * Positions of the selected collapsed rows, kept in insertion order; its size is what the
	 * item-select listener receives.
	 */
	private LinkedHashSet<Integer> selectedPos = new LinkedHashSet<>();
	private SourceOrLeadAdapter.ItemSelectListener itemSelectListener;
	private RecruitListFragment.OnEditClickListener onEditClickListener;
	/**
	 * Scratch lists refilled from the recruit on each expanded bind, so only one row's numbers and
	 * emails are held at a time.
	 */
	private ArrayList<PhoneNumber> numbers = new ArrayList<>();
	private ArrayList<EmailAddress> emails = new ArrayList<>();
	private PhoneFormatter phoneFormatter;
	
	public RecruitListAdapter(Activity activity, ArrayList<Recruit> recruitsArray){
		// The list is kept by reference, so relation and best-to-call changes made in onClick are
		// seen by whoever owns it.
		this.recruitsArray= recruitsArray;
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		phoneFormatter = new PhoneFormatter();
	}
	
	/**
	 * Returns the live set, so callers see later toggles and any change they make affects the
	 * checked state of the next bind.
	 */
	public LinkedHashSet<Integer> getSelectedPositions() {
		return selectedPos;
	}
	
	@Override
	public int getCount() {
		return recruitsArray.size();
	}
	@Override
	public Object getItem(int position) {
		return recruitsArray.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they stay tied to the row's current index in the list.
		return position;
	}
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once into a holder; recycled
		// rows reuse that holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_recruit, parent, false);
			holder = new ViewHolder();
			holder.txtRecruitName = (TextView) convertView.findViewById(R.id.txtRecruitName);
			holder.txtRecruitNameExpanded = (TextView) convertView.findViewById(R.id.txtRecruitNameExpanded);
			holder.txtRelation = (TextView) convertView.findViewById(R.id.txtRelation);
			holder.txtFirstPhone = (TextView) convertView.findViewById(R.id.txtFirstPhone);
			holder.txtSecondPhone = (TextView) convertView.findViewById(R.id.txtSecondPhone);
			holder.txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
			holder.expandedListItem = (LinearLayout) convertView.findViewById(R.id.expandedListItem);
			holder.expandOnLayout = (LinearLayout) convertView.findViewById(R.id.expandOnLayout);
			holder.expandOffLayout = (LinearLayout) convertView.findViewById(R.id.expandOffLayout);
			holder.expandedInfoItem = (LinearLayout) convertView.findViewById(R.id.expandedInfoItem);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.editLayout);
			holder.starLayout = (LinearLayout) convertView.findViewById(R.id.starLayout);
			holder.listItem = (CheckableLinearLayout) convertView.findViewById(R.id.listItem);
			holder.bestToCallStar = (ImageView) convertView.findViewById(R.id.bestToCallStar);
			holder.rButtonFamily = (RadioButton) convertView.findViewById(R.id.rButtonFamily);
			holder.rButtonFriend = (RadioButton) convertView.findViewById(R.id.rButtonFriend);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
			Recruit recruit = recruitsArray.get(position);
			
			// Both layouts live in one row view, so each bind must set every visibility explicitly
			// or a recycled row could keep the other layout.
			if (position != expandedPos) {
				holder.listItem.setVisibility(View.VISIBLE);
				holder.expandedListItem.setVisibility(View.GONE);
				holder.expandedInfoItem.setVisibility(View.GONE);
				holder.txtRecruitName.setText(recruit.getFirstName() + " " 
						+ recruit.getLastName());
				// Upper-casing with Locale.US keeps the label the same whatever the device locale;
				// any relation other than FRIEND shows as family.
				holder.txtRelation.setText(((recruit.getRelationType() == Recruit.FRIEND) ? activity.getString(R.string.friend).toUpperCase(Locale.US)
						: activity.getString(R.string.family).toUpperCase(Locale.US)));
				
				holder.expandOnLayout.setOnClickListener(this);
				// The position tag is what onClick reads to tell which row was tapped, so it must
				// be reset on every bind of a recycled view.
				holder.expandOnLayout.setTag(position);
				holder.listItem.setTag(position);
				
				// The checked state is restored from selectedPos because a recycled view may still
				// show the check of another row.
				if (selectedPos.contains(position))
					holder.listItem.setChecked(true);
				else
					holder.listItem.setChecked(false);
				
				holder.listItem.setOnClickListener(this);
			
		} else {
			// Expanded branch: the collapsed row is hidden and the detail views are filled for
			// this recruit.
			holder.listItem.setVisibility(View.GONE);
			holder.expandedListItem.setVisibility(View.VISIBLE);
			holder.expandedInfoItem.setVisibility(View.VISIBLE);
			holder.txtRecruitNameExpanded.setText(recruit.getFirstName() + " " + recruit.getLastName());
			// Only one radio button is set; any relation other than FRIEND checks the family
			// button.
			if (recruit.getRelationType() == Recruit.FRIEND)
				holder.rButtonFriend.setChecked(true);
			else 
				holder.rButtonFamily.setChecked(true);
			
			// Radio buttons, star and edit each carry the position so onClick can write back to
			// the right recruit.
			holder.rButtonFamily.setTag(position);
			holder.rButtonFriend.setTag(position);
			holder.rButtonFamily.setOnClickListener(this);
			holder.rButtonFriend.setOnClickListener(this);
			holder.starLayout.setOnClickListener(this);
			
			// The star's enabled state stands for best-to-call; onClick flips it and copies it
			// back into the recruit.
			if (recruit.isBestToCall())
				holder.bestToCallStar.setEnabled(true);
			else
				holder.bestToCallStar.setEnabled(false);
			holder.starLayout.setTag(position);
			holder.editLayout.setTag(position);
			holder.editLayout.setOnClickListener(this);
			holder.expandOffLayout.setOnClickListener(this);
			int imgResource;
			// Cleared before refilling so indexes from the recruit's first, second and email
			// positions point into this recruit's data.
			numbers.clear();
			emails.clear();
			numbers.addAll(recruit.getNumbers());
			emails.addAll(recruit.getEmails());
			holder.txtFirstPhone.setText(getPhoneLable(numbers.get(recruit.getFirstPhonePosition())));
			imgResource = getPhoneImageResource(numbers.get(recruit.getFirstPhonePosition()));
			holder.txtFirstPhone.setCompoundDrawablesWithIntrinsicBounds(imgResource, 0, 0, 0);
			// -1 means there is no second phone, so the second phone view is hidden.
			if (recruit.getSecondPhonePosition() != -1) {

				holder.txtSecondPhone.setText(getPhoneLable(numbers.get(recruit.getSecondPhonePosition())));
				
				imgResource = getPhoneImageResource(numbers.get(recruit.getSecondPhonePosition()));
				holder.txtSecondPhone.setCompoundDrawablesWithIntrinsicBounds(imgResource, 0, 0, 0);
				holder.txtSecondPhone.setVisibility(View.VISIBLE);
			} else {
				holder.txtSecondPhone.setVisibility(View.GONE);
			}
			// -1 means no email is chosen, so the email line is hidden.
			if (recruit.getEmailPos() != -1) {
				holder.txtEmail.setText("email: " + emails.get(recruit.getEmailPos()).getEmail());
				holder.txtEmail.setVisibility(View.VISIBLE);
			} else {
				holder.txtEmail.setVisibility(View.GONE);
			}
		}
			
		return convertView;
	}
	
	/**
	 * Builds the phone line as a type label plus the formatted number, e.g. a CEL number gives
	 * "mobile: " followed by PhoneFormatter's output; types other than CEL, HOM and WRK become
	 * "other: ".
	 */
	private String getPhoneLable (PhoneNumber phone) {
		StringBuffer result = new StringBuffer();
		if (phone.getPhoneNumberTypeEnum() == PhoneNumberType.CEL)
			result.append("mobile: ");
		else if	(phone.getPhoneNumberTypeEnum() == PhoneNumberType.HOM)
			result.append("home: ");
		else if (phone.getPhoneNumberTypeEnum() == PhoneNumberType.WRK)
			result.append("work: ");
		else 
			result.append("other: ");
		
		
		result.append(phoneFormatter.format(phone.getPhoneNumber()));
		return result.toString();
	}
	
	/**
	 * Picks the icon by phone type; types other than CEL, HOM and WRK reuse the home icon.
	 */
	private int getPhoneImageResource (PhoneNumber phone) {
		int result;
		if (phone.getPhoneNumberTypeEnum() == PhoneNumberType.CEL)
			result = R.drawable.ic_phone_cell;
		else if	(phone.getPhoneNumberTypeEnum() == PhoneNumberType.HOM)
			result = R.drawable.ic_phone_home;
		else if (phone.getPhoneNumberTypeEnum() == PhoneNumberType.WRK)
			result = R.drawable.ic_phone_work;
		else
			result = R.drawable.ic_phone_home;
		
			return result;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Toggles this position in the selection and mirrors it on the checkable row.
		case R.id.listItem:
			if (selectedPos.contains((int)v.getTag())){
				selectedPos.remove((int)v.getTag());
				((CheckableLinearLayout)v).setChecked(false);
			} else {
				selectedPos.add((int)v.getTag());
				((CheckableLinearLayout)v).setChecked(true);
			}
			// Reports the new selection count after every toggle.
			if (itemSelectListener != null)
				itemSelectListener.onItemSelect(selectedPos.size());
			break;
		// Expanding a row replaces any other expanded row, since only one position is stored, and
		// the rebind swaps its layout.
		case R.id.expandOnLayout:
			expandedPos = (int) v.getTag();
			notifyDataSetChanged();
			break;
		// Relation changes go straight into the list's Recruit; no rebind is needed because the
		// radio button already shows the choice.
		case R.id.rButtonFriend:
				recruitsArray.get((int)v.getTag()).setRelationType(Recruit.FRIEND);
			break;
		case R.id.rButtonFamily:
				recruitsArray.get((int)v.getTag()).setRelationType(Recruit.FAMILY);
			break;
		// Collapsing clears expandedPos so every row rebinds in collapsed form.
		case R.id.expandOffLayout:
			expandedPos = -1;
			notifyDataSetChanged();
			break;
			
		case R.id.starLayout:
				// The star view is found inside the tapped layout; its toggled enabled state is
				// then saved as the recruit's best-to-call flag.
				View starView = v.findViewById(R.id.bestToCallStar);
				starView.setEnabled(!starView.isEnabled());
				recruitsArray.get((int)v.getTag()).setBestToCall(starView.isEnabled());
			break;
			
		case R.id.editLayout:
			// Forwards the row position so the listener can open that recruit for editing.
			if (onEditClickListener != null)
				onEditClickListener.onEditClick((int)v.getTag());
			break;
		}
	}
	
	
	
	public SourceOrLeadAdapter.ItemSelectListener getItemSelectListener() {
		return itemSelectListener;
	}

	public void setItemSelectListener(SourceOrLeadAdapter.ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}
	
	
	public RecruitListFragment.OnEditClickListener getOnEditClickListener() {
		return onEditClickListener;
	}

	public void setOnEditClickListener(RecruitListFragment.OnEditClickListener onEditClickListener) {
		this.onEditClickListener = onEditClickListener;
	}

	/** View Holder */
	public static class ViewHolder {
        TextView txtRecruitName;
        TextView txtRelation;
        TextView txtRecruitNameExpanded;
        TextView txtFirstPhone;
        TextView txtSecondPhone;
        TextView txtEmail;
        CheckableLinearLayout listItem;
        LinearLayout expandedListItem;
        LinearLayout expandOnLayout;
        LinearLayout expandOffLayout;
        LinearLayout expandedInfoItem;
        LinearLayout editLayout;
        LinearLayout starLayout;
        ImageView bestToCallStar;
        RadioButton rButtonFamily, rButtonFriend;
	}
}
