/*
 * Carries no data, so only its type tells subscribers what happened.
 */
package com.torlanix.momitshd.busevents;

public class AccountChangeEvent {
}
