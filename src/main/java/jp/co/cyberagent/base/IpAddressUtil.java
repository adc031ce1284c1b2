/*
 * Finds the device's non-loopback IP addresses, sorts them into one IPv4 slot and three kinds of
 * IPv6 slot, and remembers the last non-empty set so callers still get an address while offline.
 * getAddress scans the interfaces, stores the result in a static cache when anything was found,
 * and returns the first type in the caller's order that has a value. While monitoring runs, a
 * connectivity receiver refreshes the cache on each network change. startMonitoring needs the
 * network-state permission and replaces any receiver already registered.
 */
package jp.co.cyberagent.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * A class for fetching local IP addresses.
 */
class IpAddressUtil {
    private static final String TAG = "o";

    private static ConnectivityReceiver connectivityReceiver;
    /**
     * Holds the latest non-empty snapshot; copyFrom updates it in place, and it is never replaced.
     */
    private static final IpAddresses cachedAddresses = new IpAddresses();

    private IpAddressUtil() { }

    public static void startMonitoring(Context context) {
        // Without ACCESS_NETWORK_STATE no receiver is registered, so the cache is refreshed only
        // by getAddress calls.
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return;
        }

        // Any earlier receiver is unregistered first, so repeated calls leave only one registered.
        stopMonitoring();
        connectivityReceiver = new ConnectivityReceiver(context);
        connectivityReceiver.register();
    }

    public static void stopMonitoring() {
        if (connectivityReceiver == null) {
            return;
        }

        connectivityReceiver.unregister();
        connectivityReceiver = null;
    }

    /**
     * Retrieves the local IP address.
     * This call returns cached value when a device isn't connected to any network.
     *
     * @param order     Priority order of address types
     * @return          The local IP address
     */
    public static String getAddress(IpAddressType... order) {
        IpAddresses addresses = getAddresses();

        // Types are tried in the given order; Unspecified always yields null and is passed over.
        for (IpAddressType o : order) {
            String value = selectAddress(addresses, o);
            if (value != null) {
                return value;
            }
        }

        // Returned when no requested type has a value, including when no types are given. Example:
        // getAddress(IPv6SiteLocal, IPv4) with only an IPv4 address known returns that IPv4
        // string.
        return "0.0.0.0";
    }

    private static String selectAddress(IpAddresses addresses, IpAddressType order) {
        switch (order) {
            case IPv4:
                return addresses.ipv4;

            case IPv6SiteLocal:
                return addresses.ipv6SiteLocal;

            case IPv6LinkLocal:
                return addresses.ipv6LinkLocal;

            case IPv6LinkLocalP2P:
                return addresses.ipv6LinkLocalP2P;

            default:
                return null;
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    private static IpAddresses getAddresses() {
        IpAddresses addresses = fetchAddresses();

        // An empty scan, such as while offline, returns the cache unchanged; a non-empty scan
        // overwrites every cache slot and sets the missing ones to null.
        if (addresses.isEmpty()) {
            return cachedAddresses;
        } else {
            cachedAddresses.copyFrom(addresses);
            return addresses;
        }
    }

    private static IpAddresses fetchAddresses() {
        IpAddresses addresses = new IpAddresses();

        try {
            Enumeration<NetworkInterface> interfaces;

            // Each slot keeps the last matching address found across all interfaces, so a later
            // interface overrides an earlier one.
            for (interfaces = NetworkInterface.getNetworkInterfaces();
                 interfaces.hasMoreElements();) {
                NetworkInterface iface = interfaces.nextElement();

                Enumeration<InetAddress> ifaceAddresses = iface.getInetAddresses();

                for (; ifaceAddresses.hasMoreElements();) {
                    InetAddress ifaceAddress = ifaceAddresses.nextElement();

                    if (ifaceAddress.isLoopbackAddress()) {
                        continue;
                    }

                    String address = ifaceAddress.getHostAddress();
                    address = address.toUpperCase(Locale.ENGLISH);
                    // Uppercasing and then cutting at % turns fe80::1%wlan0 into FE80::1.
                    address = stripScopeId(address);

                    if (ifaceAddress instanceof Inet4Address) {
                        addresses.ipv4 = address;
                    }

                    if (ifaceAddress instanceof Inet6Address && ifaceAddress.isLinkLocalAddress()) {
                        // The P2P test uses the host address before the cut, because the interface
                        // name it checks for sits after the %; FE80::1%P2P0 goes to the P2P slot.
                        if (isP2p(ifaceAddress.getHostAddress().toUpperCase(Locale.ENGLISH))) {
                            addresses.ipv6LinkLocalP2P = address;
                        } else {
                            addresses.ipv6LinkLocal = address;
                        }
                    }

                    // This test requires Inet6Address, so an IPv4 private address fills only the
                    // ipv4 slot.
                    if (ifaceAddress instanceof Inet6Address && ifaceAddress.isSiteLocalAddress()) {
                        addresses.ipv6SiteLocal = address;
                    }
                }
            }
        } catch (SocketException exception) {
            // no ops
        } catch (NullPointerException exception) {
            // no ops
        }

        // If the scan throws, the slots filled so far are returned.
        return addresses;
    }

    private static boolean isP2p(String address) {
        return (address.endsWith("P2P0"));
    }

    private static String stripScopeId(String address) {
        int percentIndex = address.indexOf('%');
        return (0 <= percentIndex) ? address.substring(0, percentIndex) : address;
    }

    /**
     * IP address type.
     */
    public enum IpAddressType {
        IPv4(),
        IPv6LinkLocal(),
        IPv6SiteLocal(),
        IPv6LinkLocalP2P(),
        Unspecified(),
    }

    /**
     * a class of IP addresses.
     */
    static class IpAddresses {
        /**
         * IPv4 address
         */
        public String ipv4;

        /**
         * IPv6 link-local address
         */
        public String ipv6LinkLocal;

        /**
         * IPv6 site-local address
         */
        public String ipv6SiteLocal;

        /**
         * IPv6 link-local address for p2p0
         */
        public String ipv6LinkLocalP2P;

        /**
         * True only when all four slots are null, which makes getAddresses fall back to the cache.
         */
        public boolean isEmpty() {
            return ipv4 == null && ipv6LinkLocal == null && ipv6SiteLocal == null &&
                    ipv6LinkLocalP2P == null;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "ipv4:%s, %n ipv6LinkLocal:%s, %n ipv6LinkLocalP2P:%s, %n ipv6SiteLocal:%s",
                    ipv4, ipv6LinkLocal, ipv6LinkLocalP2P, ipv6SiteLocal);
        }

        /**
         * Copies all four slots, nulls included; a null argument leaves this object as it was.
         */
        public void copyFrom(IpAddresses addresses) {
            if (addresses == null) {
                return;
            }

            ipv4 = addresses.ipv4;
            ipv6LinkLocal = addresses.ipv6LinkLocal;
            ipv6LinkLocalP2P = addresses.ipv6LinkLocalP2P;
            ipv6SiteLocal = addresses.ipv6SiteLocal;
        }
    }

    static class ConnectivityReceiver extends BroadcastReceiver {
        private final Context appContext;

        public ConnectivityReceiver(Context context) {
            // Keeping the application context means register and unregister use the same context,
            // whatever the caller passed.
            appContext = context.getApplicationContext();
        }

        private void onConnectivityChanged(Context context, Intent intent) {
            // The fresh result is thrown away; the call is made only to refresh the cache.
            getAddresses();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onConnectivityChanged(context, intent);
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(this, filter);
        }

        public void unregister() {
            appContext.unregisterReceiver(this);
        }
    }
}
