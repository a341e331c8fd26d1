/*
 * Builds a country query restricted to the device's local language, optionally narrowed to
 * country_id values containing the identifier, with no sort order. A SQLException prints its trace
 * and returns null.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.controller.CountryController;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;

import java.sql.SQLException;

public class FilterCountry implements FilterQueryInterface {

    private final String countryIdentifier;

    public FilterCountry(String countryIdentifier) {
        this.countryIdentifier = countryIdentifier;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Country> preparedQueryCountries = null;

        try {
            QueryBuilder<Country, String> builder = dao.queryBuilder();
            Where<Country, String> where = builder.where().eq("lang", CountryController.getLocalLanguage());
            // With identifier "IT" the clause becomes country_id LIKE %IT%, so any id containing
            // that text matches; a null or empty identifier skips it.
            if (countryIdentifier != null && !countryIdentifier.isEmpty()) {
                where = where.and().like("country_id", "%" + countryIdentifier + "%");
            }

            preparedQueryCountries = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQueryCountries;
    }
}
