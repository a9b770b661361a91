/*
 * Carries the fields of the getData command. prepareData replaces each non-null field with its
 * Base64 text, and PersonalRecruitsRequest also runs it through super.
 */
package com.jaltato.pr.recruiting.entity;

import android.os.Build;
import android.util.Base64;

import java.io.Serializable;

/**
 * Request Object for sending the getData command to the business core.
 *
 */
public class RecruitGetDataRequest implements Serializable{

	private static final long serialVersionUID = 7991198325733175688L;
	
	protected String firstThreeLettersOfLastName;
	
	protected String recruitId;
	
	/**
	 * Filled when the object is built from "Android " plus Build.VERSION.RELEASE, so it stays
	 * non-null unless setOs(null) is called.
	 */
	protected String os = "Android " + Build.VERSION.RELEASE;

	public String getFirstThreeLettersOfLastName() {
		return firstThreeLettersOfLastName;
	}

	public void setFirstThreeLettersOfLastName(String firstThreeLettersOfLastName) {
		this.firstThreeLettersOfLastName = firstThreeLettersOfLastName;
	}

	public String getRecruitId() {
		return recruitId;
	}

	public void setRecruitId(String recruitId) {
		this.recruitId = recruitId;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
	
	public void prepareData() {
		// Bytes use the platform default charset and NO_WRAP output; a second call encodes the
		// already encoded text again.
		if(this.firstThreeLettersOfLastName!=null)
			this.firstThreeLettersOfLastName = Base64.encodeToString(this.firstThreeLettersOfLastName.getBytes(), Base64.NO_WRAP);
		
		if(this.recruitId!=null)
			this.recruitId = Base64.encodeToString(this.recruitId.getBytes(), Base64.NO_WRAP);
		
		if(this.os!=null)
			this.os = Base64.encodeToString(this.os.getBytes(), Base64.NO_WRAP);	
	}
	
	

}
