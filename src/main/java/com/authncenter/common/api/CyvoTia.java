/*
 * Holds the SDK's one OkHttpClient and builds Retrofit services on it against the base URL the
 * host app sets. An interceptor on that client adds every header put with addGlobalHeader to each
 * outgoing request. setBaseUrl must run before getAPi, because Retrofit rejects a null base URL.
 */
package com.authncenter.common.api;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能：SDK 的网络入口，按服务器地址创建 Retrofit 接口，每个请求都带上全局请求头
 */
public class CyvoTia {

    private static volatile CyvoTia cyvoTia;
    /**
     * A concurrent map, because the interceptor reads it on OkHttp's threads while addGlobalHeader
     * may write from other threads.
     */
    private final Map<String, String> globalHeaders = new ConcurrentHashMap<>();
    private final OkHttpClient client;
    private String baseUrl;

    private CyvoTia() {
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // 请求自带的同名请求头不被覆盖
                for (Map.Entry<String, String> header : globalHeaders.entrySet()) {
                    // Example: if there is a global Accept-Language header, a request that already
                    // sets Accept-Language keeps its own value.
                    if (request.header(header.getKey()) == null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
                return chain.proceed(builder.build());
            }
        }).build();
    }

    public static CyvoTia Builder() {
        if (cyvoTia == null) {
            synchronized (CyvoTia.class) {
                if (cyvoTia == null) {
                    cyvoTia = new CyvoTia();
                }
            }
        }
        return cyvoTia;
    }

    /**
     * 认证服务器地址，由宿主应用在发出请求之前设置，例如 https://authn.example.com/
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void addGlobalHeader(String name, String value) {
        globalHeaders.put(name, value);
    }

    /**
     * A new Retrofit is built on each call, but all of them share one client and its interceptor;
     * the context argument is not used.
     */
    public <T> T getAPi(Context context, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
