// Stand-in for LitePal (org.litepal.crud.LitePalSupport): base of a model class whose fields are the
// columns of its table in the platform's SQLite database.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.SQLException;

public class LitePalSupport {
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row (or updates it when already saved); false when the database refuses it, e.g. a unique column clash. */
    public boolean save() {
        try {
            SQLiteDatabase db = Tables.open(getClass());
            ContentValues values = Tables.values(this, false);
            if (isSaved()) {
                db.update(Tables.name(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insertOrThrow(Tables.name(getClass()), null, values);
                Tables.assignId(this, id);
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Updates the row with this id from the fields that hold a non-default value. */
    public int update(long id) {
        ContentValues values = Tables.values(this, true);
        if (values.size() == 0) return 0;
        return Tables.open(getClass()).update(Tables.name(getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        if (!isSaved()) return 0;
        int rows = Tables.open(getClass()).delete(Tables.name(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        Tables.assignId(this, 0);
        return rows;
    }
}
