/*
 * Lists the database tables, each with its SQL name, the schema interface that describes it and,
 * for most, the simple class name of its entity, and finds a table by that entity name. The
 * provider keys its table map on getName, and the schema interfaces build their content URIs from
 * it.
 */
package com.jaltato.db;

import com.jaltato.db.entity.Badge;
import com.jaltato.db.entity.CurrentWeek;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.HighFive;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.Notification;
import com.jaltato.db.entity.Occupation;
import com.jaltato.db.entity.PersonalRecruitsSubmitted;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PostalCode;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.RepStateChanged;
import com.jaltato.db.entity.Tag;
import com.jaltato.db.entity.Week;
import com.jaltato.db.entity.ZipCode;

public enum Table {
	/**
	 * CONTACT, LEAD_SOURCE and LEAD share the name Contact, so a map keyed on getName, like the
	 * provider's, holds one entry for all three.
	 */
	CONTACT("Contact", ContactDbSchema.class, null),
	EMAIL_ADDRESS("EmailAdress", EmailAddressDbSchema.class, EmailAddress.class.getSimpleName()),
	PHONE_NUMBER("PhoneNumber", PhoneNumberDbSchema.class, PhoneNumber.class.getSimpleName()),
	SYNC("Sync", SyncDbSchema.class, null),
	LEAD_SOURCE("Contact", LeadSourceDbSchema.class, LeadSource.class.getSimpleName()),
	OCCUPATION("Occupation", OccupationDbSchema.class, Occupation.class.getSimpleName()),
	LEAD("Contact", LeadDbSchema.class, Lead.class.getSimpleName()),
	WEEK("Week", WeekDbSchema.class, Week.class.getSimpleName()),
	ZIP_CODE("ZipCode", ZipCodeDbSchema.class, ZipCode.class.getSimpleName()),
	NOTIFICATION("Notification", NotificationDbSchema.class, Notification.class.getSimpleName()),
	TAG("Tag", TagDbSchema.class, Tag.class.getSimpleName()),
	BADGE("Badge", BadgeDbSchema.class, Badge.class.getSimpleName()),
	POSTAL_CODE("PostalCode", PostalCodeDbSchema.class, PostalCode.class.getSimpleName()),
	PROFILE("Profile", ProfileDbSchema.class, Profile.class.getSimpleName()),
	HIGH_FIVE("HighFive", HighFiveDbSchema.class, HighFive.class.getSimpleName()),
	CURRENT_WEEK("CurrentWeek", CurrentWeekDbSchema.class, CurrentWeek.class.getSimpleName()),
	REP_STATE_CHANGES("RepStateChanged", RepStateChangedDbSchema.class, RepStateChanged.class.getSimpleName()),
	PERSONAL_RECRUITS_SUBMITTED("PersonalRecruitsSubmitted", PersonalRecruitsSubmittedDbSchema.class, PersonalRecruitsSubmitted.class.getSimpleName());

	private String name;

	/**
	 * The schema interface class, such as TagDbSchema.class, which the provider stores under the
	 * name.
	 */
	private Class schema;
	
	private String entityName;

	Table(String name, Class s, String entityName) {
		this.name = name;
		this.schema = s;
        this.entityName = entityName;
	}

	public String getName() {
		return name;
	}

	public Class getSchema() {
		return schema;
	}
	
	public String getEntityName(){
		return entityName;
	}

	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Scans in declaration order and returns the first table whose entity name equals the
	 * argument, or null if none does; CONTACT and SYNC carry a null entity name and never match,
	 * and a null argument throws NullPointerException.
	 */
	public static Table getTableByEntity(String entity){
		for (Table t : values()) {
            if (entity.equals(t.getEntityName())){
            	return t;
            }
        }
		return null;
	}

}
