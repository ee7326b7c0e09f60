/*
 * Validates Phone fields by handing every value, including null or empty strings, directly to
 * PhoneValidator.getInstance().
 */
package com.alririx.lawyerapp.ui.validation;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class PhoneRule extends AnnotationRule<Phone, String> {

    public PhoneRule(Phone annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        return PhoneValidator.getInstance().isValid(s);
    }
}
