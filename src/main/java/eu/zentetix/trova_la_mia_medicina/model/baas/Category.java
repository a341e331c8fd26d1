/*
 * Holds one category record whose fields are bound by MKBaaS annotations to two stores at once: a
 * remote collection and a local table, each with its own key names kept in the nested Contract
 * classes. Name, language and id use different keys in each store, while the sixteen int fields
 * use one identical literal key for both. No method in the class writes a field, so a getter
 * returns only what was placed there from outside; an unset String reads null and an unset int
 * reads 0.
 */
package eu.zentetix.trova_la_mia_medicina.model.baas;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

/**
 * Represents a pharmacy category.
 */
@MKCollectionAnnotation(Category.Contract.Baas.COLLECTION_NAME)
@MKDatabaseTableAnnotation(tableName = Category.Contract.Database.TABLE_NAME)
public class Category extends MKObject {

    /**
     * The category name.
     */
    @MKFieldAnnotation(Category.Contract.Baas.COLUMN_NAME)
    @MKDatabaseFieldAnnotation(columnName = Category.Contract.Database.COLUMN_NAME)
    private String name;
    /**
     * The category language.
     */
    @MKFieldAnnotation(Category.Contract.Baas.COLUMN_LANG)
    @MKDatabaseFieldAnnotation(columnName = Category.Contract.Database.COLUMN_LANG)
    private String lang;
    /**
     * The category id.
     */
    @MKFieldAnnotation(Category.Contract.Baas.COLUMN_CATEGORY_ID)
    @MKDatabaseFieldAnnotation(columnName = Category.Contract.Database.COLUMN_CATEGORY_ID)
    private String cateogryId;
    /**
     * Each int field from here on uses a literal key that is the same string in the collection
     * annotation and the table annotation, and these keys are not in Contract; changing one
     * annotation without the other makes the two stores disagree on the field.
     */
    @MKFieldAnnotation("usa")
    @MKDatabaseFieldAnnotation(columnName = "usa")
    private int usa;
    @MKFieldAnnotation("polonia")
    @MKDatabaseFieldAnnotation(columnName = "polonia")
    private int polonia;
    @MKFieldAnnotation("francia")
    @MKDatabaseFieldAnnotation(columnName = "francia")
    private int francia;
    @MKFieldAnnotation("inghilterra")
    @MKDatabaseFieldAnnotation(columnName = "inghilterra")
    private int inghilterra;
    @MKFieldAnnotation("germania")
    @MKDatabaseFieldAnnotation(columnName = "germania")
    private int germania;
    @MKFieldAnnotation("spagna")
    @MKDatabaseFieldAnnotation(columnName = "spagna")
    private int spagna;
    @MKFieldAnnotation("cile")
    @MKDatabaseFieldAnnotation(columnName = "cile")
    private int cile;
    @MKFieldAnnotation("argentina")
    @MKDatabaseFieldAnnotation(columnName = "argentina")
    private int argentina;
    @MKFieldAnnotation("messico")
    @MKDatabaseFieldAnnotation(columnName = "messico")
    private int messico;
    @MKFieldAnnotation("russia")
    @MKDatabaseFieldAnnotation(columnName = "russia")
    private int russia;
    @MKFieldAnnotation("brasile")
    @MKDatabaseFieldAnnotation(columnName = "brasile")
    private int brasile;
    @MKFieldAnnotation("thailandia")
    @MKDatabaseFieldAnnotation(columnName = "thailandia")
    private int thailandia;
    @MKFieldAnnotation("venezuela")
    @MKDatabaseFieldAnnotation(columnName = "venezuela")
    private int venezuela;
    @MKFieldAnnotation("canada")
    @MKDatabaseFieldAnnotation(columnName = "canada")
    private int canada;
    @MKFieldAnnotation("india")
    @MKDatabaseFieldAnnotation(columnName = "india")
    private int india;
    @MKFieldAnnotation("italia")
    @MKDatabaseFieldAnnotation(columnName = "italia")
    private int italia;


    /**
     * Assigns nothing, so every field keeps its Java default; the class has no other constructor
     * and no setter.
     */
    public Category() {
    }

    /**
     * Returns the category name.
     * @return the category name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the category language.
     * @return the category language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Returns the category id.
     * @return the category id
     */
    public String getCateogryId() {
        // Returns the value held under the identificativo key remotely and category_id locally;
        // the field and getter are spelled cateogryId, so callers must use that spelling.
        return cateogryId;
    }

    /**
     * Returns 0 when nothing was stored, because an int cannot be null, so this getter alone
     * cannot tell a missing value from a stored zero.
     */
    public int getUsa() {
        return usa;
    }

    public int getPolonia() {
        return polonia;
    }

    public int getFrancia() {
        return francia;
    }

    public int getInghilterra() {
        return inghilterra;
    }

    public int getGermania() {
        return germania;
    }

    public int getSpagna() {
        return spagna;
    }

    public int getCile() {
        return cile;
    }

    public int getArgentina() {
        return argentina;
    }

    public int getMessico() {
        return messico;
    }

    public int getRussia() {
        return russia;
    }

    public int getBrasile() {
        return brasile;
    }

    public int getThailandia() {
        return thailandia;
    }

    public int getVenezuela() {
        return venezuela;
    }

    public int getCanada() {
        return canada;
    }

    public int getIndia() {
        return india;
    }

    public int getItalia() {
        return italia;
    }

    /**
     * Groups the key names for each store; the annotations above refer to these constants, so
     * editing a value here moves the field to a different remote key or local column.
     */
    public static class Contract {

        /**
         * The name, lang and id keys here are the same strings as in Ingredient and Symptom; only
         * COLLECTION_NAME tells the three apart remotely.
         */
        public static class Baas {
            public static final String COLLECTION_NAME = "categoria";
            public static final String COLUMN_NAME = "nome";
            public static final String COLUMN_LANG = "lingua";
            public static final String COLUMN_CATEGORY_ID = "identificativo";
        }

        /**
         * Columns are English while the remote keys are Italian, so a Baas constant cannot be used
         * where a Database one is expected.
         */
        public static class Database {
            public static final String TABLE_NAME = "categories";
            public static final String COLUMN_NAME = "name";
            public static final String COLUMN_LANG = "lang";
            public static final String COLUMN_CATEGORY_ID = "category_id";
        }
    }
}
