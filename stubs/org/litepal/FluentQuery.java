// Stand-in for LitePal (org.litepal.FluentQuery): a where clause with bound arguments, then find.
package org.litepal;

import org.litepal.crud.Tables;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Tables.find(modelClass, conditions, "id", null);
    }
}
