/*
 * Stand-in for xUtils 2's HTTP failure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }
}
