// Stand-in for javax.annotation.processing.Generated (Java 9 and later), written for this project:
// the build compiles for Java 8, where that class is missing, and the Room code that kapt writes on
// a newer JDK is marked with it. Source retention: nothing of it reaches the classes.
package javax.annotation.processing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR,
        ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
public @interface Generated {
    String[] value();

    String date() default "";

    String comments() default "";
}
