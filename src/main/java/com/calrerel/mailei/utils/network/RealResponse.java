/*
 * Plain holder of one HTTP result: status code, body and error streams, length, or exception.
 */
package com.calrerel.mailei.utils.network;

import java.io.InputStream;

public class RealResponse {
    public Exception exception;
    public int code;
    public InputStream inputStream;
    public InputStream errorStream;
    public long contentLength;
}
