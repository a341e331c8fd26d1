package eu.zentetix.trova_la_mia_medicina;

import android.app.Application;

import eu.zentetix.mkbaas.core.MKAppInstance;
import eu.zentetix.mkbaas.core.MKDatabaseExtension;
import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;
import eu.zentetix.trova_la_mia_medicina.model.baas.Category;
import eu.zentetix.trova_la_mia_medicina.model.baas.Country;
import eu.zentetix.trova_la_mia_medicina.model.baas.Drug;
import eu.zentetix.trova_la_mia_medicina.model.baas.Ingredient;
import eu.zentetix.trova_la_mia_medicina.model.baas.Symptom;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

public class App extends Application {

    @Override
    public void onCreate() {
        // The base call must run first. Then the BaaS SDK starts with the local database of the
        // five model tables, and Countly, which the screens record their events in.
        super.onCreate();
        MKDatabaseSyncOptions tables = new MKDatabaseSyncOptions.Builder().addTable(Drug.class).addTable(Country.class)
                .addTable(Category.class).addTable(Ingredient.class).addTable(Symptom.class).build();
        MKAppInstance.sharedInstance().init(this, getString(R.string.baas_secret), getString(R.string.baas_endpoint),
                new MKDatabaseExtension(tables, null));
        Countly.sharedInstance().init(new CountlyConfig(this, getString(R.string.countly_app_key), getString(R.string.countly_server_url)));
    }
}
