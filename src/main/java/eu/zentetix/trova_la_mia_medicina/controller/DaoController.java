package eu.zentetix.trova_la_mia_medicina.controller;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import eu.zentetix.mkbaas.core.MKObject;

import java.sql.SQLException;
import java.util.List;

/**
 * Abstract Controller of a DAO. Gets the result of a query and populate a
 * list-like UI element.
 */
public abstract class DaoController {

	/**
	 * Receives the query rows. It is not called when the query throws.
	 */
	public abstract void refreshList(List<?> list);

	/**
	 * Runs the query on the calling thread and passes the rows to refreshList. SQL errors are only
	 * printed.
	 */
	public <T extends MKObject, K extends Dao<T, String>> void populateList(K dao, PreparedQuery<T> preparedQuery) {

		try {
			refreshList(dao.query(preparedQuery));
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

}
