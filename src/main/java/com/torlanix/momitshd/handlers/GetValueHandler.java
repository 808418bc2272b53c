/*
 * Generic callback that receives one value of the given type.
 */
package com.torlanix.momitshd.handlers;

public interface GetValueHandler<DATA> {

    void onGetValue(DATA controlData);
}
