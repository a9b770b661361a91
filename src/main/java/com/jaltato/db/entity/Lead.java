package com.jaltato.db.entity;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * Lead entity. Its USER_TYPE is 1 and LeadSource's is 0, so the userType read from column 7 tells
 * the two kinds of row apart.
 */
@SuppressWarnings({"unused", "CanBeFinal", "ParameterHidesMemberVariable", "AssignmentToNull"})
public class Lead extends BaseEntity{

    private String profileId;

    private String areaOfTownId;

    private String streetAddress;

    private String city;

    private String province;

    private String zipCode;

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

    // Transient and defaults to 0. The getter also maps a later null back to 0, so callers never
    // see null.
    private transient Integer relationId = 0;

    private String facebookId;

    @SuppressWarnings("PrimitiveWrapperCanBeBoolean")
    private Boolean callback;

    private transient Integer hidden;

    // Starts as USER_TYPE (1), but fromCursor and fromRecordCursor overwrite it with whatever
    // column 7 holds.
    private transient Integer userType = USER_TYPE;

    transient String callBackDate;

    private static final long serialVersionUID = 2297462607356137994L;
    public static final int USER_TYPE = 1;

    // Kept out of content values and never given a default, so the getter can return null.
    @SkipFieldInContentValues
    transient Boolean isNotHomeLastCallResolution;


    public enum ReferredType {
        lead_source, lead, customer_providing_referrals, profile
    }

    public Lead() {
        super();
    }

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

    @Override
    public void setRandomUuid() {
        super.setRandomUuid();
        // A freshly generated identity always starts unqualified. This runs after the base class
        // has set the new id.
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

    public void setName(String name) {
        // A null name is stored as "", so after any call to this setter the name field is not
        // null.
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
        // These Boolean getters report false for an unset field, but toString prints the raw field
        // and can show null.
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

    // Reads the cursor's current row by fixed column positions, so the indexes must match the
    // query's projection. On an empty cursor it returns a blank Lead that keeps only its defaults
    // (lead_source, relationId 0, userType 1).
    public static Lead fromCursor(Cursor c) {
        Lead lead = new Lead();
        if (c.getCount() > 0) {
            lead.set_id(c.getInt(0));
            lead.setId(c.getString(1));
            lead.setProfileId(c.getString(2));
            lead.setName(c.getString(3));
            lead.setReferredById(c.getString(13));
            lead.setSourceName(c.getString(14));
            lead.setName(c.getString(3));
            lead.setFirstName(c.getString(4));
            lead.setLastName(c.getString(5));
            lead.setSpouseName(c.getString(18));
            // Any nonzero value counts as true here. For example, a stored 2 gives true, while
            // LeadSource.getBoolean would give false.
            lead.setBestToCall(c.getInt(15) != 0);
            lead.setJuiced(c.getInt(19) != 0);
            lead.setNotInterested(c.getInt(20) != 0);
            lead.setQualifiedRanking(c.getInt(21));
            lead.setQualifyAge(c.getInt(22));
            lead.setQualifyMarried(c.getInt(23) != 0);
            lead.setQualifyKids(c.getInt(24) != 0);
            lead.setOccupationId(c.getString(25));
            lead.setSpouseOccupationId(c.getString(26));
            lead.setQualifyIncome(c.getInt(27));
            lead.setAreaOfTownId(c.getString(16));
            lead.setDayTime(c.getInt(28) != 0);
            lead.setCutcoOwner(c.getInt(29) != 0);
            lead.setOnlineDemo(c.getInt(30) != 0);
            lead.setStreetAddress(c.getString(31));
            lead.setCity(c.getString(32));
            lead.setZipCode(c.getString(34));
            lead.setProvince(c.getString(33));
            lead.setLatitude(c.getString(35));
            lead.setLongitude(c.getString(36));
            lead.setUnknown(c.getInt(37) != 0);
            lead.setQualified(c.getInt(38) != 0);
            lead.setFacebookId(c.getString(6));
            lead.setRelationId(c.getInt(17));
            lead.setCallback(c.getInt(39) != 0);
            // Overrides the USER_TYPE default with the stored row type.
            lead.setUserType(c.getInt(7));
        }

        return lead;
    }

    // Reads only the identity, name and referral columns, at the same positions as fromCursor.
    // Every other field stays null, so its Boolean getter reports false.
    public static Lead fromRecordCursor(Cursor c) {
        Lead lead = new Lead();
        if (c.getCount() > 0) {
            lead.set_id(c.getInt(0));
            lead.setId(c.getString(1));
            lead.setProfileId(c.getString(2));
            lead.setName(c.getString(3));
            lead.setReferredById(c.getString(13));
            lead.setSourceName(c.getString(14));
            lead.setName(c.getString(3));
            lead.setFirstName(c.getString(4));
            lead.setLastName(c.getString(5));
            lead.setBestToCall(c.getInt(15) != 0);
            lead.setAreaOfTownId(c.getString(16));
            lead.setFacebookId(c.getString(6));
            lead.setRelationId(c.getInt(17));
            lead.setUserType(c.getInt(7));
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

    public Boolean getIsNotHomeLastCallResolution() {
        return isNotHomeLastCallResolution;
    }

    public void setIsNotHomeLastCallResolution(Boolean isNotHomeLastCallResolution) {
        this.isNotHomeLastCallResolution = isNotHomeLastCallResolution;
    }

    // Joins the names with one space. "Ann"/"Lee" gives "Ann Lee", "Ann" alone gives "Ann " with a
    // trailing space, "Lee" alone gives "Lee", and neither gives "".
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
