/*
 * Plain mutable settings for the local database; newInstance fills in the default file name, a
 * page size of 100 and no prebuilt asset path.
 */
package eu.zentetix.mkbaas.core;

public class MKDatabaseConfig {
    private static final String DATABASE_NAME = "mk_sdk__database.db";
    public static final int DEFAULT_RESUL_PER_PAGE = 100;
    public String databaseName;
    public String providedDatabasePath;
    public int resultPerPage;



    public static MKDatabaseConfig newInstance(){
        MKDatabaseConfig result = new MKDatabaseConfig();
        result.resultPerPage = DEFAULT_RESUL_PER_PAGE;
        result.databaseName = DATABASE_NAME;
        // A null path makes MKDatabaseHelper create tables instead of copying an asset.
        result.providedDatabasePath = null;
        return result;
    }

}
