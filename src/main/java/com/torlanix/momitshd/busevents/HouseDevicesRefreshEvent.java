/*
 * Holds no fields; its type alone is the message to subscribers.
 */
package com.torlanix.momitshd.busevents;

public class HouseDevicesRefreshEvent {
}
