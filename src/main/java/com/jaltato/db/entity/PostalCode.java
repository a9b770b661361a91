/*
 * A postal code with its city, province, time zone name and daylight-saving flag; every field is a
 * string except the flag.
 */
package com.jaltato.db.entity;

public class PostalCode extends BaseEntity {

	private static final long serialVersionUID = 7315648906101284937L;

	private String city;

	/**
	 * Boxed Boolean: null is left out by toContentValues, while true and false are written there
	 * as 1 and 0.
	 */
	private Boolean daylightSaving;

	private String postalCode;

	private String province;

	private String timeZone;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Boolean getDaylightSaving() {
		return daylightSaving;
	}

	public void setDaylightSaving(Boolean daylightSaving) {
		this.daylightSaving = daylightSaving;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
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
}
