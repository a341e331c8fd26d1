package eu.zentetix.mkbaas.database;

import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseTableAnnotation;

/**
 * This class defines the table that will store information about other tables.
 * In other words contains the table name (the id) and an integer number that represents the version of the table.
 */
@MKDatabaseTableAnnotation(tableName = "DATABASE_TABLE_INFO", tableVersion = 0)
public class MKDatabaseClassInfo {
    /**
     * Local database table name.
     */
    @MKDatabaseFieldAnnotation(columnName = "table_name", id = true, unique = true)
    private String tableName;

    /**
     * Local database table version.
     */
    @MKDatabaseFieldAnnotation(columnName = "current_version")
    private int currentTableVersion;

    /**
     * No-argument constructor, so rows can be instantiated reflectively when read back.
     */
    public MKDatabaseClassInfo() {}

    /**
     * This is the table's version as recorded locally, compared against the annotated tableVersion
     * of that class.
     */
    public MKDatabaseClassInfo(String tableName, int currentTableVersion) {
        this.tableName = tableName;
        this.currentTableVersion = currentTableVersion;
    }

    public String getTableName() {
        return tableName;
    }

    public int getCurrentTableVersion() {
        return currentTableVersion;
    }

    /**
     * Two entries are equal only when both the table name and the version match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MKDatabaseClassInfo that = (MKDatabaseClassInfo) o;

        return currentTableVersion == that.currentTableVersion && tableName.equals(that.tableName);

    }

    /**
     * For example, a name hash of 5 and version 2 give 31 * 5 + 2 = 157.
     */
    @Override
    public int hashCode() {
        int result = tableName.hashCode();
        result = 31 * result + currentTableVersion;
        return result;
    }
}
