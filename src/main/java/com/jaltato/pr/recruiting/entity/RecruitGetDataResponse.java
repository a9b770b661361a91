/*
 * Plain holder for a getData reply: error fields, relationship choices, email permission, subject
 * and text, and fields named like the request's such as recruitId, firstThreeLettersOfLastName and
 * os. No method converts or checks values, and fields that are never set stay null.
 */
package com.jaltato.pr.recruiting.entity;

import java.io.Serializable;

/**
 * Response used for capturing all possible variations of service response.
 *
 */
public class RecruitGetDataResponse implements Serializable {

	private static final long serialVersionUID = -8467953781669198085L;

	private String errorId;
	private String errorDescription;
	/**
	 * The C-style brackets declare the same type as String[].
	 */
	private String relationshipData[];
	private String firstThreeLettersOfLastName;
	private String officeId;
	private String recruitId;
	/**
	 * "yes" or "no" 
	 */
	private  String canSendEmails;
	private String emailSubject;
	private String emailText;
	private String os;
	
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
	/**
	 * Returns the text as stored; nothing here maps it to a boolean, so callers compare it
	 * themselves.
	 */
	public String getCanSendEmails() {
		return canSendEmails;
	}
	public void setCanSendEmails(String canSendEmails) {
		this.canSendEmails = canSendEmails;
	}
	public String getEmailSubject() {
		return emailSubject;
	}
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	public String getEmailText() {
		return emailText;
	}
	public void setEmailText(String emailText) {
		this.emailText = emailText;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes through it show in this object;
	 * setRelationshipData likewise keeps the caller's array.
	 */
	public String[] getRelationshipData() {
		return relationshipData;
	}
	public void setRelationshipData(String[] relationshipData) {
		this.relationshipData = relationshipData;
	}
	
	public String getFirstThreeLettersOfLastName() {
		return firstThreeLettersOfLastName;
	}
	public void setFirstThreeLettersOfLastName(String firstThreeLettersOfLastName) {
		this.firstThreeLettersOfLastName = firstThreeLettersOfLastName;
	}
	public String getOfficeId() {
		return officeId;
	}
	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getRecruitId() {
		return recruitId;
	}
	public void setRecruitId(String recruitId) {
		this.recruitId = recruitId;
	}
	
}
