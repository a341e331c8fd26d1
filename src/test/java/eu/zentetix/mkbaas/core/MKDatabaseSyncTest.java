package eu.zentetix.mkbaas.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;

import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;
import eu.zentetix.mkbaas.database.MKTableSyncOptions;
import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MKDatabaseSyncTest extends BaasTestCase {

    /**
     * Records the callbacks; ended counts down when the whole sync has ended.
     */
    static class Listener implements MKDatabaseSync.MKDatabaseSyncListener {
        final CountDownLatch ended = new CountDownLatch(1);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onSyncStarted() {
            events.add("started");
        }

        @Override
        public void onSyncEnded() {
            events.add("ended");
            ended.countDown();
        }

        @Override
        public void onCollectionSyncStarted(String collectionName, Class className) {
            events.add("start " + collectionName);
        }

        @Override
        public void onCollectionSyncEnded(MKError error, String collectionName, Class className) {
            events.add("end " + collectionName);
        }

        void await() throws InterruptedException {
            assertTrue("the sync did not end", ended.await(30, TimeUnit.SECONDS));
        }
    }

    static Listener syncAll() throws InterruptedException {
        Listener listener = new Listener();
        MKDatabaseSync.syncAll(listener);
        listener.await();
        return listener;
    }

    static <T extends MKObject> Dao<T, String> dao(Class<T> table) {
        return MKDatabaseExtension.getInstance().getDao(table);
    }

    /**
     * Starts the SDK over a database of its own, as App does, and waits until it is ready.
     */
    void initDatabase(MKDatabaseSyncOptions options, MKDatabaseConfig config) throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        MKAppInstance.sharedInstance().init(app, app.getString(R.string.baas_secret), app.getString(R.string.baas_endpoint),
                new MKDatabaseExtension(options, config, new MKDatabaseExtension.MKDatabaseReadyListener() {
                    @Override
                    public void onDatabaseReady() {
                        ready.countDown();
                    }
                }));
        assertTrue(ready.await(30, TimeUnit.SECONDS));
    }

    static MKDatabaseConfig config(String databaseName, int resultPerPage) {
        MKDatabaseConfig config = MKDatabaseConfig.newInstance();
        config.databaseName = databaseName;
        config.resultPerPage = resultPerPage;
        return config;
    }

    static JsonObject record(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void syncAllFillsEveryTableAndReportsEachCollection() throws Exception {
        Listener listener = syncAll();

        assertEquals(10, dao(Drug.class).countOf());
        assertEquals(12, dao(Country.class).countOf());
        assertEquals(8, dao(Category.class).countOf());
        assertEquals(6, dao(Ingredient.class).countOf());
        assertEquals(8, dao(Symptom.class).countOf());
        Drug tachipirina = dao(Drug.class).queryForId("drug-1");
        assertEquals("Tachipirina", tachipirina.getName());
        assertEquals(1, tachipirina.getDrugId());
        assertEquals("febbre,dolore", tachipirina.getSymptom());
        assertEquals("started", listener.events.get(0));
        assertEquals("ended", listener.events.get(listener.events.size() - 1));
        for (String collection : new String[]{"farmaco", "nazione", "categoria", "principio", "sintomo"}) {
            assertTrue(listener.events.contains("start " + collection));
            assertTrue(listener.events.contains("end " + collection));
        }
    }

    @Test
    public void aLaterSyncPullsOnlyNewerRecordsUpsertingAndDeleting() throws Exception {
        syncAll();
        Dao<Drug, String> drugs = dao(Drug.class);
        drugs.updateRaw("UPDATE drugs SET name = 'edited here' WHERE id = 'drug-3'");
        server.put("farmaco", record("{id:'drug-1',updatedAt:1800000000000,sync:0,nome:'Tachipirina 500',farmacoID:1,nazione:'Italia'}"));
        server.put("farmaco", record("{id:'drug-9',updatedAt:1800000000001,sync:2}"));
        server.put("farmaco", record("{id:'drug-11',updatedAt:1800000000002,sync:0,nome:'Efferalgan',farmacoID:1,nazione:'Francia'}"));

        syncAll();

        assertEquals("Tachipirina 500", drugs.queryForId("drug-1").getName());
        assertNull(drugs.queryForId("drug-9"));
        assertEquals("Efferalgan", drugs.queryForId("drug-11").getName());
        assertEquals("edited here", drugs.queryForId("drug-3").getName());
        assertEquals(10, drugs.countOf());
    }

    @Test
    public void syncPagesPastResultPerPage() throws Exception {
        initDatabase(new MKDatabaseSyncOptions.Builder().addTable(Drug.class).build(), config("paged.db", 3));

        Listener listener = new Listener();
        MKDatabaseSync.sync(listener, Drug.class);
        listener.await();

        assertEquals(10, dao(Drug.class).countOf());
    }

    @Test
    public void aTableFilterNarrowsTheSyncAndDropAndSyncEmptiesTheTableFirst() throws Exception {
        MKTableSyncOptions drugs = new MKTableSyncOptions.MKTableSyncOptionsBuilder().setClassName(Drug.class)
                .setFilter(MKQueryFilter.GREATER_THAN("farmacoID", 2)).setDropAndSync(true).build();
        initDatabase(new MKDatabaseSyncOptions.Builder().addTable(drugs).build(), config("filtered.db", 100));
        dao(Drug.class).executeRaw("INSERT INTO drugs (id, name, updatedAt) VALUES ('local', 'gone after the sync', 1)");

        syncAll();

        List<Drug> synced = dao(Drug.class).queryBuilder().orderBy("name", true).query();
        assertEquals(2, synced.size());
        assertEquals("Clamoxyl", synced.get(0).getName());
        assertEquals("Zimox", synced.get(1).getName());
    }

    @Test
    public void aSyncThatTheServerRefusesOrCannotReachEndsWithoutWriting() throws Exception {
        MKAppInstance.sharedInstance().init(app, "wrong secret", app.getString(R.string.baas_endpoint));
        Listener refused = new Listener();
        MKDatabaseSync.syncAll(refused);
        MKAppInstance.sharedInstance().init(app, app.getString(R.string.baas_secret), "http://127.0.0.1:" + freePort());
        Listener unreachable = new Listener();
        MKDatabaseSync.syncAll(unreachable);

        assertTrue(!refused.ended.await(2, TimeUnit.SECONDS) && !unreachable.ended.await(1, TimeUnit.SECONDS));
        assertEquals(6, refused.events.size());
        assertEquals(6, unreachable.events.size());
        assertEquals(0, dao(Drug.class).countOf() + dao(Country.class).countOf());
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
