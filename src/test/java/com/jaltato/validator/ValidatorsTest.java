/*
 * Tests the string validators alone and chained, then ValidationController over three
 * CustomEditText fields. Each validator returns null on success or its error text, and a validator
 * passed as the first constructor argument is checked before the outer one. The controller test
 * fills in the fields step by step, then checks performValidation, the first error reported and
 * each field's error flag.
 */
package com.jaltato.validator;

import com.jaltato.testing.Host;
import com.jaltato.view.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    @Test
    public void rulesAndChaining() {
        // Exactly 8 characters pass; 7 or 9 characters give the error.
        Validator eight = new StringLengthValidator(null, "len", 8);
        assertNull(eight.validate("ABCD1234"));
        assertEquals("len", eight.validate("ABCD123"));
        assertEquals("len", eight.validate("ABCD12345"));

        Validator mixed = new StringContainLetterAndNumberValidator(null, "mix");
        assertNull(mixed.validate("abc123"));
        assertEquals("mix", mixed.validate("abcdef"));
        assertEquals("mix", mixed.validate("123456"));

        // Both bounds are inclusive: lengths 6 and 11 pass, while 5 and 12 fail.
        Validator between = new StringLengthBetweenValidator(null, "between", 6, 11);
        assertNull(between.validate("abcdef"));
        assertNull(between.validate("abcdefghijk"));
        assertEquals("between", between.validate("abcde"));
        assertEquals("between", between.validate("abcdefghijkl"));

        // The validator chained in front is checked first.
        Validator chained = new StringLengthBetweenValidator(
                new StringContainLetterAndNumberValidator(null, "mix"), "between", 6, 11);
        // "abc" fails both rules, and the inner mix error wins; "ab1" passes the mix rule and then
        // fails the length.
        assertEquals("mix", chained.validate("abc"));
        assertEquals("between", chained.validate("ab1"));
        assertNull(chained.validate("abc123"));
    }

    @Test
    public void controllerMarksFailingFieldsAndGivesFirstError() {
        // Clears the singletons before any view is built on the application context.
        Host.reset();
        CustomEditText id = new CustomEditText(Host.app());
        CustomEditText letters = new CustomEditText(Host.app());
        CustomEditText password = new CustomEditText(Host.app());
        id.setEmptyValidationErrorText("enter id");
        letters.setEmptyValidationErrorText("enter letters");
        ValidationController controller = new ValidationController();
        controller.addValidation(id, new StringLengthValidator(null, "id length", 8));
        // With a null validator only the empty check applies to this field, so any non-empty text
        // passes.
        controller.addValidation(letters, null);
        // No empty-error text: an empty field gets its validator's error.
        controller.addValidation(password, new StringLengthBetweenValidator(null, "pw length", 6, 11));
        controller.addValidation(password, new StringContainLetterAndNumberValidator(null, "pw mix"));

        // With all fields empty, every field is flagged, and the first error comes from the first
        // field added.
        assertFalse(controller.performValidation());
        assertEquals("enter id", controller.getFirstError());
        assertTrue(id.isErrorStatus() && letters.isErrorStatus() && password.isErrorStatus());

        id.setText("ABCD1234");
        letters.setText("SMI");
        // The letters field has no validator, so three letters pass; the password is still empty
        // and gets its first validator's error.
        assertFalse(controller.performValidation());
        assertEquals("pw length", controller.getFirstError());
        assertFalse(id.isErrorStatus() || letters.isErrorStatus());

        // Seven letters pass the length rule but fail the mix rule, which was added second.
        password.setText("abcdefg");
        assertFalse(controller.performValidation());
        assertEquals("pw mix", controller.getFirstError());
        assertTrue(password.isErrorStatus());

        // Seven characters with both letters and digits pass both rules, so the first error clears
        // to null.
        password.setText("abc1234");
        assertTrue(controller.performValidation());
        assertNull(controller.getFirstError());
        assertFalse(password.isErrorStatus());
    }
}
