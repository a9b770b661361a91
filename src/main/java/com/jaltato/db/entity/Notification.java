/*
 * Holds one notification record as a bean, filled by setters or from the current cursor row by
 * fromCursor, which uses NotificationDbSchema.Query column indexes. fromCursor also builds the
 * transient senderName by joining the sender's first and last name columns. tagsList is an
 * in-memory list of Tag objects that starts empty and is not read from the cursor. getLinkText
 * reports a null link text as "".
 */
package com.jaltato.db.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.jaltato.db.NotificationDbSchema;

import java.util.ArrayList;

/**
 * Entity class for Notification
 */
@SuppressWarnings({"unused", "CanBeFinal", "ParameterHidesMemberVariable", "AssignmentToNull"})
public class Notification extends BaseEntity {
    private static final long serialVersionUID = -4081579830999104138L;

    public enum NotificationLinkType {
        Lead, Qpr, Profile, RepWeeklyCPOGoal, RepDailyDemoGoal, ProfileWeekTab;
    }

    private String profileId;
    private String senderProfileId;
    @SkipFieldInContentValues
    private transient String senderName;
    private String dateTime;
    private String message;
    private String linkType;
    private String linkedItemId;
    private String linkText;
    private Boolean notificationRead;
    private String receiverRole;

    // Starts as an empty list; the getter returns this same list, so the caller's changes affect
    // the notification.
    private transient ArrayList<Tag> tagsList = new ArrayList<>();

    //////////////////////////////////// My Setter Getters ///////////////////////////////////////////
    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    @SuppressWarnings("WeakerAccess")
    public String getSenderProfileId() {
        return senderProfileId;
    }

    @SuppressWarnings("WeakerAccess")
    public void setSenderProfileId(String senderProfileId) {
        this.senderProfileId = senderProfileId;
    }

    @SuppressWarnings("WeakerAccess")
    public String getSenderName() {
        return senderName;
    }

    @SuppressWarnings("WeakerAccess")
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @SuppressWarnings("WeakerAccess")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SuppressWarnings("WeakerAccess")
    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    @SuppressWarnings("WeakerAccess")
    public String getLinkedItemId() {
        return linkedItemId;
    }

    public void setLinkedItemId(String linkedItemId) {
        this.linkedItemId = linkedItemId;
    }

    // A null field is reported as "", so a caller can use the result directly as text.
    @SuppressWarnings("WeakerAccess")
    public String getLinkText() {
        return linkText != null ? linkText : "";
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public Boolean getNotificationRead() {
        return notificationRead;
    }

    public void setNotificationRead(Boolean notificationRead) {
        this.notificationRead = notificationRead;
    }

    public ArrayList<Tag> getTagsList() {
        return tagsList;
    }

    public void setTagsList(ArrayList<Tag> tagsList) {
        this.tagsList = tagsList;
    }

    public String getReceiverRole() {
        return receiverRole;
    }

    public void setReceiverRole(String receiverRole) {
        this.receiverRole = receiverRole;
    }

    // Reads the row the cursor currently points at; the getCount check only catches an empty
    // result, and on an empty cursor an unfilled Notification is returned rather than null.
    public static Notification fromCursor(Cursor c) {
        Notification n = new Notification();
        if (c.getCount() > 0) {
            n.set_id(c.getInt(NotificationDbSchema.Query._ID));
            n.setId(c.getString(NotificationDbSchema.Query.ID));
            n.setProfileId(c.getString(NotificationDbSchema.Query.PROFILE_ID));
            n.setSenderProfileId(c.getString(NotificationDbSchema.Query.SENDER_PROFILE_ID));
            String firstName = c.getString(NotificationDbSchema.Query.FIRST_NAME);
            String lastName = c.getString(NotificationDbSchema.Query.LAST_NAME);
            // Joins the names the same way as Lead.getFullName: "Ann" and "Lee" give "Ann Lee",
            // "Ann" with an empty last name gives "Ann " with a trailing space, and two empty
            // names give "".
            String full = "";
            if (!TextUtils.isEmpty(firstName)) {
                full = full.concat(firstName + " ");
            }
            if (!TextUtils.isEmpty(lastName)) {
                full = full.concat(lastName);
            }
            n.setSenderName(full);
            n.setDateTime(c.getString(NotificationDbSchema.Query.DATE_TIME));
            n.setMessage(c.getString(NotificationDbSchema.Query.MESSAGE));
            n.setLinkType(c.getString(NotificationDbSchema.Query.LINK_TYPE));
            n.setLinkedItemId(c.getString(NotificationDbSchema.Query.LINKED_ITEM_ID));
            n.setLinkText(c.getString(NotificationDbSchema.Query.LINK_TEXT));
            // Any non-zero stored value counts as read.
            n.setNotificationRead(c.getInt(NotificationDbSchema.Query.NOTIFICATION_READ) != 0);
        }

        return n;
    }
}
