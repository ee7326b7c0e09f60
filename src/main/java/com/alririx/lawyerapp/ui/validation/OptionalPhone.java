/*
 * Runtime field annotation that Saripaar checks with OptionalPhoneRule, so a blank field passes;
 * message defaults to fixed text, and sequence and messageResId default to -1.
 */
package com.alririx.lawyerapp.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(OptionalPhoneRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OptionalPhone {

    String message() default "Invalid phone number";

    int sequence() default -1;

    int messageResId() default -1;
}
