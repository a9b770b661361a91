/*
 * Holds a badge entity with a sales level plus a bucket and path string for an inactive icon and
 * for an active icon, all exposed through plain getters and setters.
 */
package com.jaltato.db.entity;

public class Badge extends BaseEntity {
	private String salesLevel;
	private String inactiveIconS3Bucket;
	private String inactiveIconS3Path;
	private String activeIconS3Bucket;
	private String activeIconS3Path;

	public String getSalesLevel() {
		return salesLevel;
	}
	public void setSalesLevel(String salesLevel) {
		this.salesLevel = salesLevel;
	}
	public String getInactiveIconS3Bucket() {
		return inactiveIconS3Bucket;
	}
	public void setInactiveIconS3Bucket(String inactiveIconS3Bucket) {
		this.inactiveIconS3Bucket = inactiveIconS3Bucket;
	}
	public String getInactiveIconS3Path() {
		return inactiveIconS3Path;
	}
	public void setInactiveIconS3Path(String inactiveIconS3Path) {
		this.inactiveIconS3Path = inactiveIconS3Path;
	}
	public String getActiveIconS3Bucket() {
		return activeIconS3Bucket;
	}
	public void setActiveIconS3Bucket(String activeIconS3Bucket) {
		this.activeIconS3Bucket = activeIconS3Bucket;
	}
	public String getActiveIconS3Path() {
		return activeIconS3Path;
	}
	public void setActiveIconS3Path(String activeIconS3Path) {
		this.activeIconS3Path = activeIconS3Path;
	}

	/**
	 * Only the sales level appears in the text; the four icon location fields are left out.
	 */
	@Override
	public String toString() {
		return "Badge{" +
				"salesLevel=" + salesLevel +
				"}";
	}

}
