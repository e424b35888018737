// Small replacement of the MiniOrm library (a tiny ORM over SQLite): only the members this app calls.
package com.miniorm.dao.builder;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined by AND; each value goes to SQLite as a bound parameter. */
public class Where {
    final StringBuilder clause = new StringBuilder();
    final List<String> args = new ArrayList<>();

    public static Where handle() {
        return new Where();
    }

    /** Adds "column op ?" (op such as "=" or " like ") bound to value. */
    public Where and(String column, String op, String value) {
        if (clause.length() > 0) clause.append(" AND ");
        clause.append(column).append(' ').append(op.trim()).append(" ?");
        args.add(value);
        return this;
    }
}
