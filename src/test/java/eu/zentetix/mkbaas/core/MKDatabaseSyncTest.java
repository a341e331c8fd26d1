/*
 * Sync tests run against the BaasServer that BaasTestCase starts for each test, on the app's own
 * endpoint and secret. Listener turns the sync callbacks into strings such as "start farmaco" or
 * "failed farmaco" and releases a latch on onSyncEnded. syncAll and the other tests therefore
 * block until a whole sync is over before they read the tables through the current extension's
 * DAOs. Tests that need another page size, table filter or backend first call initDatabase with
 * their own options and database file, or re-init MKAppInstance with another secret or endpoint.
 */
package eu.zentetix.mkbaas.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.Dao;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;
import eu.zentetix.mkbaas.database.MKTableSyncOptions;
import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
        /**
         * Only onSyncEnded counts this down, and only once, so await returns when the whole sync
         * is over rather than after the first collection.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * The list is synchronized because the callbacks may arrive on threads other than the test
         * thread that reads it.
         */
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
            // A null error marks success, and the tests search for exactly these "end " and
            // "failed " prefixes.
            events.add((error == null ? "end " : "failed ") + collectionName);
        }

        void await() throws InterruptedException {
            assertTrue("the sync did not end", ended.await(30, TimeUnit.SECONDS));
        }
    }

    static Listener syncAll() throws InterruptedException {
        Listener listener = new Listener();
        // Syncs the tables of whichever extension MKAppInstance was last initialized with, and
        // returns only after onSyncEnded.
        MKDatabaseSync.syncAll(listener);
        listener.await();
        return listener;
    }

    static <T extends MKObject> Dao<T, String> dao(Class<T> table) {
        // The DAO is looked up through MKDatabaseExtension.getInstance on every call instead of
        // being kept, so it comes from the extension current at the time of the call.
        return MKDatabaseExtension.getInstance().getDao(table);
    }

    /**
     * Starts the SDK over a database of its own, as App does, and waits until it is ready.
     */
    void initDatabase(MKDatabaseSyncOptions options, MKDatabaseConfig config) throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        // The app's own secret and endpoint strings are used so that requests reach the BaasServer
        // that BaasTestCase bound to that endpoint's port and pass its secret check.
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
        // resultPerPage is the page size of the sync requests, and tests set it small to force
        // several pages.
        config.resultPerPage = resultPerPage;
        return config;
    }

    static JsonObject record(String json) {
        // Gson's parseString reads leniently, so the unquoted keys and single-quoted strings used
        // in these tests parse.
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void syncAllFillsEveryTableAndReportsEachCollection() throws Exception {
        Listener listener = syncAll();

        // These counts are the sizes of the collections in the BaasServer data file after a first
        // full sync.
        assertEquals(10, dao(Drug.class).countOf());
        assertEquals(12, dao(Country.class).countOf());
        assertEquals(8, dao(Category.class).countOf());
        assertEquals(6, dao(Ingredient.class).countOf());
        assertEquals(8, dao(Symptom.class).countOf());
        Drug tachipirina = dao(Drug.class).queryForId("drug-1");
        assertEquals("Tachipirina", tachipirina.getName());
        assertEquals(1, tachipirina.getDrugId());
        assertEquals("febbre,dolore", tachipirina.getSymptom());
        // Only the first and last events have fixed places; the per-collection events are checked
        // for presence, not order.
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
        // This is a local edit for which the server never sends newer data, so the second sync
        // must leave it alone.
        drugs.updateRaw("UPDATE drugs SET name = 'edited here' WHERE id = 'drug-3'");
        // This record has a later updatedAt than the first sync saw, so drug-1 is updated in place
        // with the new name.
        server.put("farmaco", record("{id:'drug-1',updatedAt:1800000000000,sync:0,nome:'Tachipirina 500',farmacoID:1,nazione:'Italia'}"));
        // Sync 2 maps to SYNC.TO_DELETE in the driller, so this record removes drug-9 locally.
        server.put("farmaco", record("{id:'drug-9',updatedAt:1800000000001,sync:2}"));
        // drug-11 is new and is inserted.
        server.put("farmaco", record("{id:'drug-11',updatedAt:1800000000002,sync:0,nome:'Efferalgan',farmacoID:1,nazione:'Francia'}"));

        syncAll();

        assertEquals("Tachipirina 500", drugs.queryForId("drug-1").getName());
        assertNull(drugs.queryForId("drug-9"));
        assertEquals("Efferalgan", drugs.queryForId("drug-11").getName());
        assertEquals("edited here", drugs.queryForId("drug-3").getName());
        // Ten drugs before, one deleted (drug-9) and one added (drug-11), which leaves ten.
        assertEquals(10, drugs.countOf());
    }

    @Test
    public void syncPagesPastResultPerPage() throws Exception {
        // With a page size of 3 and ten drugs on the server, the sync needs four page requests,
        // the last holding one record.
        initDatabase(new MKDatabaseSyncOptions.Builder().addTable(Drug.class).build(), config("paged.db", 3));

        Listener listener = new Listener();
        MKDatabaseSync.sync(listener, Drug.class);
        listener.await();

        assertEquals(10, dao(Drug.class).countOf());
    }

    @Test
    public void aTableFilterNarrowsTheSyncAndDropAndSyncEmptiesTheTableFirst() throws Exception {
        // Only drugs with farmacoID above 2 are requested, and dropAndSync empties the local table
        // before writing them.
        MKTableSyncOptions drugs = new MKTableSyncOptions.MKTableSyncOptionsBuilder().setClassName(Drug.class)
                .setFilter(MKQueryFilter.GREATER_THAN("farmacoID", 2)).setDropAndSync(true).build();
        initDatabase(new MKDatabaseSyncOptions.Builder().addTable(drugs).build(), config("filtered.db", 100));
        // This local row has an old updatedAt and would never be returned by the filter, so it
        // must be gone after the sync.
        dao(Drug.class).executeRaw("INSERT INTO drugs (id, name, updatedAt) VALUES ('local', 'gone after the sync', 1)");

        syncAll();

        List<Drug> synced = dao(Drug.class).queryBuilder().orderBy("name", true).query();
        // Two server drugs pass the filter, and sorting by name fixes their order for the
        // assertions.
        assertEquals(2, synced.size());
        assertEquals("Clamoxyl", synced.get(0).getName());
        assertEquals("Zimox", synced.get(1).getName());
    }

    @Test
    public void aSyncThatTheServerRefusesOrCannotReachReportsEachTableFailedAndEnds() throws Exception {
        // A three-argument init with a wrong secret, after which sync() drives UpdateActivity
        // against a server that refuses it.
        MKAppInstance.sharedInstance().init(app, "wrong secret", app.getString(R.string.baas_endpoint));
        sync();
        // The last-open-day preference stays 0 after the refused sync.
        assertEquals(0, Preferences.getPreferenceLong(app, app.getString(R.string.preference_lastopenday)));
        // The port was free a moment ago and nothing listens on it, so every request fails to
        // connect.
        MKAppInstance.sharedInstance().init(app, app.getString(R.string.baas_secret), "http://127.0.0.1:" + freePort());
        Listener unreachable = syncAll();

        // started and ended, plus a start and a failed event for each of the five collections: 2 +
        // 5 + 5 = 12.
        assertEquals(12, unreachable.events.size());
        assertTrue(unreachable.events.contains("failed farmaco"));
        // Collections whose sync failed write no rows.
        assertEquals(0, dao(Drug.class).countOf() + dao(Country.class).countOf());
    }

    @Test
    public void aFailedPageFailsItsTableUnwrittenAndAnEmptyPageStillEnds() throws Exception {
        // With a page size of 2, farmaco, whose count is 4, needs pages at skip 0 and skip 2.
        initDatabase(new MKDatabaseSyncOptions.Builder().addTable(Drug.class).addTable(Country.class).build(), config("pages.db", 2));
        // Port 0 on the loopback address lets the system pick a free port, which init below reads
        // back.
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/collections/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            // Each /count request gets 4 for farmaco and 1 otherwise. Any nazione page or skip=4
            // page is an empty array, a skip=2 page is {} and any other page holds two drugs. So
            // farmaco gets a good first page and then a failing second one, while nazione claims
            // one record but returns none.
            String body = path.endsWith("/count") ? (path.contains("farmaco") ? "4" : "1")
                    : path.endsWith("nazione") || query.contains("skip=4") ? "[]"
                    : query.contains("skip=2") ? "{}"
                    : "[{\"id\":\"drug-a\",\"updatedAt\":1,\"sync\":0},{\"id\":\"drug-b\",\"updatedAt\":2,\"sync\":0}]";
            byte[] bytes = body.getBytes("UTF-8");
            // Only the {} body is sent with status 500; every other answer has status 200.
            exchange.sendResponseHeaders(body.equals("{}") ? 500 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        backend.start();
        try {
            MKAppInstance.sharedInstance().init(app, app.getString(R.string.baas_secret), "http://127.0.0.1:" + backend.getAddress().getPort());
            Listener listener = syncAll();

            assertTrue(listener.events.contains("failed farmaco"));
            assertTrue(listener.events.contains("end nazione"));
            // drug-a and drug-b from the first page are not kept, because a failed page leaves the
            // whole table unwritten.
            assertEquals(0, dao(Drug.class).countOf());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server bound.
            backend.stop(0);
        }
    }

    static int freePort() throws IOException {
        // Binding port 0 takes a free port, and try-with-resources closes the socket before
        // returning, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
