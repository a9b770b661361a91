/*
 * Writes contact edits to the app's content provider and records each change with the shared
 * SyncHelper. Leads and lead sources are inserted, or updated with the stored row as the old side
 * of the sync diff. Email and phone lists are reconciled entry by entry inside one sync batch
 * opened by createBatch and closed by apply. Removal and merging take two steps: rows are flagged
 * first, then applyMergeOrDelete makes the change permanent or undoMergeOrDelete reverts it.
 * setContactAsUsed marks lead sources as contacted; for SMS and calls it needs a suitable stored
 * phone number.
 */
package com.jaltato.helpers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.jaltato.db.ContactDbSchema;
import com.jaltato.db.EmailAddressDbSchema;
import com.jaltato.db.LeadDbSchema;
import com.jaltato.db.LeadSourceDbSchema;
import com.jaltato.db.PhoneNumberDbSchema;
import com.jaltato.db.Table;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.net.sync.SyncHelper;

import java.util.LinkedList;
import java.util.Set;

public class StoreRecordsHelper{
    /**
     * Shared SyncHelper instance; every write here is paired with a sync record.
     */
    private final SyncHelper syncHelper;
    private ContentResolver contentResolver;

    public StoreRecordsHelper(ContentResolver contentResolver){
        this.contentResolver = contentResolver;
        this.syncHelper = SyncHelper.getInstance();
    }

    /**
     * With insert true, stores newContact as a new row and returns its id. Otherwise it updates
     * the existing row with the same id and returns an empty string. Lead.USER_TYPE chooses the
     * lead table; any other user type goes to the lead source table.
     */
    public String updateOrInsertRecord(Lead newContact, boolean insert){
        String newContactId = "";
        int userType = newContact.getUserType();

        if (insert){
            newContactId = newContact.getId();
            if(userType == Lead.USER_TYPE) {
                syncHelper.newCreate(newContact);
                contentResolver.insert(LeadDbSchema.CONTENT_URI, newContact.toContentValues());
            } else {
                // Non-lead contacts are converted into a fresh LeadSource before the sync create
                // and the insert.
                LeadSource newLeadSource = new LeadSource();
                newContact.convertToLeadSource(newLeadSource);
                syncHelper.newCreate(newLeadSource);
                contentResolver.insert(LeadSourceDbSchema.CONTENT_URI, newLeadSource.toContentValues());
            }
        } else {
            if(userType == Lead.USER_TYPE) {
                Lead oldContact = new Lead();

                Cursor cursor = contentResolver.query(LeadDbSchema.CONTENT_URI, LeadDbSchema.Query.PROJECTION,
                        LeadDbSchema.Columns.ID.getName() + "=?", new String[]{newContact.getId()}, null);
                // If no stored row matches the id, the old side stays a blank Lead, so the sync
                // diff is taken against empty fields.
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    oldContact = Lead.fromCursor(cursor);
                }
                if (null != cursor) {
                    cursor.close();
                }
                // The sync update is recorded before the provider write, using the stored row as
                // the old value and newContact as the new one.
                syncHelper.newUpdate(oldContact, newContact);
                contentResolver.update(LeadDbSchema.CONTENT_URI, newContact.toContentValues(), LeadDbSchema.Columns.ID.getName() + "=?",
                        new String[]{newContact.getId()});
            } else {
                LeadSource newLeadSource, oldLeadSource;
                oldLeadSource = new LeadSource();
                newLeadSource = new LeadSource();

                Cursor cursor = contentResolver.query(LeadSourceDbSchema.CONTENT_URI, LeadSourceDbSchema.Query.PROJECTION,
                        LeadSourceDbSchema.Columns.ID.getName() + "=?", new String[]{newContact.getId()}, null);
                if (null != cursor && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    oldLeadSource = LeadSource.fromCursor(cursor);
                }
                if (null != cursor) {
                    cursor.close();
                }
                // The new side starts as a copy of the stored lead source, so convertToLeadSource
                // writes onto the stored values rather than onto an empty entity.
                newLeadSource = (LeadSource) syncHelper.cloneObject(oldLeadSource);

                newContact.convertToLeadSource(newLeadSource);
                syncHelper.newUpdate(oldLeadSource, newLeadSource);
                contentResolver.update(LeadSourceDbSchema.CONTENT_URI, newLeadSource.toContentValues(),
                        LeadSourceDbSchema.Columns.ID.getName() + "=?", new String[]{newContact.getId()});
            }
        }

