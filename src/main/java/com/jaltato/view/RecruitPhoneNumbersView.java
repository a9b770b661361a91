/*
 * Shows an editable list of a recruit's phone rows, each with a number field, a type spinner and a
 * selection checkbox, plus an add button that appends a blank row. Text edits and spinner choices
 * write straight into the row's PhoneNumber, which getPhones later deduplicates and returns. The
 * items list and the children of itemsContainer share one order, and rows are removed by position
 * from both. onCheckedChanged clears the selectAllowed flag once two rows are checked and undoes
 * later checks while it is clear; deleting, unchecking and removal reset the flag.
 * setDefaultSelectedPhones prefers rows of type CEL when it chooses the two rows to check.
 */
package com.jaltato.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.pr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Custom view which show list of recruit's phones.
 */
public class RecruitPhoneNumbersView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {


    /**
     * Kept from init so addItem can inflate rows.
     */
    LayoutInflater layoutInflater;
    LinearLayout itemsContainer;
    /**
     * One entry per row, kept in the same order as itemsContainer's children.
     */
    ArrayList<ViewItem> items = new ArrayList<ViewItem>();

    /**
     * True while a new check may stay; cleared once a check brings the count of checked rows to
     * two.
     */
    private boolean selectAllowed = true;
    /**
     * Spinner labels, loaded in the constructor before any row can be added; their order must
     * match the positions used by PhoneNumberType.getNameFromPos and getTypeId.
     */
    String[] phoneTypes;

