/* Stand-in for Realm (io.realm; served, but its bytecode transformer and native store cannot run here): an in-memory
 * replacement. One store per file path (a name in the files folder) lives for the process; an instance reads and writes it, writes
 * only inside a transaction (one writer at a time). Objects are stored as copies made through their fields;
 * queries hand out the stored objects, copyFromRealm hands out copies. A store opened by a configuration with a
 * higher schema version first runs the configuration's migration. */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    static volatile boolean initialized;
    static volatile File directory;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
        initialized = true;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (!initialized) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store(configuration.getSchemaVersion());
                STORES.put(configuration.getPath(), store);
            }
        }
        // The store lives in memory for the process only, unlike Realm, which keeps it on disk; a
        // missing migration fails here with IllegalStateException, where Realm throws
        // RealmMigrationNeededException.
        store.upgrade(configuration);
        return new Realm(store);
    }

    public void beginTransaction() {
        checkOpen();
        // No check for a transaction already open: the reentrant lock lets the same thread begin
        // twice, where Realm throws IllegalStateException; nor is the thread checked, where Realm
        // instances stay on the thread that opened them.
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Commits even when the transaction throws; Realm cancels the transaction instead and
            // rethrows.
            commitTransaction();
        }
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void close() {
        if (inTransaction) {
            commitTransaction();
        }
        closed = true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> modelClass) {
        checkOpen();
        return new RealmQuery<>(this, modelClass);
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        // A class without a primary key is inserted as a new object each time here, where Realm's
        // copyToRealmOrUpdate throws IllegalArgumentException.
        return store.put(object);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        // Copies any object, stored or not, and shares linked objects; Realm throws
        // IllegalArgumentException for an unmanaged object and copies linked objects deeply.
        return copy(object, newInstance(object));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /** The stored objects, by model class; guarded by its own monitor. */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final RealmSchema schema = new RealmSchema();
        private final Map<Class<?>, List<Object>> objects = new LinkedHashMap<>();
        private long version;

        Store(long version) {
            this.version = version;
        }

        synchronized void upgrade(RealmConfiguration configuration) {
            if (version < configuration.getSchemaVersion()) {
                if (configuration.getMigration() == null) {
                    throw new IllegalStateException("Migration is required to go from schema version " + version
                            + " to " + configuration.getSchemaVersion());
                }
                configuration.getMigration().migrate(new DynamicRealm(schema), version, configuration.getSchemaVersion());
                version = configuration.getSchemaVersion();
            }
        }

        synchronized <E> List<E> all(Class<E> modelClass) {
            List<E> found = new ArrayList<>();
            for (Object object : objects.getOrDefault(modelClass, new ArrayList<>())) {
                found.add(modelClass.cast(object));
            }
            return found;
        }

        synchronized <E> E put(E object) {
            if (object instanceof RealmObject && ((RealmObject) object).store == this) {
                return object;
            }
            Class<?> modelClass = object.getClass();
            schema.of(modelClass);
            List<Object> stored = objects.computeIfAbsent(modelClass, c -> new ArrayList<>());
            Field primaryKey = primaryKey(modelClass);
            if (primaryKey != null) {
                Object key = read(object, primaryKey.getName());
                for (Object existing : stored) {
                    // A null key never matches, so an object with a null primary key is added
                    // again rather than updated, where Realm treats null as a key value.
                    if (key != null && key.equals(read(existing, primaryKey.getName()))) {
                        @SuppressWarnings("unchecked") E updated = (E) copy(object, existing);
                        return updated;
                    }
                }
            }
            E managed = copy(object, newInstance(object));
            if (managed instanceof RealmObject) {
                ((RealmObject) managed).store = this;
            }
            stored.add(managed);
            return managed;
        }

        synchronized boolean delete(Object object) {
            List<Object> stored = objects.get(object.getClass());
            if (stored == null || !stored.remove(object)) {
                return false;
            }
            if (object instanceof RealmObject) {
                ((RealmObject) object).store = null;
            }
            return true;
        }
    }

    static List<Field> modelFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> modelClass, String fieldName) {
        for (Field field : modelFields(modelClass)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + modelClass.getSimpleName());
    }

    static Object read(Object object, String fieldName) {
        try {
            return field(object.getClass(), fieldName).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Field field : modelFields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass() + " needs a constructor without arguments", e);
        }
    }

    /** Copies every model field of from into to; lists are copied, linked objects are shared. */
    private static <E> E copy(Object from, E to) {
        try {
            for (Field field : modelFields(from.getClass())) {
                Object value = field.get(from);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    list.addAll((RealmList<?>) value);
                    value = list;
                }
                field.set(to, value);
            }
            return to;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
