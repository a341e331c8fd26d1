/*
 * Builds a drug query for one nation whose category_1 column equals the query, sorted by generic
 * descending then name ascending. A SQLException prints its trace and makes the method return
 * null.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.sql.SQLException;

public class FilterByCategory implements FilterQueryInterface {

    private String query;
    private String country;

    public FilterByCategory(String query, String country) {
        this.query = query;
        this.country = country;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Drug> preparedQueryDrug = null;

        try {
            QueryBuilder<Drug, String> builder = dao.queryBuilder();
            builder.orderBy("generic", false).orderBy("name", true);
            // Equality rather than LIKE: the value must match category_1 exactly, with no partial
            // matches.
            Where<Drug, String> where = builder.where().eq("nation", country)
                    .and().eq("category_1", query);

            preparedQueryDrug = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQueryDrug;
    }
}
