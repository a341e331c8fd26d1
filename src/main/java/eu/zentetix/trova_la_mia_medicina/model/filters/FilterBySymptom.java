/*
 * Builds a symptom query restricted to the device's local language, as reported by
 * CountryController, and optionally to symptom_id values containing the identifier. No ordering is
 * applied, and a SQLException prints its trace and yields null.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.controller.CountryController;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;

import java.sql.SQLException;

public class FilterBySymptom implements FilterQueryInterface {

    private final String identifier;

    public FilterBySymptom(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Symptom> preparedQuery = null;

        try {
            QueryBuilder<Symptom, String> builder = dao.queryBuilder();
            Where<Symptom, String> where = builder.where().eq("lang", CountryController.getLocalLanguage());
            // A null or empty identifier skips the LIKE clause, so every symptom in the local
            // language is returned.
            if (identifier != null && !identifier.isEmpty()) {
                where = where.and().like("symptom_id", "%" + identifier + "%");
            }

            preparedQuery = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQuery;
    }
}
