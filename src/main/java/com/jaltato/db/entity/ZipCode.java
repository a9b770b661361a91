/*
 * Postal code lookup record with city, province, time zone and a daylight-saving flag, filled from
 * a database row by fromCursor via the ZipCodeDbSchema.Query column positions and printed field by
 * field by toString.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.ZipCodeDbSchema;

public class ZipCode extends BaseEntity {

    private static final long serialVersionUID = 293127869200816396L;

    private String zipCode;

    private String city;

    private String province;

    private String timeZone;

    private Boolean daylightSaving;

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Sets zipCode; the parameter name differs, but the value is stored unchanged.
     */
    public void setZipCode(String postalCode) {
        this.zipCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Boolean getDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(Boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    @Override
    public String toString() {
        // Fields are printed without quotes, and unset ones print as null.
        return "ZipCode{" +
                "zipCode=" + zipCode +
                ", city=" + city +
                ", province=" + province +
                ", timeZone=" + timeZone +
                ", daylightSaving=" + daylightSaving +
                '}';
    }

    public static ZipCode fromCursor(Cursor cur) {
        ZipCode result = new ZipCode();
        // A cursor with no rows gives an empty ZipCode; the cursor itself must be non-null and
        // already on the wanted row, since it is neither null-checked nor moved.
        if (cur.getCount() > 0) {
            result.set_id(cur.getInt(ZipCodeDbSchema.Query._ID));
            result.setId(cur.getString(ZipCodeDbSchema.Query.ID));
            result.setZipCode(cur.getString(ZipCodeDbSchema.Query.ZIP_CODE));
            result.setCity(cur.getString(ZipCodeDbSchema.Query.CITY));
            result.setProvince(cur.getString(ZipCodeDbSchema.Query.PROVINCE));
            result.setTimeZone(cur.getString(ZipCodeDbSchema.Query.TIME_ZONE));
            // Only a stored 1 means daylight saving applies; anything else reads as false.
            result.setDaylightSaving(cur.getInt(ZipCodeDbSchema.Query.DAYLIGHT_SAVING) == 1);
        }
        return result;
    }
}
