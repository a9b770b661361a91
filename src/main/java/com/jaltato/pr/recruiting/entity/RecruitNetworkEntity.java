package com.jaltato.pr.recruiting.entity;

import com.jaltato.db.entity.BaseEntity;

/**
 * Holder for a serialized object of the sender.
 *
 * @param <T> type of the held data
 */
public class RecruitNetworkEntity<T> extends BaseEntity {

	private static final long serialVersionUID = -1015101486614218795L;

	/**
	 * T is unbounded, so any payload type is accepted, including one that is not Serializable.
	 */
	private T personalRecruitData;

	public T getPersonalRecruitData() {
		return personalRecruitData;
	}


	public void setPersonalRecruitData(T personalRecruitData) {
		this.personalRecruitData = personalRecruitData;
	}

}
