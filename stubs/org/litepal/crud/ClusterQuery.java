// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): the query that DataSupport.where(..)
// starts. Not served by Maven Central.
package org.litepal.crud;

import java.util.List;

/** Holds the where clause and its arguments until find(..) runs the query. */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions);
    }
}
