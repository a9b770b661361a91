/*
 * Represents one stored phone number that belongs to an owner entity, built from rows of the
 * phone-number query. Equality and hash code use only the number string, so lists and sets treat
 * entries with the same digits but different types or owners as the same. The type is kept as a
 * string and converted on demand into a cached PhoneNumberType, which falls back to CEL when the
 * string is empty.
 */
package com.jaltato.db.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.jaltato.db.PhoneNumberDbSchema;

import java.util.LinkedList;

public class PhoneNumber extends EntityWithOwner {

    private static final long serialVersionUID = -3782615695435499596L;

    @Override
    public String toString() {
        return "PhoneNumber [number=" + phoneNumber + ", numberType=" + phoneNumberType + " + contactId=]" + ownerId;
    }

    private String phoneNumber;

    private String phoneNumberType;

    /**
     * Filled by getPhoneNumberTypeEnum on first use and kept afterwards; setPhoneNumberType does
     * not reset it, and being transient it is not serialized.
     */
    private transient PhoneNumberType phoneNumberTypeEnum;

    @SkipFieldInContentValues
    private transient boolean isSelected;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String number) {
        this.phoneNumber = number;
    }

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    public void setPhoneNumberType(String numberType) {
        this.phoneNumberType = numberType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        // An instance with a null number equals nothing but itself, so two blank entries are never
        // equal, although they share a hash code.
        if ((obj == null) || !(obj instanceof PhoneNumber) || (phoneNumber == null)) {
            return false;
        }

        PhoneNumber other = (PhoneNumber) obj;
        return phoneNumber.equals(other.phoneNumber);
    }

    @Override
    public int hashCode() {
        int result = 7;
        // Hashes the number alone to stay consistent with equals; with a null number the result is
        // 31 * 7 + 0 = 217.
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode(): 0);
        return result;
    }

    /**
     * Visits every row from the first and leaves the cursor after the last; a null or empty cursor
     * gives an empty list, never null.
     */
    public static LinkedList<PhoneNumber> getPhonesFromCursor(Cursor c) {
        LinkedList<PhoneNumber> result = new LinkedList<PhoneNumber>();
        if (c != null && c.getCount()>0) {
            c.moveToFirst();
            do {
                PhoneNumber phone = getPhoneNumber(c);
                result.add(phone);
            } while (c.moveToNext());
        }
        return result;
    }

    /**
     * Reads the cursor's current row only; the deleted flag is true only when the column holds
     * exactly 1, so any other value means not deleted.
     */
    public static PhoneNumber getPhoneNumber(Cursor c) {
        PhoneNumber phone = new PhoneNumber();
        phone.setId(c.getString(PhoneNumberDbSchema.Query.ID));
        phone.set_id(c.getLong(PhoneNumberDbSchema.Query._ID));
        phone.setOwnerId(c.getString(PhoneNumberDbSchema.Query.OWNER_ID));
        phone.setOwnerType(c.getString(PhoneNumberDbSchema.Query.OWNER_TYPE));
        phone.setDeleted((c.getInt(PhoneNumberDbSchema.Query.DELETED) == 1)?true:false);
        phone.setPhoneNumber(c.getString(PhoneNumberDbSchema.Query.PHONE_NUMBER));
        phone.setProfileId(c.getString(PhoneNumberDbSchema.Query.PROFILE_ID));
        phone.setPhoneNumberType(c.getString(PhoneNumberDbSchema.Query.PHONE_NUMBER_TYPE));
        return phone;
    }

    /**
     * An empty or null type string forces CEL even over a cached value. Otherwise the first lookup
     * result is cached; an unknown string yields null, which leaves the cache empty, so the lookup
     * repeats on every call.
     */
    public PhoneNumberType getPhoneNumberTypeEnum() {
        if(TextUtils.isEmpty(getPhoneNumberType())) {
            phoneNumberTypeEnum = PhoneNumberType.CEL;
        }
        if(phoneNumberTypeEnum == null) {
            phoneNumberTypeEnum = PhoneNumberType.getTypeFromString(getPhoneNumberType());
        }
        return phoneNumberTypeEnum;
    }

    public void setPhoneNumberTypeEnum(PhoneNumberType phoneNumberTypeEnum) {
        this.phoneNumberTypeEnum = phoneNumberTypeEnum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
