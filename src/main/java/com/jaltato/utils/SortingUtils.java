/*
 * Returns new lists sorted in ascending order by the text form of one field, either the lead
 * source name or the lead call back date. Sorting runs on an array copy, so the input list keeps
 * its order. Arrays.sort on objects is stable, so entries with equal keys keep their input order.
 */
package com.jaltato.utils;

import com.jaltato.db.entity.Lead;
import com.jaltato.db.entity.LeadSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SortingUtils {
	
	public static ArrayList<LeadSource> getSortedSourcesList(ArrayList<LeadSource> leadSourceList) {
		LeadSource[] artArr = leadSourceList.toArray(new LeadSource[leadSourceList.size()]);
		
		Arrays.sort(artArr, new Comparator<LeadSource>() {
            @Override
            public int compare(LeadSource o1, LeadSource o2) {
                // String.valueOf turns a null name into the text "null". compareTo is
                // case-sensitive, so "Zeta" sorts before "alpha".
                return String.valueOf(o1.getName()).compareTo(String.valueOf(o2.getName()));
            }
        });
		
		ArrayList<LeadSource> sortedArrayList = new ArrayList<LeadSource>();

		for (LeadSource leadSource : artArr) {
			sortedArrayList.add(leadSource);
		}
		
		return sortedArrayList;
	}
	
	public static ArrayList<Lead> getSortedByCallDateList(ArrayList<Lead> leadList) {
		Lead[] artArr = leadList.toArray(new Lead[leadList.size()]);
		
		Arrays.sort(artArr, new Comparator<Lead>() {
            @Override
            public int compare(Lead o1, Lead o2) {
                // Compares text rather than values, so "10" sorts before "9", and a null date
                // becomes "null".
                return String.valueOf(o1.getCallBackDate()).compareTo(String.valueOf(o2.getCallBackDate()));
            }
        });
		
		ArrayList<Lead> sortedArrayList = new ArrayList<Lead>();

		for (Lead lead : artArr) {
			sortedArrayList.add(lead);
		}
		
		return sortedArrayList;
	}

}
