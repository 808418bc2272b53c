package com.torrito.dekaservice.dto;

/**
 * Totals (data) plus a data list (datas).
 */
public class ServerDataListResponse<T, D> extends ServerListResponse<D> {

    private T data;

    public T getData() {
        return data;
    }
}