        return newContactId;
    }

    public void updateBestToCall(Lead currentContact) {
        ContentValues values = new ContentValues();
        boolean bestToCall = currentContact.getBestToCall();
        // Stored as 1 or 0 because the column holds an integer.
        values.put(LeadDbSchema.Columns.BEST_TO_CALL.getName(), bestToCall ? 1 : 0);

        // Old and new differ in the flag alone, so the sync update carries just that change.
        Lead leadNew = new Lead();
        leadNew.setId(currentContact.getId());
        Lead leadOld = new Lead();
        leadOld.setId(currentContact.getId());
        leadOld.setBestToCall(!bestToCall);
        leadNew.setBestToCall(bestToCall);

        // Queued with putUpdate directly; no createBatch or apply call is made here.
        syncHelper.putUpdate(leadOld, leadNew);
        contentResolver.update(LeadDbSchema.CONTENT_URI, values, LeadDbSchema.Columns.ID.getName() + "=?",
                new String[]{currentContact.getId()});
    }

    /**
     * Walks mEmails by index and treats the entry at the same index of mEmailsOld as its old
     * version. A get_id of -1 marks an entry not yet stored.
     */
    public void updateEmails(LinkedList<EmailAddress> mEmails, LinkedList<EmailAddress> mEmailsOld){
        // Every create, delete and update below is gathered into this batch and handed over
        // together by apply at the end.
        syncHelper.createBatch();
        int oldArrSize = mEmailsOld.size();
        for (int i=0;  i < mEmails.size();  i++) {
            EmailAddress emailAddress = mEmails.get(i);
            // Unstored, non-empty, not deleted: gets a new entity id, is inserted, and a sync
            // create is queued. An unstored entry marked deleted matches no branch and is ignored.
            if (emailAddress.get_id() == -1 && !TextUtils.isEmpty(emailAddress.getEmail()) && !emailAddress.isDeleted()) {
                // new entry, not empty
                emailAddress.setRandomUuid();
                contentResolver.insert(EmailAddressDbSchema.CONTENT_URI, emailAddress.toContentValues());

                syncHelper.putCreate(emailAddress);
            } else if (emailAddress.isDeleted() && emailAddress.get_id() != -1) {
                //existent entry
                contentResolver.delete(EmailAddressDbSchema.CONTENT_URI,
                        EmailAddressDbSchema.Columns._ID + "=?", new String[]{String.valueOf(emailAddress.get_id())});

                // The row is deleted by its local _ID, while the sync delete uses the entity id
                // from getId.
                syncHelper.putDelete(UpdateEntity.getDeletingEntity(emailAddress.getId(), EmailAddress.class.getSimpleName()));
            } else if (!TextUtils.isEmpty(emailAddress.getEmail())) {
                // An update is queued only when the old list has an entry at this index; the
                // provider row is updated either way. A stored entry with an empty address matches
                // no branch and is left untouched.
                if (i<oldArrSize) {
                    EmailAddress oldEmailAddress = mEmailsOld.get(i);
                    syncHelper.putUpdate(oldEmailAddress, emailAddress);
                }
                //existent entry
                contentResolver.update(EmailAddressDbSchema.CONTENT_URI, emailAddress.toContentValues(),
                        EmailAddressDbSchema.Columns._ID + "=?", new String[]{String.valueOf(emailAddress.get_id())});
            }
        }
        // Hands the gathered batch to SyncHelper; it runs even when no entry matched a branch.
        syncHelper.apply();
    }

    /**
     * Same reconciliation as updateEmails for phone numbers, except a new entry's sync create is
     * queued before its insert.
     */
    public void updatePhones(LinkedList<PhoneNumber> mNumbers, LinkedList<PhoneNumber> mNumbersOld){
        syncHelper.createBatch();
        int oldArrSize = mNumbersOld.size();
        for (int i=0; i < mNumbers.size();  i++) {
            PhoneNumber phoneNumber = mNumbers.get(i);
            if (phoneNumber.get_id() == -1 && !TextUtils.isEmpty(phoneNumber.getPhoneNumber()) && !phoneNumber.isDeleted()) {
                // new entry, not empty
                phoneNumber.setRandomUuid();
                syncHelper.putCreate(phoneNumber);

                contentResolver.insert(PhoneNumberDbSchema.CONTENT_URI, phoneNumber.toContentValues());
            } else if (phoneNumber.isDeleted() && phoneNumber.get_id() != -1) {
                //existent entry
                contentResolver.delete(PhoneNumberDbSchema.CONTENT_URI,
                        PhoneNumberDbSchema.Columns._ID + "=?", new String[]{String.valueOf(phoneNumber.get_id())});

                syncHelper.putDelete(UpdateEntity.getDeletingEntity(phoneNumber.getId(), PhoneNumber.class.getSimpleName()));
            } else if (!TextUtils.isEmpty(phoneNumber.getPhoneNumber())) {
                // Pairs by position, so the old list must keep the same order as the edited list
                // for the diff to compare the right numbers.
                if (i<oldArrSize) {
                    PhoneNumber oldPhoneNumber = mNumbersOld.get(i);
                    syncHelper.putUpdate(oldPhoneNumber, phoneNumber);
                }
                //existent entry
                contentResolver.update(PhoneNumberDbSchema.CONTENT_URI, phoneNumber.toContentValues(),
                        PhoneNumberDbSchema.Columns._ID + "=?", new String[]{String.valueOf(phoneNumber.get_id())});
            }
        }
        syncHelper.apply();
    }

    /**
     * Soft deletion: each id gets TEMP_DELETED = 1 and stays in the table until applyMergeOrDelete
     * or undoMergeOrDelete runs. No sync record is made.
     */
    public void setContactsAsDeleted(Set<String> selectedContacts) {
        for(String itemId :selectedContacts) {
            ContentValues values = new ContentValues();
            values.put(ContactDbSchema.Columns.TEMP_DELETED.getName(), 1);

            contentResolver.update(ContactDbSchema.CONTENT_URI, values, ContactDbSchema.Columns.ID.getName()+ "=?",
                    new String[]{itemId});
        }
    }

    /**
     * Reverts the pending step: clears every TEMP_DELETED flag and removes all rows flagged
     * MERGED.
     */
    public void undoMergeOrDelete() {
        ContentValues values = new ContentValues();
        values.put(ContactDbSchema.Columns.TEMP_DELETED.getName(), 0);
        contentResolver.update(ContactDbSchema.CONTENT_URI, values, ContactDbSchema.Columns.TEMP_DELETED.getName() +"=?",
                new String[]{1+""});

        contentResolver.delete(ContactDbSchema.CONTENT_URI, ContactDbSchema.Columns.MERGED.getName() +"=?", new String[]{1+""});
    }

    /**
     * Commits the pending step: removes every TEMP_DELETED row and clears MERGED on the rest, so a
     * later undo no longer affects them.
     */
    public void applyMergeOrDelete() {
        contentResolver.delete(ContactDbSchema.CONTENT_URI, ContactDbSchema.Columns.TEMP_DELETED.getName() +"=?",
                new String[]{1+""});

        ContentValues values = new ContentValues();
        values.put(ContactDbSchema.Columns.MERGED.getName(), 0);
        contentResolver.update(ContactDbSchema.CONTENT_URI, values, ContactDbSchema.Columns.MERGED.getName() +"=?",
                new String[]{1+""});
    }

    /**
     * Both entities are reused for every id. The old one has all contacted flags set to null, so
     * each sync diff shows only the flag set for this type. Only a stored change is queued for
     * sync.
     */
    public void setContactAsUsed(LeadSource.ContactType type, Set<String> selectedContacts) {
        LeadSource tempContact = new LeadSource();
        LeadSource oldContact = new LeadSource();
        // All ids share one sync batch, applied once after the loop.
        syncHelper.createBatch();
        for(String itemId : selectedContacts) {
            tempContact.setId(itemId);

            oldContact.setId(itemId);
            oldContact.setContactedBySms(null);
            oldContact.setContactedByFacebook(null);
            oldContact.setContactedByEmail(null);
            oldContact.setContactedByPhone(null);

            // These stay null for FB and EMAIL, which selects the unconditional update below.
            String selectedTables = null;
            String addSelection = null;

            switch (type) {
                case SMS:
                    selectedTables = Table.PHONE_NUMBER.getName();
                    // SMS needs a phone row owned by this contact whose type equals the third
                    // argument, CEL.
                    addSelection = selectedTables +"."+ PhoneNumberDbSchema.Columns.OWNER_ID.getName() +"=? and " +
                            selectedTables +"."+ PhoneNumberDbSchema.Columns.PHONE_NUMBER_TYPE.getName() + "= ?";
                    tempContact.setContactedBySms(true);
                    break;
                case FB:
                    tempContact.setContactedByFacebook(true);
                    break;
                case EMAIL:
                    tempContact.setContactedByEmail(true);
                    break;
                case CALL:
                    selectedTables = Table.PHONE_NUMBER.getName();
                    // CALL needs a phone row owned by this contact whose type is anything but CEL.
                    addSelection = selectedTables +"."+ PhoneNumberDbSchema.Columns.OWNER_ID.getName() +"=? and " +
                            selectedTables +"."+ PhoneNumberDbSchema.Columns.PHONE_NUMBER_TYPE.getName() + "<> ?";
                    tempContact.setContactedByPhone(true);
                    break;
            }

            int updated;
            if(selectedTables != null && addSelection != null) {
                // The count subquery makes the update match nothing when no qualifying phone
                // exists. Arguments fill the placeholders in order: lead source id, phone owner
                // id, then the CEL type.
                updated = contentResolver.update(LeadSourceDbSchema.CONTENT_URI, tempContact.toContentValues(),
                        Table.LEAD_SOURCE.getName()+"."+LeadSourceDbSchema.Columns.ID + "=? and " +
                                "(SELECT count(*) FROM " + selectedTables + " WHERE " + addSelection + ")<>0",
                        new String[]{itemId, itemId, PhoneNumberType.CEL.toString()});
            } else {
                updated = contentResolver.update(LeadSourceDbSchema.CONTENT_URI, tempContact.toContentValues(),
                        LeadSourceDbSchema.Columns.ID + "=?", new String[]{itemId});
            }
            // The update count is positive only when the row matched, so contacts without a
            // qualifying number queue no sync change.
            if (updated > 0) {
                syncHelper.putUpdate(oldContact, tempContact);
            }
        }
        syncHelper.apply();
    }
}
