/*
 * Server list envelope whose datas entries are Invitation objects.
 */
package com.torrito.dekaservice.dto;

import com.torrito.dekaservice.pojo.Invitation;

public class ServerInvitationResponse extends ServerListResponse<Invitation> {
}
