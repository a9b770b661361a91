/*
 * Checks three helpers against a Robolectric activity that is built fresh for each test: posting
 * and cancelling a notification, showing date and time pickers preset from a Calendar, and sorting
 * lead sources and leads. setUp clears the app's singletons through Host.reset before it builds
 * the activity. Each test drives a helper, then reads back what the shadows recorded (the posted
 * notification, the latest dialog) or the order of the returned list.
 */
package com.jaltato.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;

import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;
import com.jaltato.testing.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Rebuilt in setUp for each test and used as the Context for notifications and dialogs.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, so that no singleton still points at the previous
        // test's application.
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void notificationIsPostedAndRemoved() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = new Intent(activity, Activity.class);
        NotificationUtils.dispatchNotification(activity, NotificationUtils.START_CALL_NOTIFICATION_ID,
                android.R.drawable.stat_sys_phone_call, "Calling", "Ann Lee", open);

        Notification n = shadowOf(nm).getNotification(NotificationUtils.START_CALL_NOTIFICATION_ID);
        assertEquals("Calling", shadowOf(n).getContentTitle().toString());
        assertEquals("Ann Lee", shadowOf(n).getContentText().toString());
        // The call notification must be ongoing, so it cannot be swiped away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent sent = shadowOf(n.contentIntent).getSavedIntent();
        // The saved intent must carry 1 under NOTIFICATION_ID; the default of 0 would mean the
        // extra is missing.
        assertEquals(1, sent.getIntExtra(NotificationUtils.NOTIFICATION_ID, 0));

        // Removing id 0, which was never posted, must leave the one posted notification in place.
        NotificationUtils.removeNotification(activity, 0);
        assertEquals(1, shadowOf(nm).size());
        NotificationUtils.removeNotification(activity, NotificationUtils.START_CALL_NOTIFICATION_ID);
        assertNull(shadowOf(nm).getNotification(NotificationUtils.START_CALL_NOTIFICATION_ID));
    }

    @Test
    public void pickersShowPreset() {
        Calendar when = Calendar.getInstance();
        // Calendar months are zero-based, so March is 2 and the listener below records 2024-2-9,
        // not 2024-3-9.
        when.set(2024, Calendar.MARCH, 9, 17, 45);
        final List<String> set = new ArrayList<>();
        TimeDialogsUtils utils = new TimeDialogsUtils(activity);
        utils.showDatePicker(new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(android.widget.DatePicker v, int y, int m, int d) { set.add(y + "-" + m + "-" + d); }
        }, when);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(date.isShowing());
        assertEquals(2024, date.getDatePicker().getYear());
        assertEquals(Calendar.MARCH, date.getDatePicker().getMonth());
        assertEquals(9, date.getDatePicker().getDayOfMonth());
        // Pressing the positive button fires the listener with the picker's values, with the month
        // still zero-based.
        date.onClick(date, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("2024-2-9"), set);

        utils.showTimePicker(new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(android.widget.TimePicker v, int h, int m) { set.add(h + ":" + m); }
        }, when);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(time.isShowing());
        assertEquals(17, shadowOf(time).getHourOfDay());
        assertEquals(45, shadowOf(time).getMinute());
        // The time picker is expected in 12-hour mode, with the hour still given as 17.
        assertEquals(false, shadowOf(time).getIs24HourView());
    }

    @Test
    public void sortsSourcesByNameAndLeadsByCallBackDate() {
        ArrayList<LeadSource> sources = new ArrayList<>();
        // A null name is included; the sorted result shows it as an empty string at the front.
        for (String name : new String[]{"bob", "Zed", "Ann", null}) {
            LeadSource s = new LeadSource();
            s.setName(name);
            sources.add(s);
        }
        List<String> names = new ArrayList<>();
        for (LeadSource s : SortingUtils.getSortedSourcesList(sources)) {
            names.add(s.getName());
        }
        // The order is case-sensitive: uppercase sorts before lowercase, so Zed comes before bob.
        assertEquals(Arrays.asList("", "Ann", "Zed", "bob"), names);
        // The input list keeps its order, so the sort does not reorder the list it was given.
        assertEquals("bob", sources.get(0).getName());

        ArrayList<Lead> leads = new ArrayList<>();
        for (String date : new String[]{null, "2024-05-02", "2024-04-30"}) {
            Lead lead = new Lead();
            lead.setCallBackDate(date);
            leads.add(lead);
        }
        List<String> dates = new ArrayList<>();
        for (Lead lead : SortingUtils.getSortedByCallDateList(leads)) {
            dates.add(lead.getCallBackDate());
        }
        // Date strings in year-month-day form sort in date order, and a lead with no call-back
        // date goes last.
        assertEquals(Arrays.asList("2024-04-30", "2024-05-02", null), dates);
    }
}
