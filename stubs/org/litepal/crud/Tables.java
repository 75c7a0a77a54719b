// Part of the LitePal stand-in (no LitePal class): maps model classes to SQLite tables by reflection.
// Table = the class's simple name; columns = its fields (primitives, wrappers, String) not marked
// @Column(ignore = true); the field "id" is the primary key. Values always go in as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Tables {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> ready = new HashSet<>();

    private Tables() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    // The database name comes from assets/litepal.xml (<dbname value="..."/>) when there is one.
    private static String databaseName() {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
            if (m.find()) return m.group(1).endsWith(".db") ? m.group(1) : m.group(1) + ".db";
        } catch (Exception ignored) {
            // no litepal.xml: default name
        }
        return "litepal.db";
    }

    public static String name(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    public static synchronized SQLiteDatabase open(Class<?> type) {
        if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        if (database == null) {
            database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(databaseName()), null);
        }
        // A class's table is created on its first use and is never dropped or altered except to
        // add columns, unlike LitePal, which builds tables from the litepal.xml mapping list and
        // upgrades them when the version there rises.
        if (ready.add(type)) createTable(type);
        return database;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) continue;
                if (sqlType(field.getType()) == null) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        // Fields of any other type, such as java.util.Date or another model class, get no column
        // here, though LitePal stores dates and maps model fields as associations.
        return null;
    }

    private static void createTable(Class<?> type) {
        String table = name(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<String> defs = new ArrayList<>();
        for (Field field : columns(type)) {
            if (field.getName().equalsIgnoreCase("id")) continue;
            Column column = field.getAnnotation(Column.class);
            StringBuilder def = new StringBuilder(field.getName()).append(' ').append(sqlType(field.getType()));
            if (column != null && !column.nullable()) def.append(" NOT NULL");
            if (column != null && column.unique()) def.append(" UNIQUE");
            if (column != null && !column.defaultValue().isEmpty()) {
                def.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(column.defaultValue()));
            }
            defs.add(def.toString());
            sql.append(", ").append(def);
        }
        sql.append(')');
        database.execSQL(sql.toString());
        // A table made by an older model gets the columns added since (SQLite can't add UNIQUE ones).
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) existing.add(cursor.getString(1).toLowerCase());
        }
        for (String def : defs) {
            String column = def.substring(0, def.indexOf(' '));
            if (!existing.contains(column.toLowerCase())) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + def.replace(" UNIQUE", ""));
            }
        }
    }

    /** The object's column values; with onlyChanged, fields holding Java's default value are left out. */
    static ContentValues values(LitePalSupport model, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            if (field.getName().equalsIgnoreCase("id")) continue;
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (onlyChanged && isDefault(value)) continue;
            String key = field.getName();
            if (value == null) values.putNull(key);
            else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
            else if (value instanceof Long) values.put(key, (Long) value);
            else if (value instanceof Number && (value instanceof Double || value instanceof Float)) {
                values.put(key, ((Number) value).doubleValue());
            } else if (value instanceof Number) values.put(key, ((Number) value).longValue());
            else values.put(key, String.valueOf(value));
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        if (value == null) return true;
        if (value instanceof Boolean) return !(Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() == 0;
        if (value instanceof Character) return (Character) value == 0;
        return false;
    }

    static void assignId(LitePalSupport model, long id) {
        model.baseObjId = id;
        for (Field field : columns(model.getClass())) {
            if (!field.getName().equalsIgnoreCase("id")) continue;
            try {
                if (field.getType() == int.class || field.getType() == Integer.class) field.set(model, (int) id);
                else if (field.getType() == long.class || field.getType() == Long.class) field.set(model, id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Rows matching the condition (the first item is the where clause, the rest its bound arguments). */
    public static <T> List<T> find(Class<T> type, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = open(type);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = args(conditions);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db.query(name(type), null, where, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) result.add(read(type, cursor));
        }
        return result;
    }

    public static int delete(Class<?> type, String[] conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return open(type).delete(name(type), where, args(conditions));
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static <T> T read(Class<T> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(type)) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) field.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) field.set(model, cursor.getLong(i));
                else if (t == short.class || t == Short.class) field.set(model, cursor.getShort(i));
                else if (t == byte.class || t == Byte.class) field.set(model, (byte) cursor.getInt(i));
                else if (t == boolean.class || t == Boolean.class) field.set(model, cursor.getInt(i) != 0);
                else if (t == float.class || t == Float.class) field.set(model, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) field.set(model, cursor.getDouble(i));
                else if (t == char.class || t == Character.class) {
                    String s = cursor.getString(i);
                    if (!s.isEmpty()) field.set(model, s.charAt(0));
                } else field.set(model, cursor.getString(i));
            }
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a " + type.getName() + " row", e);
        }
    }
}
