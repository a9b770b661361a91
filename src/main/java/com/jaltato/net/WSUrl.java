/*
 * Holds the web-service constants: numeric ids, URL strings (some of them String.format templates
 * with %s or %d), and a map from URL to id that the static block fills once. matchUrl looks up a
 * whole URL string and returns its id, or -1 when the string is not in the map. NetworkService
 * switches on that result to choose how to parse a response. Only URLs put in the map can ever be
 * matched; many constants here have no entry.
 */
package com.jaltato.net;

import com.jaltato.pr.Config;

import java.util.HashMap;

public final class WSUrl{

    /**
     * Ids are distinct ints but not in declaration order; they only need to stay unique and
     * different from -1, the value matchUrl returns for no match.
     */
    public static final int TRAINEE_FIRST_LOGIN_ID = 10;
    public static final int TRAINEE_CHANGE_PASSWORD_ID = 11;
    public static final int LOGIN_ID = 12;

    public static final int TRAINEE_LOGIN_ID = 15;
    public static final int PROFILE_ID = 13;
    public static final int UPLOAD_PROFILE_PHOTO_ID = 16;
    public static final int PROFILE_EMAILS_ID = 17;
    public static final int PHONE_NUMBERS_ID = 18;
    public static final int BATCH_PROCESSING_ID = 14;
    public static final int OFFICE_ID = 19;
    public static final int CREATE_MESSAGE_ID = 21;
    public static final int MESSAGES_ID = 22;
    public static final int NEWS_FEED_ID = 23;
    public static final int DEMO_FOR_WEEK_ID = 24;
    public static final int AVERAGE_PERFORMANCE_METRIC_ID = 25;
    public static final int SALES_LEVEL_COMMISSIONS_BY_FILTER_ID = 26;
    public static final int ZIP_SEARCH_ID = 27;

    
    public static final String LOGIN				= "https://example.com/public/1.0/login.json";
    /**
     * Constants containing %s must go through String.format before use; here the two arguments
     * fill the two path segments in order.
     */
    public static final String ACTIVATE_REP         = "https://example.com/api/1.0/profile/makeactive/%s/%s.json";
    public static final String IMPORT_REP           = "https://example.com/api/1.0/importinactiveprofile/%s.json";
    public static final String NOTIFICATIONS_BY_PROFILE_ID = "https://example.com/api/1.0/notifications/profile/%s.json";
    public static final String NOTES_BY_PROFILE_ID  = "https://example.com/api/1.0/profile/notes/%s.json";
    public static final String COMPLETE_INITIAL_NAMES_LIST = "https://example.com/api/1.0/profile/completeinitialnamesList.json";
    public static final String COMPLETE_PROFILE_SETUP = "https://example.com/api/1.0/profile/completeprofilesetup.json";
    public static final String PROFILE              = "https://example.com/api/1.0/profile.json";
    public static final String PROFILE_BY_ID              = "https://example.com/api/1.0/profile/%s.json";
    public static final String TRAINEE_FIRST_LOGIN	= "https://example.com/public/1.0/traineeFirstLogin.json";
    public static final String PROFILE_EMAILS = "https://example.com/api/1.0/profile/emails.json";
    public static final String PHONE_NUMBERS = "https://example.com/api/1.0/profile/phoneNumbers.json";
    public static final String WEEK_REPS_GOAL_BY_OFFICE_ID = "https://example.com/api/1.0/repweeklycpogoalsumm/%s.json";
    public static final String WEEK_GOAL_BY_PROFILE_ID = "https://example.com/api/1.0/repweeklycpogoal/profile/%s.json";
    public static final String WEEK_OFFICE_GOAL = "https://example.com/api/1.0/officeweeklycpogoal/currentweek.json";
	
	
    /**
     * In these three templates the formatted value is appended straight to the word before .json,
     * with no slash between them.
     */
    public static final String SYNC_GET             = "https://example.com/api/1.0/getchangesfromtimestamp%s.json";
    public static final String SYNC_FIXED_ENTITY_GET = "https://example.com/api/1.0/startSyncFixedEntitySize%s.json";
    public static final String SYNC_FIXED_PAGE_GET = "https://example.com/api/1.0/startSyncFixedPageSize%s.json";
    /**
     * %d needs an integer argument; String.format throws IllegalFormatConversionException if given
     * a String.
     */
    public static final String SYNC_GET_PAGE = "https://example.com/api/1.0/getSyncPage/%d.json";
    public static final String SYNC_COMPLETE        = "https://example.com/api/1.0/syncComplete.json";

