/*
 * Holds the sync settings for one table: the model class, an optional query filter and a
 * drop-and-sync flag. The nested builder collects these through chained setters, and build passes
 * them unchanged to the constructor. MKDatabaseSyncOptions.Builder stores each instance under the
 * table name read from the class's table annotation.
 */
package eu.zentetix.mkbaas.database;

import eu.zentetix.mkbaas.core.MKQueryFilter;

/**
 * A class that contains the sync options of a single table.
 */
public class MKTableSyncOptions {
    /**
     * The annotated model class; its table name becomes this object's key in
     * MKDatabaseSyncOptions.
     */
    private Class className;
    private MKQueryFilter filter;
    private boolean dropAndSync;

    public MKTableSyncOptions(Class className, MKQueryFilter filter, boolean dropAndSync) {
        this.className = className;
        this.filter = filter;
        this.dropAndSync = dropAndSync;
    }

    public Class getClassName() {
        return className;
    }

    public MKQueryFilter getFilter() {
        return filter;
    }

    public boolean isDropAndSync() {
        return dropAndSync;
    }


    public static class MKTableSyncOptionsBuilder {
        private Class className;
        /**
         * Unset options default to no filter and no drop-and-sync, which is what addTable(Class)
         * gets.
         */
        private MKQueryFilter filter = null;
        private boolean dropAndSync = false;

        public MKTableSyncOptionsBuilder setClassName(Class className) {
            this.className = className;
            return this;
        }

        public MKTableSyncOptionsBuilder setFilter(MKQueryFilter filter) {
            this.filter = filter;
            return this;
        }

        public MKTableSyncOptionsBuilder setDropAndSync(boolean dropAndSync) {
            this.dropAndSync = dropAndSync;
            return this;
        }

        public MKTableSyncOptions build() {
            return new MKTableSyncOptions(this.className, this.filter, this.dropAndSync);
        }
    }
}
