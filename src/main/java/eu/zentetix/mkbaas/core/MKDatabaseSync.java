/*
 * Pulls server records newer than each local table's largest updatedAt into ORMLite tables and
 * reports progress through an optional listener. The static entry points build sync options,
 * either from the given classes or from the extension's full structure, then construct an instance
 * and call sync(). sync() starts one AsyncTask per table on the shared thread pool. Each task
 * counts the matching records, fetches them page by page, and applies them in one transaction:
 * NORMAL records are created or updated and TO_DELETE records are removed by id. Each handled
 * outcome calls the synchronized complete(), which counts finished tables and fires onSyncEnded
 * when the count reaches the expected total.
 */
package eu.zentetix.mkbaas.core;

import android.os.AsyncTask;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import eu.zentetix.mkbaas.core.exception.MKDatabaseTableException;
import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;
import eu.zentetix.mkbaas.database.MKDatabaseUtils;
import eu.zentetix.mkbaas.database.MKTableSyncOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MKDatabaseSync {

    private MKDatabaseSyncListener listener;
    private MKDatabaseConfig databaseConfig;
    private MKDatabaseHelper databaseHelper;
    private MKDatabaseSyncOptions databaseSyncOptions;
    /**
     * Number of tables that have called complete(). It is only changed inside the synchronized
     * complete(), because background tasks finish in any order.
     */
    private int completed;
    private int collectionToSyncCount = 0;

    MKDatabaseSync(MKDatabaseSyncListener listener, MKDatabaseConfig databaseConfig, MKDatabaseHelper databaseHelper,
                   MKDatabaseSyncOptions databaseSyncOptions) {
        this.listener = listener;
        this.databaseConfig = databaseConfig;
        this.databaseHelper = databaseHelper;
        this.databaseSyncOptions = databaseSyncOptions;
        this.completed = 0;
        // The expected count is fixed here. onSyncEnded fires only when this many tables have
        // called complete(). A null map counts as 0, and then sync() ends at once.
        this.collectionToSyncCount = this.databaseSyncOptions.getTableSyncOptionsMap() != null
                ? this.databaseSyncOptions.getTableSyncOptionsMap().size() : 0;
    }

    /**
     * Adds one table per given class to a fresh options builder. With no classes the count is 0 or
     * the map is null, and the sync ends at once.
     */
    public static <T extends MKObject> void sync(MKDatabaseSyncListener listener, Class<T>... classes) {
        MKDatabaseHelper helper = MKDatabaseExtension.getInstance().getDatabaseHelper();
        MKDatabaseConfig config = MKDatabaseExtension.getInstance().getDatabaseConfig();
        MKDatabaseSyncOptions.Builder builder = new MKDatabaseSyncOptions.Builder();
        for (Class<T> c : classes) {
            builder.addTable(c);
        }
        MKDatabaseSyncOptions structure = builder.build();
        MKDatabaseSync sync = new MKDatabaseSync(listener, config, helper, structure);
        sync.sync();
    }

    /**
     * Syncs every table in the structure held by the database extension, instead of building a new
     * option set.
     */
    public static void syncAll(MKDatabaseSyncListener listener) {

        MKDatabaseSyncOptions structure = MKDatabaseExtension.getInstance().getDatabaseStructure();
        MKDatabaseHelper helper = MKDatabaseExtension.getInstance().getDatabaseHelper();
        MKDatabaseConfig config = MKDatabaseExtension.getInstance().getDatabaseConfig();
        MKDatabaseSync sync = new MKDatabaseSync(listener, config, helper, structure);
        sync.sync();
    }

    /**
     * Returns as soon as the tasks are scheduled. Per-table callbacks and the final onSyncEnded
     * arrive later from background threads.
     */
    void sync() {
        if (listener != null)
            listener.onSyncStarted();
        if (this.collectionToSyncCount == 0) {
            if (listener != null)
                listener.onSyncEnded();
            return;
        }
        for (String className : this.databaseSyncOptions.getTableSyncOptionsMap().keySet()) {
            MKTableSyncOptions options = this.databaseSyncOptions.getTableSyncOptionsMap().get(className);
            try {
                pullCollectionUpdates(options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The type parameter only gives the extracted results and the transaction loop an element
     * type. The class itself comes from the table options at run time.
     */
    private <T extends MKObject> void pullCollectionUpdates(final MKTableSyncOptions tableSyncOptions) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                final Class updateClass = tableSyncOptions.getClassName();
                // Resolved before the try block, so the same name goes into every callback,
                // including the error reports.
                final String collectionName = MKDriller.getCollectionNameFromAnnotation(updateClass);

                try {
                    final String tableName = MKDatabaseUtils.getTableNameFromAnnotation(updateClass);

                    if (listener != null) {
                        listener.onCollectionSyncStarted(collectionName, updateClass);
                    }

                    // The table is cleared before the watermark is read below, so the updatedAt
                    // filter is computed from the emptied table.
                    if (tableSyncOptions.isDropAndSync()) {
                        databaseHelper.clearTable(updateClass);
                    }

                    final Dao dao = databaseHelper.getDaoFromMap(updateClass);

                    MKQuery checkQuery = new MKQuery(collectionName);
                    checkQuery.setLimit(databaseConfig.resultPerPage);
                    // The filter is strictly greater than, so with a local maximum of 1000 a
                    // record at 1000 is not fetched again and one at 1001 is.
                    MKQueryFilter updatedAtFilter = MKQueryFilter.GREATER_THAN("updatedAt", getMaxUpdate(databaseHelper, tableName));
                    // A table-specific filter narrows the updatedAt filter rather than replacing
                    // it, so only changed records that also match it are pulled.
                    final MKQueryFilter filter = tableSyncOptions.getFilter() == null
                            ? updatedAtFilter
                            : MKQueryFilter.AND(tableSyncOptions.getFilter(), updatedAtFilter);
                    checkQuery.setFilter(filter);

                    // A count query runs first, so a table with no changes skips the paged fetch
                    // entirely.
                    final int updateCount = checkQuery.countAll().doSynchronously();

                    if (updateCount > 0) {
                        Log.i("DB update " + collectionName);

                        // A second query with the same filter and page size is used for the paged
                        // fetch. Only its skip changes from page to page.
                        MKQuery query = new MKQuery(collectionName);
                        query.setFilter(filter);
                        query.setLimit(databaseConfig.resultPerPage);


                        // resultCollections holds just the latest page and drives the loop
                        // condition, while resultInsert gathers every page for one write.
                        MKCollectionArrayList resultCollections = new MKCollectionArrayList();
                        MKCollectionArrayList resultInsert = new MKCollectionArrayList();

                        int page = 0;

                        // fetch page by page until a page comes back shorter than the page size
                        do {
                            try {
                                // With 50 per page the skips run 0, 50, 100 and so on, because
                                // page advances in the finally block even when a fetch throws.
                                query.setSkip(databaseConfig.resultPerPage * page);
                                resultCollections = query.findAll().doSynchronously();
                                resultInsert.addAll(resultCollections);
                            } catch (Exception e) {
                                // A page that throws fails the whole table: nothing is written,
                                // so the watermark stays and the next sync asks again.
                                e.printStackTrace();
                                throw e;
                            } finally {
                                // Exactly 100 results at 50 per page take three requests, and the
                                // empty third page ends the loop.
                                page++;
                            }
                        } while (resultCollections.size() == databaseConfig.resultPerPage);

                        try {
                            // Turns the gathered collections into instances of the table's class
                            // before any database write.
                            final ArrayList<T> results = resultInsert.extractAll(updateClass);
                            if (results.size() > 0) {
                                // All rows are written in one transaction. A SQLException on a
                                // single row is printed and the loop goes on to the next row.
                                TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        for (T result : results) {
                                            try {

                                                // Records whose status is TO_PUSH, or an unknown
                                                // code that maps to null, match neither branch and
                                                // are left untouched.
                                                if (result.getSyncStatus() == MKObject.SYNC.NORMAL) {
                                                    dao.createOrUpdate(result);
                                                } else if (result.getSyncStatus() == MKObject.SYNC.TO_DELETE) {
                                                    dao.deleteById(result.getId());
                                                }
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return null;
                                    }
                                });
                            }
                            // Reached once callInTransaction has committed, or when no record
                            // came back.
                            complete(null, collectionName, updateClass);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure in extraction or in the transaction is reported as this
                            // table's error. The other tables still go on.
                            complete(new MKError(e.toString()), collectionName, updateClass);
                        }
                    } else {
                        Log.i("DB SKIP, no need to update " + collectionName);
                        // A table with nothing new still counts as finished, or the total would
                        // never reach collectionToSyncCount.
                        complete(null, collectionName, updateClass);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches failures from the table-name lookup, clearing, counting or a failed
                    // page, and reports them as the table's error.
                    complete(new MKError(e.toString()), collectionName, updateClass);
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Counts finished tables; error is null for a table that synced. The counter increases even
     * with no listener, but callbacks need a listener. Tables finish on parallel threads, so the
     * count is synchronized.
     */
    private synchronized void complete(MKError error, String collectionName, Class updateClass) {
        this.completed++;
        if (listener != null) {
            listener.onCollectionSyncEnded(error, collectionName, updateClass);
            // With three tables, the third call to complete() fires onSyncEnded once, whichever
            // table finishes last.
            if (this.completed == this.collectionToSyncCount) {
                listener.onSyncEnded();
            }
        }
    }

    /**
     * Returns the table's largest stored updatedAt. On either exception it falls back to 0, so the
     * sync then asks for every record newer than 0.
     */
    private long getMaxUpdate(MKDatabaseHelper helper, String table) {
        try {
            try {
                // The inner catch covers MKDatabaseTableException and the outer one covers
                // SQLException from the raw query, so both end in the 0 fallback.
                return helper.getTableInfoDao().queryRawValue("select max(updatedAt) from " + table);
            } catch (MKDatabaseTableException e) {
                e.printStackTrace();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * onSyncStarted runs on the thread that called sync(), and so does onSyncEnded when there is
     * no table. The other callbacks run on background threads.
     */
    public interface MKDatabaseSyncListener {
        void onSyncStarted();

        void onSyncEnded();

        /**
         * Fires after the table name resolves and before the table is cleared or queried.
         */
        void onCollectionSyncStarted(String collectionName, Class className);

        /**
         * error is null on success. It fires once per table that reaches complete(), whether the
         * table failed or not.
         */
        void onCollectionSyncEnded(MKError error, String collectionName, Class className);
    }

}
