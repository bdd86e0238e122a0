package com.telrenex.reactive.network.mock;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mock data for a network request.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MOCK {

    /**
     *
     * @return json data
     */
    String json() default "";

    /**
     * is request was successful
     * @return whether the mocked request succeeds
     */
    boolean success() default true;

}
