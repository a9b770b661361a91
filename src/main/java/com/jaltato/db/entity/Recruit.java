/*
 * Holds a contact's name, relation type, phone numbers and email addresses, plus the positions the
 * user picked among them, and turns that pick into a PersonalRecruitsSubmitted. The numbers and
 * emails sets keep insertion order, and the three position fields index into that order.
 * convertToSubmittedRecruit therefore needs the sets in the same order as when the positions were
 * chosen. stripFields cleans the two name fields in place.
 */
package com.jaltato.db.entity;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class Recruit extends BaseEntity {
	private static final long serialVersionUID = 431059638829426777L;

	/**
	 * Values for relationType; a new Recruit starts as FRIEND.
	 */
	public static final int FRIEND = 0;

	public static final int FAMILY = 1;

	private String firstName;

	private String lastName;

	private int relationType = FRIEND;

	private boolean bestToCall;

	@SkipFieldInContentValues
	private Set<PhoneNumber> numbers = new LinkedHashSet<>();

	@SkipFieldInContentValues
	private Set<EmailAddress> emails = new LinkedHashSet<>();

	private boolean isSelected;

	/**
	 * Positions into the iteration order of numbers or emails; -1 means nothing was picked, and
	 * that value is then left out of the conversion.
	 */
	private int firstPhonePosition = -1;
	private int secondPhonePosition = -1;
	private int emailPos = -1;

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

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}

	public boolean isBestToCall() {
		return bestToCall;
	}

	public void setBestToCall(boolean bestToCall) {
		this.bestToCall = bestToCall;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Set<PhoneNumber> getNumbers() {
		return numbers;
	}

	/**
	 * Copies into the existing set instead of keeping the caller's set, so a set already obtained
	 * from getNumbers stays the live one; setEmails works the same way.
	 */
	public void setNumbers(Set<PhoneNumber> numbers) {
		this.numbers.clear();
		this.numbers.addAll(numbers);
	}

	public Set<EmailAddress> getEmails() {
		return emails;
	}

	public void setEmails(Set<EmailAddress> emails) {
		this.emails.clear();
		this.emails.addAll(emails);
	}

	public int getFirstPhonePosition() {
		return firstPhonePosition;
	}

	public void setFirstPhonePosition(int firstPhonePosition) {
		this.firstPhonePosition = firstPhonePosition;
	}

	public int getSecondPhonePosition() {
		return secondPhonePosition;
	}

	public void setSecondPhonePosition(int secondPhonePosition) {
		this.secondPhonePosition = secondPhonePosition;
	}

	public int getEmailPos() {
		return emailPos;
	}

	public void setEmailPos(int emailPos) {
		this.emailPos = emailPos;
	}

	public PersonalRecruitsSubmitted convertToSubmittedRecruit() {
		PersonalRecruitsSubmitted r = new PersonalRecruitsSubmitted();
		r.setFirstName(firstName);
		r.setLastName(lastName);
		if (emailPos != -1) {
			// A position at or beyond the set size throws ArrayIndexOutOfBoundsException here and
			// in the two phone lookups below.
			r.setEmail(emails.toArray(new EmailAddress[]{})[emailPos].getEmail());
		}
		if (firstPhonePosition != -1) {
			PhoneNumber phone = numbers.toArray(new PhoneNumber[]{})[firstPhonePosition];
			r.setPhoneNumber1(phone.getPhoneNumber());
			r.setPhoneLabelType1(phone.getPhoneNumberType());
		}
		if (secondPhonePosition != -1) {
			PhoneNumber phone = numbers.toArray(new PhoneNumber[]{})[secondPhonePosition];
			r.setPhoneNumber2(phone.getPhoneNumber());
			r.setPhoneLabelType2(phone.getPhoneNumberType());
		}
		r.setRandomUuid();
		return r;
	}

	public void stripFields() {
		setFirstName(strip(firstName));
		setLastName(strip(lastName));
	}

	private String strip(String string) {
		// Null or empty names are returned as they are; otherwise every character outside U+0020
		// to U+1F29 is removed, so a name ending in a newline or tab loses it.
		return TextUtils.isEmpty(string) ? string : string.replaceAll("[^\\u0020-\\u1F29]", "");
	}
}
