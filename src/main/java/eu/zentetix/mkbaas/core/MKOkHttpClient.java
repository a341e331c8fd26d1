package eu.zentetix.mkbaas.core;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

/**
 * The OkHttp client under the SDK's REST adapters.
 */
public class MKOkHttpClient extends OkHttpClient {

    public MKOkHttpClient(Context context) {
        super();
    }
}
