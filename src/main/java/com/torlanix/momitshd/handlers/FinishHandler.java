/*
 * Argument-free callback for reporting that some work has finished.
 */
package com.torlanix.momitshd.handlers;

public interface FinishHandler {

    void onFinish();
}
