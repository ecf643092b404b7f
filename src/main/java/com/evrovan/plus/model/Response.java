package com.evrovan.plus.model;

/**
 * An HTTP answer: its status code and body.
 */
public class Response {

    private final int code;
    private final byte[] body;

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    /**
     * Decodes with the platform default charset on every call.
     */
    public String getBody() {
        return new String(body);
    }
}
