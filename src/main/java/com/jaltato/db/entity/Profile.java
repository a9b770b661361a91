/*
 * Holds one user profile row: identity, role, address, training flags, photo storage location,
 * password hash and salt, and several cpo totals. fromCursor fills every persisted field by column
 * index from the current row of the profile query, turning integer columns into Booleans with a
 * non-zero test. The profile id serves as the entity id: fromCursor sets both from one column and
 * getId returns profileId. The name getters and the cpo getters turn null into "" or 0, so
 * toString, getFullName and other display code never see null for them. demoCount is held only in
 * memory.
 */
package com.jaltato.db.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.jaltato.db.ProfileDbSchema;

import java.util.UUID;

public class Profile extends BaseEntity {

    private static final long serialVersionUID = 7513213683604091776L;

    /**
     * Each constant carries a name string identical to the constant name, and toString returns
     * that string.
     */
    public enum Role {
        ROLE_REP ("ROLE_REP"),
        ROLE_TRAINEE ("ROLE_TRAINEE"),
        ROLE_ASSISTANT ("ROLE_ASSISTANT"),
        ROLE_MANAGER ("ROLE_MANAGER");

        private String name;

        private Role(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }

        /**
         * This overloads rather than overrides Object.equals, so it runs only when the argument's
         * static type is String; for example ROLE_REP.equals("ROLE_REP") is true.
         */
        public boolean equals(String other) {
            return name.equals(other);
        }
    }

    private String companyNumber;

    private String officeId;

    /**
     * Hash and salt are stored and returned exactly as given; this class does no hashing or
     * verification.
     */
    private String passwordHash;

    private String passwordSalt;

    private String vcActive;

    private String streetAddress;

    private String streetAddress2;

    private String province;

    private Boolean active;

    private String divisionNumber;

    private Boolean basePayEnabled;

    private Boolean trainingShowDay1;

    private Boolean trainingShowDay2;

    private Boolean trainingShowDay3;

    private Boolean trainingLaunched;

    private String photoS3Bucket;

    private String photoS3Path;

    private String photoS3Uri;

    /**
     * Kept as a string; nothing here compares it with the current time.
     */
    private String photoS3UriExpires;

    private String profileId;

    private Boolean trainee;

    private Boolean needsVCAuth;

    private Boolean firstLogin;

    private String zipCode;

    private String city;

    private String recruitID;

    private String repNumber;

    private String name;

    private String lastName;

    private Integer basePayAmount;

    private Boolean forgetMissingSampleKit;

    private String lastOrderDate;

    private String collegeName;

    private Integer cpoAverage;

    private Integer cpoCampaign;

    private Integer cpoCareer;

    private Integer cpoYTD;

    private Integer cpoMonth;

    private Integer cpoWeek;

    private Integer cpoFastStart;

    private String birthDate;

    private String contractDate;

    private String salesLevelCommissionsCode;

    private String sampleText;

    /**
     * Stored as a plain string, not a Role; compare it through the Role String overload of equals
     * or through getName.
     */
    private String role;

    /**
     * Assigns two separate random UUIDs; because getId returns profileId, getId afterwards reports
     * the second value, not the one passed to setId.
     */
    @Override
    public void setRandomUuid() {
        setId(UUID.randomUUID().toString());
        setProfileId(UUID.randomUUID().toString());
    }

    public String getDivisionNumber() {
        return divisionNumber;
    }

