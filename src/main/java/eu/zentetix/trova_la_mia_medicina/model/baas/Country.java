package eu.zentetix.trova_la_mia_medicina.model.baas;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

/**
 * Represents a country.
 */
@MKCollectionAnnotation(Country.Contract.Baas.COLLECTION_NAME)
@MKDatabaseTableAnnotation(tableName = Country.Contract.Database.TABLE_NAME)
public class Country extends MKObject {

    /**
     * The country name.
     */
    @MKFieldAnnotation(Country.Contract.Baas.COLUMN_NAME)
    @MKDatabaseFieldAnnotation(columnName = Country.Contract.Database.COLUMN_NAME)
    private String name;
    /**
     * The country language.
     */
    @MKFieldAnnotation(Country.Contract.Baas.COLUMN_LANG)
    @MKDatabaseFieldAnnotation(columnName = Country.Contract.Database.COLUMN_LANG)
    private String lang;
    /**
     * The country id.
     */
    @MKFieldAnnotation(Country.Contract.Baas.COLUMN_COUNTRY_ID)
    @MKDatabaseFieldAnnotation(columnName = Country.Contract.Database.COLUMN_COUNTRY_ID)
    private String countryId;
    /**
     * The linked store id.
     */
    @MKFieldAnnotation("storeID")
    @MKDatabaseFieldAnnotation(columnName = "store_id")
    private String storeId;

    /**
     * This is the only constructor. No setters are declared, so the fields are filled through the
     * annotated mappings.
     */
    public Country() {}

    /**
     * Returns the country name.
     * @return the country name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the country language.
     * @return the country language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Returns the country id.
     * @return the country id
     */
    public String getCountryId() {
        return countryId;
    }

    /**
     * Returns the linked store id.
     * @return the linked store id
     */
    public String getStoreId() { return storeId; }

    /**
     * Checks if the country is locked.
     * @return true if the country is locked, else false
     */
    public boolean isLocked() {
        // A country is locked when its id appears in either list below. Both checks call equals on
        // countryId, so a null id throws NullPointerException instead of returning false.
        return isNazione2() || isNazione3();
    }

    public boolean isNazione2() {
        // This needs an exact, case-sensitive match on one of three ids. Any other value,
        // including the same word in another capitalization, returns false.
        if(countryId.equals("Messico") ||
                countryId.equals("Cile") ||
                countryId.equals("Argentina")) {
            return true;
        }
        return false;
    }

    public boolean isNazione3() {
        // This follows the same rule as isNazione2 for four other ids. The two lists share no id,
        // so an id satisfies at most one of them.
        if(countryId.equals("Thailandia") ||
                countryId.equals("Brasile") ||
                countryId.equals("Russia") ||
                countryId.equals("Venezuela")) {
            return true;
        }
        return false;
    }

    /**
     * storeId is mapped with literal keys, backend "storeID" and column "store_id", not with
     * constants from this Contract. Editing Contract therefore leaves that field's mapping
     * unchanged.
     */
    public static class Contract {

        public static class Baas {
            public static final String COLLECTION_NAME = "nazione";
            public static final String COLUMN_NAME = "nome";
            public static final String COLUMN_LANG = "lingua";
            public static final String COLUMN_COUNTRY_ID = "identificativo";
        }

        public static class Database {
            public static final String TABLE_NAME = "countries";
            public static final String COLUMN_NAME = "name";
            public static final String COLUMN_LANG = "lang";
            public static final String COLUMN_COUNTRY_ID = "country_id";
        }
    }
}
