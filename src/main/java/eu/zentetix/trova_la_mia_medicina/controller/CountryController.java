/*
 * Supplies the country data the activities need: the ordered country list for the device language,
 * flag drawables and list positions. The country list is read from the ORMLite DAO of the MK
 * database extension on every call, so positions returned by getPositionFrom are indexes into that
 * same name-sorted, language-filtered list. The flag map is built once per controller instance and
 * only read afterwards. The language filter maps the device locale onto a small set of supported
 * codes, so the lookup uses a lang value the data can match.
 */
package eu.zentetix.trova_la_mia_medicina.controller;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.FlagNotFoundException;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.gui.activity.EquivalentCountryActivity;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountryController {

	/**
	 * Lookup from country name to drawable resource id, filled in the constructor and never
	 * changed.
	 */
	private HashMap<String, Integer> flagResources;

	public CountryController() {
		flagResources = getFlagResources();
	}

	private static HashMap<String, Integer> getFlagResources() {

		HashMap<String, Integer> result = new HashMap<String, Integer>();

		result.put("Canada", R.drawable.bandiera_canada);
		result.put("Francia", R.drawable.bandiera_francia);
		result.put("Germania", R.drawable.bandiera_germania);
		result.put("India", R.drawable.bandiera_india);
		result.put("Inghilterra", R.drawable.bandiera_inghilterra);
		result.put("Italia", R.drawable.bandiera_italia);
		result.put("Polonia", R.drawable.bandiera_polonia);
		result.put("Spagna", R.drawable.bandiera_spagna);
		result.put("USA", R.drawable.bandiera_america);
		result.put("Messico", R.drawable.bandiera_messico);
		result.put("Argentina", R.drawable.bandiera_argentina);
		result.put("Cile", R.drawable.bandiera_cile);
		result.put("Brasile", R.drawable.bandiera_brasile);
		result.put("Russia", R.drawable.bandiera_russia);
		result.put("Thailandia", R.drawable.bandiera_tailandia);
		result.put("Venezuela", R.drawable.bandiera_venezuela);

		return result;
	}

	/**
	 * Device locale language passed through the supported-language filter.
	 */
	public static String getLocalLanguage() {
		String localLang = Locale.getDefault().getLanguage();
		return CountryController.filterUnkownLanguages(localLang);
	}
	/**
	 * Keeps the code only if it is one of the listed values, otherwise falls back to "en": "de"
	 * stays "de", while "pt" becomes "en". A null argument throws on equals.
	 */
	public static String filterUnkownLanguages(String language){
		if(language.equals("it") || language.equals("fr") || language.equals("es") ||language.equals("us")||language.equals("pl")||language.equals("de"))
			return language;
		else return "en";
	}

	/**
	 * Returns the countries whose lang column equals the filtered device language, sorted by name
	 * ascending; returns null if the query throws SQLException.
	 */
	public List<Country> getCountryItems() {
		Dao<Country, String> countryDao = MKDatabaseExtension.getInstance().getDao(Country.class);
		List<Country> list = null;
		try {
			PreparedQuery<Country> countryPreparedQuery = countryDao.queryBuilder().orderBy("name", true).where().eq("lang", getLocalLanguage())
					.prepare();
			list =countryDao.query(countryPreparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null when the id is not a key of the map, since HashMap.get does not throw for a
	 * missing key.
	 */
	public Integer getFlag(String id) throws FlagNotFoundException {
		Integer flagId;
		try {
			flagId = flagResources.get(id);
		} catch (Exception e) {
			flagId = 0;
		}
		return flagId;
	}

	/**
	 * Linear scan of a freshly queried list using exact, case-sensitive name equality; the first
	 * match's zero-based index is returned.
	 */
	public int getPositionFrom(String country) {
		int position = 0;
		for (Country countryItem : getCountryItems()) {
			if (countryItem.getName().equals(country)) {
				return position;
			}
			++position;
		}
		// country not found: fall back to the default position
		return EquivalentCountryActivity.DEFAULT_COUNTRY_PREFERENCE;
	}
}
