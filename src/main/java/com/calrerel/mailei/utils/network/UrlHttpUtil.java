package com.calrerel.mailei.utils.network;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * GET requests run on a background pool; each one fills a RealResponse and hands it to its
 * callback, which answers on the main thread.
 */
public class UrlHttpUtil {
    /**
     * The remote API, ending in "/". The system property gk.api.url points it elsewhere.
     */
    public static final String BASE_URL_OVERSEAS = System.getProperty("gk.api.url", "https://api.floattool.example/");

    private static final int TIMEOUT_MS = 15000;
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    /**
     * params go URL-encoded into the query string.
     */
    public static void get(String url, Map<String, String> params, CallBackUtil.CallBackString callBack) {
        request(url, params, callBack);
    }

    public static void getBitmap(String url, CallBackUtil.CallBackBitmap callBack) {
        request(url, null, callBack);
    }

    private static void request(final String url, final Map<String, String> params, final CallBackUtil<?> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RealResponse response = new RealResponse();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url + query(params)).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    response.code = connection.getResponseCode();
                    response.contentLength = connection.getContentLength();
                    if (response.code >= 200 && response.code < 300) {
                        response.inputStream = connection.getInputStream();
                    } else {
                        response.errorStream = connection.getErrorStream();
                    }
                } catch (Exception e) {
                    response.exception = e;
                }
                try {
                    callBack.handle(response);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String query(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }
}
