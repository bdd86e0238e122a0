// Replaces LiteOrm (com.litesuits.orm), not served here: stores and reads back objects' fields in SQLite tables named by @Table, keyed by @PrimaryKey.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One SQLite database. Each stored class gets a table (named by @Table, else by the class name with
 * '.' turned into '_') with a column per non-static, non-final field of the class and its
 * superclasses. Numbers, booleans and dates are stored as numbers, strings as text, byte arrays as
 * blobs and any other Serializable value as its serialized bytes.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final SQLiteOpenHelper helper;
    private final Set<String> checkedTables = new HashSet<String>();

    protected LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when a class is first saved or queried.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens (creating if needed) the database file dbName of the app. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /**
     * Inserts or replaces (by primary key) every object of the collection, in one transaction. An
     * AUTO_INCREMENT key that is still 0 or null is left to SQLite and the new key is written back.
     *
     * @return the number of objects saved, or -1 when the transaction failed and was rolled back
     */
    public synchronized <T> int save(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int count = 0;
            for (T entity : collection) {
                insertOrReplace(db, entity);
                count++;
            }
            db.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            Log.e(TAG, "save failed", e);
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /** Reads the rows the builder selects as new objects of its class. */
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> claxx = builder.getQueryClass();
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(claxx);
        checkOrCreateTable(db, claxx, table);
        List<Field> fields = columnFields(claxx);
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(builder.createSql(table), builder.getArgs());
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(claxx);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        readField(cursor, index, field, entity);
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException("query of " + table + " failed", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the rows of every object of the collection, each by its @PrimaryKey value, in one
     * transaction.
     *
     * @return the number of rows deleted, or -1 when the transaction failed and was rolled back
     */
    public synchronized <T> int delete(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int count = 0;
            for (T entity : collection) {
                Class<?> claxx = entity.getClass();
                String table = tableName(claxx);
                checkOrCreateTable(db, claxx, table);
                Field key = primaryKeyField(claxx);
                Object value = key.get(entity);
                count += db.delete("\"" + table + "\"", "\"" + key.getName() + "\"=?",
                        new String[]{String.valueOf(value)});
            }
            db.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            Log.e(TAG, "delete failed", e);
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    private static Field primaryKeyField(Class<?> claxx) {
        for (Field field : columnFields(claxx)) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey field");
    }

    private void insertOrReplace(SQLiteDatabase db, Object entity) throws Exception {
        Class<?> claxx = entity.getClass();
        String table = tableName(claxx);
        checkOrCreateTable(db, claxx, table);
        ContentValues values = new ContentValues();
        Field autoKey = null;
        for (Field field : columnFields(claxx)) {
            Object value = field.get(entity);
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null && key.value() == AssignType.AUTO_INCREMENT) {
                autoKey = field;
                if (value == null || ((Number) value).longValue() == 0) {
                    continue;
                }
            }
            putValue(values, field, value);
        }
        long rowId = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId == -1) {
            throw new IllegalStateException("insert into " + table + " failed");
        }
        if (autoKey != null) {
            setNumber(autoKey, entity, rowId);
        }
    }

    private void checkOrCreateTable(SQLiteDatabase db, Class<?> claxx, String table) {
        // Only creates tables. Once a table exists, a field added to the class later gets no
        // column, so save then returns -1, unlike LiteOrm, which adds the missing columns to an
        // existing table.
        if (checkedTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        for (Field field : columnFields(claxx)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(field.getName()).append("\" ").append(columnType(field.getType()));
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                sql.append(" PRIMARY KEY");
                if (key.value() == AssignType.AUTO_INCREMENT) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        checkedTables.add(table);
    }

    private static String tableName(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        if (table != null) {
            return table.value();
        }
        return claxx.getName().replace('.', '_');
    }

    /** The stored fields: every non-static, non-final, non-synthetic field of the class and its superclasses. */
    private static List<Field> columnFields(Class<?> claxx) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> type = claxx; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class || Serializable.class.isAssignableFrom(type)) {
            return "BLOB";
        }
        return null;
    }

    private static void putValue(ContentValues values, Field field, Object value) throws Exception {
        String column = field.getName();
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            values.put(column, bytes.toByteArray());
        }
    }

    private static void readField(Cursor cursor, int index, Field field, Object entity) throws Exception {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            field.set(entity, s.isEmpty() ? '\0' : s.charAt(0));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getLong(index) != 0);
        } else if (type == Date.class) {
            field.set(entity, new Date(cursor.getLong(index)));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {
            setNumber(field, entity, cursor.getLong(index));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        } else {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index)));
            try {
                field.set(entity, in.readObject());
            } finally {
                in.close();
            }
        }
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(entity, value);
        } else if (type == short.class || type == Short.class) {
            field.set(entity, (short) value);
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) value);
        }
    }

    /** A new object of claxx: by its no-argument constructor, else by its first one given default arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> claxx) throws Exception {
        Constructor<?>[] constructors = claxx.getDeclaredConstructors();
        for (Constructor<?> constructor : constructors) {
            if (constructor.getParameterTypes().length == 0) {
                constructor.setAccessible(true);
                return (T) constructor.newInstance();
            }
        }
        Constructor<?> constructor = constructors[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        constructor.setAccessible(true);
        return (T) constructor.newInstance(args);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return '\0';
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
