/*
 * Working replacement of the outside helper library com.zt.simpledao (not served by any registry):
 * a where clause with "?" placeholders and its arguments, built as
 * Condition.build().where(column).equal(value).buildDone().
 */
package com.zt.simpledao.condition;

import java.util.ArrayList;
import java.util.List;

public final class Condition {
    private final StringBuilder mClause = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    private Condition() {
    }

    public static Condition build() {
        return new Condition();
    }

    public Condition where(String column) {
        mClause.append(column);
        return this;
    }

    public Condition equal(Object value) {
        mClause.append("=?");
        mArgs.add(String.valueOf(value));
        return this;
    }

    public Condition buildDone() {
        return this;
    }

    public String getWhereClause() {
        return mClause.toString();
    }

    public String[] getWhereArgs() {
        return mArgs.toArray(new String[0]);
    }
}
