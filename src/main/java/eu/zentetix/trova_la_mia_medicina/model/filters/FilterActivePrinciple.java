/*
 * Builds an ORMLite query over ingredients in the device's local language, sorted by name
 * ascending, optionally narrowed to a country and to an identifier substring. Each call to
 * getPreparedQuery builds a fresh query from the stored fields; if ORMLite throws a SQLException,
 * the trace is printed and null is returned.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.trova_la_mia_medicina.controller.CountryController;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;

import java.sql.SQLException;

public class FilterActivePrinciple implements FilterQueryInterface {

    private String identifier;
    private String country;

    public FilterActivePrinciple(String identifier, String country) {
        this(identifier);
        this.country = country;
    }

    public FilterActivePrinciple(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Ingredient> preparedQuery = null;

        try {
            QueryBuilder<Ingredient, String> builder = dao.queryBuilder();
            builder.orderBy("name", true);
            Where<Ingredient, String> where = builder.where().eq("lang", CountryController.getLocalLanguage());
            // The country value is used as a column name, and rows pass only where that column
            // equals 1.
            if (country != null) {
                where  = where.and().eq(country, 1);
            }
            if (identifier != null && !identifier.isEmpty()) {
                where = where.and().like("ingredient_id", "%" +identifier+ "%");
            }

            preparedQuery = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQuery;
    }
}
