/*
 * Lazily created singleton holding one shared OkHttpClient with a 10 s connect timeout and 15 s
 * read and write timeouts.
 */
package com.fentedex.photoedit.common.utils.http;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClient {

    private static HttpClient instance;

    private OkHttpClient client;

    private HttpClient() {

    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return this.client;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        // newBuilder copies this client's settings and shares its connection pool, so derived
        // clients reuse its connections.
        return this.client.newBuilder();
    }

    /**
     * Must run before getOkHttpClient or getOkHttpClientBuilder is used, since client is null
     * until then; calling it again replaces the shared client.
     */
    public synchronized void init() {
        client =
                new OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS)
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .readTimeout(15L, TimeUnit.SECONDS)
                        .build();
    }
}
