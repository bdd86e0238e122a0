// Replaces LiteOrm (com.litesuits.orm), not served here: QueryBuilder, the class and row window that LiteOrm.query reads.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private Integer limitStart;
    private Integer limitLength;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<T>(queryClass);
    }

    /** Reads at most length rows, skipping the first start rows. */
    public QueryBuilder<T> limit(int start, int length) {
        this.limitStart = start;
        this.limitLength = length;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** The SELECT statement; its parameters come from {@link #getArgs()}. */
    public String createSql(String tableName) {
        // Rows are narrowed only by limit, unlike LiteOrm's QueryBuilder, which also builds where
        // and order-by clauses.
        String sql = "SELECT * FROM \"" + tableName + "\"";
        if (limitStart != null) {
            sql += " LIMIT ?,?";
        }
        return sql;
    }

    public String[] getArgs() {
        if (limitStart != null) {
            return new String[]{String.valueOf(limitStart), String.valueOf(limitLength)};
        }
        return null;
    }
}
