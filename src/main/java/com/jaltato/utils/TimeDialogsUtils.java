/*
 * Shows date and time picker dialogs preset from a Calendar, using the given context. On Honeycomb
 * and later both dialogs use the Holo dialog theme; earlier versions use the constructor without a
 * theme. The class-level NewApi suppression covers that version-gated use. The caller's listener
 * receives the picked values; nothing here stores them.
 */
package com.jaltato.utils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;

import java.util.Calendar;

@SuppressLint("NewApi") public class TimeDialogsUtils {
	final private Context context;

	public TimeDialogsUtils(Context context) {
        this.context = context;
    }
    
    /**
     * Calendar.MONTH and DatePickerDialog are both zero-based, so March is passed as 2, and the
     * listener also receives 2.
     */
    public void showDatePicker( OnDateSetListener dateCallback, Calendar when) {
       	 DatePickerDialog datePickerDialog  = getDatePickerDialog(dateCallback, when);
    	 datePickerDialog.show();
   	}
    
	
	public void showTimePicker(OnTimeSetListener timeCallback, Calendar when) {
		TimePickerDialog  timePickerDialog = getTimePickerDialog(timeCallback, when);
    	 timePickerDialog.show();
   }
	
	
    private DatePickerDialog getDatePickerDialog(OnDateSetListener dateCallback, Calendar when) {
    	DatePickerDialog datePickerDialog;
        // The Holo theme exists only from Honeycomb (API 11) onward, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	datePickerDialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Dialog, dateCallback, 
            		when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        } else {
        	datePickerDialog = new DatePickerDialog(
                    context, dateCallback, when.get(Calendar.YEAR), 
                    when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        }
        return datePickerDialog;
    }

    private TimePickerDialog getTimePickerDialog(OnTimeSetListener timeCallback, Calendar when) {
    	TimePickerDialog timePickerDialog;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	// false selects the 12-hour display. The listener still receives hourOfDay from 0 to
        	// 23, so 3 PM arrives as 15.
        	timePickerDialog = new TimePickerDialog(context, android.R.style.Theme_Holo_Dialog, timeCallback, 
        			when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), false);
        } else {
        	timePickerDialog = new TimePickerDialog(context, timeCallback, when.get(Calendar.HOUR_OF_DAY), 
 		           when.get(Calendar.MINUTE), false);
        }
        return timePickerDialog;
    }
}
