/*
 * Holds a lead source: identity and name fields, four per-channel contacted flags, and transient
 * contact data made up of phone-number and email sets and string lists for SMS, email and calls,
 * filled in memory by the add methods. fromCursor builds one from the current cursor row using
 * LeadSourceDbSchema.Query column indexes. The name getters and setters turn null into an empty
 * string, which equals and hashCode rely on when they compare names without regard to case.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.LeadSourceDbSchema;

import java.util.ArrayList;
import java.util.Set;

@SuppressWarnings({"unused", "CanBeFinal", "ParameterHidesMemberVariable", "AssignmentToNull"})
public class LeadSource extends BaseEntity {
    private static final long serialVersionUID = 2262267624954926027L;
    public static final int USER_TYPE = 0;
    public static enum ContactType {ALL, SMS, FB,EMAIL,CALL}

    private String profileId;

    private String name;

    private String firstName;

    private String lastName;

    private Boolean contactedBySms;

    private Boolean contactedByFacebook;

    private Boolean contactedByEmail;

    private Boolean contactedByPhone;

    @SkipFieldInContentValues
    private transient Set<PhoneNumber> numbers;

    @SkipFieldInContentValues
    private transient Set<EmailAddress> emails;

    private transient Integer hidden;

    private String facebookId;

    // This list and the two lists below start empty, so the add methods can append without a null
    // check unless a setter has replaced a list with null.
    private transient ArrayList<String> phoneForSmsList = new ArrayList<>();

    private transient ArrayList<String> emailList = new ArrayList<>();

    private transient ArrayList<String> phoneForCallList = new ArrayList<>();

    private transient Integer userType = USER_TYPE;

    public LeadSource() {
    }

    // Reads the row the cursor currently points at, with no row-count check and without setting
    // _id, so the caller must position the cursor on a row first. setName and the other name
    // setters guarantee non-null names on the result.
    public static LeadSource fromCursor(Cursor cursor) {
        LeadSource leadSource = new LeadSource();
        leadSource.setFacebookId(cursor.getString(LeadSourceDbSchema.Query.FACEBOOKID));
        leadSource.setProfileId(cursor.getString(LeadSourceDbSchema.Query.PROFILE_ID));
        leadSource.setName(cursor.getString(LeadSourceDbSchema.Query.NAME));
        leadSource.setFirstName(cursor.getString(LeadSourceDbSchema.Query.FIRST_NAME));
        leadSource.setLastName(cursor.getString(LeadSourceDbSchema.Query.LAST_NAME));
        // Contacted flags go through getBoolean, which treats only the value 1 as true; a stored 2
        // gives false here, whereas Lead.fromCursor would read the same value as true.
        leadSource.setContactedBySms(getBoolean(cursor.getInt(LeadSourceDbSchema.Query.CONTACTED_BY_SMS)));
        leadSource.setContactedByFacebook(getBoolean(cursor.getInt(LeadSourceDbSchema.Query.CONTACTED_BY_FB)));
        leadSource.setContactedByEmail(getBoolean(cursor.getInt(LeadSourceDbSchema.Query.CONTACTED_BY_EMAIL)));
        leadSource.setContactedByPhone(getBoolean(cursor.getInt(LeadSourceDbSchema.Query.CONTACTED_BY_PHONE)));
        // Replaces the default USER_TYPE of 0 with the stored value.
        leadSource.setUserType(cursor.getInt(LeadSourceDbSchema.Query.USER_TYPE));
        leadSource.setId(cursor.getString(LeadSourceDbSchema.Query.ID));

        return leadSource;
    }

    @Override
    public String toString() {
        return "LeadSource{" +
                "profileId='" + profileId + '\'' +
                ", name='" + name + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", contactedBySms=" + contactedBySms +
                ", contactedByFacebook=" + contactedByFacebook +
                ", contactedByEmail=" + contactedByEmail +
                ", contactedByPhone=" + contactedByPhone +
                ", hidden=" + hidden +
                ", facebookId='" + facebookId + '\'' + "}";
    }

    private static Boolean getBoolean(int value) {
        return value == 1;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    // Skips a number that is already present, so adding "555" twice leaves one SMS entry, while
    // addPhoneForCallListItem with the same input would leave two call entries.
    public void addPhoneForSmsListItem(String num) {
        if (!phoneForSmsList.contains(num)) {
            phoneForSmsList.add(num);
        }
    }

    // No duplicate check, unlike addPhoneForSmsListItem.
    public void addEmailListItem(String address) {
        emailList.add(address);
    }

    public void addPhoneForCallListItem(String num) {
        phoneForCallList.add(num);
    }

    // Reports a null field as "", which covers a LeadSource built without any name setter having
    // run.
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    // Returns the stored list itself, so changes the caller makes to it show up in this object.
    @SuppressWarnings("unused")
    public ArrayList<String> getPhoneForSmsList() {
        return phoneForSmsList;
    }

    @SuppressWarnings("unused")
    public void setPhoneForSmsList(ArrayList<String> phoneForSmsList) {
        this.phoneForSmsList = phoneForSmsList;
    }

    public ArrayList<String> getEmailList() {
        return emailList;
    }

    public void setEmailList(ArrayList<String> emailList) {
        this.emailList = emailList;
    }

    public ArrayList<String> getPhoneForCallList() {
        return phoneForCallList;
    }

    public void setPhoneForCallList(ArrayList<String> phoneForCallList) {
        this.phoneForCallList = phoneForCallList;
    }

    public Boolean getContactedBySms() {
        return contactedBySms;
    }

    public void setContactedBySms(Boolean contactedBySms) {
        this.contactedBySms = contactedBySms;
    }

    public Boolean getContactedByFacebook() {
        return contactedByFacebook;
    }

    public void setContactedByFacebook(Boolean contactedByFacebook) {
        this.contactedByFacebook = contactedByFacebook;
    }

    public Boolean getContactedByEmail() {
        return contactedByEmail;
    }

    public void setContactedByEmail(Boolean contactedByEmail) {
        this.contactedByEmail = contactedByEmail;
    }

    public Boolean getContactedByPhone() {
        return contactedByPhone;
    }

    public void setContactedByPhone(Boolean contactedByPhone) {
        this.contactedByPhone = contactedByPhone;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        if (firstName == null) {
            this.firstName = "";
        } else {
            this.firstName = firstName;
        }
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        if (lastName == null) {
            this.lastName = "";
        } else {
            this.lastName = lastName;
        }
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Set<PhoneNumber> getNumbers() {
        return numbers;
    }

    public void setNumbers(Set<PhoneNumber> numbers) {
        this.numbers = numbers;
    }

    public Set<EmailAddress> getEmails() {
        return emails;
    }

    public void setEmails(Set<EmailAddress> emails) {
        this.emails = emails;
    }

    // If no set is held yet, the caller's set is adopted by reference, so later additions also
    // change the caller's set. Otherwise the new entries are merged into the held set. A null
    // argument is ignored.
    public void addEmails(Set<EmailAddress> emails) {
        if (emails != null) {
            if (this.emails != null) {
                this.emails.addAll(emails);
            } else {
                this.emails = emails;
            }
        }
    }

    // Same merge-or-adopt rule as addEmails: the first non-null set is kept by reference and later
    // ones are added into it.
    public void addNumbers(Set<PhoneNumber> numbers) {
        if (numbers != null) {
            if (this.numbers != null) {
                this.numbers.addAll(numbers);
            } else {
                this.numbers = numbers;
            }
        }
    }

    // Two lead sources are equal when their names match ignoring case, so "Ann" and "ann" are
    // equal whatever their ids. Both names must be non-null, which setName and fromCursor ensure.
    @Override
    public boolean equals(Object obj) {
        //check for self-comparison
        if (this == obj) return true;

        //check for null
        if (obj == null || !(obj instanceof LeadSource)) return false;

        LeadSource leadSourceObj = (LeadSource) obj;
        return this.name.toLowerCase().equals(leadSourceObj.name.toLowerCase());
    }

    @Override
    public int hashCode() {
        int result = 31;
        // Works out to 155 + (lower-cased name hash), from the name alone as equals compares. For
        // example, with a name hash of 0 the result is 155.
        int c = (name != null ? name.toLowerCase().hashCode() : 0);
        result = 5 * result + c;

        return result;
    }
}
