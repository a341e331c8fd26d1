/*
 * Carries per-field column options that are read through reflection while the app runs, which is
 * why retention is RUNTIME. Every member has a default, so a bare annotation asks for an ordinary
 * nullable column.
 */
package eu.zentetix.mkbaas.core.annotation;

import com.j256.ormlite.field.DataPersister;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.types.VoidType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a local column. The members and their defaults are those of ORMLite's
 * DatabaseField; MKDatabaseUtils.fromDatabaseField turns them into a DatabaseFieldConfig.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MKDatabaseFieldAnnotation {
    /**
     * An empty name leaves ORMLite to name the column after the Java field.
     */
    String columnName() default "";

    /**
     * UNKNOWN leaves the column type to be derived from the field's Java type.
     */
    DataType dataType() default DataType.UNKNOWN;

    /**
     * DEFAULT_STRING is ORMLite's marker for a column with no default value.
     */
    String defaultValue() default DatabaseField.DEFAULT_STRING;

    /**
     * Zero leaves the column width to the database's own default.
     */
    int width() default 0;

    boolean canBeNull() default true;

    boolean id() default false;

    boolean generatedId() default false;

    String generatedIdSequence() default "";

    boolean foreign() default false;

    boolean useGetSet() default false;

    String unknownEnumName() default "";

    boolean throwIfNull() default false;

    boolean persisted() default true;

    String format() default "";

    boolean unique() default false;

    boolean uniqueCombo() default false;

    boolean index() default false;

    boolean uniqueIndex() default false;

    String indexName() default "";

    String uniqueIndexName() default "";

    boolean foreignAutoRefresh() default false;

    /**
     * Takes ORMLite's own limit on how many levels foreign auto-refresh follows.
     */
    int maxForeignAutoRefreshLevel() default DatabaseField.DEFAULT_MAX_FOREIGN_AUTO_REFRESH_LEVEL;

    /**
     * An annotation member cannot default to null, so VoidType marks that no custom persister is
     * set.
     */
    Class<? extends DataPersister> persisterClass() default VoidType.class;

    boolean allowGeneratedIdInsert() default false;

    String columnDefinition() default "";

    boolean foreignAutoCreate() default false;

    boolean version() default false;

    String foreignColumnName() default "";

    boolean readOnly() default false;
}
