/*
 * Holds one page of changes since a timestamp: the start and end timestamps of the window, the
 * current page, the page count and the changed objects. The page getters substitute 0 for unset
 * values, so callers can compare pages without null checks.
 */
package com.jaltato.db.entity;

import java.util.ArrayList;

public class ChangesFromTimestampResponse extends BaseEntity {
    private static final long serialVersionUID = 336072101714754528L;
    private String startTimestamp;
    private String endTimestamp;
    private Integer currentPage;
    private Integer pageCount;
    private ArrayList<SyncObject<?>> objects;

    public ChangesFromTimestampResponse() {
        super();

        // Starts with an empty list so the objects can be iterated before any setter runs.
        objects = new ArrayList<>();
    }

    public ArrayList<SyncObject<?>> getObjects() {
        return objects;
    }

    public void setObjects(ArrayList<SyncObject<?>> objects) {
        this.objects = objects;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * Returns 0 when no page number was set, so arithmetic on the result never unboxes null.
     */
    public Integer getCurrentPage() {
        return (currentPage == null) ? 0 : currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Same fallback as getCurrentPage: an unset page count reads as 0.
     */
    public Integer getPageCount() {
        return (pageCount == null) ? 0 : pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Prints the raw fields, so an unset page number shows as null here even though its getter
     * returns 0.
     */
    @Override
    public String toString() {
        return "ChangesFromTimestampResponse{" +
                "startTimestamp='" + startTimestamp + '\'' +
                ", endTimestamp='" + endTimestamp + '\'' +
                ", currentPage=" + currentPage +
                ", pageCount=" + pageCount +
                ", objects=" + objects +
                '}';
    }
}
