package com.jaltato.validator;

/**
 * A rule on a field's text. The validator chained in front (next) is checked first; the first
 * rule that fails gives its error text.
 */
public abstract class Validator {

    private final Validator next;
    private final String error;

    protected Validator(Validator next, String error) {
        this.next = next;
        this.error = error;
    }

    /** Returns the error text of the first failing rule, or null when the text passes. */
    public String validate(String text) {
        if (next != null) {
            String nextError = next.validate(text);
            if (nextError != null) {
                return nextError;
            }
        }
        return isValid(text) ? null : error;
    }

    protected abstract boolean isValid(String text);
}
