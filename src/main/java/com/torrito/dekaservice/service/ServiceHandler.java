package com.torrito.dekaservice.service;

/**
 * Database step of a call: stores the server answer (S), then reads back what the callback gets (T).
 */
public interface ServiceHandler<S, T> {

    /**
     * Called with the decoded body, which is null when the server sent none.
     */
    void manageResults(S results);

    T retrieveFromDatabase();
}
