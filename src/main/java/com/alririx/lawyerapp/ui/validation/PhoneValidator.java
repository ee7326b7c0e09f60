/*
 * Answers whether a string is a mobile number through one shared instance and one precompiled
 * pattern.
 */
package com.alririx.lawyerapp.ui.validation;

import java.util.regex.Pattern;

/**
 * Checks a mainland mobile number: 11 digits starting with 1.
 */
public class PhoneValidator {

    private static final PhoneValidator INSTANCE = new PhoneValidator();
    /**
     * matches() needs the whole string to fit: 12345678901 passes, while 10 or 12 digits fail.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    public static PhoneValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String phone) {
        // Null gives false instead of throwing.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
