/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory replacement. The model field that identifies an object; insertOrUpdate and copyToRealmOrUpdate update the stored object with the same value. */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