    public RecruitPhoneNumbersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        phoneTypes = getResources().getStringArray(R.array.phone_types);
        this.init();
    }

    /**
     * This method does some standard initialization tasks.
     */
    private void init() {

        layoutInflater = LayoutInflater.from(this.getContext());
        layoutInflater.inflate(R.layout.view_recruit_phone_numbers, this);

        itemsContainer = (LinearLayout) this.findViewById(R.id.itemsContainer);
        this.findViewById(R.id.addMore).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                addItem(null);
            }
        });
    }

    /**
     * This method returns the recruit's non-empty phones, removing duplicated rows.
     * If a removed duplicate was checked, the earlier equal row gets checked.
     */
    public LinkedHashSet<PhoneNumber> getPhones() {
        // Insertion order is kept, and duplicates are detected through PhoneNumber equality.
        LinkedHashSet<PhoneNumber> phones = new LinkedHashSet<PhoneNumber>();

        // Position of the current row in itemsContainer; not advanced after a removal because the
        // next row shifts into that slot.
        int index = 0;
        Iterator<ViewItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ViewItem item = iterator.next();
            // Empty rows stay in the view and are skipped.
            if ((item.phone == null) || (TextUtils.isEmpty(item.phone.getPhoneNumber()))) {
                index++;
                continue;
            }
            if (!phones.add(item.phone)) {
                // Only a checked duplicate passes its selection and type on to the earlier equal
                // row.
                if (item.checkbox.isChecked()) {
                    for (int i = 0; i < index; i++) {
                        if (this.items.get(i).phone.equals(item.phone)) {
                            // Both equal rows checked: dropping one frees a selection slot.
                            if (this.items.get(i).checkbox.isChecked()) {
                                selectAllowed = true;
                            }
                            // The listener is detached so the limit check cannot undo this check.
                            this.items.get(i).checkbox.setOnCheckedChangeListener(null);
                            this.items.get(i).checkbox.setChecked(true);
                            this.items.get(i).checkbox.setOnCheckedChangeListener(this);
                            
                            //set correct type as checked element
                            this.items.get(i).phone.setPhoneNumberType(item.phone.getPhoneNumberType());
                        }
                    }
                }
                // The duplicate row is removed from the container and from items at the same
                // position.
                this.itemsContainer.removeViewAt(index);
                iterator.remove();
                continue;
            }

            index++;
        }
        return phones;
    }

    /**
     * This method return selected index.
     */

    public int getFirstSelectedIndex() {
        // Returns the position in items of the first checked row with a number, or -1 when there
        // is none.
        int result = -1;
        for (int i = 0; i < items.size(); i++) {
            ViewItem item = items.get(i);
            if (item.checkbox.isChecked() && !TextUtils.isEmpty(item.phone.getPhoneNumber())) {
                result = i;
                break;
            }
        }
        return result;
    }

    public int getSecondSelectedIndex() {
        int result = -1;
        // The scan starts after the first selection: with rows 1 and 3 checked, first is 1 and the
        // scan from 2 returns 3. With no selection, first is -1 and the scan finds nothing, so -1
        // is returned.
        int firstChecked = this.getFirstSelectedIndex();
        // Skips the scan when the first selection is the last row.
        if (items.size() > firstChecked + 1) {

            for (int i = (firstChecked + 1); i < items.size(); i++) {
                ViewItem item = items.get(i);
                if (item.checkbox.isChecked() && !TextUtils.isEmpty(item.phone.getPhoneNumber())) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    private class ViewItem {
        PhoneNumber phone;
        CheckBox checkbox;
    }

    /**
     * This method add the phone to this VIEW/
     *
     * @param phoneFromDb
     */
    public void addItem(PhoneNumber phoneFromDb) {

        final View view = layoutInflater.inflate(R.layout.list_item_phone_number, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.list_item_1_row_height)));

        final ViewItem item = new ViewItem();

        final Spinner phoneTypeSpinner = (Spinner) view.findViewById(R.id.phoneTypesSpinner);

        // Each row gets its own adapter over the shared label array.
        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(getContext(),
                        R.layout.item_spinner, phoneTypes);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        phoneTypeSpinner.setAdapter(spinnerArrayAdapter);
        phoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position becomes a stored type name through
                // PhoneNumberType.getNameFromPos.
                item.phone.setPhoneNumberType(PhoneNumberType.getNameFromPos(position));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        View delete = view.findViewById(R.id.delete);
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deleting a checked row frees a selection slot.
                if (item.checkbox.isChecked()) {
                    selectAllowed = true;
                }

                itemsContainer.removeView(view);
                items.remove(item);
            }
        });

        PhoneNumber phoneNumber;
        TextView phoneView = (TextView) view.findViewById(R.id.phone);
        if (phoneFromDb != null) {
            // A passed object is shown and then edited in place by later typing.
            phoneView.setText(phoneFromDb.getPhoneNumber());
            phoneNumber = phoneFromDb;
        } else {
            phoneNumber = new PhoneNumber();
        }

        item.phone = phoneNumber;

        // Preselects the spinner by the type's id, which is used directly as a spinner position.
        phoneTypeSpinner.setSelection(item.phone.getPhoneNumberTypeEnum().getTypeId());

        phoneView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit writes into the same PhoneNumber object that getPhones returns.
                item.phone.setPhoneNumber(s.toString());
            }
        });

        item.checkbox = (CheckBox) view.findViewById(R.id.selected);
        item.checkbox.setOnCheckedChangeListener(this);

        this.itemsContainer.addView(view);
        this.items.add(item);
    }

    /**
     * This method set phone as checked for current selected index.
     */
    public void setSelectedPhone(int firstSelected) {
        // Other rows are not unchecked first, so this adds a selection and onCheckedChanged may
        // undo it when the limit is already reached.
        if (firstSelected >= 0 && items.size() > firstSelected) {
            items.get(firstSelected).checkbox.setChecked(true);
        }
    }

    /**
     * This method check the first two cel phones.
     */
    public void setDefaultSelectedPhones() {

        // Unchecking each row fires onCheckedChanged with false and sets selectAllowed again
        // before the new selections are made.
        for (ViewItem viewItem : this.items) {
            viewItem.checkbox.setChecked(false);
        }

        // For types [HOME, CEL, WORK], the first pass checks the CEL row and leaves one selection;
        // the second pass then checks the HOME row.
        int remainingSelections = 2;
        for (ViewItem viewItem : this.items) {
            // The stored type string is compared with the name of the CEL constant.
            if ((remainingSelections > 0) && PhoneNumberType.CEL.toString().equals(viewItem.phone.getPhoneNumberType())) {
                remainingSelections -= 1;
                viewItem.checkbox.setChecked(true);
            }
        }

        // If there are less than two cel phones, other phones are checked up to two in total.
        for (ViewItem viewItem : this.items) {
            if ((remainingSelections > 0) && !viewItem.checkbox.isChecked()) {
                remainingSelections -= 1;
                viewItem.checkbox.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            if (this.selectAllowed) {

                int checkedCount = 0;
                int allowedToCheck = 2;

                for (ViewItem item : this.items) {
                    if (item.checkbox.isChecked()) {
                        checkedCount++;
                    }
                }

                // The count includes the row just checked, so the second check clears
                // selectAllowed.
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
        // Removes rows with an empty number from both the container and items, keeping their
        // positions aligned.
        int index = 0;
        Iterator<ViewItem> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ViewItem item = iterator.next();
            if (TextUtils.isEmpty(item.phone.getPhoneNumber())) {
                this.itemsContainer.removeViewAt(index);
                if (item.checkbox.isChecked()) {
                    this.selectAllowed = true;
                }
                iterator.remove();
                continue;
            }
            index++;
        }
    }
}
