package eu.zentetix.mkbaas.core;

import com.google.gson.JsonElement;

import eu.zentetix.mkbaas.core.exception.MKException;

import java.util.HashMap;

/**
 * A query on one backend collection, run through MKAppInstance's default REST service.
 */
public class MKQuery {

    private final String collectionName;
    private MKQueryFilter filter;
    private Integer limit;
    private Integer skip;

    public MKQuery(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setFilter(MKQueryFilter filter) {
        this.filter = filter;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    private String filterJson() {
        return filter != null ? filter.toString() : null;
    }

    /**
     * The number of records that match the filter; limit and skip play no part.
     */
    public MKRequest<Integer> countAll() {
        return new MKRequest<Integer>() {
            @Override
            public Integer doSynchronously() throws MKException {
                return MKAppInstance.sharedInstance().getDefaultRestService().count(collectionName, filterJson());
            }
        };
    }

    /**
     * The page of matching records that limit and skip select.
     */
    public MKRequest<MKCollectionArrayList> findAll() {
        return new MKRequest<MKCollectionArrayList>() {
            @Override
            public MKCollectionArrayList doSynchronously() throws MKException {
                MKCollectionArrayList result = new MKCollectionArrayList();
                for (HashMap<String, JsonElement> record : MKAppInstance.sharedInstance().getDefaultRestService()
                        .find(collectionName, filterJson(), limit, skip)) {
                    result.add(new MKCollection(collectionName, record));
                }
                return result;
            }
        };
    }

    /**
     * A REST call run on the calling thread; a failure arrives as an MK exception.
     */
    public interface MKRequest<T> {
        T doSynchronously() throws MKException;
    }
}
