package eu.zentetix.mkbaas;

import com.google.gson.Gson;

/**
 * The Gson that the SDK maps records with.
 */
public class MKGsonFactory {

    public static Gson newGsonInstance() {
        return new Gson();
    }
}
