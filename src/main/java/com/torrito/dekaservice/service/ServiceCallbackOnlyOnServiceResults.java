package com.torrito.dekaservice.service;

/**
 * Callback that gets results only after the server has answered: with no connection or on a
 * failure it gets no stored data, only the error.
 */
public abstract class ServiceCallbackOnlyOnServiceResults<DBType> extends ServiceCallback<DBType> {
}
