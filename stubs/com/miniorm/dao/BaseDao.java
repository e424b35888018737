// Small replacement of the MiniOrm library (a tiny ORM over SQLite): only the members this app calls.
package com.miniorm.dao;

import com.miniorm.MiniOrmUtils;
import com.miniorm.dao.builder.QueryBuilder;
import com.miniorm.debug.DebugLog;

/** Access to one entity's table. */
public class BaseDao<T> {
    private final Class<T> entity;

    public BaseDao(Class<T> entity) {
        this.entity = entity;
    }

    /** Runs one SQL statement that returns no rows (the name is the library's). */
    public void executeUpadate(String sql) {
        DebugLog.sql(sql);
        MiniOrmUtils.getInstance().getDatabase().execSQL(sql);
    }

    public QueryBuilder<T> getQueryBuilder() {
        return new QueryBuilder<>(entity);
    }
}
