package eu.zentetix.mkbaas.database;

import eu.zentetix.mkbaas.core.exception.MKDatabaseTableException;

import java.util.HashMap;

/**
 * Contains the sync options for every table, keyed by table name.
 */
public class MKDatabaseSyncOptions {

    /**
     * Keyed by the annotated table name, not the class name. This is null when the builder
     * received no table.
     */
    private HashMap<String, MKTableSyncOptions> tableSyncOptions;

    MKDatabaseSyncOptions(HashMap<String, MKTableSyncOptions> tableSyncOptions) {
        this.tableSyncOptions = tableSyncOptions;
    }

    public HashMap<String, MKTableSyncOptions> getTableSyncOptionsMap() {
        return tableSyncOptions;
    }

    /**
     * Returns false when no table was ever added.
     */
    public boolean containsTable(String tableName) throws MKDatabaseTableException {
        return tableSyncOptions != null && tableSyncOptions.containsKey(tableName);
    }

    /**
     * Returns null when no table was added or the name is unknown.
     */
    public Class getDatabaseClass(String tableName) throws MKDatabaseTableException {

        return tableSyncOptions != null && this.containsTable(tableName) ? tableSyncOptions.get(tableName).getClassName() : null;

    }

    public static class Builder {
        private HashMap<String, MKTableSyncOptions> tableSyncOptions;

        public Builder() {

        }

        /**
         * Adds the table with default sync options.
         *
         * @param databaseClass the class that you want to sync with the BaaS
         * @return this builder
         */
        public Builder addTable(Class databaseClass) {
            // The map is created lazily, so build() without any addTable call yields options with
            // a null map.
            if (tableSyncOptions == null) {
                tableSyncOptions = new HashMap<>();
            }

            // A class without an annotated table name is left out. The exception is only printed
            // and the builder continues.
            try {
                String tableName = MKDatabaseUtils.getTableNameFromAnnotation(databaseClass);
                tableSyncOptions.put(tableName, (new MKTableSyncOptions.MKTableSyncOptionsBuilder()
                        .setClassName(databaseClass)
                        .build()));
            } catch (MKDatabaseTableException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Adds the table described by the given sync options.
         *
         * @param tableSyncOptions the sync options of the table
         * @return this builder
         */
        public Builder addTable(MKTableSyncOptions tableSyncOptions) {
            if (this.tableSyncOptions == null) {
                this.tableSyncOptions = new HashMap<>();
            }

            try {
                String tableName = MKDatabaseUtils.getTableNameFromAnnotation(tableSyncOptions.getClassName());

                // Adding a second entry with the same table name replaces the earlier one.
                this.tableSyncOptions.put(tableName, tableSyncOptions);
            } catch (MKDatabaseTableException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * The builder's map is passed on, not copied, so later addTable calls change already built
         * options.
         */
        public MKDatabaseSyncOptions build() {
            return new MKDatabaseSyncOptions(this.tableSyncOptions);
        }
    }
}
