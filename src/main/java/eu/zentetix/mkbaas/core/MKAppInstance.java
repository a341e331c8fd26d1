/*
 * Holds process-wide SDK state behind a lazily created singleton: the API secret and endpoint, the
 * application context, the log levels and two Retrofit adapters. init must run first. It stores
 * the secret and endpoint, then setHttpClient builds the query and upload adapters. Both adapters
 * add the secret header and turn Retrofit failures into MK exceptions through the shared error
 * handler. Extensions passed to init start after that, and other SDK classes reach the REST
 * interfaces, context and private preferences through package-level getters.
 */
package eu.zentetix.mkbaas.core;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import eu.zentetix.mkbaas.core.exception.MKException;
import eu.zentetix.mkbaas.core.exception.MKHostException;
import eu.zentetix.mkbaas.core.exception.MKHttpException;
import eu.zentetix.mkbaas.core.exception.MKNetworkException;
import eu.zentetix.mkbaas.core.exception.MKUnknownHostException;
import eu.zentetix.mkbaas.core.helper.MKDefaultRestInterface;
import eu.zentetix.mkbaas.core.helper.MKUploadRestInterface;

import java.net.UnknownHostException;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

public class MKAppInstance {

    static final String LOG_TAG = "ZenteTix SDK";

    /**
     * Created on the first call to sharedInstance; the constructor is package-private, so code
     * outside the package goes through that method.
     */
    private static MKAppInstance instance;
    /**
     * Defaults to NONE, so Log prints nothing until setLogLevel raises it.
     */
    private Log.MKLogLevel logLevel = Log.MKLogLevel.NONE;

    private String APISecret,APIEndpoint;
    private Context context;

    /**
     * Reads APISecret when each request is built, not when the adapter is built.
     */
    private RequestInterceptor interceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade requestFacade) {
            requestFacade.addHeader("secret", APISecret);
        }
    };

    /**
     * Maps each RetrofitError to an MKException subtype, so callers see a single exception family.
     */
    private ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public Throwable handleError(RetrofitError cause) {
            MKException e;


            // For network failures the device connection decides the type. If the device is
            // connected or connecting, MKHostException is returned; otherwise MKNetworkException
            // carries the response status, or 0 when there is no response.
            if (cause.getKind() == RetrofitError.Kind.NETWORK) {

                try {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                    if(isConnected)
                        return new MKHostException(cause.getMessage());
                }catch (Exception ex){

                }

                e = new MKNetworkException(cause.getMessage(),cause.getResponse()!=null?cause.getResponse().getStatus():0);
            }else{
                // Outside network failures, an unknown-host cause gets its own type before the
                // HTTP mapping.
                if (cause.getCause() instanceof UnknownHostException){
                    e = new MKUnknownHostException(cause.getMessage());
                }else {

                    // MKHttpException carries the status code only when a response exists.
                    if (cause.getResponse() != null){
                        e = new MKHttpException(cause.getMessage(), cause.getResponse().getStatus());

                    }

                    else
                        e = new MKHttpException(cause.getMessage());
                }
            }

            return e;
        }
    };

    private static final String PREFERENCE_NAME = "mia_baas_sdk_prefs";
    private RestAdapter queryAdapter,uploadAdapter;
    private MKDefaultRestInterface queryRestInterface;
    private MKUploadRestInterface uploadRestInterface;
    private String projectAPIName;

    /**
     * Kept so that adapters built later by setHttpClient receive a level set earlier; null leaves
     * them at NONE.
     */
    private RestAdapter.LogLevel retrofitLogLevel;

    MKAppInstance(){

    }

    public static MKAppInstance sharedInstance(){
        if(instance==null)
            instance=new MKAppInstance();

        return instance;
    }

    /**
     * Can be called before or after init: existing adapters are updated now, and the value is
     * stored for adapters built later.
     */
    public void setHttpLogLevel(RestAdapter.LogLevel loglevel){

        if(queryAdapter!=null)
            queryAdapter.setLogLevel(loglevel);

        if(uploadAdapter!=null)
            uploadAdapter.setLogLevel(loglevel);

        retrofitLogLevel=loglevel;
    }

    /**
     * The secret and endpoint must be stored before setHttpClient runs, because the adapter
     * builders read APIEndpoint.
     */
    public void init(Context context, String APISecret, String APIEndpoint, MKSdkExtension... extensions){
        printInfo();
        this.APISecret=APISecret;
        this.APIEndpoint=APIEndpoint;

        // Application, Activity and Service contexts are replaced by the application context; any
        // other context is kept as given.
        if(context instanceof Application){
            this.context=context.getApplicationContext();
        }else if(context instanceof Activity){
            this.context=context.getApplicationContext();
        }else if(context instanceof Service){
            this.context=context.getApplicationContext();
        }else
            this.context = context;



        // setHttpClient and each extension receive the context argument as passed, not the stored
        // one.
        setHttpClient(new MKOkHttpClient(context),interceptor);

        // Extensions start in array order; one that throws is logged at info level and the rest
        // still start.
        if(extensions!=null)
            for(MKSdkExtension extension:extensions) {
                try {
                    Log.i("init : " + extension.getExtensionName());
                    extension.init(context);
                }catch (Exception ex){
                    Log.i("error in "+extension.getExtensionName()+" initialization: "+ex.getMessage());
                }
            }

    }

    public String getAPIEndpoint() {
        return APIEndpoint;
    }

    String getAPISecret() {
        return APISecret;
    }

    public String getProjectAPIname() {
        return projectAPIName;
    }

    public void setProjectAPIname(String projectAPIname) {
        this.projectAPIName = projectAPIname;
    }

    MKDefaultRestInterface getDefaultRestService(){
        return queryRestInterface;
    }

    MKUploadRestInterface getUploadRestService(){
        return uploadRestInterface;
    }


    Context getContext() {
        return context;
    }

    /**
     * Both adapters share the same client, interceptor and error handler and differ only in the
     * interface created from them; they start at NONE and take the stored log level afterwards.
     */
    void setHttpClient(MKOkHttpClient client, RequestInterceptor interceptor){
        queryAdapter = new RestAdapter.Builder()
                .setEndpoint(APIEndpoint)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(client))
                .build();

        uploadAdapter = new RestAdapter.Builder()
                .setEndpoint(APIEndpoint)
                .setRequestInterceptor(interceptor)
                .setErrorHandler(errorHandler)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(client))
                .build();

        queryRestInterface = queryAdapter.create(MKDefaultRestInterface.class);
        uploadRestInterface = uploadAdapter.create(MKUploadRestInterface.class);

        if(retrofitLogLevel!=null){
            queryAdapter.setLogLevel(retrofitLogLevel);
            uploadAdapter.setLogLevel(retrofitLogLevel);
        }

    }

    RestAdapter.LogLevel getRetrofitLogLevel() {
        return retrofitLogLevel;
    }

    public Log.MKLogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(Log.MKLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Needs init to have stored a context; before that, the call throws NullPointerException.
     */
    SharedPreferences getSDKPrivatePreferences() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    void printInfo(){
        Log.i("ZenteTix Services SDK -Initialization");
    }

}
