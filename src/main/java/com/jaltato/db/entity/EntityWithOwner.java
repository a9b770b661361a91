package com.jaltato.db.entity;

/**
 * An entity that belongs to a profile and to an owner record (a contact), such as a phone number
 * or an email address.
 */
public class EntityWithOwner extends BaseEntity {

    private static final long serialVersionUID = 4406172516270368861L;

    protected String profileId;

    protected String ownerId;

    protected String ownerType;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }
}
