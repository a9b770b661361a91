/*
 * Lists the phone number kinds, each with a fixed integer id, and finds a kind by its constant
 * name or by that id.
 */
package com.jaltato.db.entity;

public enum PhoneNumberType {
    CEL(0), HOM(1), WRK(2), CUS(3), EXT(4), AD(5), ADV(6), FAX(7);

    private int typeId;

    private PhoneNumberType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Matches the exact constant name and returns null when nothing matches; a null argument
     * throws NullPointerException because equals is called on it.
     */
    public static PhoneNumberType getTypeFromString(String type) {
        for (PhoneNumberType phoneNumberType : PhoneNumberType.values()) {
            if (type.equals(phoneNumberType.toString())) {
                 return phoneNumberType;
            }
        }
        return null;
    }

    /**
     * For example pos 2 gives "WRK"; an id outside 0 to 7 gives null.
     */
    public static String getNameFromPos(int pos) {
        for (PhoneNumberType phoneNumberType : PhoneNumberType.values()) {
            if (pos == phoneNumberType.getTypeId()) {
                return phoneNumberType.toString();
            }
        }
        return null;
    }
}
