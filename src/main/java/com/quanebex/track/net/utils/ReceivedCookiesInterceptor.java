/*
 * Passes each response through unchanged, and when it has Set-Cookie headers keeps only part of
 * the first one.
 */
package com.quanebex.track.net.utils;

import com.zalvoza.utils.common.Acache;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 拿到cookie并保存到缓存
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        List<String> cookies = originalResponse.headers("set-cookie");
        if (!cookies.isEmpty()) {
            // Only the first header counts, and everything from its first ';' is cut off, e.g.
            // "a=1; Path=/" is stored as "a=1".
            String cookie = cookies.get(0).split(";")[0];
            Acache.get().setCache("loginCookie", cookie);
        }
        return originalResponse;
    }
}
