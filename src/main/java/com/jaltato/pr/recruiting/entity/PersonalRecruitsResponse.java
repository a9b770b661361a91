/*
 * Holds the reply to a personal-recruit send: error fields, the accepted-contacts text, and
 * contactsWithErrors, which can be one string or a list.
 */
package com.jaltato.pr.recruiting.entity;

import java.io.Serializable;

/**
 * Response Object for sending Personal Recruits and reading errors.
 *
 */
public class PersonalRecruitsResponse implements Serializable {

	private static final long serialVersionUID = -8467953781669198085L;

	private String errorId;
	private String errorDescription;
	private String contactsAccepted;
	private ArrayOrStringResponse contactsWithErrors;
	
	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getContactsAccepted() {
		return contactsAccepted;
	}

	public void setContactsAccepted(String contactsAccepted) {
		this.contactsAccepted = contactsAccepted;
	}

	/**
	 * Gives the same result as ArrayOrStringResponse.toStringArray: a list ["2","5"] yields
	 * {"2","5"}, a single "4" yields {"4"}, and an empty string yields {""}. Throws
	 * NullPointerException when contactsWithErrors was never set.
	 */
	public String[] getContactsWithErrorsAsStringArray() {
		String[] toReturn;
		if(getContactsWithErrors().isArray())
			toReturn = getContactsWithErrors().valuesArray.toArray(new String[0]);
		else
			toReturn = new String[] {getContactsWithErrors().valueString};
		return toReturn;
	}
	
	public ArrayOrStringResponse getContactsWithErrors() {
		return contactsWithErrors;
	}

	public void setContactsWithErrors(ArrayOrStringResponse contactsWithErrors) {
		this.contactsWithErrors = contactsWithErrors;
	}

	

}
