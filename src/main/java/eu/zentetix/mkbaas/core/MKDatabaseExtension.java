/*
 * Plugs the local database into SDK startup. Each constructor records itself as the static
 * instance, so getInstance returns the last one built. init builds an MKDatabaseHelper and starts
 * its background structure check; when the check ends, the caller's listener is notified and
 * isReady turns true. getDao hands out cached DAOs from the helper and needs init to have run
 * first.
 */
package eu.zentetix.mkbaas.core;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;

public class MKDatabaseExtension extends MKSdkExtension{

    private static MKDatabaseExtension instance;
    private MKDatabaseSyncOptions databaseStructure;
    private MKDatabaseHelper databaseHelper;
    /**
     * Volatile because the structure check sets it on a background thread while callers read it
     * from other threads.
     */
    private volatile boolean isReady = false;

    private MKDatabaseConfig databaseConfig;
    private MKDatabaseReadyListener listener;

    public MKDatabaseExtension(MKDatabaseSyncOptions databaseStructure, MKDatabaseConfig config, MKDatabaseReadyListener listener){
        this.databaseStructure = databaseStructure;
        instance = this;
        this.databaseConfig = config;
        this.listener = listener;
        Log.i("DB: ext constructor");
    }

    /**
     * Same as the other constructor, but with MKDatabaseConfig defaults.
     */
    public MKDatabaseExtension(MKDatabaseSyncOptions databaseStructure, MKDatabaseReadyListener listener){
        this.databaseStructure = databaseStructure;
        instance = this;
        databaseConfig = MKDatabaseConfig.newInstance();
        this.listener = listener;
        Log.i("DB: ext constructor");
    }

    @Override
    void init(Context context) {
        Log.i("DB: ext init");
        databaseHelper = new MKDatabaseHelper(context, databaseStructure, databaseConfig);
        // The internal listener runs after the caller's, and both run whether or not the check
        // succeeded.
        databaseHelper.checkStructure(listener,new MKDatabaseReadyListener(){
            @Override
            public void onDatabaseReady() {
                isReady = true;
            }
        });
    }

    public boolean isReady(){
        return isReady;
    }

    @Override
    String getExtensionName() {
        return "MIA-DATABASE-EXTENSION";
    }

    MKDatabaseSyncOptions getDatabaseStructure() {
        return databaseStructure;
    }

    public static MKDatabaseExtension getInstance(){
        return instance;
    }

    MKDatabaseConfig getDatabaseConfig() {
        return databaseConfig;
    }

    MKDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public interface MKDatabaseReadyListener{
        void onDatabaseReady();
    }

    public <D extends Dao<T, String>, T extends MKObject> D getDao(Class<T> tClass){
        return databaseHelper.getDaoFromMap(tClass);
    }
}
