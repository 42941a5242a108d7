/*
 * Logs each request, its round-trip time and the response headers and body.
 */
package com.quanebex.track.net.utils;

import com.zalvoza.utils.common.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        LogUtils.e("request:" + chain.request().toString());

        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();

        // (t2 - t1) is in nanoseconds and dividing by 1e6d gives milliseconds, e.g. 2,500,000 ns
        // is logged as 2.5ms.
        LogUtils.e(response.request().url() + "--" + (t2 - t1) / 1e6d + "ms\n" + response.headers());

        MediaType mediaType = response.body().contentType();
        String body = response.body().string();
        LogUtils.e("response body:" + body);

        // string() has already consumed the original body, so a new body is built from the saved
        // text and media type for the caller to read.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, body))
                .build();
    }
}
