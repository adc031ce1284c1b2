/*
 * Bean pairing a user ID with that user's ticket string; its accessors are package-private, so
 * only this package reads or sets them.
 */
package com.solvoria.android.sdk.common.core;

import com.solvoria.android.sdk.common.db.BaseDateEntity;

/**
 * ユーザごとに保存するチケット。
 */
class TicketEntity extends BaseDateEntity {

	private String userId;

	private String ticket;

	String getUserId() {
		return userId;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}

	String getTicket() {
		return ticket;
	}

	void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
