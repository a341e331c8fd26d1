package eu.zentetix.mkbaas.database;

public final class R {

    public static final class raw {
        public static final int baaskeystore = 0x7f060000;
    }
    public static final class string {
        public static final int app_name = 0x7f070032;
    }
}
