/*
 * The BaasServer is started before any activity exists and stopped in finally, even when a step
 * throws. Activities that the launcher starts are run one at a time, in the order they were
 * started. Each one is driven by idling the main looper until it finishes or a minute passes, and
 * only then is the home screen read.
 */
package eu.zentetix.trova_la_mia_medicina;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;
import standin.BaasServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric is the app's host. It brings up the BaaS stand-in
 * on the loopback port of the app's endpoint setting, creates App and the launcher activity from
 * the manifest, lets the first-run update finish, then prints the home screen's texts and the row
 * count of each local table.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port is taken from the baas_endpoint URL, and Uri.getPort gives -1 when the URL
        // names none. The server gets the same baas_secret string the app is built with.
        BaasServer server = new BaasServer(Uri.parse(app.getString(R.string.baas_endpoint)).getPort(),
                app.getString(R.string.baas_secret), BaasServer.DATA_FILE);
        server.start();
        try {
            // The launch intent resolves to the manifest's launcher activity, and its class is
            // loaded by name, so no activity class is named here.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup drives the activity through create, start, post-create, resume and visible
            // before returning.
            Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // Robolectric records startActivity calls instead of opening screens; each call here
            // takes the next one off that queue, giving null once it is empty.
            Intent started = shadowOf(home).getNextStartedActivity();
            while (started != null) {
                // Each started screen, such as the update screen the launcher opens on a first
                // run, is built from its own intent and set up the same way.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                System.out.println("Opened " + started.getComponent().getShortClassName());
                // A screen gets up to 60000 ms. Each pass runs the main looper's posted work, then
                // sleeps 50 ms so that background threads can post their results.
                long deadline = System.currentTimeMillis() + 60000;
                while (!screen.get().isFinishing() && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                System.out.println(started.getComponent().getShortClassName() + (screen.get().isFinishing() ? " finished" : " did not finish"));
                // Only the launcher's queue is polled, so screens started by a started screen are
                // not opened.
                started = shadowOf(home).getNextStartedActivity();
            }
            System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
            // Texts are printed depth-first, in child order, from the window's root view down.
            printTexts(home.getWindow().getDecorView());
            System.out.println("Local tables:");
            for (Class<?> table : new Class<?>[]{Drug.class, Country.class, Category.class, Ingredient.class, Symptom.class}) {
                // Each count is a fresh query on the local table, read after every started screen
                // has run.
                System.out.println("  " + table.getSimpleName() + ": "
                        + MKDatabaseExtension.getInstance().getDao(table.asSubclass(eu.zentetix.mkbaas.core.MKObject.class)).countOf() + " rows");
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Only shown TextViews with text print; isShown also requires every ancestor to be
        // visible, and a Button's label counts since Button is a TextView.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
