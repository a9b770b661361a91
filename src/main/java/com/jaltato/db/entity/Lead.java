/*
 * Holds one lead record as a plain bean, filled either field by field through setters or in one
 * step from a database cursor row by fromCursor or the narrower fromRecordCursor. Both factories
 * read columns by the index constants in LeadDbSchema.Query. Most Boolean getters turn a null
 * field into false, and getRelationId turns null into 0, so callers reading a partly filled lead
 * get defaults rather than nulls. Fields marked transient are left out of Java serialization.
 * convertToLeadSource copies identity and name fields into a LeadSource, and getFullName joins the
 * first and last names.
 */
package com.jaltato.db.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.jaltato.db.LeadDbSchema;

@SuppressWarnings({"unused", "CanBeFinal", "ParameterHidesMemberVariable", "AssignmentToNull"})
public class Lead extends BaseEntity{

    private String profileId;

    private String areaOfTownId;

    private String streetAddress;

    private String city;

    private String province;

    private String zipCode;

    // Starts as "lead_source", because an enum constant's toString returns its own name;
    // setReferredByType accepts any string without checking it against ReferredType, and
    // fromRecordCursor never touches it, so leads built that way keep this default.
    @SuppressWarnings("FieldCanBeLocal")
    private String referredByType = ReferredType.lead_source.toString();

    private transient ReferredType referredByTypeEnum;

    private String sourceName;

    private String referredById;

    private String name;

    private String firstName;

    private String lastName;

    //Full name should return firstName + lastName

    private String spouseName;

    private Boolean bestToCall;

    private Boolean juiced;

    private Boolean notInterested;

    private Integer qualifiedRanking;

    private Integer qualifyAge;

    private Boolean qualifyMarried;

    private Boolean qualifyKids;

    private String occupationId;

    private String spouseOccupationId;

    private Integer qualifyIncome;

    private Boolean dayTime;

    private Boolean cutcoOwner;

    private Boolean onlineDemo;

    private String latitude;

    private String longitude;

    private Boolean unknown;

    private Boolean qualified;

    // Starts at 0, and getRelationId also reports null as 0, so readers of this value never see
    // null through the getter.
    private transient Integer relationId = 0;

    private String facebookId;

    @SuppressWarnings("PrimitiveWrapperCanBeBoolean")
    private Boolean callback;

    private transient Integer hidden;

    // Defaults to this class's USER_TYPE of 1, which differs from LeadSource.USER_TYPE of 0; both
    // cursor factories overwrite it with the stored column value.
    private transient Integer userType = USER_TYPE;

    transient String callBackDate;

    private static final long serialVersionUID = 2297462607356137994L;
    public static final int USER_TYPE = 1;

    @SkipFieldInContentValues
    transient Boolean isNotHomeLastCallResolution;


    public enum ReferredType {
        lead_source, lead, customer_providing_referrals, profile
    }

    public Lead() {
        super();
    }

    // Debug text covering most persisted fields plus referredByTypeEnum; hidden, userType,
    // callBackDate and isNotHomeLastCallResolution are not included.
    @Override
    public String toString() {
        return "Lead{" +
                "profileId='" + profileId + '\'' +
                ", referredByTypeEnum=" + referredByTypeEnum +
                ", referredByType='" + referredByType + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", referredById='" + referredById + '\'' +
                ", name='" + name + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", spouseName='" + spouseName + '\'' +
                ", bestToCall=" + bestToCall +
                ", juiced=" + juiced +
                ", notInterested=" + notInterested +
                ", qualifiedRanking=" + qualifiedRanking +
                ", qualifyAge=" + qualifyAge +
                ", qualifyMarried=" + qualifyMarried +
                ", qualifyKids=" + qualifyKids +
                ", occupationId='" + occupationId + '\'' +
                ", spouseOccupationId='" + spouseOccupationId + '\'' +
                ", qualifyIncome=" + qualifyIncome +
                ", dayTime=" + dayTime +
                ", cutcoOwner=" + cutcoOwner +
                ", onlineDemo=" + onlineDemo +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", streetAddress='" + streetAddress + '\'' +
                ", city='" + city + '\'' +
                ", areaOfTownId='" + areaOfTownId + '\'' +
                ", province='" + province + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", unknown=" + unknown +
                ", qualified=" + qualified +
                ", relationId=" + relationId +
                ", facebookId='" + facebookId + '\'' +
                ", callback=" + callback +
                "}";
    }

