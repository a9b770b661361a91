/*
 * Holds one URL string besides the inherited id, row id and deleted flag.
 */
package com.jaltato.db.entity;

public class PhotoUploadResponse extends BaseEntity {

	private static final long serialVersionUID = -6432188040812310716L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
