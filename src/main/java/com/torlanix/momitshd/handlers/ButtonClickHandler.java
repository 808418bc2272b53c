/*
 * Callback taking one Long value when a button is clicked.
 */
package com.torlanix.momitshd.handlers;

public interface ButtonClickHandler {

    void onButtonClicked(Long controlData);
}
