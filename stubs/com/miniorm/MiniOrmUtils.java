// Small replacement of the MiniOrm library (a tiny ORM over SQLite): only the members this app calls.
package com.miniorm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrito.universalwifi.bean.SortBean;
import com.miniorm.dao.BaseDao;
import com.miniorm.debug.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One SQLite database; each entity class is a table named after the class in lower case, with a
 * column per instance field (same name; numbers INTEGER, the rest TEXT).
 */
public class MiniOrmUtils {
    /** The app's entities, whose tables createTables makes. */
    private static final Class<?>[] ENTITIES = {SortBean.class};
    private static final MiniOrmUtils INSTANCE = new MiniOrmUtils();
    private SQLiteOpenHelper helper;

    public static MiniOrmUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dbName, int version) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void createTables() {
        for (Class<?> entity : ENTITIES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(entity)).append(" (");
            String sep = "";
            for (Field f : columns(entity)) {
                Class<?> t = f.getType();
                boolean number = t == int.class || t == long.class || t == Integer.class || t == Long.class;
                sql.append(sep).append(f.getName()).append(number ? " INTEGER" : " TEXT");
                sep = ", ";
            }
            DebugLog.sql(sql.append(")").toString());
            getDatabase().execSQL(sql.toString());
        }
    }

    public <T> BaseDao<T> getDao(Class<T> entity) {
        return new BaseDao<>(entity);
    }

    public static String tableName(Class<?> entity) {
        return entity.getSimpleName().toLowerCase();
    }

    /** The entity's stored fields: every instance field that is not transient. */
    public static java.util.List<Field> columns(Class<?> entity) {
        java.util.List<Field> list = new java.util.ArrayList<>();
        for (Field f : entity.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
