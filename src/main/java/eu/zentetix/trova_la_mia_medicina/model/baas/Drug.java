package eu.zentetix.trova_la_mia_medicina.model.baas;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

/**
 * Represents a drug.
 */
@MKCollectionAnnotation(Drug.Contract.Baas.COLLECTION_NAME)
@MKDatabaseTableAnnotation(tableName = Drug.Contract.Database.TABLE_NAME, tableVersion = 1)
public class Drug extends MKObject {

    /**
     * The drug name.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_NAME)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_NAME)
    private String name;

    /**
     * The drug id.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_DRUG_ID)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_DRUG_ID)
    private int drugId;

    /**
     * The drug producer.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_PRODUCER)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_PRODUCER)
    private String producer;

    /**
     * The generic flag of the drug.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_GENERIC)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_GENERIC)
    private int generic;

    /**
     * The linked drug ingredient.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_INGREDIENT)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_INGREDIENT)
    private String ingredient;

    /**
     * The linked nation.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_COUNTRY)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_COUNTRY)
    private String nation;

    /**
     * The linked drug category.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_CATEGORY_1)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_CATEGORY_1)
    private String category1;

    /**
     * The linked drug category.
     */
    @MKFieldAnnotation(Drug.Contract.Baas.COLUMN_CATEGORY_2)
    @MKDatabaseFieldAnnotation(columnName = Drug.Contract.Database.COLUMN_CATEGORY_2)
    private String category2;

    /**
     * The linked drug symptom.
     */
    @MKFieldAnnotation("sintomi")
    @MKDatabaseFieldAnnotation(columnName = "symptom")
    private String symptom;

    /**
     * This is the only constructor. No setters are declared, so every field is filled through the
     * annotated mappings.
     */
    public Drug() {}

    /**
     * Returns the producer name.
     * @return the producer name
     */
    public String getProducer() {
        return producer;
    }

    /**
     * Returns the drug name.
     * @return the drug name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the generic flag of the drug.
     * @return the generic flag
     */
    public int getGeneric() {
        // The flag is stored and returned as an int, not a boolean, and is passed back unchanged.
        // A value never assigned reads as 0.
        return generic;
    }

    /**
     * Returns the nation name.
     * @return the nation name
     */
    public String getNation() {
        // This is a plain String held under backend key "nazione", which is also Country's
        // collection name. Nothing in this class resolves it to a Country object.
        return nation;
    }

    /**
     * Returns the drug category.
     * @return the drug category
     */
    public String getCategory1() {
        // category1 and category2 are separate slots with the same description. Either may be
        // unset, and a String field never assigned is null.
        return category1;
    }

    /**
     * Returns the drug category.
     * @return the drug category
     */
    public String getCategory2() {
        return category2;
    }

    /**
     * Returns the linked drug symptom.
     * @return the linked drug symptom
     */
    public String getSymptom() {
        // This field is mapped by literal keys, backend "sintomi" and column "symptom". Neither
        // key is a Contract constant, so renaming Contract entries does not touch it.
        return symptom;
    }

    /**
     * Returns the drug id.
     * @return the drug id
     */
    public int getDrugId() {
        // drugId is an int here, while the ids of Category, Country, Ingredient and Symptom are
        // Strings. Comparisons across these classes need a conversion.
        return drugId;
    }

    /**
     * Returns the linked ingredient.
     * @return the linked ingredient
     */
    public String getIngredient() {
        return ingredient;
    }

    /**
     * The class annotation declares the drugs table with tableVersion = 1, the only table in these
     * models that sets it. Each field's Baas and Database constants below must stay paired through
     * the field annotations.
     */
    public static class Contract {

        public static class Baas {
            /**
             * COLUMN_INGREDIENT uses "principio", the same string as Ingredient's collection name,
             * and COLUMN_COUNTRY uses "nazione", Country's collection name. Here both are plain
             * String fields.
             */
            public static final String COLLECTION_NAME = "farmaco";
            public static final String COLUMN_NAME = "nome";
            public static final String COLUMN_DRUG_ID = "farmacoID";
            public static final String COLUMN_PRODUCER = "casaFarmaceutica";
            public static final String COLUMN_GENERIC = "generico";
            public static final String COLUMN_COUNTRY = "nazione";
            public static final String COLUMN_CATEGORY_1 = "categoria1";
            public static final String COLUMN_CATEGORY_2 = "categoria2";
            public static final String COLUMN_INGREDIENT = "principio";
        }

        public static class Database {
            public static final String TABLE_NAME = "drugs";
            public static final String COLUMN_NAME = "name";
            public static final String COLUMN_DRUG_ID = "drug_id";
            public static final String COLUMN_PRODUCER = "producer";
            public static final String COLUMN_GENERIC = "generic";
            public static final String COLUMN_COUNTRY = "nation";
            public static final String COLUMN_CATEGORY_1 = "category_1";
            public static final String COLUMN_CATEGORY_2 = "category_2";
            public static final String COLUMN_INGREDIENT = "ingredient";
        }
    }
}
