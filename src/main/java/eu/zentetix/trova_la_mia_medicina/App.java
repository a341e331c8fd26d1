package eu.zentetix.trova_la_mia_medicina;

import android.app.Application;

public class App extends Application {

    @Override
    public void onCreate() {
        // The base call must run first. The application adds no setup of its own.
        super.onCreate();

    }
}
