/*
 * Converts entries of a Google Contacts feed into LeadSource objects with their emails and typed
 * phone numbers. A caller first supplies the feed with setContactFeed and then calls getContacts,
 * which creates the digit formatter and runs getAllContacts. Feed errors are logged and give null,
 * as does a missing feed. getAllContacts walks the entries in order, checks the inherited stop
 * flag before each one, and keeps only entries with a full name and at least one email or usable
 * number.
 */
package com.jaltato.helpers;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gdata.data.contacts.ContactEntry;
import com.google.gdata.data.contacts.ContactFeed;
import com.google.gdata.data.extensions.Email;
import com.google.gdata.data.extensions.Name;
import com.google.gdata.util.ServiceException;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.formatter.DigitPhoneFormatter;
import com.jaltato.utils.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GmailContactsHelper extends BaseContactsHelper {

    /**
     * getId returns this to identify the source.
     */
    public static final int ID = 101;
    /**
     * Rel fragments matched to phone types; any other fragment maps to the custom type.
     */
    public static final String CELL_TYPE = "mobile";
    public static final String HOME_TYPE = "home";
    public static final String WRK_TYPE = "work";
    public static final String TAG = GmailContactsHelper.class.getName();
    private ContactFeed contactFeed;
    private DigitPhoneFormatter digitPhoneFormatter;

    @Override
    public List<LeadSource> getContacts() {
        // getAllContacts formats numbers through this field, so it relies on this assignment
        // having run first.
        digitPhoneFormatter = new DigitPhoneFormatter();
        try {
            if (contactFeed != null) {
                return getAllContacts(contactFeed);
            }
        } catch (ServiceException e) {
            L.e(TAG, e.toString());
        } catch (IOException e) {
            L.e(TAG, e.toString());
        }
        return null;
    }

    @Override
    public int getId() {
        return ID;
    }

    public void setContactFeed(ContactFeed contactFeed) {
        this.contactFeed = contactFeed;
    }

    public List<LeadSource> getAllContacts(ContactFeed resultFeed) throws ServiceException, IOException {
        // Stays null when the feed or its entry list is null; otherwise the result is a list,
        // possibly empty.
        List<LeadSource> contacts = null;

        if (resultFeed != null && resultFeed.getEntries() != null) {
            int contactsEntriesCount = resultFeed.getEntries().size();
            contacts = new ArrayList<LeadSource>(contactsEntriesCount);

            for (int i = 0; i < contactsEntriesCount; i++) {
                // Once stopped, the method returns the contacts gathered so far.
                if (isStopped()) {
                    break;
                }
                LeadSource contact = new LeadSource();
                contact.setRandomUuid();
                String name = null;
                ContactEntry entry = resultFeed.getEntries().get(i);
                // retrieving names
                if (entry.hasName()) {
                    Name nameEntity = entry.getName();
                    // Names are taken only when a full name exists. Missing given or family parts
                    // become empty strings, and an entry without a full name is dropped further
                    // down.
                    if (nameEntity.hasFullName()) {
                        if (nameEntity.hasGivenName()) {
                            contact.setFirstName(nameEntity.getGivenName().getValue());
                        } else {
                            contact.setFirstName("");
                        }
                        if (nameEntity.hasFamilyName()) {
                            contact.setLastName(nameEntity.getFamilyName().getValue());
                        } else {
                            contact.setLastName("");
                        }
                        name = nameEntity.getFullName().getValue();
                    }
                }
                // retrieving email addresses
                Set<EmailAddress> emails = new LinkedHashSet<EmailAddress>(entry.getEmailAddresses().size());
                // Addresses are copied as given, with no formatting or checks.
                for (Email email : entry.getEmailAddresses()) {
                    String emailString = email.getAddress();
                    EmailAddress emailAddress = new EmailAddress();
                    emailAddress.setEmail(emailString);
                    emailAddress.setOwnerType(LeadSource.class.getSimpleName());
                    emails.add(emailAddress);
                }
                // retrieving phones
                int numbersSize = entry.getPhoneNumbers().size();
                Set<PhoneNumber> numbers = new LinkedHashSet<PhoneNumber>(numbersSize);
                String numberString;
                String phoneType;
                PhoneNumber phoneNumber;
                for (com.google.gdata.data.extensions.PhoneNumber number : entry.getPhoneNumbers()) {
                    numberString = number.getPhoneNumber();
                    // Numbers whose formatted form is empty are skipped.
                    if (!TextUtils.isEmpty(digitPhoneFormatter.format(numberString))) {
                        phoneNumber = new PhoneNumber();
                        // Custom stays the type when the rel is null or has no fragment.
                        phoneNumber.setPhoneNumberType(PhoneNumberType.CUS.toString());
                        if (number.getRel() != null) {
                            // A rel ending in "#mobile" gives the fragment "mobile", which maps to
                            // the cell type.
                            phoneType = Uri.parse(number.getRel()).getFragment();
                            if (phoneType != null) {
                                if (WRK_TYPE.equals(phoneType)) {
                                    phoneNumber.setPhoneNumberType(PhoneNumberType.WRK.toString());
                                } else if (CELL_TYPE.equals(phoneType)) {
                                    phoneNumber.setPhoneNumberType(PhoneNumberType.CEL.toString());
                                } else if (HOME_TYPE.equals(phoneType)) {
                                    phoneNumber.setPhoneNumberType(PhoneNumberType.HOM.toString());
                                } else {
                                    phoneNumber.setPhoneNumberType(PhoneNumberType.CUS.toString());
                                }
                            }
                        }
                        // formatting number
                        phoneNumber.setPhoneNumber(digitPhoneFormatter.format(numberString));
                        phoneNumber.setOwnerType(LeadSource.class.getSimpleName());
                        numbers.add(phoneNumber);
                    }
                }

                // An entry with only a name, or with contact data but no full name, is left out.
                if (name != null && (emails.size() > 0 || numbers.size() > 0)) {
                    contact.setName(name);
                    contact.setEmails(emails);
                    contact.setNumbers(numbers);
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }
}
