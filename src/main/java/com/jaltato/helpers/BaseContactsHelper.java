/*
 * Base for contact sources: subclasses return contacts as LeadSource objects plus an id, and can
 * poll the stop flag to end loading early.
 */
package com.jaltato.helpers;

import com.jaltato.db.entity.LeadSource;

import java.util.List;

public abstract class BaseContactsHelper {

    private boolean isStopped;

    public boolean isStopped() {
        return isStopped;
    }

    public void setStopped(boolean isStopped) {
        this.isStopped = isStopped;
    }

    public abstract List<LeadSource> getContacts();

    public abstract int getId();
}
