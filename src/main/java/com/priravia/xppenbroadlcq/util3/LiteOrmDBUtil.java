/*
 * Every method uses the static db, so createDb must be called first. A table is created the first
 * time a class is used, with the column list taken from its fields by reflection; knownTables
 * skips that step on later calls. insert binds the field values as SQL parameters, and getQueryAll
 * rebuilds objects field by field. Because the helper's onCreate and onUpgrade are empty and
 * tables use IF NOT EXISTS, a new version number leaves existing tables untouched, and a field
 * added later gets no column in an existing table.
 */
package com.priravia.xppenbroadlcq.util3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores entity objects in Android's SQLite: one table per entity class (named after the class),
 * one column per instance field, rows kept in insertion order.
 */
public class LiteOrmDBUtil {
    private static final String DB_NAME = "xp_penbroadlcq.db";
    /**
     * Hidden auto-increment key that keeps insertion order. It is not a field, so it is never read
     * back into objects.
     */
    private static final String ROW_ID = "_row_id";

    private static SQLiteDatabase db;
    /**
     * Names of the tables checked against the current database. The set also serves as the lock
     * around table creation and database swaps.
     */
    private static final Set<String> knownTables = new HashSet<>();

    public static void createDb(Context context, int version) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
        // Clears the cache so every table is checked again against the newly opened database. Any
        // earlier database is closed first.
        synchronized (knownTables) {
            knownTables.clear();
            if (db != null) {
                db.close();
            }
            db = helper.getWritableDatabase();
        }
    }

    public static <T> List<T> getQueryAll(Class<T> cls) {
        String table = ensureTable(cls);
        List<Field> fields = columns(cls);
        List<T> result = new ArrayList<>();
        // Reads all columns ordered by _row_id, so the list comes back in insertion order.
        try (Cursor cursor = db.query(table, null, null, null, null, null, ROW_ID)) {
            while (cursor.moveToNext()) {
                T entity = newInstance(cls);
                for (Field f : fields) {
                    // A field with no matching column makes this throw IllegalArgumentException.
                    readField(cursor, cursor.getColumnIndexOrThrow(f.getName()), f, entity);
                }
                result.add(entity);
            }
        }
        return result;
    }

    public static void deleteAll(Class<?> cls) {
        // Calls ensureTable first, so deleting for a class that was never stored creates an empty
        // table instead of failing.
        db.delete(ensureTable(cls), null, null);
    }

    public static void insert(Object entity) {
        String table = ensureTable(entity.getClass());
        List<Field> fields = columns(entity.getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            // Names are double-quoted so that field names which are SQL keywords still work.
            // Example: fields keyType and keyIndex give INSERT INTO "KeyBroadModel" ("keyType",
            // "keyIndex") VALUES (?, ?). A class with no stored fields gives an empty column list,
            // which SQLite rejects.
            names.append(i == 0 ? "" : ", ").append('"').append(fields.get(i).getName()).append('"');
            marks.append(i == 0 ? "?" : ", ?");
            args[i] = valueOf(fields.get(i), entity);
        }
        db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") VALUES (" + marks + ")", args);
    }

    public static void insertAll(List<?> entities) {
        // Runs as one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static String ensureTable(Class<?> cls) {
        // Tables are keyed by simple name, so two classes with the same simple name in different
        // packages share one table.
        String table = cls.getSimpleName();
        synchronized (knownTables) {
            if (!knownTables.contains(table)) {
                // Example: CREATE TABLE IF NOT EXISTS "KeyBroadModel" (_row_id INTEGER PRIMARY KEY
                // AUTOINCREMENT, "keyType" INTEGER, "keyIndex" INTEGER).
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                        .append("\" (").append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(cls)) {
                    sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                }
                db.execSQL(sql.append(')').toString());
                knownTables.add(table);
            }
        }
        return table;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            int mod = f.getModifiers();
            // Skips static, transient and synthetic fields, such as an inner class's outer
            // reference. Only fields declared on the class itself are stored; superclass fields
            // are not.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                continue;
            }
            // Needed to read and write private fields.
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            // Booleans go in INTEGER columns as 0 or 1.
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Any other type, including enums and other objects, gets a TEXT column.
        return "TEXT";
    }

    /** The field's value as an SQL parameter: booleans as 0/1, other objects as text. */
    private static Object valueOf(Field f, Object entity) {
        Object v;
        try {
            v = f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        // null binds as SQL NULL. Numbers and byte arrays bind unchanged.
        if (v == null || v instanceof Number || v instanceof byte[]) {
            return v;
        }
        // Stored via toString. readField restores only String fields from text, so other object
        // fields keep their constructor default when read back.
        return v.toString();
    }

    private static void readField(Cursor c, int i, Field f, Object entity) {
        Class<?> t = f.getType();
        try {
            // NULL into a primitive field leaves the constructor default, such as 0 or false.
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(entity, null);
                }
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, c.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, c.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                // Cursor has no getByte, so the int is cut to its low 8 bits. Example: 300 becomes
                // 44.
                f.set(entity, (byte) c.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                // Any nonzero value reads as true.
                f.set(entity, c.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, c.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, c.getDouble(i));
            } else if (t == byte[].class) {
                f.set(entity, c.getBlob(i));
            } else if (t == String.class) {
                f.set(entity, c.getString(i));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            // Needs a no-argument constructor, which may be private.
            java.lang.reflect.Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no default constructor on " + cls, e);
        }
    }
}
