/*
 * Login credentials made of a recruit ID and a password, both strings; unlike RepLogin it carries
 * no country code.
 */
package com.jaltato.db.entity;

public class TraineeLogin extends BaseEntity {

	private static final long serialVersionUID = -4271062218390436795L;

	private String recruitID;

	private String password;

	public String getRecruitID() {
		return recruitID;
	}

	public void setRecruitID(String recruitID) {
		this.recruitID = recruitID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
