/*
 * Holds one contact's details for a recruit request as plain strings and then rewrites them in
 * place for sending. Most setters store values as given, but the two phone-name setters turn a
 * PhoneNumberType code into a word. prepareData first runs stripFields on four fields. It then
 * replaces every non-null field with the Base64 form of its bytes, so afterwards the getters and
 * toString return encoded text.
 */
package com.jaltato.pr.recruiting.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.jaltato.db.entity.PhoneNumberType;

import java.io.Serializable;

/**
 * Request object for describing a single Personal Recruit to be sent.
 */
public class PersonalRecruit  implements Serializable{

	private static final long serialVersionUID = -8409670480560419650L;
	
	private String record;// true / false
	
	private String emailAddress;
	private String firstName;
	private String lastName;
	
	private String phone1; //first
	private String phone2; // second
	/**
	 * After setPhoneName1 or setPhoneName2 these hold "cell", "home", "work" or "other", never
	 * null; before any setter call they are null.
	 */
	private String phoneName1; //first
	private String phoneName2; // second
	
	private String referredByRelation;
	private String sentEmail; 
	private String bestToCallFirst; 

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getPhoneName1() {
		return phoneName1;
	}

	public void setPhoneName1(String phoneName1) {
		this.phoneName1 = getPhoneName(phoneName1);
	}

	public String getPhoneName2() {
		return phoneName2;
	}

	public void setPhoneName2(String phoneName2) {
		this.phoneName2 = getPhoneName(phoneName2);
	}

	public String getReferredByRelation() {
		return referredByRelation;
	}
	
	/**
	 * Compares phoneType with the string forms of PhoneNumberType.CEL, HOM and WRK in that order.
	 * Null or any other text gives "other", so the result is never null.
	 */
	private String getPhoneName(String phoneType) {
		return (PhoneNumberType.CEL.toString().equals(phoneType)?"cell":
			(PhoneNumberType.HOM.toString().equals(phoneType)?"home":
				(PhoneNumberType.WRK.toString().equals(phoneType)?"work" :"other")));
	}

	public void setReferredByRelation(String referredByRelation) {
		this.referredByRelation = referredByRelation;
	}

	public String getSentEmail() {
		return sentEmail;
	}

	public void setSentEmail(String sentEmail) {
		this.sentEmail = sentEmail;
	}
	
	public String getBestToCallFirst() {
		return bestToCallFirst;
	}

	public void setBestToCallFirst(String bestToCallFirst) {
		this.bestToCallFirst = bestToCallFirst;
	}
	
	/**
	 * Strips invisible characters from some fields of String types:
	 * firstName, lastName, emailAddress, sentEmail
	 */
    public void stripFields() {
    	// Each stripped value goes back through its setter, and these four setters store it
    	// unchanged.
    	setFirstName(strip(firstName));
    	setLastName(strip(lastName));
    	setEmailAddress(strip(emailAddress));
    	setSentEmail(strip(sentEmail));
    }
	
    private String strip(String string) {
    	// Keeps only characters from U+0020 to U+1F29, so tabs, line breaks, other control
    	// characters and anything above U+1F29 are dropped; null and "" come back unchanged.
    	return !TextUtils.isEmpty(string) ? string.replaceAll("[^\\u0020-\\u1F29]", "") : string;
    }
    
	/**
	 * Some of the items may contain a "#", a "&" or other symbols such as umlauts and accented letters,
	 * so all fields are sent as Base64 encoded values of their bytes.
	 */
	public void prepareData() {
		// Stripping must run while the fields are still plain text. Every Base64 character lies
		// inside the kept range, so stripping after encoding would remove nothing.
		stripFields();
		
		// Each non-null field becomes Base64 of its bytes in the platform default charset, and
		// NO_WRAP keeps line breaks out; for example "Ann" becomes "QW5u". Null fields stay null,
		// and a second call encodes the Base64 text again.
		if(this.record!=null)
			this.record=Base64.encodeToString(this.record.getBytes(), Base64.NO_WRAP);
		
		if(this.emailAddress!=null)
			this.emailAddress = Base64.encodeToString(this.emailAddress.getBytes(), Base64.NO_WRAP);
		
		if(this.firstName!=null)
			this.firstName = Base64.encodeToString(this.firstName.getBytes(), Base64.NO_WRAP);
		
		if(this.lastName!=null)
			this.lastName = Base64.encodeToString(this.lastName.getBytes(), Base64.NO_WRAP);
		
		if(this.phone1!=null)
			this.phone1 = Base64.encodeToString(this.phone1.getBytes(), Base64.NO_WRAP);
		
		if(this.phone2!=null)
			this.phone2 = Base64.encodeToString(this.phone2.getBytes(), Base64.NO_WRAP);
		
		if(this.phoneName1!=null)
			this.phoneName1 = Base64.encodeToString(this.phoneName1.getBytes(), Base64.NO_WRAP);
		
		if(this.phoneName2!=null)
			this.phoneName2 = Base64.encodeToString(this.phoneName2.getBytes(), Base64.NO_WRAP);
		
		if(this.referredByRelation!=null)
			this.referredByRelation = Base64.encodeToString(this.referredByRelation.getBytes(), Base64.NO_WRAP);
		
		if(this.sentEmail!=null)
			this.sentEmail = Base64.encodeToString(this.sentEmail.getBytes(), Base64.NO_WRAP);
		
		if(this.bestToCallFirst!=null)
			this.bestToCallFirst = Base64.encodeToString(this.bestToCallFirst.getBytes(), Base64.NO_WRAP);
		
	}
	
	@Override
	public String toString() {
		// Prints the fields as currently held, so after prepareData it shows encoded values.
		return getClass().getSimpleName() + ": " +
				"record=" + record + ", " +
				"emailAddress=" + emailAddress + ", " +
				"firstName=" + firstName + ", " +
				"lastName=" + lastName + ", " +
				"phone1=" + phone1 + ", " +
				"phone2=" + phone2 + ", " +
				"phoneName1=" + phoneName1 + ", " +
				"phoneName2=" + phoneName2 + ", " +
				"referredByRelation=" + referredByRelation + ", " +
				"sentEmail=" + sentEmail + ", " +
				"bestToCallFirst=" + bestToCallFirst;
	}
	
	
}
