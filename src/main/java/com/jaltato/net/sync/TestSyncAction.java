/*
 * Exercises SyncHelper batches with sample Profile and PhoneNumber entities. Each batch is started
 * with createBatch, filled with putCreate or putUpdate calls and committed with apply. After a
 * batch that updates an entity, the new values are copied onto the local object, so the next
 * putUpdate starts from the values just queued. The persisted profile takes only its id from the
 * application's current profile, while fill builds a BatchRequest by hand and only serializes and
 * logs it.
 */
package com.jaltato.net.sync;

import android.util.Log;

import com.jaltato.db.entity.BatchRequest;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhoneNumberType;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.UpdateEntity;
import com.jaltato.net.GsonWrapper;
import com.jaltato.pr.VectorApplication;

import java.util.ArrayList;

public class TestSyncAction {

    /**
     * Runs three batches. The first creates two phone numbers owned by the current profile and
     * updates the profile; the second changes both numbers; the third changes both numbers again
     * along with the profile's last name.
     */
    public void doActions(){
        SyncHelper instance = SyncHelper.getInstance();
        Profile persistedProfile = new Profile();
        persistedProfile.setProfileId(VectorApplication.getInstance().getProfile().getId());
        Profile newProfile = new Profile();
        newProfile.setLastName("Vasia");
        newProfile.setCollegeName("college name");
        newProfile.setCompanyNumber("company name");
        // Each phone gets a random UUID and points at the profile by its id, with the profile's
        // simple class name as owner type.
        PhoneNumber cell = new PhoneNumber();
        cell.setRandomUuid();
        cell.setPhoneNumber("123-123-123");
        cell.setOwnerId(persistedProfile.getId());
        cell.setOwnerType(Profile.class.getSimpleName());
        cell.setPhoneNumberType(PhoneNumberType.CEL.toString());
        PhoneNumber home = new PhoneNumber();
        home.setRandomUuid();
        home.setPhoneNumber("999-999-999");
        home.setOwnerId(persistedProfile.getId());
        home.setOwnerType(Profile.class.getSimpleName());
        home.setPhoneNumberType(PhoneNumberType.HOM.toString());

        instance.createBatch()
                .putCreate(cell)
                .putCreate(home)
                .putUpdate(persistedProfile, newProfile)
                .apply();

        // Brings the local profile in line with the update just queued, because it serves as the
        // old side of the last batch's update.
        persistedProfile.setLastName("Vasia");
        persistedProfile.setCollegeName("college name");
        persistedProfile.setCompanyNumber("company name");


        // The new side of an update carries only the field being changed.
        PhoneNumber updatedPhoneCell = new PhoneNumber();
        updatedPhoneCell.setPhoneNumber("111-123-123");

        PhoneNumber updatedPhoneHome = new PhoneNumber();
        updatedPhoneHome.setPhoneNumber("111-999-999");

        instance.createBatch()
                .putUpdate(cell, updatedPhoneCell)
                .putUpdate(home, updatedPhoneHome)
                .apply();
        // Copies the queued numbers onto the local phones so the next batch updates from these
        // values.
        cell.setPhoneNumber(updatedPhoneCell.getPhoneNumber());
        home.setPhoneNumber(updatedPhoneHome.getPhoneNumber());

        PhoneNumber updatedPhoneCell1 = new PhoneNumber();
        updatedPhoneCell1.setPhoneNumber("111-111-123");

        PhoneNumber updatedPhoneHome1 = new PhoneNumber();
        updatedPhoneHome1.setPhoneNumber("111-111-999");

        Profile profile1 = new Profile();
        profile1.setLastName("Gogi");

        instance.createBatch()
                .putUpdate(cell, updatedPhoneCell1)
                .putUpdate(home, updatedPhoneHome1)
                .putUpdate(persistedProfile, profile1)
                .apply();
    }

    /**
     * Makes three profile updates in a row, each on different fields of the same profile, copying
     * the new values onto the local profile between batches.
     */
    public static void test2(){
        SyncHelper instance = SyncHelper.getInstance();
        Profile persistedProfile = new Profile();
        persistedProfile.setProfileId(VectorApplication.getInstance().getProfile().getId());
        Profile newProfile = new Profile();
        newProfile.setLastName("Vasia");
        newProfile.setCollegeName("college name");
        newProfile.setCompanyNumber("company name");


        instance.createBatch().putUpdate(persistedProfile, newProfile)
                .apply();
        persistedProfile.setLastName("Vasia");
        persistedProfile.setCollegeName("college name");
        persistedProfile.setCompanyNumber("company name");

        Profile profile0 = new Profile();
        profile0.setCollegeName("COLLEGE");
        instance.createBatch().putUpdate(persistedProfile, profile0)
                .apply();
        persistedProfile.setCollegeName("COLLEGE");

        Profile profile1 = new Profile();
        profile1.setLastName("Gogi");
        instance.createBatch().putUpdate(persistedProfile, profile1)
                .apply();
    }

    /**
     * Creates one phone number, then changes its type in one batch and its number in a later one.
     */
    public static void test3() {
        SyncHelper instance = SyncHelper.getInstance();
        Profile persistedProfile = new Profile();
        persistedProfile.setProfileId(VectorApplication.getInstance().getProfile().getId());
        PhoneNumber cell = new PhoneNumber();
        cell.setRandomUuid();
        cell.setPhoneNumber("123-123-123");
        cell.setOwnerId(persistedProfile.getId());
        cell.setOwnerType(Profile.class.getSimpleName());
        cell.setPhoneNumberType(PhoneNumberType.CEL.toString());
        instance.createBatch()
                .putCreate(cell)
                .apply();

        PhoneNumber updated1 = new PhoneNumber();
        updated1.setPhoneNumberType(PhoneNumberType.HOM.toString());
        instance.createBatch()
                .putUpdate(cell, updated1)
                .apply();
        cell.setPhoneNumberType(updated1.getPhoneNumberType());

        PhoneNumber updated2 = new PhoneNumber();
        updated2.setPhoneNumber("111-999-999");

        instance.createBatch()
                .putUpdate(cell, updated2)
                .apply();
    }

    /**
     * Builds an update command without SyncHelper and logs its JSON. The old side is a profile
     * with a random UUID and the new side carries sample field values; nothing is sent or stored.
     */
    public static void fill() {

        Profile profile1 = new Profile();
        profile1.setStreetAddress("1 Sample Road, Testville, NY 00000");

        profile1.setCpoMonth(4);
        profile1.setCpoCampaign(18);
        profile1.setCpoYTD(58);
        profile1.setCpoCareer(75);

        profile1.setRepNumber("100000001");


        BatchRequest batchRequest = new BatchRequest();
        Profile persistedProfile = new Profile();
        persistedProfile.setRandomUuid();
        batchRequest.setBatchUpdateCommands(new ArrayList<UpdateEntity>());
        batchRequest.getBatchUpdateCommands().add(new UpdateEntity(persistedProfile, profile1));

        String toJson = GsonWrapper.getGson().toJson(batchRequest);
        Log.d("ss", "TestSyncAction.fill " + toJson);
    }
}
