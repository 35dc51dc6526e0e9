/*
 * Builds a SELECT for one model class, choosing among the SqlBuilder variants from the fields set
 * at construction.
 */
package com.normelor.bingo.utils.sql;

import java.util.Map;

/**
 * Select Sql Builder
 *
 */
public class SelectSqlBuilder extends SqlBuilder {

    private Map<String,String> conditions;

    String orderBy;

    String sortOrder;

    Object keyValue;

    public SelectSqlBuilder(Class clazz, Map<String, String> conditions, String orderBy, String sortOrder) {
        super(clazz);
        this.conditions = conditions;
        this.orderBy = orderBy;
        this.sortOrder = sortOrder;

    }

    public String build() {
        // Ordering wins over the key lookup, which wins over plain conditions. keyValue is never
        // set by the constructor, so the key branch runs only when same-package code assigns it.
        if(orderBy != null) {
            return buildOrderedSelect(getTableName(), conditions, orderBy, sortOrder);
        }else if(keyValue != null) {
            return buildSelectByKey(getTableName(), keyValue);
        }else{
            return buildSelect(getTableName(), conditions);
        }
    }
}
