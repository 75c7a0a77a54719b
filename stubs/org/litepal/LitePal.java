// Stand-in for LitePal (org.litepal.LitePal): queries on the model tables kept in the platform's SQLite.
package org.litepal;

import android.content.Context;

import org.litepal.crud.Tables;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Tables.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) return Tables.find(modelClass, null, "id", null);
        StringBuilder where = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return Tables.find(modelClass, conditions, "id", null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.delete(modelClass, conditions);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return !Tables.find(modelClass, conditions, null, "1").isEmpty();
    }
}
