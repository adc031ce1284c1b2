/*
 * Stores a single SSO ticket in the "ssoticket" table of the shared ticket database, mapping rows
 * to SsoTicketEntity and back through the BaseDateDao hooks. Reads and writes both act on the
 * first row that selectAll returns, so the table is treated as holding at most one ticket.
 */
package com.solvoria.android.sdk.common.core;

import android.content.Context;

import com.solvoria.android.sdk.common.db.AbstractEntity;
import com.solvoria.android.sdk.common.db.BaseDateDao;
import com.solvoria.android.sdk.common.db.SimpleCursor;

import java.util.HashMap;
import java.util.List;

class SsoTicketDao extends BaseDateDao {

	/**
	 * This statement is run by TicketDbHelper.onCreate when the database file is first created.
	 */
	public static final String createTableSql = createTable("ssoticket",
			"ticket TEXT");

	@Override
	protected String getTableName() {
		return "ssoticket";
	}

	@Override
	protected AbstractEntity toEntity(SimpleCursor cursor) {
		return cursorToEntity(cursor);
	}

	@Override
	protected HashMap toMap(AbstractEntity entity) {
		return entityToMap((SsoTicketEntity) entity);
	}

	SsoTicketDao(Context context) {
		super(TicketDbHelper.getInstance(context));
	}

	protected HashMap<String, Object> entityToMap(SsoTicketEntity src) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ticket", src.getTicket());
		return map;
	}

	protected SsoTicketEntity cursorToEntity(SimpleCursor cursor) {
		SsoTicketEntity dest = new SsoTicketEntity();
		dest.setTicket(cursor.getString("ticket"));
		return dest;
	}

	/**
	 * Returns "" when the table is empty or selectAll gives null.
	 */
	String getTicket() {
		String string = "";
		List<SsoTicketEntity> ticket = selectAll();
		if (ticket != null && ticket.size() > 0) {
			string = ticket.get(0).getTicket();
		}
		return string;
	}

	/**
	 * When an entity already exists, its ticket is overwritten; otherwise a new entity is started.
	 * Either way, the entity then goes to replace.
	 */
	void saveTicket(String ticket) {
		List<SsoTicketEntity> tickets = selectAll();
		SsoTicketEntity entity = null;
		if (tickets != null && tickets.size() > 0) {
			entity = tickets.get(0);
		} else {
			entity = new SsoTicketEntity();
		}
		entity.setTicket(ticket);
		replace(entity);
	}
}
