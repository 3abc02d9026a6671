/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory replacement. The object schemas of a store, by class name. */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    public synchronized RealmObjectSchema create(String className) {
        if (schemas.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        schemas.put(className, schema);
        return schema;
    }

    public synchronized RealmObjectSchema get(String className) {
        return schemas.get(className);
    }

    /** The schema of a model class, made from its fields when the class is first stored. */
    synchronized RealmObjectSchema of(Class<?> modelClass) {
        RealmObjectSchema schema = schemas.get(modelClass.getSimpleName());
        if (schema == null) {
            // A class appears only once an object of it is stored, where Realm's schema lists
            // every model class from the start.
            schema = create(modelClass.getSimpleName());
            for (java.lang.reflect.Field field : Realm.modelFields(modelClass)) {
                schema.addField(field.getName(), field.getType());
            }
        }
        return schema;
    }
}
