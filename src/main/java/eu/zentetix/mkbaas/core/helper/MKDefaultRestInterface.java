/*
 * Retrofit builds the implementation from these annotations: {collection} is filled from the path
 * argument and each filter, limit or skip value becomes a query parameter. Any MKException reaches
 * the caller through the throws clauses.
 */
package eu.zentetix.mkbaas.core.helper;

import com.google.gson.JsonElement;

import eu.zentetix.mkbaas.core.exception.MKException;

import java.util.HashMap;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The backend's query calls. The filter is MKQueryFilter's JSON; a null parameter is left out.
 */
public interface MKDefaultRestInterface {

    /**
     * Only the filter is sent here, so a count covers every matching record whatever the limit and
     * skip.
     */
    @GET("/collections/{collection}/count")
    Integer count(@Path("collection") String collection, @Query("filter") String filter) throws MKException;

    /**
     * Each record arrives as a map from backend field names to raw JSON values; MKQuery.findAll
     * wraps each map in an MKCollection.
     */
    @GET("/collections/{collection}")
    List<HashMap<String, JsonElement>> find(@Path("collection") String collection, @Query("filter") String filter,
                                            @Query("limit") Integer limit, @Query("skip") Integer skip) throws MKException;
}
