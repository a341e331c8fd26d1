/*
 * Runs a full-screen sync of every collection with itself as listener and closes when the global
 * sync ends. Each per-collection callback logs its collection and raises a shared error flag on
 * failure. The last-open timestamp preference is written only if no collection failed during this
 * run.
 */
package eu.zentetix.trova_la_mia_medicina.gui.activity;

import android.os.Bundle;
import android.util.Log;

import eu.zentetix.mkbaas.core.MKDatabaseSync;
import eu.zentetix.mkbaas.core.MKError;
import eu.zentetix.trova_la_mia_medicina.R;
import eu.zentetix.trova_la_mia_medicina.model.Preferences;

import java.util.Date;

public class UpdateActivity extends FindMyMedicineActivity implements MKDatabaseSync.MKDatabaseSyncListener{

    /**
     * Once set, this is never cleared within the activity, so a single failed collection blocks
     * the timestamp for the whole run.
     */
    private boolean error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update);
        getSupportActionBar().hide();

        MKDatabaseSync.syncAll(this);
    }

    /**
     * Stores epoch milliseconds under the preference_lastopenday key.
     */
    private void setLastOpenDateTimestamp(long currentTimestamp) {
        Preferences.setPreferenceLong(this, getString(R.string.preference_lastopenday), currentTimestamp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onSyncStarted() {

    }

    @Override
    public void onSyncEnded() {
        // Example: if three collections sync and one reports an MKError, the flag is true, so the
        // timestamp is skipped but the screen still finishes.
        if(!error) {
            setLastOpenDateTimestamp(new Date().getTime());
        }

        Log.i("mia_update", "GLOBAL SYNC END");
        finish();

    }

    @Override
    public void onCollectionSyncStarted(String collectionName, Class aClass) {
        Log.i("mia_update", "START SYNC " + collectionName);
    }

    @Override
    public void onCollectionSyncEnded(MKError mkError, String collectionName, Class aClass) {
        if(mkError != null) {
            Log.i("mia_update", "SYNC ERROR " + collectionName
                    + " ## " + mkError.getMessage());

        }
        else {
            Log.i("mia_update", "SYNC END " + collectionName
                    + " ## ");

        }

        if(mkError != null) {
            error = true;
        }

    }
}
