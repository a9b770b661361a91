/*
 * Reads the device address book through the contacts provider and turns each named contact into an
 * app entity with its phone numbers and email addresses. getContacts and getRecruitContacts both
 * walk the structured-name rows from getAllContactsCursor and, for each row, run one phone query
 * and one email query keyed by that row's contact id. The recruit path is stricter: it splits the
 * display name itself, keeps only numbers it can bring to ten digits, and drops entries whose
 * first name is a family word. The digit formatter field is created at the start of each public
 * pass and must exist before any phone helper runs.
 */
package com.jaltato.helpers;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.db.entity.Recruit;
import com.jaltato.formatter.DigitPhoneFormatter;
import com.jaltato.pr.VectorApplication;
import com.jaltato.pr.recruiting.EnterAreaCodeFragment;
import com.jaltato.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PhoneContactsHelper extends BaseContactsHelper {
	/**
	 * Identifier handed out by getId.
	 */
	public static final int ID=100;

	private DigitPhoneFormatter digitPhoneFormatter;
	/**
	 * Lower-case first names that disqualify a recruit contact. It is filled by getRecruitContacts
	 * and read by isValidFirstName; being a set, repeated passes add no duplicates.
	 */
	private HashSet<String> relatives = new HashSet<>();
	@Override
	public List<LeadSource> getContacts() {
		digitPhoneFormatter = new DigitPhoneFormatter();
		// Stays null when the query returns no cursor or no rows, so callers get null rather than
		// an empty list. A stopped pass returns the contacts gathered so far.
		List<LeadSource> contacts = null;
		Cursor contactsCursor = getAllContactsCursor();
		if (contactsCursor != null) {
			if (contactsCursor.getCount() > 0) {
				contacts = new ArrayList<>(contactsCursor.getCount());
				// Each row checks isStopped() first, so a stop request ends the scan before the
				// next contact's phone and email queries run.
				while (contactsCursor.moveToNext()) {
					if(isStopped()){
						break;
					}
					LeadSource contact = new LeadSource();
					contact.setRandomUuid();

					// For structured-name rows DATA1, DATA2 and DATA3 hold the display, given and
					// family names.
					String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Data.DATA1));
					// Rows whose display name is null or only whitespace are skipped and produce
					// no entity.
					if (null != name && !TextUtils.isEmpty(name.trim())){
						contact.setName(name);
						contact.setFirstName(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Data.DATA2)));
						contact.setLastName(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Data.DATA3)));
						contact.setNumbers(getAllContactPhones(contactsCursor));
						contact.setEmails(getAllContactEmails(contactsCursor));
						// A contact with neither a usable phone number nor an email address is
						// dropped.
						if (contact.getNumbers().size()>0 || contact.getEmails().size()>0)
							contacts.add(contact);
					}
				}
			}
			// Closed on every path that obtained a cursor, including an empty result or a stopped
			// scan.
			contactsCursor.close();
		}
		return contacts;
	}

	/**
	 * Asks only for structured-name data rows, sorted by display name with the device's localized
	 * collation; the CONTACT_ID column is what the per-contact phone and email helpers read back
	 * from the current row.
	 */
	private Cursor getAllContactsCursor() {
		return VectorApplication.getInstance().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
																						   new String[]{
																							  ContactsContract.Data.CONTACT_ID,
																							  ContactsContract.Data.MIMETYPE,
																							  ContactsContract.Data.DATA1,
																							  ContactsContract.Data.DATA2,
																							  ContactsContract.Data.DATA3
																						   },
																						   ContactsContract.Data.MIMETYPE + " = ?",
																						   new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
																						   ContactsContract.Data.DATA1 + " COLLATE LOCALIZED ASC");
	}

	/**
	 * Maps provider phone kinds to app types: home to HOM, mobile to CEL, work and work mobile to
	 * WRK, and every other kind, including custom labels, to CUS.
	 */
	private PhoneNumberType getPhoneNumberType(int phoneType){
		PhoneNumberType numberType;
		switch (phoneType) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
				numberType = PhoneNumberType.HOM;
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
				numberType = PhoneNumberType.CEL;
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
					numberType = PhoneNumberType.WRK;
					break;
			default:
				numberType = PhoneNumberType.CUS;
		}
		return numberType;
	}

	/**
	 * Expects contactCursor to be positioned on a row, since it reads CONTACT_ID from it.
	 * LinkedHashSet keeps numbers in the order the provider returns them.
	 */
	private Set<PhoneNumber> getAllContactPhones(Cursor contactCursor) {
		Set<PhoneNumber> phoneNumbers = new LinkedHashSet<>();
		String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
		Cursor phones = VectorApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
																				   null,
																				   ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
																				   new String[]{contactId}, null);
		if (null != phones) {
			if (phones.getCount() > 0) {
				while (phones.moveToNext()) {
					if(isStopped()){
						break;
					}
					int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// A number whose formatted digit form is empty is skipped, so the set holds
					// only non-empty formatted numbers.
					if (!TextUtils.isEmpty(digitPhoneFormatter.format(phoneNumber))){
						PhoneNumber phone = new PhoneNumber();
						phone.setPhoneNumber(digitPhoneFormatter.format(phoneNumber));
						phone.setPhoneNumberType(getPhoneNumberType(phoneType).toString());
						// Owner type is the LeadSource class name.
						phone.setOwnerType(LeadSource.class.getSimpleName());
						phoneNumbers.add(phone);
					}
				}
			}
			phones.close();
	   	}
		return phoneNumbers;
	}

	/**
	 * Like the phone helper, it needs contactCursor on a row for CONTACT_ID; a HashSet keeps no
	 * particular order.
	 */
	private Set<EmailAddress> getAllContactEmails(Cursor contactCursor) {
		Set<EmailAddress> emails = new HashSet<>();
		String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
		Cursor emailsCursor = VectorApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
																						 null,
																						 ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
																						 new String[]{contactId}, null);
		if (null != emailsCursor) {
			if (emailsCursor.getCount() > 0) {
				while (emailsCursor.moveToNext()) {
					if(isStopped()){
						break;
					}
					// Email.DATA holds the address itself; null or empty addresses are skipped.
					String email = emailsCursor.getString(emailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (!TextUtils.isEmpty(email)) {
						EmailAddress emailAddress = new EmailAddress();
						emailAddress.setEmail(email);
						emailAddress.setOwnerType(LeadSource.class.getSimpleName());
						emails.add(emailAddress);
					}
				}
			}
			emailsCursor.close();
		}
		return emails;
	}

	@Override
	public int getId() {
		return ID;
	}

    /**
     * Builds Recruit entities instead of lead sources, keeping only contacts with at least one
     * ten-digit number and a first name outside the relatives set. Returns null when the query
     * fails or is empty.
     */
    public List<Recruit> getRecruitContacts() {
		relatives.add("dad");
		relatives.add("mom");
		relatives.add("brother");
		relatives.add("sister");

        digitPhoneFormatter = new DigitPhoneFormatter();
        List<Recruit> contacts = null;
        Cursor contactsCursor = getAllContactsCursor();
        if (contactsCursor != null) {
            if (contactsCursor.getCount() > 0) {
                contacts = new ArrayList<>(contactsCursor.getCount());
                while (contactsCursor.moveToNext()) {
					if(isStopped()){
						break;
					}
                    Recruit contact = new Recruit();
                    contact.setRandomUuid();


                    String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Data.DATA1));

                    if (null != name && !TextUtils.isEmpty(name.trim())){
						// Splits the display name at its last space: "Mary Ann Smith" gives first
						// "Mary Ann" and last "Smith". With no space the index becomes the length,
						// so "Cher" gives first "Cher" and an empty last name.
						int lastIndx = name.lastIndexOf(" ");
						lastIndx = ((lastIndx == -1) ? name.length() : lastIndx);
						contact.setFirstName(name.substring(0, lastIndx).trim());
						contact.setLastName(name.substring(lastIndx, name.length()).trim());
                        contact.setNumbers(getAllRecruitPhones(contactsCursor));
						contact.setEmails(getAllContactEmails(contactsCursor));
						// Requires a phone number from getAllRecruitPhones and a non-empty first
						// name that is not a relatives word; email addresses are optional here.
						if (contact.getNumbers().size()>0 && isValidFirstName(contact.getFirstName())) {
							// Turns a null last name into an empty string.
							if(TextUtils.isEmpty(contact.getLastName())){
								contact.setLastName("");
							}

							// When addresses exist, the first one is marked as the chosen email.
							if (contact.getEmails().size()>0){
								contact.setEmailPos(0);
							}

							contact.stripFields();

							// Checked again after stripFields, so a contact whose names both end
							// up empty is left out.
							if (!TextUtils.isEmpty(contact.getLastName()) || !TextUtils.isEmpty(contact.getFirstName())) {
								contacts.add(setSelectedPhones(contact));
							}
						}
                    }
                }
            }
            contactsCursor.close();
        }
        return contacts;
    }

	/**
	 * Called only with at least one number: one number selects position 0, two or more select
	 * positions 0 and 1.
	 */
	private Recruit setSelectedPhones(Recruit contact) {
		if (contact.getNumbers().size() == 1) {
			contact.setFirstPhonePosition(0);
		}else {
			contact.setFirstPhonePosition(0);
			contact.setSecondPhonePosition(1);
		}
		return contact;
	}

	/**
	 * Same query as getAllContactPhones, but each number must normalize to ten digits; a HashSet
	 * keeps no order.
	 */
	private Set<PhoneNumber> getAllRecruitPhones(Cursor contactCursor) {
		Set<PhoneNumber> phoneNumbers = new HashSet<>();

		String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
		Cursor phones = VectorApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[]{contactId}, null);
		if (null != phones) {
			if (phones.getCount() > 0) {
				while (phones.moveToNext()) {
					if(isStopped()){
						break;
					}
					int phoneType = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// getTenDigitNumber returns null for anything that is not ten digits after
					// normalizing, and TextUtils.isEmpty treats null as empty, so such numbers are
					// skipped.
					phoneNumber = getTenDigitNumber(digitPhoneFormatter.format(phoneNumber));
					if (!TextUtils.isEmpty(phoneNumber)){
						PhoneNumber phone = new PhoneNumber();
						phone.setPhoneNumber(digitPhoneFormatter.format(phoneNumber));
						phone.setPhoneNumberType(getPhoneNumberType(phoneType).toString());
						phone.setOwnerType(LeadSource.class.getSimpleName());
                        phoneNumbers.add(phone);
					}
				}
			}
			phones.close();
		}

		return phoneNumbers;
	}

	/**
	 * Returns false for a null or empty name or one that matches a relatives word in any case,
	 * e.g. "Mom" lowers to "mom" and is rejected.
	 */
	private Boolean isValidFirstName(String name){
		if (TextUtils.isEmpty(name)){
			return false;
		}else {
			// Locale.US keeps the lower-casing independent of the device language.
			return !relatives.contains(name.toLowerCase(Locale.US));
		}
	}

	// Strips a leading "+1" and then a leading "1" from an 11-digit number
	private String preparePhoneNumber(String str){
		String tempStr;
		int len = str.length();
		// "+12025550123" loses its "+1" and becomes the ten digits "2025550123".
		if (str.indexOf("+1") == 0 && len > 2){
			tempStr = str.substring(2, str.length());
			len = tempStr.length();
		}else {
			tempStr = str;
		}
		// An 11-digit value starting with 1 loses that 1: "12025550123" becomes "2025550123".
		// Other lengths pass through unchanged.
		return ((len == 11 && tempStr.indexOf("1") == 0)? tempStr.substring(1, tempStr.length()): tempStr);
	}

	// Prefixes 7-digit numbers with the saved area code; returns null unless the result has 10 digits
	private String getTenDigitNumber(String str){
		String retStr = preparePhoneNumber(str);
		if (retStr.length() == 7){
			// The area code saved under EnterAreaCodeFragment.AREA_CODE is prefixed, e.g. "202" +
			// "5550123" gives "2025550123". If none is saved it defaults to empty, the number
			// stays at seven digits and is rejected below.
			String areaCode = PreferencesManager.getInstance().getString(EnterAreaCodeFragment.AREA_CODE, "");
			retStr = areaCode + retStr;
		}
		// Only exactly ten digits survive; eight, nine or eleven-plus digit results return null.
		return (retStr.length() == 10 ? retStr:null);
	}
}
