/*
 * Server answer envelope whose data field holds a single Calendar.
 */
package com.torrito.dekaservice.dto;

import com.torrito.dekaservice.pojo.Calendar;

public class ServerCalendarResponse extends ServerResponse<Calendar> {
}
