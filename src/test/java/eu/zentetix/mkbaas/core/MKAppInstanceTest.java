/*
 * Checks MKAppInstance through its effects: which extensions init starts, which Log calls reach
 * the platform log at a given level, whether the HTTP log level reaches REST adapters built before
 * and after the change, and which MKException subclass a failed count becomes. The tests share the
 * MKAppInstance singleton, so each one sets the init arguments or log level it depends on itself.
 */
package eu.zentetix.mkbaas.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import eu.zentetix.mkbaas.core.exception.MKException;
import eu.zentetix.mkbaas.core.exception.MKHostException;
import eu.zentetix.mkbaas.core.exception.MKHttpException;
import eu.zentetix.mkbaas.core.exception.MKNetworkException;
import eu.zentetix.trova_la_mia_medicina.BaasTestCase;
import eu.zentetix.trova_la_mia_medicina.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MKAppInstanceTest extends BaasTestCase {

    /**
     * Adds its name to the shared list when init succeeds; the name "failing" throws instead, to
     * model an extension that cannot start.
     */
    static class Extension extends MKSdkExtension {
        final String name;
        final List<String> started;

        Extension(String name, List<String> started) {
            this.name = name;
            this.started = started;
        }

        @Override
        void init(Context context) {
            if (name.equals("failing")) {
                throw new IllegalStateException("cannot start");
            }
            started.add(name);
        }

        @Override
        String getExtensionName() {
            return name;
        }
    }

    void init(String secret, String endpoint) {
        MKAppInstance.sharedInstance().init(app, secret, endpoint);
    }

    /**
     * Returns the exception a count on "farmaco" throws; fail raises an AssertionError, so the
     * final null is returned only if that is caught.
     */
    static MKException countError() {
        try {
            new MKQuery("farmaco").countAll().doSynchronously();
        } catch (MKException e) {
            return e;
        }
        fail("the call did not fail");
        return null;
    }

    @Test
    public void initStartsEveryExtensionPastOneThatFails() {
        List<String> started = new ArrayList<>();
        MKAppInstance.sharedInstance().init(app, "secret", "http://127.0.0.1",
                new Extension("first", started), new Extension("failing", started), new Extension("last", started));

        // "[first, last]" shows that init goes on past the extension that threw and keeps the
        // given order.
        assertEquals("[first, last]", started.toString());
    }

    @Test
    public void theLogLevelEnablesTheMethodsAboveIt() {
        ShadowLog.clear();
        // At INFO, Log.i is written and Log.w is not; printIntentExtras writes nothing for an
        // empty intent and one line for the single null extra; at NONE, Log.e is dropped. That
        // leaves exactly two entries under LOG_TAG.
        MKAppInstance.sharedInstance().setLogLevel(Log.MKLogLevel.INFO);
        Log.i("logged");
        Log.w("not logged");
        MKUtils.printIntentExtras(new Intent());
        MKUtils.printIntentExtras(new Intent().putExtra("extra", (String) null));
        MKAppInstance.sharedInstance().setLogLevel(Log.MKLogLevel.NONE);
        Log.e("not logged");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MKAppInstance.LOG_TAG);
        assertEquals(2, logs.size());
        assertEquals("logged", logs.get(0).msg);
        assertEquals("extra null (null)", logs.get(1).msg);
    }

    @Test
    public void theHttpLogLevelAppliesToAdaptersBuiltBeforeAndAfter() throws Exception {
        init(app.getString(R.string.baas_secret), app.getString(R.string.baas_endpoint));
        ShadowLog.clear();
        // BASIC is set after the first init has built its adapter. The second init builds a new
        // adapter that must pick the level up, and NONE must then silence the third call.
        MKAppInstance.sharedInstance().setHttpLogLevel(RestAdapter.LogLevel.BASIC);
        new MKQuery("farmaco").countAll().doSynchronously();
        init(app.getString(R.string.baas_secret), app.getString(R.string.baas_endpoint));
        new MKQuery("farmaco").countAll().doSynchronously();
        MKAppInstance.sharedInstance().setHttpLogLevel(RestAdapter.LogLevel.NONE);
        new MKQuery("farmaco").countAll().doSynchronously();

        // Only request lines are counted, since BASIC also logs response lines; the first two
        // calls give 2 and the silenced third adds none.
        int requests = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            requests += log.msg.startsWith("---> HTTP GET") ? 1 : 0;
        }
        assertEquals(2, requests);
    }

    @Test
    public void serverErrorsBecomeTheMKExceptions() throws Exception {
        // A wrong secret is refused with 401, which arrives as an MKHttpException carrying that
        // status.
        init("wrong secret", app.getString(R.string.baas_endpoint));
        MKException refused = countError();
        assertTrue(refused instanceof MKHttpException);
        assertEquals(401, ((MKHttpException) refused).getStatus());

        // The endpoint moves to the port MKDatabaseSyncTest.freePort gives while the network is
        // still reported up, and the failure must be an MKHostException.
        init(app.getString(R.string.baas_secret), "http://127.0.0.1:" + MKDatabaseSyncTest.freePort());
        assertTrue(countError() instanceof MKHostException);

        // With no active network info the device reports no connection, and the same failing
        // endpoint now gives MKNetworkException with status 0, so the connectivity state decides
        // between the two types.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MKException offline = countError();
        assertTrue(offline instanceof MKNetworkException);
        assertEquals(0, ((MKNetworkException) offline).getStatus());
    }
}
