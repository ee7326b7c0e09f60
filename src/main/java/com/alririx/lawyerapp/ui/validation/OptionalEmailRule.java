package com.alririx.lawyerapp.ui.validation;

import android.text.TextUtils;

import b.a.a.d_2;

import com.mobsandgeeks.saripaar.AnnotationRule;

/**
 * Treats an empty or null value as valid, so the field is checked only when filled in.
 */
public class OptionalEmailRule extends AnnotationRule<OptionalEmail, String> {

    public OptionalEmailRule(OptionalEmail annotation) {
        super(annotation);
    }

    @Override
    public boolean isValid(String s) {
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        // allowLocal picks the e validator over d.
        final d_2 emailValidator = mRuleAnnotation.allowLocal() ? d_2.e : d_2.d;
        return emailValidator.a(s);
    }
}
