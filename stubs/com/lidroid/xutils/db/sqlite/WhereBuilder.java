// Stand-in for xUtils 2 (com.lidroid.xutils): a condition of DbUtils.delete, "column op ?" with its value.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String clause;
    private final Object value;

    private WhereBuilder(String clause, Object value) {
        this.clause = clause;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName + " " + op + " ?", value);
    }

    public String getClause() {
        return clause;
    }

    public Object getValue() {
        return value;
    }
}
