/*
 * Holds the result and error codes and the typed data payload of one server answer, readable only
 * through getters.
 */
package com.torrito.dekaservice.dto;

/**
 * Envelope of a single answer: {"result":200,"error":0,"data":{...}}.
 */
public class ServerResponse<T> {

    private int result;
    private int error;
    private T data;

    public int getResult() {
        return result;
    }

    public int getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
