/*
 * Builds a category query in the device's local language, sorted by name ascending, optionally
 * restricted by a country flag column and by a category_id substring. getPreparedQuery builds a
 * fresh query from the stored fields each time; on SQLException it prints the trace and returns
 * null.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.trova_la_mia_medicina.controller.CountryController;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;

import java.sql.SQLException;

public class FilterCategory<T extends MKObject> implements FilterQueryInterface<Category, Dao<Category, String>> {

    private String identifier;
    private String country;

    public FilterCategory(String identifier, String country) {
        this(identifier);
        this.country = country;
    }

    public FilterCategory(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public PreparedQuery getPreparedQuery(Dao dao) {

        PreparedQuery<Category> preparedQuery = null;

        try {
            // Logs the country value at info level before building, including when it is null.
            Log.i("mia", "COUNTRY "+country);
            QueryBuilder<Category, String> builder = dao.queryBuilder();
            builder.orderBy("name", true);
            Where<Category, String> where = builder.where().eq("lang", CountryController.getLocalLanguage());
            // The country string names a column; only rows whose column holds 1 remain.
            if (country != null) {
                where  = where.and().eq(country, 1);
            }
            if (identifier != null && !identifier.isEmpty()) {
                where = where.and().like("category_id", "%" +identifier+ "%");
            }

            preparedQuery = where.prepare();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return preparedQuery;
    }
}
