/*
 * Checks that RxExceptionUtil.exceptionHandler maps HTTP 500 and 401 errors, a missing host, a
 * timeout, a Gson syntax error and any other exception to their string resources.
 */
package com.quanebex.track.net.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonSyntaxException;
import com.quanebex.track.App;
import com.quanebex.track.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RxExceptionUtilTest {

    @Test
    public void eachFailureGetsItsMessage() {
        assertEquals(App.getStringRes(R.string.server_handler_exception), RxExceptionUtil.exceptionHandler(http(500)));
        // A 401 gets a different message from the 500 above, so HTTP errors are not all mapped
        // alike.
        assertEquals(App.getStringRes(R.string.server_exception), RxExceptionUtil.exceptionHandler(http(401)));
        assertEquals(App.getStringRes(R.string.no_net_exception), RxExceptionUtil.exceptionHandler(new UnknownHostException()));
        assertEquals(App.getStringRes(R.string.timeout_exception), RxExceptionUtil.exceptionHandler(new SocketTimeoutException()));
        // what the Gson converter throws for a body of the wrong shape
        assertEquals(App.getStringRes(R.string.data_parser_exception), RxExceptionUtil.exceptionHandler(new JsonSyntaxException("Expected BEGIN_OBJECT")));
        // An exception of no listed kind falls back to the unknown message.
        assertEquals(App.getStringRes(R.string.unknown_exception), RxExceptionUtil.exceptionHandler(new IllegalStateException()));
    }

    private static HttpException http(int code) {
        // Response.error rejects codes below 400, so only error codes go through here; an empty
        // body without a media type is enough, since only the code is checked.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }
}
