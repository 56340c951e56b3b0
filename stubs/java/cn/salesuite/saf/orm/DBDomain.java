// Stand-in for the SAF library (cn.salesuite.saf), written for this project: SQLite-backed base of the app's table classes.
package cn.salesuite.saf.orm;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.salesuite.saf.orm.annotation.Column;
import cn.salesuite.saf.orm.annotation.Table;

/**
 * A row of the table named by the subclass's {@link Table}, with one column per {@link Column}
 * field and an "_id" key. The tables live in the application's database "saf.db" and are created
 * on first use.
 */
public class DBDomain {

    private static final String ID = "_id";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> CREATED = new HashSet<Class<?>>();

    public long _id;

    /** Every row of this class's table, in insertion order. */
    public <T extends DBDomain> List<T> getAll() {
        return executeQuery("select * from " + tableName() + " order by " + ID);
    }

    /** Deletes this row. */
    public void delete() {
        db().delete(tableName(), ID + " = ?", new String[]{String.valueOf(_id)});
    }

    /**
     * Runs the SQL with the given arguments. A select gives its rows as objects of this class;
     * any other statement is executed and gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public <T extends DBDomain> List<T> executeQuery(String sql, String... args) {
        List<T> rows = new ArrayList<T>();
        SQLiteDatabase db = db();
        if (!sql.trim().toLowerCase().startsWith("select")) {
            db.execSQL(sql, args);
            return rows;
        }
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T row = (T) getClass().newInstance();
                row._id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field f : columns()) {
                    int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(row, read(cursor, i, f.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot build " + getClass().getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getString(i);
    }

    private static String sqlType(Class<?> type, int length) {
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return length > 0 ? "VARCHAR(" + length + ")" : "TEXT";
    }

    private List<Field> columns() {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = getClass(); c != DBDomain.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private String tableName() {
        return getClass().getAnnotation(Table.class).name();
    }

    /** The database, with this class's table created if it is not there yet. */
    private SQLiteDatabase db() {
        synchronized (CREATED) {
            if (helper == null) {
                helper = new SQLiteOpenHelper(application(), "saf.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            if (CREATED.add(getClass())) {
                StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName())
                        .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns()) {
                    Column column = f.getAnnotation(Column.class);
                    sql.append(", ").append(column.name()).append(' ').append(sqlType(f.getType(), column.length()));
                }
                db.execSQL(sql.append(')').toString());
            }
            return db;
        }
    }

    /** The running application, which the table classes do not hand over. */
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to open the database with", e);
        }
    }
}
