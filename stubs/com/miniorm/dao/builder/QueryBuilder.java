// Small replacement of the MiniOrm library (a tiny ORM over SQLite): only the members this app calls.
package com.miniorm.dao.builder;

import android.database.Cursor;

import com.miniorm.MiniOrmUtils;
import com.miniorm.debug.DebugLog;

import java.lang.reflect.Field;

/** A SELECT on one entity's table: callQuery().queryAll().where(...).excute(). */
public class QueryBuilder<T> {
    private final Class<T> entity;
    private Where where;

    public QueryBuilder(Class<T> entity) {
        this.entity = entity;
    }

    /** Starts a query (this builder only reads). */
    public QueryBuilder<T> callQuery() {
        return this;
    }

    /** Selects all columns. */
    public QueryBuilder<T> queryAll() {
        return this;
    }

    public QueryBuilder<T> where(Where where) {
        this.where = where;
        return this;
    }

    /** Runs the query; the first matching row as an entity, or null when none matches. */
    public Object excute() {
        String sql = "SELECT * FROM " + MiniOrmUtils.tableName(entity)
                + (where == null ? "" : " WHERE " + where.clause) + " LIMIT 1";
        DebugLog.sql(sql);
        String[] args = where == null ? null : where.args.toArray(new String[0]);
        try (Cursor c = MiniOrmUtils.getInstance().getDatabase().rawQuery(sql, args)) {
            if (!c.moveToFirst()) return null;
            T row = entity.getDeclaredConstructor().newInstance();
            for (Field f : MiniOrmUtils.columns(entity)) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
                else f.set(row, c.getString(i));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
