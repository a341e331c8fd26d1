/*
 * Builds a drug query for one nation whose ingredient text contains the given query, ordered by
 * the generic column descending and then by name ascending. On SQLException the trace is printed
 * and null is returned.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.sql.SQLException;

public class FilterByActivePrinciple implements FilterQueryInterface {

    private String query;
    private String country;

    public FilterByActivePrinciple(String query, String country) {
        this.query = query;
        this.country = country;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Drug> preparedQueryDrug = null;

        try {
            QueryBuilder<Drug, String> builder = dao.queryBuilder();
            builder.orderBy("generic", false).orderBy("name", true);
            // The query is wrapped in % on both sides, so a drug matches when its ingredient
            // column contains it anywhere.
            Where<Drug, String> where = builder.where().eq("nation", country)
                    .and().like("ingredient", "%" +query+ "%");

            preparedQueryDrug = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQueryDrug;
    }
}
