/*
 * Keeps one ticket per user ID in the "ticket" table of the shared database, converting rows to
 * TicketEntity through the BaseDateDao hooks. Lookups, saves and deletes filter on user_id with a
 * bound parameter, and a null or empty user ID makes each of them return early. getAllTickets
 * turns the rows into a map from user ID to ticket.
 */
package com.solvoria.android.sdk.common.core;

import android.content.Context;

import com.solvoria.android.sdk.common.db.AbstractEntity;
import com.solvoria.android.sdk.common.db.BaseDateDao;
import com.solvoria.android.sdk.common.db.SimpleCursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TicketDao extends BaseDateDao {

	/**
	 * This statement is run by TicketDbHelper.onCreate. user_id is not declared unique, so keeping
	 * one row per user depends on saveTicket reusing the existing entity.
	 */
	public static final String createTableSql = createTable("ticket",
			"user_id TEXT,ticket TEXT");

	@Override
	protected String getTableName() {
		return "ticket";
	}

	@Override
	protected AbstractEntity toEntity(SimpleCursor cursor) {
		return cursorToEntity(cursor);
	}

	@Override
	protected HashMap toMap(AbstractEntity entity) {
		return entityToMap((TicketEntity) entity);
	}

	TicketDao(Context context) {
		super(TicketDbHelper.getInstance(context));
	}

	protected HashMap<String, Object> entityToMap(TicketEntity src) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", src.getUserId());
		map.put("ticket", src.getTicket());
		return map;
	}

	protected TicketEntity cursorToEntity(SimpleCursor cursor) {
		TicketEntity dest = new TicketEntity();
		dest.setUserId(cursor.getString("user_id"));
		dest.setTicket(cursor.getString("ticket"));
		return dest;
	}

	String getTicket(String userId) {

		if (userId == null || "".equals(userId)) {
			return "";
		}

		// The ? placeholder is bound to userId, so the value never becomes part of the SQL text.
		// When several rows match, only the first is read.
		List<TicketEntity> tickets = select("user_id = ?",
				new String[] { userId });
		if (tickets != null && tickets.size() > 0) {
			return tickets.get(0).getTicket();
		}

		return "";
	}

	void saveTicket(String userId, String ticket) {

		if (userId == null || "".equals(userId)) {
			return;
		}

		List<TicketEntity> tickets = select("user_id = ?",
				new String[] { userId });
		TicketEntity entity = null;
		// A found entity already carries its user ID and only gets the new ticket; a new entity
		// needs the user ID set first.
		if (tickets != null && tickets.size() > 0) {
			entity = tickets.get(0);
		} else {
			entity = new TicketEntity();
			entity.setUserId(userId);
		}
		entity.setTicket(ticket);
		replace(entity);
	}

	boolean deleteTicket(String userId) {
		if (userId == null || "".equals(userId)) {
			return false;
		}
		// Passes on what BaseDateDao.delete reports. The false returned above means no delete was
		// attempted.
		return delete("user_id = ?", new String[] { userId });
	}

	Map<String, String> getAllTickets() {
		List<TicketEntity> tickets = selectAll();
		Map<String, String> ret = new HashMap<String, String>();
		// The list is iterated directly, so a list from selectAll is assumed. When two rows share
		// a user ID, the row iterated last sets the ticket in the map.
		for (TicketEntity entity : tickets) {
			ret.put(entity.getUserId(), entity.getTicket());
		}

		return ret;
	}
}
