/*
 * Lazily builds one shared Retrofit for the API base URL string resource, with an OkHttp disk
 * cache and Gson conversion. Every later call reuses it.
 */
package com.pellenix.pellenix.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pellenix.pellenix.R;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the site's API, cached so that Cache-Control works, calling back on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {
        // Only the first caller's context picks the base URL and cache folder; later contexts are
        // ignored.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .client(new OkHttpClient.Builder()
                            .cache(new Cache(new File(context.getCacheDir(), "http"), 10 << 20))
                            .build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
