/*
 * Holds a list answer's error code and its items; the JSON result value has no field here.
 */
package com.torrito.dekaservice.dto;

import java.util.List;

/**
 * Envelope of a list answer: {"result":200,"error":0,"datas":[...]}.
 */
public class ServerListResponse<T> {

    private int error;
    private List<T> datas;

    public int getError() {
        return error;
    }

    public List<T> getDatas() {
        return datas;
    }
}
