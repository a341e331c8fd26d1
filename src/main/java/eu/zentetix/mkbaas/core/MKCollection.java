package eu.zentetix.mkbaas.core;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * One backend record: its collection name and its fields, keyed by their backend names.
 */
public class MKCollection {

    String collectionName;
    HashMap<String, JsonElement> transientFieldsMap;

    public MKCollection(String collectionName, HashMap<String, JsonElement> fieldsMap) {
        this.collectionName = collectionName;
        this.transientFieldsMap = fieldsMap;
    }
}
