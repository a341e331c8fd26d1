package eu.zentetix.mkbaas.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the backend collection of an MKObject class; collectionName wins over value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MKCollectionAnnotation {
    String value() default "";

    String collectionName() default "";

    boolean ignoreStaticFields() default true;
}
