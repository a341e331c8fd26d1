/*
 * Base class for tests that need the backend. Before each test it starts a BaasServer on the port
 * of the app's endpoint setting, with the app's secret and the packaged data file, and rebinds
 * Countly to this test's App; after each test it stops the server. The helpers drive screens the
 * way a user or the launcher would. sync runs UpdateActivity until it finishes, and waitUntil
 * polls a condition while idling the main looper. The other helpers store country choices, read
 * recorded Countly events, read list rows, type into the search field, and start or inspect
 * activities.
 */
package eu.zentetix.trova_la_mia_medicina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.zentetix.trova_la_mia_medicina.controller.CountryController;
import eu.zentetix.trova_la_mia_medicina.gui.activity.UpdateActivity;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;
import standin.BaasServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs App as Robolectric creates it from the manifest, with the BaaS stand-in on the port of the
 * app's endpoint setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BaasTestCase {

    protected App app;
    protected BaasServer server;

    @Before
    public void startServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Port and secret come from the same resources the app reads, so its requests reach this
        // server and pass the secret check.
        server = new BaasServer(Uri.parse(app.getString(R.string.baas_endpoint)).getPort(),
                app.getString(R.string.baas_secret), BaasServer.DATA_FILE);
        server.start();
        // Countly is one per process and keeps the store of the first App it met: bind it to this
        // test's App, with App's settings.
        Countly.sharedInstance().halt();
        Countly.sharedInstance().init(new CountlyConfig(app, app.getString(R.string.countly_app_key),
                app.getString(R.string.countly_server_url)));
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the port for the next test's server, which binds the
        // same port.
        server.stop();
    }

    /**
     * Runs the update screen, as the launcher does on the first run, until it finishes.
     */
    protected void sync() throws Exception {
        // setup() takes the activity through create, start and resume. UpdateActivity runs the
        // sync from there and finishes itself, which is the condition polled.
        final UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update.isFinishing();
            }
        });
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 seconds from the call, and the condition is checked first, so a
        // condition that is already true returns at once.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs main-looper tasks posted by background work, then sleeps 20 ms to let those
            // threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Stores the choices as the country screens do: positions in the country list.
     */
    protected void chooseCountries(String home, String equivalent) {
        CountryController countries = new CountryController();
        // Stores the position that CountryController.getPositionFrom gives for the name, not the
        // name itself.
        Preferences.setPreferenceInteger(app, app.getString(R.string.preference_country), countries.getPositionFrom(home));
        // With a null equivalent, the equivalent preference is left as it was.
        if (equivalent != null) {
            Preferences.setPreferenceInteger(app, app.getString(R.string.preference_country_equivalent), countries.getPositionFrom(equivalent));
        }
    }

    /**
     * Asserts that Countly holds, to send, an event with the key and at least these segment
     * entries, given as key, value, key, value...
     */
    protected void assertRecorded(String key, String... segment) {
        // Countly keeps pending events in the COUNTLY_STORE preferences under EVENTS, as JSON
        // texts joined by :::, and an empty store splits into one empty string.
        String stored = app.getSharedPreferences("COUNTLY_STORE", Context.MODE_PRIVATE).getString("EVENTS", "");
        for (String event : stored.split(":::")) {
            // An empty piece becomes an empty object, which has no key and so never matches.
            JsonObject json = event.isEmpty() ? new JsonObject() : JsonParser.parseString(event).getAsJsonObject();
            boolean matches = json.has("key") && json.get("key").getAsString().equals(key);
            // segment is read in pairs, so it must have an even length, and matching stops at the
            // first pair that differs.
            for (int i = 0; matches && i < segment.length; i += 2) {
                JsonObject segmentation = json.getAsJsonObject("segmentation");
                // Values are compared as strings, and a missing segmentation object fails the
                // match.
                matches = segmentation != null && segmentation.has(segment[i]) && segmentation.get(segment[i]).getAsString().equals(segment[i + 1]);
            }
            if (matches) {
                // Returns at the first event that matches; reaching the end of the loop fails with
                // the whole store in the message.
                return;
            }
        }
        fail("no event " + key + " " + Arrays.toString(segment) + " in " + stored);
    }

    /**
     * The first text of each row that the list shows.
     */
    protected static List<String> rows(RecyclerView list) {
        // Idling first lets pending adapter updates and layout run, and only rows laid out as
        // children of the list are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(firstText(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Searches depth-first in child order and returns the text of the first TextView found, even
     * if empty, or null when the tree has none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Types the text into the search field of the action bar.
     */
    protected static void type(Activity activity, String text) {
        // Idling before and after lets pending main-thread work settle on both sides of the text
        // change.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity must show a SearchView under its decor view, or findSearchView returns null
        // and this call throws. Passing false only changes the text and does not submit it.
        findSearchView(activity.getWindow().getDecorView()).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // intent may be null, as the country tests pass it.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Robolectric hands out each started intent once, so repeated calls see successive intents
        // and then null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
