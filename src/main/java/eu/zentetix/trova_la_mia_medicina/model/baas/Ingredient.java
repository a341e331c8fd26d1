/*
 * Holds one active-ingredient record whose fields are bound through MKBaaS annotations to a remote
 * collection and a local table, with key names kept in the nested Contract classes. Name, language
 * and id take separate keys per store; the sixteen int fields take one literal key shared by both
 * stores. The remote collection name equals the value Drug uses for its ingredient key. Nothing in
 * the class assigns a field, so getters return what was set from outside, else null for Strings
 * and 0 for ints.
 */
package eu.zentetix.trova_la_mia_medicina.model.baas;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

/**
 * Represents an active ingredient.
 */
@MKCollectionAnnotation(Ingredient.Contract.Baas.COLLECTION_NAME)
@MKDatabaseTableAnnotation(tableName = Ingredient.Contract.Database.TABLE_NAME)
public class Ingredient extends MKObject {

    /**
     * The ingredient name.
     */
    @MKFieldAnnotation(Ingredient.Contract.Baas.COLUMN_NAME)
    @MKDatabaseFieldAnnotation(columnName = Ingredient.Contract.Database.COLUMN_NAME)
    private String name;
    /**
     * The ingredient language.
     */
    @MKFieldAnnotation(Ingredient.Contract.Baas.COLUMN_LANG)
    @MKDatabaseFieldAnnotation(columnName = Ingredient.Contract.Database.COLUMN_LANG)
    private String lang;
    /**
     * The ingredient id.
     */
    @MKFieldAnnotation(Ingredient.Contract.Baas.COLUMN_INGREDIENT_ID)
    @MKDatabaseFieldAnnotation(columnName = Ingredient.Contract.Database.COLUMN_INGREDIENT_ID)
    private String ingredientId;

    /**
     * From here each int field repeats one literal string in both annotations instead of a
     * Contract constant; renaming it means changing both annotations together, or the remote key
     * and the local column stop matching.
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
     * Leaves all fields at their Java defaults; there is no setter, so this instance only carries
     * data once it is filled from outside.
     */
    public Ingredient() {
    }

    /**
     * Returns the ingredient name.
     * @return the ingredient name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the ingredient language.
     * @return the ingredient language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Returns the ingredient id.
     * @return the ingredient id
     */
    public String getIngredientId() {
        // Read from identificativo remotely and ingredient_id locally, so the id key differs
        // between the two stores.
        return ingredientId;
    }

    /**
     * Because the field is an int, an unset value comes back as 0, the same as a stored 0.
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
     * The annotations above read these constants, so a changed value here changes where the field
     * is stored and looked up.
     */
    public static class Contract {

        /**
         * COLLECTION_NAME is the same string Drug uses for COLUMN_INGREDIENT; the name, lang and
         * id keys match those of Category and Symptom.
         */
        public static class Baas {
            public static final String COLLECTION_NAME = "principio";
            public static final String COLUMN_NAME = "nome";
            public static final String COLUMN_LANG = "lingua";
            public static final String COLUMN_INGREDIENT_ID = "identificativo";
        }

        /**
         * English table and column names, separate from the Italian remote keys; the two sets must
         * be edited independently.
         */
        public static class Database {
            public static final String TABLE_NAME = "ingredients";
            public static final String COLUMN_NAME = "name";
            public static final String COLUMN_LANG = "lang";
            public static final String COLUMN_INGREDIENT_ID = "ingredient_id";
        }
    }
}
