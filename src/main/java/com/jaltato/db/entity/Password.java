/*
 * Groups a company number, a rep number and a password as a plain bean with getters and setters;
 * no value is checked or transformed on the way in or out.
 */
package com.jaltato.db.entity;

@SuppressWarnings("unused")
public class Password extends BaseEntity {
    private String companyNumber;

    private String password;

    private String repNumber;

    public String getCompanyNumber() {
        return companyNumber;
    }

    public void setCompanyNumber(String companyNumber) {
        this.companyNumber = companyNumber;
    }

    public String getPassword() {
        return password;
    }

    @SuppressWarnings("WeakerAccess")
    public void setPassword(String password) {
        this.password = password;
    }

    public String getRepNumber() {
        return repNumber;
    }

    @SuppressWarnings("WeakerAccess")
    public void setRepNumber(String repNumber) {
        this.repNumber = repNumber;
    }
}