    // Runs the base class version first, then stores qualified as an explicit false, so a lead
    // prepared this way carries false in the field itself rather than relying on the getter's
    // null-to-false default.
    @Override
    public void setRandomUuid() {
        super.setRandomUuid();
        setQualified(false);
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAreaOfTownId() {
        return areaOfTownId;
    }

    public void setAreaOfTownId(String areaOfTownId) {
        this.areaOfTownId = areaOfTownId;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getReferredByType() {
        return referredByType;
    }

    public void setReferredByType(String referredByType) {
        this.referredByType = referredByType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getName() {
        return name;
    }

    // A null argument is stored as an empty string, so getName returns null only for a lead on
    // which setName was never called.
    public void setName(String name) {
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public Boolean getBestToCall() {
        // A null field reads as false; the setter still accepts null, so the field can hold null
        // while this getter reports false, and the same holds for every Boolean getter here that
        // uses this pattern.
        return bestToCall != null ? bestToCall : false;
    }

    public void setBestToCall(Boolean bestToCall) {
        this.bestToCall = bestToCall;
    }

    public Boolean getJuiced() {
        return juiced != null ? juiced : false;
    }

    public void setJuiced(Boolean juiced) {
        this.juiced = juiced;
    }

    public Boolean getNotInterested() {
        return notInterested != null ? notInterested : false;
    }

    public void setNotInterested(Boolean notInterested) {
        this.notInterested = notInterested;
    }

    // Unlike the Boolean getters, the Integer getters such as this one return the raw field, which
    // stays null unless a setter or fromCursor filled it.
    public Integer getQualifiedRanking() {
        return qualifiedRanking;
    }

    public void setQualifiedRanking(Integer qualifiedRanking) {
        this.qualifiedRanking = qualifiedRanking;
    }

    public Integer getQualifyAge() {
        return qualifyAge;
    }

    public void setQualifyAge(Integer qualifyAge) {
        this.qualifyAge = qualifyAge;
    }

    public Boolean getQualifyMarried() {
        return qualifyMarried != null ? qualifyMarried : false;
    }

    public void setQualifyMarried(Boolean qualifyMarried) {
        this.qualifyMarried = qualifyMarried;
    }

    public Boolean getQualifyKids() {
        return qualifyKids != null ? qualifyKids : false;
    }

    public void setQualifyKids(Boolean qualifyKids) {
        this.qualifyKids = qualifyKids;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public String getSpouseOccupationId() {
        return spouseOccupationId;
    }

    public void setSpouseOccupationId(String spouseOccupationId) {
        this.spouseOccupationId = spouseOccupationId;
    }

    public Integer getQualifyIncome() {
        return qualifyIncome;
    }

    public void setQualifyIncome(Integer qualifyIncome) {
        this.qualifyIncome = qualifyIncome;
    }

    public Boolean getDayTime() {
        return dayTime != null ? dayTime : false;
    }

    public void setDayTime(Boolean dayTime) {
        this.dayTime = dayTime;
    }

    public Boolean getCutcoOwner() {
        return cutcoOwner != null ? cutcoOwner : false;
    }

    public void setCutcoOwner(Boolean cutcoOwner) {
        this.cutcoOwner = cutcoOwner;
    }

    public Boolean getOnlineDemo() {
        return onlineDemo != null ? onlineDemo : false;
    }

    public void setOnlineDemo(Boolean onlineDemo) {
        this.onlineDemo = onlineDemo;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Boolean getUnknown() {
        return unknown != null ? unknown : false;
    }

    public void setUnknown(Boolean unknown) {
        this.unknown = unknown;
    }

    // Reads whatever row the cursor currently points at; the getCount check only guards an empty
    // result, so the caller must have moved the cursor onto a row first. On an empty cursor it
    // returns a new Lead with only the field defaults, not null.
    public static Lead fromCursor(Cursor c) {
        Lead lead = new Lead();
        if (c.getCount() > 0) {
            lead.set_id(c.getInt(LeadDbSchema.Query._ID));
            lead.setId(c.getString(LeadDbSchema.Query.ID));
            lead.setProfileId(c.getString(LeadDbSchema.Query.PROFILE_ID));
            lead.setName(c.getString(LeadDbSchema.Query.NAME));
            lead.setReferredById(c.getString(LeadDbSchema.Query.REFERRED_BY_ID));
            lead.setSourceName(c.getString(LeadDbSchema.Query.SOURCE_NAME));
            lead.setName(c.getString(LeadDbSchema.Query.NAME));
            lead.setFirstName(c.getString(LeadDbSchema.Query.FIRST_NAME));
            lead.setLastName(c.getString(LeadDbSchema.Query.LAST_NAME));
            lead.setSpouseName(c.getString(LeadDbSchema.Query.SPOUSE_NAME));
            // Flag columns are stored as integers and any non-zero value counts as true, so a
            // stored 2 becomes true here.
            lead.setBestToCall(c.getInt(LeadDbSchema.Query.BEST_TO_CALL) != 0);
            lead.setJuiced(c.getInt(LeadDbSchema.Query.JUICED) != 0);
            lead.setNotInterested(c.getInt(LeadDbSchema.Query.NOT_INTERESTED) != 0);
            // getInt returns a primitive that is boxed into the Integer field, so after this
            // factory runs the ranking, age, income and relation values are never null.
            lead.setQualifiedRanking(c.getInt(LeadDbSchema.Query.QUALIFIED_RANKING));
            lead.setQualifyAge(c.getInt(LeadDbSchema.Query.QUALIFY_AGE));
            lead.setQualifyMarried(c.getInt(LeadDbSchema.Query.QUALIFY_MARRIED) != 0);
            lead.setQualifyKids(c.getInt(LeadDbSchema.Query.QUALIFY_KIDS) != 0);
            lead.setOccupationId(c.getString(LeadDbSchema.Query.OCCUPATION_ID));
            lead.setSpouseOccupationId(c.getString(LeadDbSchema.Query.SPOUSE_OCCUPATION_ID));
            lead.setQualifyIncome(c.getInt(LeadDbSchema.Query.QUALIFY_INCOME));
            lead.setAreaOfTownId(c.getString(LeadDbSchema.Query.AREA_OF_TOWN_ID));
            lead.setDayTime(c.getInt(LeadDbSchema.Query.DAY_TIME) != 0);
            lead.setCutcoOwner(c.getInt(LeadDbSchema.Query.CUTCO_OWNER) != 0);
            lead.setOnlineDemo(c.getInt(LeadDbSchema.Query.ONLINE_DEMO) != 0);
            lead.setStreetAddress(c.getString(LeadDbSchema.Query.STREET_ADDRESS));
            lead.setCity(c.getString(LeadDbSchema.Query.CITY));
            lead.setZipCode(c.getString(LeadDbSchema.Query.ZIP_CODE));
            lead.setProvince(c.getString(LeadDbSchema.Query.PROVINCE));
            lead.setLatitude(c.getString(LeadDbSchema.Query.LATITUDE));
            lead.setLongitude(c.getString(LeadDbSchema.Query.LONGITUDE));
            lead.setUnknown(c.getInt(LeadDbSchema.Query.UNKNOWN) != 0);
            lead.setQualified(c.getInt(LeadDbSchema.Query.QUALIFIED) != 0);
            lead.setFacebookId(c.getString(LeadDbSchema.Query.FACEBOOKID));
            lead.setRelationId(c.getInt(LeadDbSchema.Query.RELATION_ID));
            lead.setCallback(c.getInt(LeadDbSchema.Query.CALLBACK) != 0);
            // Replaces the default USER_TYPE of 1 with whatever the row stores.
            lead.setUserType(c.getInt(LeadDbSchema.Query.USER_TYPE));
        }

        return lead;
    }

    // Reads only the identity, name, best-to-call, area, Facebook, relation and user-type columns;
    // every other field keeps its default. For example, getJuiced returns false, getQualifyAge
    // returns null and getReferredByType returns "lead_source". The cursor must already be
    // positioned on a row, as for fromCursor.
    public static Lead fromRecordCursor(Cursor c) {
        Lead lead = new Lead();
        if (c.getCount() > 0) {
            lead.set_id(c.getInt(LeadDbSchema.Query._ID));
            lead.setId(c.getString(LeadDbSchema.Query.ID));
            lead.setProfileId(c.getString(LeadDbSchema.Query.PROFILE_ID));
            lead.setName(c.getString(LeadDbSchema.Query.NAME));
            lead.setReferredById(c.getString(LeadDbSchema.Query.REFERRED_BY_ID));
            lead.setSourceName(c.getString(LeadDbSchema.Query.SOURCE_NAME));
            lead.setName(c.getString(LeadDbSchema.Query.NAME));
            lead.setFirstName(c.getString(LeadDbSchema.Query.FIRST_NAME));
            lead.setLastName(c.getString(LeadDbSchema.Query.LAST_NAME));
            lead.setBestToCall(c.getInt(LeadDbSchema.Query.BEST_TO_CALL) != 0);
            lead.setAreaOfTownId(c.getString(LeadDbSchema.Query.AREA_OF_TOWN_ID));
            lead.setFacebookId(c.getString(LeadDbSchema.Query.FACEBOOKID));
            lead.setRelationId(c.getInt(LeadDbSchema.Query.RELATION_ID));
            lead.setUserType(c.getInt(LeadDbSchema.Query.USER_TYPE));
        }

        return lead;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @SuppressWarnings("WeakerAccess")
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getReferredById() {
        return referredById;
    }

    public void setReferredById(String sourceId) {
        this.referredById = sourceId;
    }

    public Integer getRelationId() {
        // Maps a null field to 0, for example after setRelationId(null).
        return relationId == null ? 0 : relationId;
    }

    public void setRelationId(Integer relationshipType) {
        this.relationId = relationshipType;
    }

    public Boolean getQualified() {
        return qualified == null ? false : qualified;
    }

    public void setQualified(Boolean qualified) {
        this.qualified = qualified;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookid) {
        this.facebookId = facebookid;
    }

    public Boolean getCallback() {
        return callback == null ? false : callback;
    }

    public void setCallback(Boolean callback) {
        this.callback = callback;
    }

    // Returns the raw field, which may be null; no cursor factory here sets it.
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

    public String getCallBackDate() {
        return callBackDate;
    }

    public void setCallBackDate(String callBackDate) {
        this.callBackDate = callBackDate;
    }

    // Unlike the other Boolean getters, this returns the raw field, so a caller can receive null.
    public Boolean getIsNotHomeLastCallResolution() {
        return isNotHomeLastCallResolution;
    }

    public void setIsNotHomeLastCallResolution(Boolean isNotHomeLastCallResolution) {
        this.isNotHomeLastCallResolution = isNotHomeLastCallResolution;
    }

    // Adds the first name plus a trailing space, then the last name, skipping any part that is
    // null or empty. For example, "Ann" and "Lee" give "Ann Lee"; "Ann" with a null last name
    // gives "Ann " with the space kept; null and "Lee" give "Lee"; two empty parts give "".
    @SuppressWarnings("WeakerAccess")
    public String getFullName() {
        String fullname = "";
        if (!TextUtils.isEmpty(getFirstName())) {
            fullname = fullname.concat(getFirstName() + " ");
        }
        if (!TextUtils.isEmpty(getLastName())) {
            fullname = fullname.concat(getLastName());
        }
        return fullname;
    }

    @SuppressWarnings("unused")
    public void convertToLeadSource(LeadSource leadSource) {
        leadSource.setId(getId());
        leadSource.setName(getName());
        leadSource.setFirstName(getFirstName());
        leadSource.setLastName(getLastName());
        leadSource.setProfileId(getProfileId());
        leadSource.setFacebookId(getFacebookId());
        leadSource.setDeleted(isDeleted());
        leadSource.setHidden(getHidden());
    }
}
