/*
 * Qualify record adding one nullable qualified flag; isQualified returns null until a value is
 * set.
 */
package com.jaltato.db.entity;

public class QualifyLocations extends BaseQualifyEntity {
    private Boolean qualified;

    public Boolean isQualified() {
        return qualified;
    }

    public void setQualified(Boolean qualified) {
        this.qualified = qualified;
    }
}
