package com.jaltato.validator;

/**
 * Passes a text that holds at least one letter and at least one digit.
 */
public class StringContainLetterAndNumberValidator extends Validator {

    public StringContainLetterAndNumberValidator(Validator next, String error) {
        super(next, error);
    }

    @Override
    protected boolean isValid(String text) {
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }
}
