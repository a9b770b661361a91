/*
 * Extends the getData request with a list of PersonalRecruit objects; prepareData encodes the
 * inherited fields first, then each recruit in list order.
 */
package com.jaltato.pr.recruiting.entity;

import java.util.ArrayList;

/**
 * Main Request to send Personal Recruit information and Personal recruits.
 *
 */
public class PersonalRecruitsRequest extends RecruitGetDataRequest  {

	private static final long serialVersionUID = -3985605404181481413L;

	private ArrayList<PersonalRecruit> personalRecruits = new ArrayList<PersonalRecruit>();
	
	@Override
	public void prepareData() {
		super.prepareData();
		for(PersonalRecruit item:personalRecruits)
			item.prepareData();
	}

	/**
	 * Returns the list itself, so callers add recruits through it.
	 */
	public ArrayList<PersonalRecruit> getPersonalRecruits() {
		return personalRecruits;
	}

}
