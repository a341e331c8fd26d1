/*
 * Base for synced records: it holds the server-managed id, timestamps and creator and updater ids
 * as ORMLite columns, each keyed for JSON mapping by MKFieldAnnotation. The int sync code is not
 * stored locally and turns into a SYNC value by ordinal, which MKDatabaseSync uses to choose
 * upsert or delete.
 */
package eu.zentetix.mkbaas.core;

import com.j256.ormlite.field.DatabaseField;

import eu.zentetix.mkbaas.core.annotation.MKCollectionAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.annotation.MKFieldAnnotation;

/**
 * Base class for an MK Object
 */
public abstract class MKObject {
    /**
     * Primary key. The sync uses it for createOrUpdate matching and for deleteById.
     */
    @DatabaseField(id = true, unique = true, columnName = "id")
    @MKDatabaseFieldAnnotation(id = true, unique = true, columnName = "id")
    @MKFieldAnnotation(fieldName = "id")
    String id;

    @DatabaseField(columnName = "createdAt")
    @MKDatabaseFieldAnnotation(columnName = "createdAt")
    @MKFieldAnnotation(fieldName = "createdAt")
    long createdAt;

    /**
     * Serves as the sync watermark, read back through max(updatedAt) before each pull.
     */
    @DatabaseField(columnName = "updatedAt")
    @MKDatabaseFieldAnnotation(columnName = "updatedAt")
    @MKFieldAnnotation(fieldName = "updatedAt")
    long updatedAt;

    @DatabaseField(columnName = "creatorId")
    @MKDatabaseFieldAnnotation(columnName = "creatorId")
    @MKFieldAnnotation(fieldName = "creatorId")
    String creatorId;

    @DatabaseField(columnName = "updaterId")
    @MKDatabaseFieldAnnotation(columnName = "updaterId")
    @MKFieldAnnotation(fieldName = "updaterId")
    String updaterId;

    /**
     * Not stored in the table, so it only carries values that came in through extraction from
     * server data.
     */
    @DatabaseField(persisted = false)
    @MKDatabaseFieldAnnotation(persisted = false)
    @MKFieldAnnotation(fieldName = "sync")
    int sync;


    public String getId() {
        return id;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getUpdaterId() {
        return updaterId;
    }

    /**
     * Returns null when the code falls outside 0 to 2. A code of 5 gives null, and the sync
     * ignores that record.
     */
    public SYNC getSyncStatus() {
        return SYNC.fromCode(this.sync);
    }

    public enum SYNC {
        NORMAL, TO_PUSH, TO_DELETE;

        /**
         * Matches by ordinal: 0 is NORMAL, 1 is TO_PUSH and 2 is TO_DELETE. Reordering the
         * constants changes what stored codes mean.
         */
        static SYNC fromCode(int code) {
            SYNC res = null;
            for (SYNC item : SYNC.values()) {
                if (item.ordinal() == code) {
                    res = item;
                    break;
                }
            }
            return res;
        }
    }

    public String getCollectionName() {
        // Reads only the collectionName attribute, unlike
        // MKDriller.getCollectionNameFromAnnotation, which falls back to value.
        MKCollectionAnnotation collectionAnnotation = this.getClass().getAnnotation(MKCollectionAnnotation.class);
        return collectionAnnotation != null ? collectionAnnotation.collectionName() : null;
    }

    public MKCollection extractCollection() {
        return MKDriller.sharedInstance().extractCollection(this);
    }
}
