// Stands in for LiteOrm (com.litesuits.orm): a small reflection mapper over Android's SQLite.
// A class is stored in its @Table (or its simple name); its fields, superclasses' included, in
// their @Column (or field name), except static, transient and @Ignore fields. The field named
// "id" is the INTEGER PRIMARY KEY AUTOINCREMENT column.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private static final String KEY = "id";

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public long insert(Object bean) {
        try {
            String table = table(bean.getClass());
            long id = helper.getWritableDatabase().insert(table, null, values(bean));
            if (id != -1) {
                Field key = key(bean.getClass());
                key.set(bean, key.getType() == int.class ? (Object) (int) id : (Object) id);
            }
            log("insert into " + table + ": " + id);
            return id;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public int update(Object bean) {
        try {
            String table = table(bean.getClass());
            int rows = helper.getWritableDatabase().update(table, values(bean), KEY + "=?",
                    new String[]{String.valueOf(key(bean.getClass()).get(bean))});
            log("update " + table + ": " + rows);
            return rows;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete(Object bean) {
        try {
            String table = table(bean.getClass());
            int rows = helper.getWritableDatabase().delete(table, KEY + "=?",
                    new String[]{String.valueOf(key(bean.getClass()).get(bean))});
            log("delete from " + table + ": " + rows);
            return rows;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete(Class<?> claxx) {
        String table = table(claxx);
        int rows = helper.getWritableDatabase().delete(table, null, null);
        log("delete all from " + table + ": " + rows);
        return rows;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table(claxx), null, null, null, null, null, null);
        try {
            List<Field> fields = fields(claxx);
            while (cursor.moveToNext()) {
                T bean = allocate(claxx);
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i < 0) {
                        continue;
                    }
                    // Only String and the six primitive types are read back here; fields of any
                    // other type, boxed numbers included, keep the default left by allocate
                    // (null), whereas LiteOrm maps those types as well.
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(bean, cursor.getString(i));
                    } else if (t == int.class) {
                        f.setInt(bean, cursor.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(bean, cursor.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(bean, cursor.getInt(i) != 0);
                    } else if (t == float.class) {
                        f.setFloat(bean, cursor.getFloat(i));
                    } else if (t == double.class) {
                        f.setDouble(bean, cursor.getDouble(i));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        log("query " + claxx.getSimpleName() + ": " + list.size());
        return list;
    }

    /** The table name of the class; the table is created the first time the class is used. */
    private String table(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        String name = table != null ? table.value() : claxx.getSimpleName();
        synchronized (createdTables) {
            if (!createdTables.contains(claxx)) {
                // CREATE TABLE IF NOT EXISTS leaves a table made earlier as it is, so a field
                // added to the class later gets no column and inserts naming it fail with -1,
                // whereas LiteOrm adds the missing columns to an existing table.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
                // The key column is always named "id", even where the key field carries @Column,
                // while query looks fields up under column(f), so such a key is never read back
                // and stays 0; LiteOrm honours @Column on the key.
                sql.append(KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : fields(claxx)) {
                    if (f.getName().equals(KEY)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    String type = t == String.class ? "TEXT" : t == float.class || t == double.class ? "REAL" : "INTEGER";
                    sql.append(", \"").append(column(f)).append("\" ").append(type);
                }
                sql.append(")");
                log(sql.toString());
                helper.getWritableDatabase().execSQL(sql.toString());
                createdTables.add(claxx);
            }
        }
        return name;
    }

    private static List<Field> fields(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Field key(Class<?> claxx) {
        for (Field f : fields(claxx)) {
            if (f.getName().equals(KEY)) {
                return f;
            }
        }
        throw new IllegalArgumentException(claxx.getName() + " has no field " + KEY);
    }

    private static String column(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column != null ? column.value() : f.getName();
    }

    /** The stored fields of the bean, the key left out (the database assigns it). */
    private static ContentValues values(Object bean) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(bean.getClass())) {
            Object v = f.get(bean);
            String col = column(f);
            if (f.getName().equals(KEY)) {
                continue;
            } else if (v == null) {
                values.putNull(col);
            } else if (v instanceof String) {
                values.put(col, (String) v);
            } else if (v instanceof Boolean) {
                values.put(col, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(col, ((Number) v).doubleValue());
            } else {
                values.put(col, ((Number) v).longValue());
            }
        }
        return values;
    }

    /** A bean without running a constructor (the beans have no no-argument one). */
    private static <T> T allocate(Class<T> claxx) throws ReflectiveOperationException {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return claxx.cast(unsafeClass.getMethod("allocateInstance", Class.class).invoke(theUnsafe.get(null), claxx));
    }

    private void log(String msg) {
        if (debugged) {
            Log.d("LiteOrm", msg);
        }
    }
}
