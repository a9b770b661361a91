/*
 * Holds the name, email and up to two labelled phone numbers of one submitted contact, read from
 * the recruits-submitted query, and decides whether a given Recruit is the same person. fromCursor
 * fills the fields by column index from the cursor's current row. The label setters either store a
 * label as given or translate a PhoneNumberType name into "cell", "home", "work" or "other".
 * isContactSubmitted checks email first, then cell numbers, then first name plus any number, and
 * returns true at the first hit.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.PersonalRecruitsSubmittedDbSchema;


public class PersonalRecruitsSubmitted extends BaseEntity {

    private String firstName;

    private String lastName;

    private String email;

    private String phoneNumber1;

    private String phoneNumber2;

    private String phoneLabel1;

    private String phoneLabel2;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber1() {
        return phoneNumber1;
    }

    public void setPhoneNumber1(String phoneNumber1) {
        this.phoneNumber1 = phoneNumber1;
    }

    public String getPhoneLabel1() {
        return phoneLabel1;
    }

    /**
     * Translates a type name into a label, while setPhoneLabel1 stores its argument unchanged;
     * fromCursor uses the plain setter, so labels read from the database keep their stored form.
     */
    public void setPhoneLabelType1(String phoneType) {
        this.phoneLabel1 = getPhoneType(phoneType);
    }

    public void setPhoneLabel1(String phoneLabel1) {
        this.phoneLabel1 = phoneLabel1;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public String getPhoneLabel2() {
        return phoneLabel2;
    }

    public void setPhoneLabelType2(String phoneType) {
        this.phoneLabel2 = getPhoneType(phoneType);
    }

    public void setPhoneLabel2(String phoneLabel2) {
        this.phoneLabel2 = phoneLabel2;
    }

    /**
     * Compares the argument with each constant's name, so "HOM" gives "home"; anything else,
     * including null or "FAX", gives "other", and null is accepted because equals is called on the
     * constant's string.
     */
    private String getPhoneType(String phoneType) {
        if (PhoneNumberType.CEL.toString().equals(phoneType)) {
            return "cell";
        } else if (PhoneNumberType.HOM.toString().equals(phoneType)) {
            return "home";
        } else if (PhoneNumberType.WRK.toString().equals(phoneType)) {
            return "work";
        } else {
            return "other";
        }
    }

    /**
     * Reads only the current cursor position, so the caller must have moved onto a row first; with
     * zero rows it returns an instance whose fields are all null rather than null itself. The
     * Query column indices must match the projection of that query.
     */
    public static PersonalRecruitsSubmitted fromCursor (Cursor c) {
        PersonalRecruitsSubmitted result = new PersonalRecruitsSubmitted();
        if (c.getCount() > 0) {
            result.setFirstName(c.getString(PersonalRecruitsSubmittedDbSchema.Query.FIRST_NAME));
            result.setLastName(c.getString(PersonalRecruitsSubmittedDbSchema.Query.LAST_NAME));
            result.setEmail(c.getString(PersonalRecruitsSubmittedDbSchema.Query.EMAIL));
            result.setPhoneNumber1(c.getString(PersonalRecruitsSubmittedDbSchema.Query.PHONE_NUMBER1));
            result.setPhoneNumber2(c.getString(PersonalRecruitsSubmittedDbSchema.Query.PHONE_NUMBER2));
            result.setPhoneLabel1(c.getString(PersonalRecruitsSubmittedDbSchema.Query.PHONE_LABEL1));
            result.setPhoneLabel2(c.getString(PersonalRecruitsSubmittedDbSchema.Query.PHONE_LABEL2));
        }
        return result;
    }

    /**
     * The three checks run in a fixed order: the email in the recruit's email list, then each
     * cell-labelled number against recruit numbers typed CEL, then exact first-name equality plus
     * either number against recruit numbers of any type.
     */
    public boolean isContactSubmitted(Recruit r) {
        if (email != null) {
            EmailAddress e = new EmailAddress();
            e.setEmail(email);
            // contains relies on EmailAddress equality to decide the match.
            if (r.getEmails() != null && r.getEmails().contains(e)) {
                return true;
            }
        }
        // Only a number labelled exactly "cell" is tried here, and the recruit's number must also
        // report CEL; a recruit number with an empty type string counts as CEL through
        // getPhoneNumberTypeEnum.
        if ("cell".equals(phoneLabel1)) {
            PhoneNumber n = new PhoneNumber();
            n.setPhoneNumber(phoneNumber1);
            for (PhoneNumber next : r.getNumbers()) {
                // PhoneNumber.equals compares only the number string and is false when n holds
                // null, so a cell label without a number never matches.
                if (n.equals(next) && PhoneNumberType.CEL.equals(next.getPhoneNumberTypeEnum())) {
                    return true;
                }
            }
        }
        if ("cell".equals(phoneLabel2)) {
            PhoneNumber n = new PhoneNumber();
            n.setPhoneNumber(phoneNumber2);
            for (PhoneNumber next : r.getNumbers()) {
                if (n.equals(next) && PhoneNumberType.CEL.equals(next.getPhoneNumberTypeEnum())) {
                    return true;
                }
            }
        }
        // Compare by name
        if (firstName != null && r.getFirstName() != null && firstName.equals(r.getFirstName())) {
            if (phoneNumber1 != null) {
                PhoneNumber n = new PhoneNumber();
                n.setPhoneNumber(phoneNumber1);
                if (r.getNumbers() != null && r.getNumbers().contains(n)) {
                    return true;
                }
            }
            if (phoneNumber2 != null) {
                PhoneNumber n = new PhoneNumber();
                n.setPhoneNumber(phoneNumber2);
                if (r.getNumbers() != null && r.getNumbers().contains(n)) {
                    return true;
                }
            }
        }
        return false;
    }
}
