/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory
 * replacement. The fields of one model class: type, nullability, links and the primary key. */
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Boolean> nullable = new LinkedHashMap<>();
    private final Map<String, RealmObjectSchema> links = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in " + className + ": " + fieldName);
        }
        fieldTypes.put(fieldName, fieldType);
        nullable.put(fieldName, !fieldType.isPrimitive() && !Arrays.asList(attributes).contains(FieldAttribute.REQUIRED));
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            // A second primary key replaces the first here, where Realm throws
            // IllegalStateException.
            primaryKey = fieldName;
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean isNullable) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + className);
        }
        nullable.put(fieldName, isNullable);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        // An existing field is replaced silently; Realm throws IllegalArgumentException.
        links.put(fieldName, objectSchema);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName) || links.containsKey(fieldName);
    }

    public boolean isNullable(String fieldName) {
        return links.containsKey(fieldName) || Boolean.TRUE.equals(nullable.get(fieldName));
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
