/*
 * Opens the SDK's SQLite database through ORMLite and keeps its tables in step with the classes
 * listed in the sync options. A metadata table of MKDatabaseClassInfo rows records each created
 * table's name and annotation version. The constructor either copies a prebuilt database from
 * assets or leaves onCreate to create the metadata table and every listed table. checkStructure
 * then compares stored versions with annotation versions on a background thread. It drops tables
 * no longer listed, creates missing ones, rebuilds those whose version changed, and finally
 * notifies both listeners. DAOs for data classes are built from annotated fields and cached per
 * class.
 */
package eu.zentetix.mkbaas.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import eu.zentetix.mkbaas.core.annotation.MKDatabaseFieldAnnotation;
import eu.zentetix.mkbaas.core.exception.MKDatabaseTableException;
import eu.zentetix.mkbaas.database.MKDatabaseClassInfo;
import eu.zentetix.mkbaas.database.MKDatabaseSyncOptions;
import eu.zentetix.mkbaas.database.MKDatabaseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MKDatabaseHelper extends OrmLiteSqliteOpenHelper{

    /**
     * Stays at 1, and onUpgrade does nothing; schema changes are tracked per table by the versions
     * compared in checkStructure.
     */
    private static final int DATABASE_VERSION = 1;
    private MKDatabaseSyncOptions databaseStructure;
    private HashMap<String, Dao> daoMap;
    private String DATABASE_PATH;
    /**
     * Tells onCreate whether to build tables; it is false after an asset copy, so onCreate then
     * creates no tables.
     */
    private boolean createDb = false;

    private MKDatabaseConfig config;

    public MKDatabaseHelper(Context context, MKDatabaseSyncOptions databaseStructure, MKDatabaseConfig config) {

        super(context, config.databaseName, null, DATABASE_VERSION);
        this.databaseStructure = databaseStructure;
        this.config = config;
        // API 17 and above take the data directory from ApplicationInfo; older versions build the
        // path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DATABASE_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else{
            DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        // Copies only when no database file exists yet and an asset path is set, so an existing
        // file is never overwritten.
        if(!databaseExists() && config.providedDatabasePath != null){
            Log.i("COPIO DATABASE");
            createDb = false;
            copyDatabase(context);
        }else{
            createDb = true;
            Log.i("NON COPIO DATABASE");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.i("DB: on-create");
        // The metadata table comes first, so each later createTable can record its row in it.
        if(createDb) {
            try {
                createTable(MKDatabaseClassInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each table is created on its own; a failure is printed and the remaining classes are
            // still created.
            for (String className : databaseStructure.getTableSyncOptionsMap().keySet()) {
                Class c = databaseStructure.getTableSyncOptionsMap().get(className).getClassName();
                try {
                    createTable(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * Records the table name and version before creating the table itself. createOrUpdate replaces
     * an existing row, so a rebuild through clearTable stores the new version. The metadata table
     * records no row for itself.
     */
    private void createTable(Class clazz) throws Exception {
        Log.i("DB::CREATE: " + clazz.getName());
        String tableName = MKDatabaseUtils.getTableNameFromAnnotation(clazz);
        int tableVersion = MKDatabaseUtils.getTableVersionFromAnnotation(clazz);
        Dao<MKDatabaseClassInfo, String> infoDao = getTableInfoDao();
        if(infoDao != null && clazz != MKDatabaseClassInfo.class) {
            MKDatabaseClassInfo info = new MKDatabaseClassInfo(tableName, tableVersion);
            infoDao.createOrUpdate(info);
        }
        List<DatabaseFieldConfig> fieldConfigList = createFieldConfig(clazz);
        DatabaseTableConfig config = new DatabaseTableConfig(clazz, tableName, fieldConfigList);
        TableUtils.createTable(getConnectionSource(), config);
    }

    /**
     * Maps only fields carrying MKDatabaseFieldAnnotation, taken from
     * MKUtils.getInheritedPrivateFields; a class with none yields an empty list.
     */
    private ArrayList<DatabaseFieldConfig> createFieldConfig(Class clazz){
        ArrayList<DatabaseFieldConfig> result = new ArrayList<>();
        ArrayList<Field> fieldArrayList = MKUtils.getInheritedPrivateFields(clazz);
        for(Field field : fieldArrayList){
            MKDatabaseFieldAnnotation databaseFieldAnnotation = field.getAnnotation(MKDatabaseFieldAnnotation.class);
            if(databaseFieldAnnotation != null){
                DatabaseFieldConfig config = MKDatabaseUtils.fromDatabaseField(field, databaseFieldAnnotation);
                result.add(config);
            }
        }
        return result;
    }

    synchronized <D extends Dao<T, String>, T extends MKObject> D getDaoFromMap(Class<T> clazz){
        if(daoMap == null){
            daoMap = new HashMap<>();
        }
        // DAOs are cached by class name. On failure nothing is cached, so this returns null and
        // the build is retried on the next call. Tables sync on parallel threads, hence
        // synchronized.
        if(daoMap.get(clazz.getName()) == null){
            try {
                String tableName = MKDatabaseUtils.getTableNameFromAnnotation(clazz);
                List<DatabaseFieldConfig> fieldConfigList = createFieldConfig(clazz);
                DatabaseTableConfig config = new DatabaseTableConfig(clazz, tableName, fieldConfigList);
                // BaseDaoImpl is abstract, hence the empty anonymous subclass.
                Dao<T, String> dao = new BaseDaoImpl<T, String>(
                        getConnectionSource(),
                        config
                ) {};
                daoMap.put(clazz.getName(), dao);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (MKDatabaseTableException e) {
                e.printStackTrace();
            }
        }
        return (D) daoMap.get(clazz.getName());
    }

    /**
     * Builds a fresh DAO on each call instead of using the cache in getDaoFromMap.
     */
    public Dao<MKDatabaseClassInfo, String> getTableInfoDao() throws MKDatabaseTableException, SQLException {
        Class clazz = MKDatabaseClassInfo.class;
        String tableName = MKDatabaseUtils.getTableNameFromAnnotation(MKDatabaseClassInfo.class);
        List<DatabaseFieldConfig> fieldConfigList = createFieldConfig(MKDatabaseClassInfo.class);
        DatabaseTableConfig config = new DatabaseTableConfig(clazz, tableName, fieldConfigList);
        Dao<MKDatabaseClassInfo, String> infoDao = new
                BaseDaoImpl<MKDatabaseClassInfo, String>(
                getConnectionSource(),
                config
        ) {};
        return infoDao;
    }

    public void checkStructure(final MKDatabaseExtension.MKDatabaseReadyListener listener, final MKDatabaseExtension.MKDatabaseReadyListener internalListener) {
        // Runs on AsyncTask's thread pool, so it does not queue behind tasks on the serial
        // executor.
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Dao<MKDatabaseClassInfo, String> infoDao = getTableInfoDao();
                    List<MKDatabaseClassInfo> currentStructure = infoDao.queryForAll();
                    if(currentStructure != null){
                        ArrayList<Class> tablesToUpdate = new ArrayList<Class>();
                        ArrayList<Class> tablesToCreate = new ArrayList<Class>();
                        ArrayList<String> tablesToDelete = new ArrayList<String>();

                        // ESECUZIONE CON LA STRUTTURA BACKEND ATTUALE
                        for(MKDatabaseClassInfo table : currentStructure) {
                            if (databaseStructure.containsTable(table.getTableName())) {
                                Class newClass = databaseStructure.getDatabaseClass(table.getTableName());
                                int localVersion = table.getCurrentTableVersion();
                                int newVersion = MKDatabaseUtils.getTableVersionFromAnnotation(newClass);
                                if (localVersion != newVersion) {
                                    tablesToUpdate.add(newClass);
                                }
                            } else {
                                tablesToDelete.add(table.getTableName());
                            }
                        }

                        // ESECUZIONE CON LA STRUTTURA DA CREARE ATTUALE
                        for(String className : databaseStructure.getTableSyncOptionsMap().keySet()) {
                            boolean create = true;
                            for(MKDatabaseClassInfo table : currentStructure){
                                if(table.getTableName().equals(className)){
                                    create = false;
                                }
                            }
                            if(create){
                                tablesToCreate.add(databaseStructure.getTableSyncOptionsMap().get(className).getClassName());
                            }
                        }

                        // cancello tabella che non esistono più nel backend
                        for (String s : tablesToDelete) {
                            Log.i("DB: sync structure - DELETE " + s);
                            dropTable(s);
                        }

                        // creo tabelle che non esistono più nel database locale
                        for (Class c : tablesToCreate) {
                            Log.i("DB: sync structure - CREATE " + c.getName());
                            createTable(c);
                        }

                        // aggiorno kle tabelle che sono aggiornate (con nuova versione)
                        for (Class c : tablesToUpdate) {
                            Log.i("DB: sync structure - UPDATE " + c.getName());
                            // A rebuild drops and recreates the table, so every row in it is lost.
                            clearTable(c);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both listeners run on the background thread, the caller's listener first.
                if(listener != null){
                    listener.onDatabaseReady();
                }
                if(internalListener != null){
                    internalListener.onDatabaseReady();
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void dropTable(String tableName) throws SQLException, MKDatabaseTableException {
        Log.i("DB::DROP: " + tableName);
        // The name is quoted with backticks. Removing its metadata row keeps the next check from
        // listing the dropped table again.
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS `" + tableName + "`");
        getTableInfoDao().deleteById(tableName);
    }

    void clearTable(Class clazz) throws Exception {
        // drop della tabella
        String tableName = MKDatabaseUtils.getTableNameFromAnnotation(clazz);
        dropTable(tableName);
        // create della tabella
        createTable(clazz);
    }

    /**
     * Checks for the file under DATABASE_PATH without opening it.
     */
    private boolean databaseExists() {
        String databasePath = DATABASE_PATH + config.databaseName;
        File dbFile = new File(databasePath);
        return dbFile.exists();
    }

    /**
     * Creates the databases directory and an empty target file only when the directory is missing,
     * then streams the asset into the target in 1024-byte chunks; errors are printed rather than
     * thrown.
     */
    public void copyDatabase(Context context){
        byte[] buffer = new byte[1024];
        String databasePath = DATABASE_PATH + config.databaseName;
        try{
            File f = new File(DATABASE_PATH);
            if (!f.exists()){
                f.mkdirs();
                File outputFile = new File(databasePath);

                outputFile.createNewFile();
            }

        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        try {
            InputStream databaseInputFile = context.getAssets().open(config.providedDatabasePath);
            OutputStream databaseOutputFile = new FileOutputStream(databasePath);
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = databaseInputFile.read(buffer)) > 0){
                databaseOutputFile.write(buffer, 0, length);
                databaseOutputFile.flush();
            }
            databaseInputFile.close();
            databaseOutputFile.close();
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }

    }



}
