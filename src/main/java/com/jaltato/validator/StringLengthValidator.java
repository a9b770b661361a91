package com.jaltato.validator;

/**
 * Passes a text of exactly the given length.
 */
public class StringLengthValidator extends Validator {

    private final int length;

    public StringLengthValidator(Validator next, String error, int length) {
        super(next, error);
        this.length = length;
    }

    @Override
    protected boolean isValid(String text) {
        return text.length() == length;
    }
}
