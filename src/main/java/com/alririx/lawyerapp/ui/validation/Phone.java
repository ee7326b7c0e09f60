/*
 * Runtime field annotation that Saripaar resolves to PhoneRule; unlike OptionalPhone, a blank
 * value gets no automatic pass and is handed to PhoneValidator.
 */
package com.alririx.lawyerapp.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ValidateUsing(PhoneRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Phone {

    String message() default "Invalid phone number";

    int sequence() default -1;

    int messageResId() default -1;
}
