/*
 * Callback for reporting whether a form's fields are filled.
 */
package com.jaltato.validator;

public interface FormFilledChangedListenerInterface {
    public void onFormFilledChange(boolean isFilled);
}
