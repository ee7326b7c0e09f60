/*
 * Validates OptionalPhone fields: a null or empty string passes without a check, and any other
 * text passes only if PhoneValidator.getInstance() accepts it.
 */
package com.alririx.lawyerapp.ui.validation;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class OptionalPhoneRule extends AnnotationRule<OptionalPhone, String> {

    public OptionalPhoneRule(OptionalPhone annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        return PhoneValidator.getInstance().isValid(s);
    }
}
