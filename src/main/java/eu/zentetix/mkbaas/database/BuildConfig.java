package eu.zentetix.mkbaas.database;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "eu.zentetix.mkbaas.database";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mia";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
