/*
 * Represents an email address owned by another entity, with a label, a position and a selection
 * flag that is not stored. Two instances are equal when their addresses match ignoring case, and
 * hashCode lower-cases the same way, so sets and maps treat differently-cased duplicates as one.
 * Static helpers build instances from rows of the email address table.
 */
package com.jaltato.db.entity;

import android.database.Cursor;

import com.jaltato.db.EmailAddressDbSchema;

import java.util.LinkedList;

public class EmailAddress extends EntityWithOwner {
	private static final long serialVersionUID = -8711051930166312221L;

	public static enum EmailAddressLabel {
		home, work, other,
	}

	private String email;
    /**
     * Defaults to the text of the other label, so an address is never left without one.
     */
    private String label = EmailAddressLabel.other.toString();
    private Integer position;

    /**
     * Excluded from content values and, being transient, from Java serialization, so the flag is
     * never stored.
     */
    @SkipFieldInContentValues
	private transient boolean isSelected;

	public String toString() {
		return "Email [email=" + email + "]";
    }
	
	//Getters and Setters
    public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public Integer getPosition() {
        return position;
    }
    public void setPosition(Integer position) {
        this.position = position;
    }

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		} else if(o == null || !(o instanceof EmailAddress) || this.email == null) {
			return false;
		}

		EmailAddress that = (EmailAddress)o;
		if(that.email != null && this.email.toLowerCase().equals(that.email.toLowerCase())) {
			return true;
		} else {
			return false;
		}
	}

    @Override
    public int hashCode() {
	    int hash = 0;
	    // Lower-cased, as equals compares, so addresses differing only in case hash alike.
	    hash = hash + (this.email != null ? this.email.toLowerCase().hashCode() : 0);
	   
	    // Adds a fixed offset, so a null email hashes to 217 rather than 0.
	    hash += 217;
	    return hash;
	}

    /**
     * Moves to the first row and reads every row in order, leaving the cursor past the last one; a
     * null or empty cursor gives an empty list.
     */
    public static LinkedList<EmailAddress> getEmailsFromCursor(Cursor c) {
        LinkedList<EmailAddress> result = new LinkedList<EmailAddress>();

        if(c != null && c.getCount() > 0) {
            c.moveToFirst();
            do {
                EmailAddress email = getEmailAddressFromCursor(c);
                result.add(email);
            } while(c.moveToNext());
        }

        return result;
    }
    
    /**
     * Reads only the current row; label and position are not loaded from the cursor, so they keep
     * their defaults.
     */
    public static EmailAddress getEmailAddressFromCursor(Cursor c) {
        EmailAddress email = new EmailAddress();
        
        email.set_id(c.getLong(EmailAddressDbSchema.Query._ID));
        email.setId(c.getString(EmailAddressDbSchema.Query.ID));
        email.setEmail(c.getString(EmailAddressDbSchema.Query.EMAIL));
        email.setOwnerId(c.getString(EmailAddressDbSchema.Query.OWNER_ID));
        email.setOwnerType(c.getString(EmailAddressDbSchema.Query.OWNER_TYPE));
        email.setDeleted(c.getInt(EmailAddressDbSchema.Query.DELETED) == 1);

        return email;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
