/*
 * Contract for filters that turn a DAO keyed by String into a prepared query over the same entity
 * type.
 */
package eu.zentetix.trova_la_mia_medicina.model.filters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import eu.zentetix.mkbaas.core.MKObject;

public interface FilterQueryInterface<T extends MKObject, K extends Dao<T, String>> {

    PreparedQuery<T> getPreparedQuery(K dao);

}
