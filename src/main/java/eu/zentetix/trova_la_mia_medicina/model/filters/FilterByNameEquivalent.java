/*
 * Returns the prepared query for drugs of the given nation with one drug_id, and any matching rows
 * come back with generic descending then name ascending. A SQLException is printed and null is
 * returned.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;

import java.sql.SQLException;

/**
 * Drug query for one nation and an exact drug_id.
 */
public class FilterByNameEquivalent implements FilterQueryInterface {

    private int drugId;
    private String country;

    public FilterByNameEquivalent(int drugId, String country) {
        this.drugId = drugId;
        this.country = country;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Drug> preparedQueryDrug = null;

        try {
            QueryBuilder<Drug, String> builder = dao.queryBuilder();
            builder.orderBy("generic", false).orderBy("name", true);
            // Both conditions apply together: a row must match the nation and the integer drug id.
            Where<Drug, String> where = builder.where().eq("nation", country);
            where.and().eq("drug_id", drugId);

            preparedQueryDrug = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQueryDrug;
    }
}
