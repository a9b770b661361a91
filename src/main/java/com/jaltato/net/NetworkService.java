/*
 * Handles intents that carry a serialized BaseOperation in the "operation" extra. It either
 * executes the operation or asks its stub for a result, then calls saveData and
 * notifyOperationFinished in that order. getRequestJson builds the request body from the
 * operation's entities. processResponse maps the operation's URL to an id with WSUrl.matchUrl,
 * parses the body with GsonWrapper's Gson, adds the result to responseEntities, and updates the
 * stored token, profile or photo URL. A profile response also creates a lead source for the user
 * once, gated by a stored preference flag.
 */
package com.jaltato.net;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.jaltato.db.DatabaseHelper;
import com.jaltato.db.entity.BaseEntity;
import com.jaltato.db.entity.EmailAddress;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.db.entity.LoginResponse;
import com.jaltato.db.entity.PhoneNumber;
import com.jaltato.db.entity.PhotoUploadResponse;
import com.jaltato.db.entity.Profile;
import com.jaltato.db.entity.ResponseError;
import com.jaltato.net.stub.StubOperation;
import com.jaltato.net.sync.SyncHelper;
import com.jaltato.net.sync.SyncService;
import com.jaltato.pr.R;
import com.jaltato.pr.VectorApplication;
import com.jaltato.utils.L;
import com.jaltato.utils.PreferencesManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class NetworkService extends BaseNetworkService {
    private static final String TAG = "NetworkService";
    public static final String TAG_RECRUITING = "recruiting";

    private static final String KEY_MEGA_SOURCE_CREATED = "key_mega_source_created";
    public NetworkService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When the extra is missing, the intent is ignored and no notification is sent.
        BaseOperation operation = (BaseOperation) intent.getSerializableExtra("operation");
        if(operation != null) {
        	if(operation.getClass() == StubOperation.class)
        	{
        		// The operation returned by the stub replaces the local reference, so that
        		// returned object is the one saved and reported.
        		operation = ((StubOperation)operation).getStub().performStubNetworkOperation((StubOperation)operation);
        	}
        	else
        	{
        		executeRequest(operation);	
        	}
            
            // saveData is an empty override in this class, so only the notification has an effect
            // here.
            saveData(operation);
            notifyOperationFinished(operation);
        }
    }

    @Override
    protected String getRequestJson(BaseOperation operation) {
        String json = null;
        Gson gson;
        if(TAG_RECRUITING.equals(operation.getTag())) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        } else {
            gson= new Gson();
        }
        ArrayList<BaseEntity> entities = operation.getEntities();
        Serializable object = entities;
        // An empty list leaves json null; one entity is sent as a bare object and several as an
        // array, for example [a] becomes {...} and [a, b] becomes [{...},{...}]. A plain Gson
        // writes them, without GsonWrapper's adapters.
        if(entities.size() > 0) {
            object = entities.size() > 1 ? entities : entities.get(0);
            json = gson.toJson(object);
        }
        L.i(TAG, "json: " + json);
        return json;
    }

	@Override
	protected void saveData(BaseOperation operation) {
	}

    @SuppressWarnings("unchecked")
	@Override
    protected void processResponse(BaseOperation operation) {
        Gson gson = GsonWrapper.getGson();
        int responseCode = operation.getResponseStatusCode();
        String responseString = operation.getResponseString();
        // Only status 200 with a body is parsed as success; any other code, including other 2xx
        // codes, goes to the error branch below.
        if(responseCode == 200 && responseString != null) {
            try {
                // A URL that is not in WSUrl.urls gives -1, which matches no case, so nothing is
                // added and no error is set.
                switch(WSUrl.matchUrl(operation.getUrl())) {
                    case WSUrl.TRAINEE_FIRST_LOGIN_ID:
                        LoginResponse firstLoginResponse = gson.fromJson(responseString, LoginResponse.class);
                        operation.responseEntities.add(firstLoginResponse);
                        // The token is stored under "token"; unlike the login cases below, the
                        // first login does not start a sync.
                        preferencesManager.setString("token", firstLoginResponse.getToken());
                        break;
                    case WSUrl.PROFILE_ID:
                        Profile profile = gson.fromJson(responseString, Profile.class);
                        operation.responseEntities.add(profile);
                        VectorApplication.getInstance().setProfile(profile);
                        // Called after setProfile, so it receives the profile just stored in the
                        // application.
                        saveSource(VectorApplication.getInstance().getProfile());

                        break;
                    case WSUrl.UPLOAD_PROFILE_PHOTO_ID:
                        PhotoUploadResponse response = gson.fromJson(responseString, PhotoUploadResponse.class);
                        operation.responseEntities.add(response);
                        VectorApplication.getInstance().updateProfilePhotoUrl(response.getUrl());
                        break;
                    case WSUrl.LOGIN_ID:
                    case WSUrl.TRAINEE_LOGIN_ID:
                    case WSUrl.TRAINEE_CHANGE_PASSWORD_ID:
                    	LoginResponse loginResponse = gson.fromJson(responseString, LoginResponse.class);
                        operation.responseEntities.add(loginResponse);
                        preferencesManager.setString("token", loginResponse.getToken());
                        // The token is stored before startFirstSync is called, for all three
                        // login-type URLs.
                        SyncService.startFirstSync(this);
                        break;
                    case WSUrl.PROFILE_EMAILS_ID:
                        // The body must be a JSON array; each element becomes one response entity.
                        operation.responseEntities.addAll(new ArrayList(Arrays.asList(gson.fromJson(responseString, EmailAddress[].class))));
                        break;
                    case WSUrl.PHONE_NUMBERS_ID:
                        operation.responseEntities.addAll(new ArrayList(Arrays.asList(gson.fromJson(responseString, PhoneNumber[].class))));
                        break;
                }
            } catch (JsonSyntaxException e) {
                // For malformed JSON, the parse error is logged and the operation gets the generic
                // error string.
                L.e(TAG, e.toString());
                operation.setResponseError(getString(R.string.error));
            }
        } else if(responseCode == NO_CONNECTION_STATUS) {
            // NO_CONNECTION_STATUS comes from the base class and stands for a request that never
            // reached the server.
            operation.setResponseError(getString(R.string.no_internet));
        } else {
            try {
                // An error message is set only when the body parses to a ResponseError with a
                // non-null message; a null body gives null here and leaves the operation's error
                // unchanged.
                ResponseError error = gson.fromJson(responseString, ResponseError.class);
                if(error != null && error.getError() != null) {
                    operation.setResponseError(error.getError());
                }
            } catch (JsonSyntaxException e) {
                operation.setResponseError(getString(R.string.error));
            }

        }

    }


    /**
     * Runs only while the stored flag is false. It builds a LeadSource from the user's own
     * profile, inserts it into the local database, queues it with SyncHelper.newCreate, and only
     * then sets the flag, so later profile responses skip it.
     */
    private void saveSource(Profile profile) {
        boolean megaSourceCreated = PreferencesManager.getInstance().getBoolean(KEY_MEGA_SOURCE_CREATED, false);
        if(!megaSourceCreated && profile != null) {
            LeadSource megaSource = new LeadSource();
            megaSource.setFirstName(profile.getName());
            megaSource.setLastName(profile.getLastName());
            // The display name joins first and last name with a space, for example "Ann" and "Lee"
            // give "Ann Lee"; an empty first name gives just "Lee", with no leading space.
            StringBuilder sb = new StringBuilder(profile.getName());
            if(!TextUtils.isEmpty(profile.getName())) {
                sb.append(" ");
            }
            sb.append(profile.getLastName());
            megaSource.setName(sb.toString());
            // Both the id and the profile id take the profile id, so the lead source shares its id
            // with the profile.
            megaSource.setId(profile.getProfileId());
            megaSource.setProfileId(profile.getProfileId());
            megaSource.setContactedByEmail(false);
            megaSource.setContactedByPhone(false);
            megaSource.setContactedByFacebook(false);
            megaSource.setContactedBySms(false);

            ArrayList<LeadSource> list = new ArrayList<LeadSource>(1);
            list.add(megaSource);
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            dbHelper.insertContactsToDb(list, true);
            SyncHelper helper = SyncHelper.getInstance();
            helper.newCreate(megaSource);
            // The flag is set last, so if the insert or the queueing throws, it stays false and a
            // later profile response tries again.
            PreferencesManager.getInstance().setBoolean(KEY_MEGA_SOURCE_CREATED, true);
        }

    }


}
