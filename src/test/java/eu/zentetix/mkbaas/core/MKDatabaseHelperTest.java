/*
 * Robolectric tests for the database extension. Each start builds sync options from the given
 * model classes, hands them with a config to a new MKDatabaseExtension, initializes MKAppInstance
 * with it and blocks until the ready callback fires. Reopening the same database file with a
 * changed stored version or a shorter table list shows how the helper rebuilds or drops tables. A
 * config that names a provided database shows that file being copied in from the assets.
 */
package eu.zentetix.mkbaas.core;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKDatabaseHelperTest {

    /**
     * Classes are added in the order given. The extension is returned only after onDatabaseReady
     * has counted the latch down, and the assertion fails the test if that takes more than 30
     * seconds.
     */
    static MKDatabaseExtension start(MKDatabaseConfig config, Class... tables) throws InterruptedException {
        MKDatabaseSyncOptions.Builder options = new MKDatabaseSyncOptions.Builder();
        for (Class table : tables) {
            options.addTable(table);
        }
        final CountDownLatch ready = new CountDownLatch(1);
        MKDatabaseExtension extension = new MKDatabaseExtension(options.build(), config, new MKDatabaseExtension.MKDatabaseReadyListener() {
            @Override
            public void onDatabaseReady() {
                ready.countDown();
            }
        });
        MKAppInstance.sharedInstance().init(RuntimeEnvironment.getApplication(), "secret", "http://127.0.0.1", extension);
        assertTrue(ready.await(30, TimeUnit.SECONDS));
        return extension;
    }

    /**
     * Only databaseName is set, and every other setting keeps the value newInstance gives it, so
     * two calls with the same name open the same file.
     */
    static MKDatabaseConfig config(String databaseName) {
        MKDatabaseConfig config = MKDatabaseConfig.newInstance();
        config.databaseName = databaseName;
        return config;
    }

    @Test
    public void tablesFollowTheAnnotatedVersionsAndTheListedTables() throws Exception {
        MKDatabaseExtension first = start(config("versions.db"), Drug.class, Symptom.class);
        // On the first start Drug is recorded at table version 1 and Symptom at version 0, the
        // versions the helper stored for the two classes.
        assertEquals(1, first.getDatabaseHelper().getTableInfoDao().queryForId("drugs").getCurrentTableVersion());
        assertEquals(0, first.getDatabaseHelper().getTableInfoDao().queryForId("symptoms").getCurrentTableVersion());
        // This row must be gone after the next start, which expects the drugs table to be empty.
        first.getDao(Drug.class).executeRaw("INSERT INTO drugs (id, name) VALUES ('d', 'kept until the version changes')");
        // Lowering the stored version to 0 makes it differ from Drug's version 1, so the next
        // start treats the drugs table as outdated.
        first.getDatabaseHelper().getTableInfoDao().updateRaw("UPDATE DATABASE_TABLE_INFO SET current_version = 0 WHERE table_name = 'drugs'");

        // The same file is reopened without Symptom: the helper must rebuild drugs (count 0,
        // version back to 1) and forget symptoms.
        MKDatabaseExtension next = start(config("versions.db"), Drug.class);

        assertEquals(0, next.getDao(Drug.class).countOf());
        assertEquals(1, next.getDatabaseHelper().getTableInfoDao().queryForId("drugs").getCurrentTableVersion());
        assertNull(next.getDatabaseHelper().getTableInfoDao().queryForId("symptoms"));
        // The sqlite_master count shows that the symptoms table itself was dropped, not only its
        // DATABASE_TABLE_INFO row.
        assertEquals(0, DatabaseUtils.longForQuery(next.getDatabaseHelper().getReadableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE name = 'symptoms'", null));
    }

    @Test
    public void aConfiguredBundledDatabaseIsCopiedFromTheAssets() throws Exception {
        MKDatabaseConfig config = config("copied.db");
        // The path is relative to the app's assets, and the extension puts that file in place as
        // copied.db before reporting ready.
        config.providedDatabasePath = "bundled.db";

        MKDatabaseExtension extension = start(config, Drug.class);

        // Drug is the only listed table, so the bundled table read here can come only from the
        // copied file.
        assertEquals("from the assets", DatabaseUtils.stringForQuery(extension.getDatabaseHelper().getReadableDatabase(),
                "SELECT id FROM bundled", null));
    }
}
