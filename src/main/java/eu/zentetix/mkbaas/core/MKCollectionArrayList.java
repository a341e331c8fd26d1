package eu.zentetix.mkbaas.core;

import java.util.ArrayList;

/**
 * A page of backend records.
 */
public class MKCollectionArrayList extends ArrayList<MKCollection> {

    /**
     * Maps every record to a new instance of the class through MKDriller, in list order.
     */
    public <T extends MKObject> ArrayList<T> extractAll(Class<T> clazz) {
        ArrayList<T> result = new ArrayList<>();
        for (MKCollection collection : this) {
            result.add(MKDriller.sharedInstance().<T>extractMKObject(clazz, collection));
        }
        return result;
    }
}
