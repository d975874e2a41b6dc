/*
 * Supplies one shared Retrofit client for the API and keeps the stored login token in step with
 * it. Every request passes an application interceptor. That interceptor can redirect the request
 * to another host, adds a JSON content type and, when shared preferences hold one, sends the
 * stored token as the Authorization header. A 401 reply blanks the stored token and starts an
 * asynchronous token request through the same client; its reply saves a new token that later
 * requests pick up. The Retrofit object, the application context and the retry flag are static
 * state shared by all callers.
 */
package com.selvitix.ltw.retrofitService.retrofitClient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.AppController;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    private static Retrofit retrofit;
    /**
     * Base URL used when the ltw.api.url property is not set.
     */
    private final static String PRODUCTION_URL = "http://api-production.example/V2/api/";
    private final static String STAGING_SERVER_URL = "http://api-staging.example/V2/api/";
    // Setting: -Dltw.api.url=http://127.0.0.1:PORT/ points the app (and the absolute search URLs) at another server
    private final static String API_URL_SETTING = System.getProperty("ltw.api.url");
    /**
     * The interceptors and the token request read this when they run, not when the client is
     * built, so they use whatever context getRetrofitInstance last stored; it is null if read
     * before the application's onCreate has set it.
     */
    static Context applicationContext = AppController.getContextOfApplication();
    /**
     * True while one retry of a timed-out token request is pending; cleared by any response, or by
     * the failure that shows the toast.
     */
    private static boolean tokenRetryDone = false;
    /**
     * Returns the cached Retrofit, creating it on the first call. The OkHttp builder with its
     * timeouts and interceptors is assembled on every call, but only the client from that first
     * call is ever attached, so later calls in effect only refresh applicationContext.
     */
    public static Retrofit getRetrofitInstance() {
        // the application of this run (a host that makes a new one, as the tests do, would leave the first one here)
        applicationContext = AppController.getContextOfApplication();
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        // With retries off, a dropped connection fails the call at once instead of OkHttp trying
        // the route again.
        httpClient.retryOnConnectionFailure(false);

        // Keeps at most 5 idle connections, each closed after 2 minutes unused.
        ConnectionPool connectionPool = new ConnectionPool(5 /* maxIdleConnections */, 2, TimeUnit.MINUTES);
        httpClient.connectionPool(connectionPool);

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                if (API_URL_SETTING != null) {
                    okhttp3.HttpUrl api = okhttp3.HttpUrl.parse(API_URL_SETTING);
                    original = original.newBuilder().url(original.url().newBuilder()
                            .scheme(api.scheme()).host(api.host()).port(api.port()).build()).build();
                }


                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder().addHeader("Content-Type", "application/json");
                // The token is sent exactly as saved, and requestTogenerateToken saves it already
                // prefixed with Bearer. Shared preferences are read again for each request, so a
                // newly saved token applies from the next request on; no header is added when no
                // user data or token is stored.
                if (applicationContext != null && MyUtility.gimmeUserDataFromSharedPref(applicationContext) !=null&& MyUtility.gimmeUserDataFromSharedPref(applicationContext).getControlsData() != null && MyUtility.gimmeUserDataFromSharedPref(applicationContext).getControlsData().getLsv_userdetails().getToken() != null)
                    requestBuilder.addHeader("Authorization", MyUtility.gimmeUserDataFromSharedPref(applicationContext).getControlsData().getLsv_userdetails().getToken());
                Request request = requestBuilder.build();
                okhttp3.Response response =   chain.proceed(request);
                // The 401 response itself is returned to the caller unchanged and the request is
                // not sent again; the stored token is set to an empty string and saved before a
                // new one is requested.
                if (response.code() == 401) {
                    // clear the stored token and request a new one
                    if (applicationContext != null && MyUtility.gimmeUserDataFromSharedPref(applicationContext) != null && MyUtility.gimmeUserDataFromSharedPref(applicationContext).getControlsData() != null) {
                        SharedPrefUserData sharedPrefUserData = MyUtility.gimmeUserDataFromSharedPref(applicationContext);
                        sharedPrefUserData.getControlsData().getLsv_userdetails().setToken("");
                        MyUtility.saveUserDataInSharedPref(applicationContext, sharedPrefUserData);
                        requestTogenerateToken();
                    }
                }
                return   response;
            }
        });

        // Passes each network-level request through untouched.
        httpClient.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });

        // The base URL is fixed at this first build: the ltw.api.url property when present,
        // otherwise the production URL.
        if (retrofit == null) {
            retrofit = new Retrofit.
                    Builder().
                    baseUrl(API_URL_SETTING != null ? API_URL_SETTING : PRODUCTION_URL).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(httpClient.build()).build();
        }
        return retrofit;
    }

    /**
     * Requests a new token for the stored user's email, but only when the Facebook SDK reports an
     * application context and the device has a connected active network; otherwise nothing
     * happens. The call is enqueued, so it completes after the 401 that triggered it has already
     * been returned.
     */
    private static void requestTogenerateToken() {
            if (FacebookSdk.getApplicationContext() != null) {
                ConnectivityManager cm =
                        (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnected();
                    if (isConnected) {
                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<JsonObject> call = service.generate_token("application/json",MyUtility.gimmeUserDataFromSharedPref(applicationContext).getControlsData().getLsv_userdetails().getEmailID());

                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                tokenRetryDone = false;
                                if (response.body() != null) {

                                    if (applicationContext != null) {

                                        SharedPrefUserData sharedPrefUserData = MyUtility.gimmeUserDataFromSharedPref(applicationContext);
                                        if(sharedPrefUserData != null){
                                            // Stores Bearer, a space and ControlsData.token from
                                            // the reply, so a body of
                                            // {"ControlsData":{"token":"abc"}} saves Bearer abc.
                                            sharedPrefUserData.getControlsData().getLsv_userdetails().
                                                    setToken("Bearer" + " " + response.body().
                                                            get("ControlsData").
                                                            getAsJsonObject().
                                                            get("token").getAsString());

                                            MyUtility.saveUserDataInSharedPref(applicationContext,sharedPrefUserData );
                                        }

                                    }

                                } else {
                                    response.errorBody();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // Only a socket timeout gets a retry, and only one in a row; any
                                // other failure, or a second consecutive timeout, shows the
                                // poor-connection toast.
                                if (t.toString().contains("java.net.SocketTimeoutException") && !tokenRetryDone) {
                                    tokenRetryDone = true;
                                    requestTogenerateToken();
                                } else {
                                    tokenRetryDone = false;
                                    Toast.makeText(applicationContext, applicationContext.getResources().getString(R.string.poor_internet_connection), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }

            }

        }


}
