/*
 * Callback receiving a selected value together with an integer code.
 */
package com.torlanix.momitshd.handlers;

public interface DialogSelectHandler<DATA> {

    void onSelect(DATA data, int code);
}
