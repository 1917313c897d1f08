/*
 * Produces the device's current network address as text. When Wi-Fi is on and WifiInfo reports a
 * non-zero address, that integer is formatted as four dotted octets. Otherwise the network
 * interfaces are scanned, and the first address that is neither loopback nor link-local is
 * returned, which may be null.
 */
package com.pelronia.huihui.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPUtils {

    //获取当前ip地址
    public static String getIpAddress(Context context) {
        String ip = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // This checks only that Wi-Fi is switched on. An address of 0 from WifiInfo means
        // no Wi-Fi connection, so the network interfaces are searched instead.
        if(wm.isWifiEnabled()){
            //已经打开，连接在WIFI网络下
            WifiInfo wifiInfo = wm.getConnectionInfo();
            //获取32位整型IP地址
            int ipAdd = wifiInfo.getIpAddress();
            //返回整型地址转换成“*.*.*.*”地址
            ip = ipAdd != 0 ? intToIp(ipAdd) : getIpAddress();
        } else {
            //没有打开,处于移动网络接入状态下
            ip = getIpAddress();
        }
        return ip;
    }

    private static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Returns on the first qualifying address in interface order, so the result can be an IPv6
     * address if one comes first.
     */
    private static String getIpAddress() {
        String ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> enIp = ni.getInetAddresses();
                while (enIp.hasMoreElements()) {
                    InetAddress ipAddress = enIp.nextElement();
                    if (!ipAddress.isLoopbackAddress() && !ipAddress.isLinkLocalAddress()) {
                        return ipAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached only when no address qualifies or the scan threw SocketException, so null is
        // returned.
        return ip;
    }
}