    public void setDivisionNumber(String divisionNumber) {
        this.divisionNumber = divisionNumber;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    public void setStreetAddress2(String streetAddress2) {
        this.streetAddress2 = streetAddress2;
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

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getForgetMissingSampleKit() {
        return forgetMissingSampleKit;
    }

    public void setForgetMissingSampleKit(Boolean forgetMissingSampleKit) {
        this.forgetMissingSampleKit = forgetMissingSampleKit;
    }

    public Boolean getBasePayEnabled() {
        return basePayEnabled;
    }

    public void setBasePayEnabled(Boolean basePayEnabled) {
        this.basePayEnabled = basePayEnabled;
    }

    public Boolean getTrainingShowDay1() {
        return trainingShowDay1;
    }

    public void setTrainingShowDay1(Boolean trainingShowDay1) {
        this.trainingShowDay1 = trainingShowDay1;
    }

    public Boolean getTrainingShowDay2() {
        return trainingShowDay2;
    }

    public void setTrainingShowDay2(Boolean trainingShowDay2) {
        this.trainingShowDay2 = trainingShowDay2;
    }

    public Boolean getTrainingShowDay3() {
        return trainingShowDay3;
    }

    public void setTrainingShowDay3(Boolean trainingShowDay3) {
        this.trainingShowDay3 = trainingShowDay3;
    }

    public Boolean getTrainingLaunched() {
        return trainingLaunched;
    }

    public void setTrainingLaunched(Boolean trainingLaunched) {
        this.trainingLaunched = trainingLaunched;
    }

    public String getPhotoS3Bucket() {
        return photoS3Bucket;
    }

    public void setPhotoS3Bucket(String photoS3Bucket) {
        this.photoS3Bucket = photoS3Bucket;
    }

    public String getPhotoS3Path() {
        return photoS3Path;
    }

    public void setPhotoS3Path(String photoS3Path) {
        this.photoS3Path = photoS3Path;
    }

    public String getPhotoS3Uri() {
        return photoS3Uri;
    }

    public void setPhotoS3Uri(String photoS3Uri) {
        this.photoS3Uri = photoS3Uri;
    }

    public String getPhotoS3UriExpires() {
        return photoS3UriExpires;
    }

    public void setPhotoS3UriExpires(String photoS3UriExpires) {
        this.photoS3UriExpires = photoS3UriExpires;
    }

    public Boolean getTrainee() {
        return trainee;
    }

    public void setTrainee(Boolean trainee) {
        this.trainee = trainee;
    }

    public Boolean getNeedsVCAuth() {
        return needsVCAuth;
    }

    public void setNeedsVCAuth(Boolean needsVCAuth) {
        this.needsVCAuth = needsVCAuth;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String passwordHash) {
        this.passwordHash = passwordHash;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public void setPasswordSalt(String passwordSalt) {
        this.passwordSalt = passwordSalt;
    }

    public String getVcActive() {
        return vcActive;
    }

    public void setVcActive(String vcActive) {
        this.vcActive = vcActive;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getRepNumber() {
        return repNumber;
    }

    public void setRepNumber(String repNumber) {
        this.repNumber = repNumber;
    }

    public String getRecruitID() {
        return recruitID;
    }

    public void setRecruitID(String recruitID) {
        this.recruitID = recruitID;
    }

    public String getName() {
        // A null first name reads as "", so concatenation in toString and getFullName never prints
        // null.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public Integer getBasePayAmount() {
        return basePayAmount;
    }

    public void setBasePayAmount(Integer basePayAmount) {
        this.basePayAmount = basePayAmount;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public Integer getCpoAverage() {
        // The cpo getters all turn null into 0, so callers cannot tell an unset value from a real
        // zero.
        return cpoAverage == null ? 0 : cpoAverage;
    }

    public void setCpoAverage(Integer cpoAverage) {
        this.cpoAverage = cpoAverage;
    }

    public Integer getCpoFastStart() {
        return cpoFastStart == null ? 0 : cpoFastStart;
    }

    public void setCpoFastStart(Integer cpoFastStart) {
        this.cpoFastStart = cpoFastStart;
    }

    public Integer getCpoWeek() {
        return cpoWeek == null ? 0 : cpoWeek;
    }

    public void setCpoWeek(Integer cpoWeek) {
        this.cpoWeek = cpoWeek;
    }

    public Integer getCpoMonth() {
        return cpoMonth == null ? 0 : cpoMonth;
    }

    public void setCpoMonth(Integer cpoMonth) {
        this.cpoMonth = cpoMonth;
    }

    public Integer getCpoCampaign() {
        return cpoCampaign == null ? 0 : cpoCampaign;
    }

    public void setCpoCampaign(Integer cpoCampaign) {
        this.cpoCampaign = cpoCampaign;
    }

    public Integer getCpoYTD() {
        return cpoYTD == null ? 0 : cpoYTD;
    }

    public void setCpoYTD(Integer cpoYTD) {
        this.cpoYTD = cpoYTD;
    }

    public Integer getCpoCareer() {
        return cpoCareer == null ? 0 : cpoCareer;
    }

    public void setCpoCareer(Integer cpoCareer) {
        this.cpoCareer = cpoCareer;
    }

    public String getSampleText() {
        return sampleText;
    }

    public void setSampleText(String sampleText) {
        this.sampleText = sampleText;
    }

    public Boolean getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getSalesLevelCommissionsCode() {
        return salesLevelCommissionsCode;
    }

    public void setSalesLevelCommissionsCode(String salesLevelCommissionsCode) {
        this.salesLevelCommissionsCode = salesLevelCommissionsCode;
    }

    public String getLastName() {
        // A null last name reads as "", in the same way as getName.
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        // For example last name "Doe", name "Jo" and rep number "42" give "Doe Jo [42]"; the rep
        // number has no null guard, so it can print as [null].
        return getLastName() + " " + getName() + " " + "[" + getRepNumber() + "]";
    }

    /**
     * Overrides the base id getter to return profileId, so both getters agree even if the
     * inherited id was set to something else.
     */
    @Deprecated
    @Override
    public String getId() {
        return profileId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /**
     * Adds the first name with a trailing space, then the last name: "Jo" and "Doe" give "Jo Doe",
     * only "Jo" gives "Jo " with the trailing space, and both empty give "".
     */
    public String getFullName() {
        String fullName = "";
        if (!TextUtils.isEmpty(getName())) {
            fullName = fullName.concat(getName() + " ");
        }
        if (!TextUtils.isEmpty(getLastName())) {
            fullName = fullName.concat(getLastName());
        }
        return fullName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    // not persisted
    transient int demoCount;

    public int getDemoCount() {
        return demoCount;
    }

    public void setDemoCount(int demoCount) {
        this.demoCount = demoCount;
    }

    /**
     * Reads only the cursor's current row, so the caller must position it first. With zero rows it
     * returns a new Profile whose fields are all unset, rather than null.
     */
    public static Profile fromCursor(Cursor c) {
        Profile result = new Profile();
        if (c.getCount() > 0) {
            result.set_id(c.getInt(ProfileDbSchema.Query._ID));
            // id and profileId come from the same PROFILE_ID column, so the two stay equal after
            // loading.
            result.setId(c.getString(ProfileDbSchema.Query.PROFILE_ID));
            result.setProfileId(c.getString(ProfileDbSchema.Query.PROFILE_ID));
            // Each integer flag becomes a Boolean by a non-zero test, so any non-zero value is
            // true and 0 is false; after a row is read these flags are never null.
            result.setForgetMissingSampleKit(c.getInt(ProfileDbSchema.Query.FORGET_MISSING_SAMPLE_KIT) != 0);
            result.setBasePayEnabled(c.getInt(ProfileDbSchema.Query.BASE_PAY_ENABLED) != 0);
            result.setTrainingShowDay1(c.getInt(ProfileDbSchema.Query.TRAINING_SHOW_DAY1) != 0);
            result.setTrainingShowDay2(c.getInt(ProfileDbSchema.Query.TRAINING_SHOW_DAY2) != 0);
            result.setTrainingShowDay3(c.getInt(ProfileDbSchema.Query.TRAINING_SHOW_DAY3) != 0);
            result.setTrainingLaunched(c.getInt(ProfileDbSchema.Query.TRAINING_LAUNCHED) != 0);
            result.setPhotoS3Bucket(c.getString(ProfileDbSchema.Query.PHOTO_S3_BUCKET));
            result.setPhotoS3Path(c.getString(ProfileDbSchema.Query.PHOTO_S3_PATH));
            result.setPhotoS3Uri(c.getString(ProfileDbSchema.Query.PHOTO_S3_URI));
            result.setPhotoS3UriExpires(c.getString(ProfileDbSchema.Query.PHOTO_S3_URI_EXPIRES));
            result.setTrainee(c.getInt(ProfileDbSchema.Query.TRAINEE) != 0);
            result.setNeedsVCAuth(c.getInt(ProfileDbSchema.Query.NEEDS_V_C_AUTH) != 0);
            result.setPasswordHash(c.getString(ProfileDbSchema.Query.PASSWORD_HASH));
            result.setPasswordSalt(c.getString(ProfileDbSchema.Query.PASSWORD_SALT));
            result.setVcActive(c.getString(ProfileDbSchema.Query.VC_ACTIVE));
            result.setRole(c.getString(ProfileDbSchema.Query.ROLE));
            result.setActive(c.getInt(ProfileDbSchema.Query.ACTIVE) != 0);
            result.setCompanyNumber(c.getString(ProfileDbSchema.Query.COMPANY_NUMBER));
            result.setOfficeId(c.getString(ProfileDbSchema.Query.OFFICE_ID));
            result.setRepNumber(c.getString(ProfileDbSchema.Query.REP_NUMBER));
            result.setRecruitID(c.getString(ProfileDbSchema.Query.RECRUIT_I_D));
            result.setName(c.getString(ProfileDbSchema.Query.NAME));
            result.setLastName(c.getString(ProfileDbSchema.Query.LAST_NAME));
            result.setSalesLevelCommissionsCode(c.getString(ProfileDbSchema.Query.SALES_LEVEL_COMMISSIONS_CODE));
            result.setDivisionNumber(c.getString(ProfileDbSchema.Query.DIVISION_NUMBER));
            result.setBirthDate(c.getString(ProfileDbSchema.Query.BIRTH_DATE));
            result.setContractDate(c.getString(ProfileDbSchema.Query.CONTRACT_DATE));
            result.setBasePayAmount(c.getInt(ProfileDbSchema.Query.BASE_PAY_AMOUNT));
            result.setLastOrderDate(c.getString(ProfileDbSchema.Query.LAST_ORDER_DATE));
            result.setCollegeName(c.getString(ProfileDbSchema.Query.COLLEGE_NAME));
            // The cpo columns are read with getInt into boxed Integers, so after loading they hold
            // a number even where the getters' null defaults would otherwise apply.
            result.setCpoAverage(c.getInt(ProfileDbSchema.Query.CPO_AVERAGE));
            result.setCpoFastStart(c.getInt(ProfileDbSchema.Query.CPO_FAST_START));
            result.setCpoWeek(c.getInt(ProfileDbSchema.Query.CPO_WEEK));
            result.setCpoMonth(c.getInt(ProfileDbSchema.Query.CPO_MONTH));
            result.setCpoCampaign(c.getInt(ProfileDbSchema.Query.CPO_CAMPAIGN));
            result.setCpoYTD(c.getInt(ProfileDbSchema.Query.CPO_Y_T_D));
            result.setCpoCareer(c.getInt(ProfileDbSchema.Query.CPO_CAREER));
            result.setBasePayAmount(c.getInt(ProfileDbSchema.Query.BASE_PAY_AMOUNT));
            result.setSampleText(c.getString(ProfileDbSchema.Query.SAMPLE_TEXT));
            result.setStreetAddress(c.getString(ProfileDbSchema.Query.STREET_ADDRESS));
            result.setStreetAddress2(c.getString(ProfileDbSchema.Query.STREET_ADDRESS2));
            result.setCity(c.getString(ProfileDbSchema.Query.CITY));
            result.setProvince(c.getString(ProfileDbSchema.Query.PROVINCE));
            result.setZipCode(c.getString(ProfileDbSchema.Query.ZIP_CODE));
            result.setFirstLogin(c.getInt(ProfileDbSchema.Query.FIRST_LOGIN) != 0);
        }
        return result;
    }
}
