package com.jaltato.validator;

/**
 * Passes a text whose length is from min to max, both included.
 */
public class StringLengthBetweenValidator extends Validator {

    private final int min;
    private final int max;

    public StringLengthBetweenValidator(Validator next, String error, int min, int max) {
        super(next, error);
        this.min = min;
        this.max = max;
    }

    @Override
    protected boolean isValid(String text) {
        return text.length() >= min && text.length() <= max;
    }
}
