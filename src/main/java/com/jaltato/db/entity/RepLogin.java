/*
 * A login request made of a rep number, a password and a country code, all plain strings, plus the
 * inherited BaseEntity fields.
 */
package com.jaltato.db.entity;

public class RepLogin extends BaseEntity {

	private static final long serialVersionUID = 8145509772410863003L;

	private String repNumber;

	private String password;

	private String countryCode;

	public String getRepNumber() {
		return repNumber;
	}

	public void setRepNumber(String repNumber) {
		this.repNumber = repNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
