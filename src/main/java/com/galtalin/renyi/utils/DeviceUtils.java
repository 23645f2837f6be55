/*
 * Helpers that read device identity: the Wi-Fi MAC address, either through the system Wi-Fi
 * service or by reading the wlan0 sysfs file from a shell process, plus the build manufacturer and
 * a whitespace-free model name. All members are static, share no state and need no call order.
 */
package com.galtalin.renyi.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * <pre>
 * desc   : utils about device
 * </pre>
 */
public class DeviceUtils {

    /**
     * Throwing here blocks instances even through reflection, so the class is used only through
     * its static methods.
     */
    private DeviceUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * get mac address
     */
    public static String getMacAddress(Context context) {
        // Returns null when the connection info or its MAC is null; otherwise the colons are
        // stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            String macAddress = info.getMacAddress();
            return macAddress != null ? macAddress.replace(":", "") : null;
        }
        return null;
    }

    /**
     * get mac address
     */
    public static String getMacAddress() {
        InputStreamReader isr = null;
        LineNumberReader lnr = null;
        String macStr = null;
        Process pp = null;
        try {
            // Only the first line of the command's output is read, and it is stripped of colons
            // like the Context-based overload.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            isr = new InputStreamReader(pp.getInputStream());
            lnr = new LineNumberReader(isr);
            String line = lnr.readLine();
            // no output when the interface is missing
            if (line != null) {
                macStr = line.replace(":", "");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The readers are closed before the process is destroyed, and this runs on both
            // success and IOException.
            FileUtils.closeIO(lnr, isr);
            if (pp != null) {
                pp.destroy();
            }
        }
        // Unlike the Context overload, failure gives an empty string, never null.
        return macStr == null ? "" : macStr;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        // The pattern "\\s*" removes every whitespace character, so "A B C" becomes "ABC". A null
        // model gives "".
        model = model != null ? model.trim().replaceAll("\\s*", "") : "";
        return model;
    }
}
