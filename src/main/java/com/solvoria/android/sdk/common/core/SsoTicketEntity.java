/*
 * Bean holding one SSO ticket string on top of BaseDateEntity; it doubles as the ticket API's
 * response type.
 */
package com.solvoria.android.sdk.common.core;

import com.solvoria.android.sdk.common.db.BaseDateEntity;

/**
 * 保存するSSOチケット。チケット取得APIの応答もこの形({"ticket": "..."})。
 */
public class SsoTicketEntity extends BaseDateEntity {

	private String ticket;

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
