/*
 * Marks a field for Saripaar to check with OptionalEmailRule; runtime retention lets the validator
 * read the annotation and its values by reflection.
 */
package com.alririx.lawyerapp.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An e-mail field that may stay empty.
 */
@ValidateUsing(OptionalEmailRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OptionalEmail {

    String message() default "Invalid email";

    /**
     * Both -1 defaults are unset markers that the rule or validator reads.
     */
    int sequence() default -1;

    int messageResId() default -1;

    boolean allowLocal() default false;
}
