/*
 * Builds one shared NetService the first time it is asked for and returns that instance
 * afterwards. The OkHttp client applies NetConfig.DEFAULT_TIME seconds to connect, read and write.
 * Its interceptors run in the order added: cookie attach, cookie receive, then logging. The base
 * URL is read only once at build time, so setting the system property later has no effect.
 */
package com.quanebex.track.net.utils;

import com.quanebex.track.constans.NetConfig;
import com.quanebex.track.net.service.NetService;
import com.zalvoza.utils.common.Acache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 描 述：Retrofit 单例。系统属性 track.base.url 设置时用它作为服务器地址，否则用 NetConfig.BASE_URL
 */
public class RetrofitUtil {

    private static NetService netService;

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized NetService getNetSrvice() {
        if (netService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(NetConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                    .readTimeout(NetConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                    .writeTimeout(NetConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(new ReceivedCookiesInterceptor())
                    .addInterceptor(new LogInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("track.base.url", NetConfig.BASE_URL))
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            netService = retrofit.create(NetService.class);
        }
        return netService;
    }

    /**
     * 把登录时保存的 cookie 带回服务器
     */
    private static class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // The header is set only when a cookie is cached. header() replaces any Cookie header
            // already on the request.
            String cookie = Acache.get().getString("loginCookie");
            if (cookie != null) {
                builder.header("Cookie", cookie);
            }
            return chain.proceed(builder.build());
        }
    }
}
