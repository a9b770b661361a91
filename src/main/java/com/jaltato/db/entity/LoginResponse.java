/*
 * Carries the result of a login: a token and two progress flags that start as false, so the
 * getters return false rather than null until a setter stores another value.
 */
package com.jaltato.db.entity;

@SuppressWarnings({"unused", "CanBeFinal", "ParameterHidesMemberVariable", "AssignmentToNull"})
public class LoginResponse extends BaseEntity {
    private static final long serialVersionUID = -3693887084641009133L;

    private String token;

    private Boolean completedProfileSetup;

    private Boolean completedInitialNamesList;

    {
        // The instance initializer runs for each new instance before any constructor body, so
        // every freshly created response starts with both flags false.
        completedProfileSetup = false;
        completedInitialNamesList = false;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getCompletedProfileSetup() {
        return completedProfileSetup;
    }

    public void setCompletedProfileSetup(Boolean completedProfileSetup) {
        this.completedProfileSetup = completedProfileSetup;
    }

    public Boolean getCompletedInitialNamesList() {
        return completedInitialNamesList;
    }

    public void setCompletedInitialNamesList(Boolean completedInitialNamesList) {
        this.completedInitialNamesList = completedInitialNamesList;
    }
}
