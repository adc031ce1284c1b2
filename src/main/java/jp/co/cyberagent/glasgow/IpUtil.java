/*
 * Finds the device's non-loopback IP addresses by scanning every network interface and sorts them
 * into IPv4, IPv6 link-local, IPv6 link-local on a P2P0 interface and IPv6 site-local slots. Each
 * getIpAddress call rescans. A scan that finds at least one address is copied into the shared
 * PREVIOUSLY_IP cache, and a scan that finds none returns that cache, so callers keep the last
 * known addresses while offline. start registers a receiver that also rescans on each connectivity
 * change; stop unregisters it.
 */
package jp.co.cyberagent.glasgow;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

final class IpUtil {
    private static final String TAG = "IpUtil";
    private static NetworkBroadcastReceiver receiver;
    /**
     * Last non-empty scan result; it is updated in place through copyFrom, never replaced, and
     * stays all-null until some scan finds an address.
     */
    private final static IpHolder PREVIOUSLY_IP = new IpHolder();

    private IpUtil() {
    }

    /**
     * Without ACCESS_NETWORK_STATE nothing is registered, and addresses are then refreshed only
     * when getIpAddress runs.
     */
    public static void start(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return;
        }
        receiver = new NetworkBroadcastReceiver(context);
        receiver.register();
    }

    public static void stop() {
        if (receiver == null) {
            return;
        }
        receiver.unregister();
    }

    private static String getIpAddress() {
        return getIpAddress(IpAddressType.values());
    }

    public static String getIpAddress(IpAddressType... types) {
        IpHolder localIp = updateIp();
        for (IpAddressType type : types) {
            String ip = getIpAddressFrom(localIp, type);
            if (ip != null)
                return ip;
        }
        return "0.0.0.0";
    }

    /**
     * Unspecified has no slot and falls through to null, so asking for it never yields an address.
     */
    private static String getIpAddressFrom(IpHolder ipHolder, IpAddressType type) {
        switch (type) {
            case IPv4:
                return ipHolder.ipv4;
            case IPv6LinkLocal:
                return ipHolder.ipv6LinkLocal;
            case IPv6LinkLocalP2P:
                return ipHolder.ipv6LinkLocalP2P;
            case IPv6SiteLocal:
                return ipHolder.ipv6SiteLocal;
        }
        return null;
    }

    private static boolean hasPermission(Context context, String type) {
        return context.checkCallingOrSelfPermission(type) == PERMISSION_GRANTED;
    }

    /**
     * An empty scan returns the shared cache object itself; otherwise the fresh holder is returned
     * after its values are copied into the cache.
     */
    private static IpHolder updateIp() {
        IpHolder currentIp = getIp();
        if (currentIp.isEmpty()) {
            return PREVIOUSLY_IP;
        }
        PREVIOUSLY_IP.copyFrom(currentIp);
        return currentIp;
    }

    /**
     * Later addresses of the same kind overwrite earlier ones, so each slot ends up holding the
     * last match in interface order.
     */
    private static IpHolder getIp() {
        IpHolder ipHolder = new IpHolder();
        try {
            for (final Enumeration<NetworkInterface> ifaces = NetworkInterface
                    .getNetworkInterfaces(); ifaces.hasMoreElements(); ) {
                final NetworkInterface iface = ifaces.nextElement();
                for (final Enumeration<InetAddress> addrs = iface.getInetAddresses(); addrs
                        .hasMoreElements(); ) {
                    final InetAddress addr = addrs.nextElement();
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    setIpHolder(ipHolder, addr);
                }
            }
        } catch (SocketException se) {
        } catch (NullPointerException npe) {
        }
        // Returned even after a failed scan, holding whatever was collected before the exception;
        // an all-null holder makes updateIp fall back to the cache.
        return ipHolder;
    }

    private static void setIpHolder(IpHolder ipHolder, InetAddress addr) {
        // Uppercasing lets the suffix test match regardless of case, and trimming then drops
        // everything from '%'; for example, "fe80::1%p2p0" becomes "FE80::1" and lands in the P2P
        // slot.
        String hostAddress = addr.getHostAddress().toUpperCase(Locale.ENGLISH);
        String ip = trim(hostAddress);
        if (addr instanceof Inet4Address) {
            ipHolder.ipv4 = ip;
        }
        boolean isIPv6 = addr instanceof Inet6Address;
        if (isIPv6 && addr.isLinkLocalAddress()) {
            // the interface name after '%' is only present before trimming
            if (isP2P0(hostAddress)) {
                ipHolder.ipv6LinkLocalP2P = ip;
            } else {
                ipHolder.ipv6LinkLocal = ip;
            }
        }
        if (isIPv6 && addr.isSiteLocalAddress()) {
            ipHolder.ipv6SiteLocal = ip;
        }
    }

    private static boolean isP2P0(String ip) {
        return ip.endsWith("P2P0");
    }

    private static String trim(String ip) {
        final int end = ip.indexOf('%');
        return end >= 0 ? ip.substring(0, end) : ip;
    }

    /**
     * Keeps the application context, so registration holds no reference to the caller's Activity.
     */
    static class NetworkBroadcastReceiver extends BroadcastReceiver {
        private final Context mContext;

        NetworkBroadcastReceiver(Context context) {
            mContext = context.getApplicationContext();
        }

        private void onConnectivityActionReceive(Context context, Intent intent) {
            updateIp();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Only connectivity-change broadcasts trigger a rescan; its result is discarded here
            // but refreshes the cache when it is non-empty.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onConnectivityActionReceive(context, intent);
            }
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(this, filter);
        }

        public void unregister() {
            mContext.unregisterReceiver(this);
        }
    }

    /**
     * Mutable record of one scan; a null field means no address of that kind was seen.
     */
    static class IpHolder {
        public String ipv4;
        public String ipv6LinkLocal;
        public String ipv6LinkLocalP2P;
        public String ipv6SiteLocal;

        public boolean isEmpty() {
            return ipv4 == null && ipv6LinkLocal == null
                    && ipv6SiteLocal == null && ipv6LinkLocalP2P == null;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH,
                    "ipv4:%s, %n ipv6LinkLocal:%s, %n ipv6LinkLocalP2P:%s, %n ipv6SiteLocal:%s",
                    ipv4, ipv6LinkLocal, ipv6LinkLocalP2P, ipv6SiteLocal);
        }

        public void copyFrom(IpHolder other) {
            if (other == null) {
                return;
            }
            this.ipv4 = other.ipv4;
            this.ipv6LinkLocal = other.ipv6LinkLocal;
            this.ipv6LinkLocalP2P = other.ipv6LinkLocalP2P;
            this.ipv6SiteLocal = other.ipv6SiteLocal;
        }

    }

    public enum IpAddressType {
        IPv4,
        IPv6LinkLocal,
        IPv6SiteLocal,
        IPv6LinkLocalP2P,
        Unspecified,
        ;
    }
}
