package com.jaltato.validator;

import android.text.TextUtils;

import com.jaltato.view.CustomEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Checks a form's fields: a field fails when empty (its empty-error text) or when a validator
 * added for it fails. Failing fields show their error state, the others their default state.
 */
public class ValidationController {

    private final ArrayList<CustomEditText> fields = new ArrayList<CustomEditText>();
    private final ArrayList<Validator> validators = new ArrayList<Validator>();
    private String firstError;

    /** The validator may be null: then only an empty field fails. */
    public void addValidation(CustomEditText field, Validator validator) {
        fields.add(field);
        validators.add(validator);
    }

    /** Returns true when every field passes. */
    public boolean performValidation() {
        firstError = null;
        LinkedHashSet<CustomEditText> failed = new LinkedHashSet<CustomEditText>();
        for (int i = 0; i < fields.size(); i++) {
            CustomEditText field = fields.get(i);
            String text = field.getText();
            String error = TextUtils.isEmpty(text) ? field.getEmptyValidationErrorText() : null;
            // A field without an empty-error text gets its validator's error when empty.
            if (error == null && validators.get(i) != null) {
                error = validators.get(i).validate(text);
            }
            if (error != null || TextUtils.isEmpty(text)) {
                if (firstError == null) {
                    firstError = error;
                }
                failed.add(field);
            }
        }
        for (CustomEditText field : fields) {
            if (failed.contains(field)) {
                field.setErrorStatus();
            } else {
                field.setDefaultStatus();
            }
        }
        return failed.isEmpty();
    }

    /** The error text of the first failing field of the last check, or null. */
    public String getFirstError() {
        return firstError;
    }
}
