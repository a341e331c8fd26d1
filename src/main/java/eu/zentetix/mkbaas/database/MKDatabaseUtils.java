package eu.zentetix.mkbaas.database;

import com.j256.ormlite.field.DatabaseFieldConfig;

import eu.zentetix.mkbaas.core.MKObject;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;
import eu.zentetix.mkbaas.core.exception.MKDatabaseTableException;

import java.lang.reflect.Field;

/**
 * This class provides a collection of useful methods that are used during the local database creation.
 */
public class MKDatabaseUtils {

    private static final int NO_MAX_FOREIGN_AUTO_REFRESH_LEVEL_SPECIFIED = -1;


    /**
     * Build a database field config for some field from the annotation.
     */
    public static DatabaseFieldConfig fromDatabaseField(Field field, MKDatabaseFieldAnnotation databaseField) {
        DatabaseFieldConfig config = new DatabaseFieldConfig();
        config.setFieldName(field.getName());
        config.setColumnName(valueIfNotBlank(databaseField.columnName()));
        config.setDataType(databaseField.dataType());
        String default_value = databaseField.defaultValue();
        // ORMLite's "no default" sentinel is skipped, so the column keeps no default value.
        if (!default_value.equals("__ormlite__ no default value string was specified")) {
            config.setDefaultValue(default_value);
        }
        config.setWidth(databaseField.width());
        config.setCanBeNull(databaseField.canBeNull());
        config.setId(databaseField.id());
        config.setGeneratedId(databaseField.generatedId());
        config.setGeneratedIdSequence(valueIfNotBlank(databaseField.generatedIdSequence()));
        config.setForeign(databaseField.foreign());
        config.setUseGetSet(databaseField.useGetSet());
        config.setUnknownEnumValue(findMatchingEnumVal(field, databaseField.unknownEnumName()));
        config.setThrowIfNull(databaseField.throwIfNull());
        config.setFormat(valueIfNotBlank(databaseField.format()));
        config.setUnique(databaseField.unique());
        config.setUniqueCombo(databaseField.uniqueCombo());
        config.setIndex(databaseField.index());
        config.setIndexName(valueIfNotBlank(databaseField.indexName()));
        config.setUniqueIndex(databaseField.uniqueIndex());
        config.setUniqueIndexName(valueIfNotBlank(databaseField.uniqueIndexName()));
        config.setForeignAutoRefresh(databaseField.foreignAutoRefresh());
        // A level of 2 on a field without foreign auto refresh counts as unspecified and is stored
        // as -1. Any other combination keeps the annotated level.
        if (!config.isForeignAutoRefresh() && (databaseField.maxForeignAutoRefreshLevel() == 2)) {
            config.setMaxForeignAutoRefreshLevel(NO_MAX_FOREIGN_AUTO_REFRESH_LEVEL_SPECIFIED);
        } else {
            config.setMaxForeignAutoRefreshLevel(databaseField.maxForeignAutoRefreshLevel());
        }
        config.setPersisterClass(databaseField.persisterClass());
        config.setAllowGeneratedIdInsert(databaseField.allowGeneratedIdInsert());
        config.setColumnDefinition(valueIfNotBlank(databaseField.columnDefinition()));
        config.setForeignAutoCreate(databaseField.foreignAutoCreate());
        config.setVersion(databaseField.version());
        config.setForeignColumnName(valueIfNotBlank(databaseField.foreignColumnName()));
        config.setReadOnly(databaseField.readOnly());
        return config;
    }

    /**
     * Return the newValue as it is if is not null or blank.
     *
     * @param newValue
     * @return newValue if it is not null nor blank, null otherwise.
     */
    private static String valueIfNotBlank(String newValue) {
        // Only the empty string maps to null. A whitespace-only string is returned as is.
        return (newValue == null || newValue.length() == 0 ? null : newValue);
    }

    /**
     * Returns null for a null or empty name. Otherwise the field's type must be an enum, and a
     * name with no matching constant throws IllegalArgumentException.
     */
    public static Enum<?> findMatchingEnumVal(Field field, String unknownEnumName) {

        if (unknownEnumName == null || unknownEnumName.length() == 0) {
            return null;
        }


        for (Enum<?> enumVal : (Enum<?>[]) field.getType().getEnumConstants()) {
            if (enumVal.name().equals(unknownEnumName)) {
                return enumVal;
            }
        }

        throw new IllegalArgumentException("Unknwown enum unknown name " + unknownEnumName + " for field " + field);
    }

    /**
     * Get the table name of a class.
     * Every table must have a name previously attributed within the {@link eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation annotation}.
     * Otherwise this method throws a {@link MKDatabaseTableException}.
     *
     * @param clazz
     * @return the annotated table name
     */
    public static String getTableNameFromAnnotation(Class clazz) throws MKDatabaseTableException {

        // Throws when the annotation is absent or its tableName is null or empty. This method
        // never returns an empty name.
        MKDatabaseTableAnnotation tableInfo = (MKDatabaseTableAnnotation) clazz.getAnnotation(MKDatabaseTableAnnotation.class);
        if (tableInfo == null || tableInfo.tableName() == null || tableInfo.tableName().isEmpty()) {
            throw new MKDatabaseTableException("No table name annotated for class " + clazz.getName());
        } else {
            return tableInfo.tableName();
        }
    }

    /**
     * Get the version info that is specified inside the annotation for the corresponding class.
     * This annotation is needed to specify the class version number.
     *
     * @param clazz
     * @return The version of the class or 0 if no version number is specified (aka the {@link eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation} is not present)
     */
    public static <T extends MKObject> int getTableVersionFromAnnotation(Class<T> clazz) {
        // A class without the table annotation reports version 0.
        MKDatabaseTableAnnotation classInfo = clazz.getAnnotation(MKDatabaseTableAnnotation.class);

        return classInfo != null ? classInfo.tableVersion() : 0;
    }


}
