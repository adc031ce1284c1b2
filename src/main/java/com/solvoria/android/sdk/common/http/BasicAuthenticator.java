/*
 * Supplies stored user name and password pairs to java.net authentication requests, looked up by
 * the host name of the requesting site.
 */
package com.solvoria.android.sdk.common.http;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Map;

/*package*/class BasicAuthenticator extends Authenticator {
	private final Map<String, PasswordAuthentication> mAuthMap;

	BasicAuthenticator() {
		mAuthMap = new HashMap<String, PasswordAuthentication>();
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		String hostName = null;

		InetAddress address = getRequestingSite();
		if(address != null) {
			hostName = address.getHostName();
		}

		PasswordAuthentication authentication = null;
		// With no requesting address or no entry for the host, null is returned and no credentials
		// are offered.
		if(hostName != null) {
			authentication = mAuthMap.get(hostName);
		}

		return authentication;
	}

	public void setAuthorize(String hostName, String username, String password) {
		// Any null argument makes the call do nothing; a later call for the same host replaces the
		// earlier pair.
		if(hostName == null || username == null || password == null) {
			return;
		}

		mAuthMap.put(hostName,
				new PasswordAuthentication(username, password.toCharArray()));
	}
}
