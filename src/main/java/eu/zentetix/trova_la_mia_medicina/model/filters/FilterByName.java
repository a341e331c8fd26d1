/*
 * Builds a drug query for one nation, sorted by generic descending then name ascending, optionally
 * narrowed to names containing the query. When the query is null or empty every drug of the nation
 * is returned; a SQLException prints its trace and yields null.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.sql.SQLException;

public class FilterByName implements FilterQueryInterface {

    private final String query;
    private final String country;

    public FilterByName(String query, String country) {
        this.country = country;
        this.query = query;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Drug> preparedQueryDrug = null;

        try {
            QueryBuilder<Drug, String> builder = dao.queryBuilder();
            builder.orderBy("generic", false).orderBy("name", true);
            Where<Drug, String> where = builder.where().eq("nation", country);
            // Contains-match: for query "asp" the pattern becomes %asp%, matching that text
            // anywhere in the name.
            if (query != null && !query.isEmpty()) {
                where.and().like("name", "%" +query+ "%");
            }

            preparedQueryDrug = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQueryDrug;
    }
}
