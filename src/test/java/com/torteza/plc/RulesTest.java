/*
 * Checks the validation rules directly and then through the Contact Us form, which stops at the
 * first failing field and sends nothing.
 */
package com.torteza.plc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torteza.plc.activities.MainActivity;
import com.torteza.plc.util.ValidationUtil;

import org.junit.Test;

/**
 * The rules that the contact form rests on.
 */
public class RulesTest extends Screens {

    @Test
    public void validationUtilChecksNameNumberAndEmail() {
        assertTrue(ValidationUtil.isValidName("Ravi"));
        assertFalse(ValidationUtil.isValidName(""));
        // Whitespace alone counts as empty because the name is trimmed first.
        assertFalse(ValidationUtil.isValidName("   "));

        assertTrue(ValidationUtil.isValidNumber("9876543210"));
        // Exactly ten digits are needed: nine digits, eleven digits or a hyphen all fail the
        // whole-string match.
        assertFalse(ValidationUtil.isValidNumber("987654321"));
        assertFalse(ValidationUtil.isValidNumber("98765432101"));
        assertFalse(ValidationUtil.isValidNumber("98765-4321"));

        assertTrue(ValidationUtil.isValidEmail("ravi@example.com"));
        assertFalse(ValidationUtil.isValidEmail("ravi.example.com"));
        assertFalse(ValidationUtil.isValidEmail(""));
    }

    @Test
    public void contactUsNamesTheFirstBadFieldAndSendsNothing() {
        MainActivity main = contactUs();
        // Each submit mends one more field, so the snackbars show the checks run in the order
        // name, number, email, message.
        submit(main, "", "12", "ravi", "");
        assertEquals("Please Enter Name", snackbar(main));
        submit(main, "Ravi", "12", "ravi", "");
        assertEquals("Please Enter Valid Mobile Number", snackbar(main));
        submit(main, "Ravi", "9876543210", "ravi", "");
        assertEquals("Please Enter Valid Email Id", snackbar(main));
        submit(main, "Ravi", "9876543210", "ravi@example.com", " ");
        assertEquals("Please Enter Message", snackbar(main));
        // None of the four tries reached the server.
        assertTrue(server.enquiries.isEmpty());
    }
}
