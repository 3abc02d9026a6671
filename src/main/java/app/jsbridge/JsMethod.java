/*
 * Names a public bridge method for JavaScript callers; kept at runtime for reflective lookup.
 */
package app.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface JsMethod {

    String value();

}
