/*
 * Builds the Retrofit instance for the shop API. A shared builder combines the base address, a
 * Gson converter and an OkHttp client that logs each request at BASIC level. That client waits up
 * to five minutes to connect, read or write. changeApiBaseUrl swaps in a new builder, and only
 * clients from later getClient calls use the new address.
 */
package com.melvaza.vsnap_groceryy.Rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GroceryClient {

    public static String BASE_URL="https://shop-api.example/";

    /**
     * BASE_URL is declared above, so its value is already set when this static initializer reads
     * it.
     */
    private static Retrofit.Builder builder=new Retrofit.Builder()
            .client(getOk_client())
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            ;

    private static Retrofit retrofit=null;

    public static Retrofit getClient() {
        retrofit = builder.build();
        return retrofit;
    }
    private static OkHttpClient getOk_client(){


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build();
    }

    public static void changeApiBaseUrl(String newApiBaseUrl){
        BASE_URL = newApiBaseUrl;

        builder=new Retrofit.Builder()
                .client(getOk_client())
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
        ;
    }

}
