/*
 * Holds one symptom record with three String fields, each bound by MKBaaS annotations to a key in
 * a remote collection and to a column in a local table, both taken from the nested Contract
 * classes. Unlike Category and Ingredient it has no int fields. No method assigns a field, so
 * getters return what was set from outside, or null.
 */
package eu.zentetix.trova_la_mia_medicina.model.baas;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

/**
 * Represents a symptom.
 */
@MKCollectionAnnotation(Symptom.Contract.Baas.COLLECTION_NAME)
@MKDatabaseTableAnnotation(tableName = Symptom.Contract.Database.TABLE_NAME)
public class Symptom extends MKObject {

    /**
     * The symptom name.
     */
    @MKFieldAnnotation(Symptom.Contract.Baas.COLUMN_NAME)
    @MKDatabaseFieldAnnotation(columnName = Symptom.Contract.Database.COLUMN_NAME)
    private String name;
    /**
     * The symptom language.
     */
    @MKFieldAnnotation(Symptom.Contract.Baas.COLUMN_LANG)
    @MKDatabaseFieldAnnotation(columnName = Symptom.Contract.Database.COLUMN_LANG)
    private String lang;
    /**
     * The symptom id.
     */
    @MKFieldAnnotation(Symptom.Contract.Baas.COLUMN_SYMPTOM_ID)
    @MKDatabaseFieldAnnotation(columnName = Symptom.Contract.Database.COLUMN_SYMPTOM_ID)
    private String symptomId;

    /**
     * Assigns nothing; with no setter, the fields stay null until filled from outside.
     */
    public Symptom() {
    }

    /**
     * Returns the symptom name.
     * @return the symptom name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the symptom language.
     * @return the symptom language
     */
    public String getLang() {
        return lang;
    }

    /**
     * Returns the symptom id.
     * @return the symptom id
     */
    public String getSymptomId() {
        // Stored as identificativo remotely and symptom_id locally.
        return symptomId;
    }

    /**
     * The annotations refer to these constants, so editing a value changes the remote key or local
     * column used.
     */
    public static class Contract {

        /**
         * The name, lang and id keys here match those of Category and Ingredient; only
         * COLLECTION_NAME differs.
         */
        public static class Baas {
            public static final String COLLECTION_NAME = "sintomo";
            public static final String COLUMN_NAME = "nome";
            public static final String COLUMN_LANG = "lingua";
            public static final String COLUMN_SYMPTOM_ID = "identificativo";
        }

        public static class Database {
            public static final String TABLE_NAME = "symptoms";
            public static final String COLUMN_NAME = "name";
            public static final String COLUMN_LANG = "lang";
            public static final String COLUMN_SYMPTOM_ID = "symptom_id";
        }
    }
}
