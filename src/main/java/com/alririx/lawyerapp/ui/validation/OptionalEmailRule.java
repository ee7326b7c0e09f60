/*
 * Saripaar rule for the OptionalEmail annotation: a null or empty string passes, and any other
 * text must pass EmailValidator, with the annotation's allowLocal flag passed to it.
 */
package com.alririx.lawyerapp.ui.validation;

import android.text.TextUtils;

import commons.validator.routines.EmailValidator;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class OptionalEmailRule extends AnnotationRule<OptionalEmail, String> {

    public OptionalEmailRule(OptionalEmail annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        final EmailValidator emailValidator = EmailValidator.getInstance(mRuleAnnotation.allowLocal());
        return emailValidator.isValid(s);
    }
}
