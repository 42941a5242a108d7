/*
 * Turns a throwable from a network call into a localized message. Missing host, timeout, HTTP and
 * parsing failures each get their own text. HTTP errors are grouped by status-code class, and
 * anything else falls back to the unknown-error text.
 */
package com.quanebex.track.net.utils;

import com.google.gson.JsonParseException;
import com.quanebex.track.App;
import com.quanebex.track.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public class RxExceptionUtil {

    public static String exceptionHandler(Throwable e) {
        // This default is what unmatched throwables return, including null, since instanceof is
        // false for null.
        String message = App.getStringRes(R.string.unknown_exception);
        if (e instanceof UnknownHostException) {
            message = App.getStringRes(R.string.no_net_exception);
        } else if (e instanceof SocketTimeoutException) {
            message = App.getStringRes(R.string.timeout_exception);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status code, not the exception's own text, picks the message unless the
            // code is outside 300-599.
            message = convertStatusCode(httpException);
        } else if (e instanceof ParseException
                || e instanceof JSONException
                || e instanceof JsonParseException) {
            message = App.getStringRes(R.string.data_parser_exception);
        }
        return message;
    }

    /**
     * 转换错误数据
     */
    private static String convertStatusCode(HttpException httpException) {
        String message;
        // Each range includes its lower bound and excludes its upper one, e.g. 500 and 599 give
        // the server-handler text, while 404 falls to the next branch and gives server_exception.
        if (httpException.code() >= 500 && httpException.code() < 600) {
            message = App.getStringRes(R.string.server_handler_exception);
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            message = App.getStringRes(R.string.server_exception);
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            message = App.getStringRes(R.string.request_redirect_exception);
        } else {
            // Codes outside 300-599, such as 200 or 600, use the exception's own message instead
            // of a string resource.
            message = httpException.message();
        }
        return message;
    }

}
