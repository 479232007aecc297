/*
 * Collects equality conditions and sort terms into the three strings a ContentResolver query
 * takes. Values stay out of the SQL text as bound parameters. Each getter returns null when
 * nothing was added, which the query treats as no filter or the default order.
 */
package com.talsazo.unmillonen60sDemo.data.provider.util;

import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Construye el where (con sus valores como parametros) y el order by de una consulta al content
 * provider.
 */
public class ProviderCriteria {

    private final StringBuilder whereClause = new StringBuilder();
    private final List<String> whereParams = new ArrayList<>();
    private final StringBuilder orderClause = new StringBuilder();

    public void addEq(ColumnMetadata column, Object value) {
        if (whereClause.length() > 0) whereClause.append(" AND ");
        // Each call adds a "column = ?" term joined with AND. addEq on id then on type gives "_id
        // = ? AND type = ?", with the two values in that order.
        whereClause.append(column.getName()).append(" = ?");
        whereParams.add(String.valueOf(value));
    }

    public void addSortOrder(ColumnMetadata column, boolean ascending) {
        if (orderClause.length() > 0) orderClause.append(", ");
        orderClause.append(column.getName()).append(ascending ? " ASC" : " DESC");
    }

    /**
     * Ordena al azar lo que quede empatado y se queda con las primeras limit filas.
     */
    public void addSortOrderRandomAndLimit(int limit) {
        if (orderClause.length() > 0) orderClause.append(", ");
        // Must be the last sort term added, since anything appended later would land after LIMIT.
        // addSortOrder on type ascending, then this with 5, gives "type ASC, RANDOM() LIMIT 5".
        orderClause.append("RANDOM() LIMIT ").append(limit);
    }

    public String getWhereClause() {
        return whereClause.length() == 0 ? null : whereClause.toString();
    }

    public String[] getWhereParams() {
        return whereParams.isEmpty() ? null : whereParams.toArray(new String[0]);
    }

    public String getOrderClause() {
        return orderClause.length() == 0 ? null : orderClause.toString();
    }
}