    public static final String CREATE_MESSAGE = "https://example.com/api/1.0/message.json";
    public static final String MESSAGES_BY_PROFILE_ID = "https://example.com/api/1.0/message/profile/%s.json";
    public static final String MESSAGES = "https://example.com/api/1.0/messages.json";
    public static final String NEWS_FEED = "https://example.com/api/1.0/feeds.json";
    public static final String GET_DEMO_FOR_WEEK = "https://example.com/api/1.0/demo/%s/%s.json";
    public static final String AVERAGE_PERFORMANCE_METRIC = "https://example.com/api/1.0/averageperfmetrics.json";
    public static final String SALES_LEVEL_COMMISSIONS_BY_FILTER = "https://example.com/api/1.0/saleslevelcommissionsByFilter.json";
    public static final String ZIP_SEARCH = "https://example.com/api/1.0/searchzipcode/%s.json";
    
    public static final String TRAINEE_CHANGE_PASSWORD = "https://example.com/public/1.0/setTraineePassword.json";
    public static final String UPLOAD_PROFILE_PHOTO = "https://example.com/api/1.0/uploadProfilePhoto.json";
    public static final String BATCH_PROCESSING = "https://example.com/api/1.0/batchProcess.json";
    public static final String TRAINEE_LOGIN = "https://example.com/public/1.0/traineeLogin.json";
    public static final String OFFICE = "https://example.com/api/1.0/office.json";
    
    
	/**
	 * This template takes two arguments: the first fills the middle of the
	 * "collated...activityreport" segment, and the second fills the last path segment.
	 */
	public static final String COLLATED_REPORT_WEEK_DAILY = "https://example.com/api/1.0/collated%sactivityreport/this-week-daily/%s.json";
    
    /**
     * Built from Config.PR_WEB_SERVICE_URL when the class loads, so these two URLs follow that
     * configuration value instead of the fixed host used by the others.
     */
    public static final String GET_RECRUIT = Config.PR_WEB_SERVICE_URL + "/rest/pr/v1.1/getRecruit.rest";
    public static final String PROCESS_DATA = Config.PR_WEB_SERVICE_URL + "/rest/pr/v1.1/processData.rest";
    
    /**
     * Keys are the raw constant strings, so a lookup succeeds only when the text matches exactly.
     */
    public static final HashMap<String, Integer> urls;

    static {
    	// Filled once at class load; a URL added above must also be put here, or matchUrl returns
    	// -1 for it.
    	urls = new HashMap<String, Integer>();
    	urls.put(TRAINEE_FIRST_LOGIN, TRAINEE_FIRST_LOGIN_ID);
    	urls.put(TRAINEE_LOGIN, TRAINEE_LOGIN_ID);
    	urls.put(TRAINEE_CHANGE_PASSWORD, TRAINEE_CHANGE_PASSWORD_ID);
    	urls.put(PROFILE, PROFILE_ID);
    	urls.put(LOGIN, LOGIN_ID);
    	urls.put(UPLOAD_PROFILE_PHOTO, UPLOAD_PROFILE_PHOTO_ID);
    	urls.put(PROFILE_EMAILS, PROFILE_EMAILS_ID);
    	urls.put(PHONE_NUMBERS, PHONE_NUMBERS_ID);
    	urls.put(BATCH_PROCESSING, BATCH_PROCESSING_ID);
    	urls.put(OFFICE, OFFICE_ID);
    	urls.put(CREATE_MESSAGE, CREATE_MESSAGE_ID);
    	urls.put(MESSAGES, MESSAGES_ID);
    	urls.put(NEWS_FEED, NEWS_FEED_ID);
    	// GET_DEMO_FOR_WEEK and ZIP_SEARCH are stored as templates, so only the literal text
    	// containing %s matches them, not a formatted URL.
    	urls.put(GET_DEMO_FOR_WEEK, DEMO_FOR_WEEK_ID);
	    urls.put(AVERAGE_PERFORMANCE_METRIC, AVERAGE_PERFORMANCE_METRIC_ID);
	    urls.put(SALES_LEVEL_COMMISSIONS_BY_FILTER, SALES_LEVEL_COMMISSIONS_BY_FILTER_ID);
	    urls.put(ZIP_SEARCH, ZIP_SEARCH_ID);


    	
    }

    /**
     * Exact-string lookup: for example, matchUrl(PROFILE) returns 13. Any string not in the map,
     * and also null (which HashMap.get accepts), returns -1.
     */
    public static int matchUrl(String url) {
        Integer id = urls.get(url);
        if(id == null) {
            id = -1;
        }
        return id;
    }

};
