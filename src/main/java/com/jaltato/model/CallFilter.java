/*
 * Serializable holder for one call-list filter choice: a category from the nested enum with a
 * display name and count, a min/max rating pair, five boolean sort flags, and an area-of-town name
 * and id. Fields are private and are read and written only through plain getters and setters, with
 * no checks linking them, so callers must keep related values such as the rating pair consistent
 * themselves.
 */
package com.jaltato.model;

import java.io.Serializable;

public class CallFilter implements Serializable {
	
	/**
	 * Kinds of filter; the chosen constant goes in category, which has no initializer and so stays
	 * null after the no-argument constructor until setCategory is called.
	 */
	public static enum CallCategory{
		RANKING,
		AREA_OF_TOWN,
		WEB_DEMOS,
		DAY_TIME,
		CUTCO_OWNER,
		CALL_BACK,
		JUICED,
		STARS_5,
		STARS_4,
		STARS_3,
		STARS_0_2,
		POWER_UPS,
		UNKNOWN,
		NONE
		
	}
	
	/**
	 * Fixed so that Java serialization still accepts previously stored instances after compatible
	 * field changes; changing the number makes those stored filters fail to deserialize.
	 */
	private static final long serialVersionUID = 6000555433858475621L;
	private CallCategory category;
	private int count = 0;
	private String categoryName = "";
	/**
	 * Both ratings default to 0, so a fresh filter holds the range 0..0 until the setters are
	 * called.
	 */
	private int minRating = 0;
	private int maxRating = 0;
	
	
	private boolean sortByJuice = false;
	private boolean sortByPoweUps = false;
	private boolean sortByCutco = false;
	private boolean sortByDayTime = false;
	private boolean sortByWebDemo = false;
	/**
	 * Area fields start as empty strings rather than null, so their getters return a non-null
	 * value unless a setter stores null.
	 */
	private String areaOfTownName = "";
	private String areaOfTownId = "";
	
	public CallCategory getCategory() {
		return category;
	}
	public void setCategory(CallCategory category) {
		this.category = category;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public boolean isSortByJuice() {
		return sortByJuice;
	}
	public void setSortByJuice(boolean sortByJuice) {
		this.sortByJuice = sortByJuice;
	}
	public boolean isSortByCutco() {
		return sortByCutco;
	}
	public void setSortByCutco(boolean sortByCutco) {
		this.sortByCutco = sortByCutco;
	}
	public boolean isSortByDayTime() {
		return sortByDayTime;
	}
	public void setSortByDayTime(boolean sortByDayTime) {
		this.sortByDayTime = sortByDayTime;
	}
	public String getAreaOfTownId() {
		return areaOfTownId;
	}
	public void setAreaOfTownId(String areaOfTownId) {
		this.areaOfTownId = areaOfTownId;
	}
	public boolean isSortByPoweUps() {
		return sortByPoweUps;
	}
	public void setSortByPoweUps(boolean sortByPoweUps) {
		this.sortByPoweUps = sortByPoweUps;
	}
	
	
	
	public boolean isSortByWebDemo() {
		return sortByWebDemo;
	}
	public void setSortByWebDemo(boolean sortByWebDemo) {
		this.sortByWebDemo = sortByWebDemo;
	}
	public CallFilter() {
		super();
	}
	
	/**
	 * Sets only category, display name and count; ratings, sort flags and area fields keep their
	 * defaults of 0, false and empty string.
	 */
	public CallFilter(CallCategory category, String categoryName, int count) {
		super();
		this.category = category;
		this.categoryName = categoryName;
		this.count = count;
	}

	public int getMinRating() {
		return minRating;
	}
	public void setMinRating(int minRating) {
		this.minRating = minRating;
	}
	public int getMaxRating() {
		return maxRating;
	}
	public void setMaxRating(int maxRating) {
		this.maxRating = maxRating;
	}
	public String getAreaOfTownName() {
		return areaOfTownName;
	}
	public void setAreaOfTownName(String areaOfTownName) {
		this.areaOfTownName = areaOfTownName;
	}

	
	

}
