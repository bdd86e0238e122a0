/*
 * Each public check is static and independent, and it returns as soon as one known value matches,
 * so an Info field names only the first hit. The telephony checks read the device id, line number
 * and subscriber id, and treat a SecurityException as no value. The file checks only test whether
 * a path exists or scan a file's text. The Info fields are never cleared, so an earlier positive
 * result stays even when a later call finds nothing.
 */
package com.telrenex.app.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Tells an emulator (QEmu, the Android SDK emulator, Genymotion) from a phone by the device's own
 * facts: its build fields, the ids the telephony service reports, and the pipes, drivers and files
 * an emulator image carries. Each check that finds something leaves what it found in the matching
 * *Info field, for the report WelcomeActivity sends.
 */
public class EmulatorDetector {

    /**
     * The device id of the SDK emulator's radio.
     */
    private static final String[] KNOWN_DEVICE_IDS = {"000000000000000", "e21833235b6eef10",
            "012345678912345"};

    /**
     * The line numbers of the SDK emulator: 1555521 followed by the console port 5554 to 5584.
     */
    private static final String[] KNOWN_NUMBERS = {"15555215554", "15555215556", "15555215558",
            "15555215560", "15555215562", "15555215564", "15555215566", "15555215568", "15555215570",
            "15555215572", "15555215574", "15555215576", "15555215578", "15555215580", "15555215582",
            "15555215584"};

    /**
     * Compared case-insensitively like the other lists, but a hit sets no Info field, unlike the
     * device id and number checks.
     */
    private static final String[] KNOWN_IMSI_IDS = {"310260000000000"};

    /**
     * The existence of either path is enough for hasPipes.
     */
    private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};

    /**
     * Searched for as plain text in each file of KNOWN_DRIVER_FILES.
     */
    private static final String[] KNOWN_QEMU_DRIVERS = {"goldfish"};

    /**
     * Read in full and scanned in this order; the first file that holds a driver name wins.
     */
    private static final String[] KNOWN_DRIVER_FILES = {"/proc/tty/drivers", "/proc/cpuinfo"};

    private static final String[] KNOWN_QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"};

    private static final String[] KNOWN_GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};

    /**
     * Each Info field is empty until its check matches. It then holds the found value in
     * parentheses for the rest of the process.
     */
    public static String deviceIdInfo = "";
    public static String phoneNumberInfo = "";
    public static String buildInfo = "";
    public static String pipesInfo = "";
    public static String qemuDriverInfo = "";
    public static String qemuFilesInfo = "";
    public static String genyFilesInfo = "";

    public static boolean hasKnownDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            // The id is not readable without the phone permission, or at all on newer systems.
        }
        // equalsIgnoreCase(null) is false, so a missing or unreadable id never matches.
        for (String known : KNOWN_DEVICE_IDS) {
            if (known.equalsIgnoreCase(deviceId)) {
                deviceIdInfo = "(" + deviceId + ")";
                return true;
            }
        }
        return false;
    }

    public static boolean hasKnownPhoneNumber(Context context) {
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            // Not readable without the phone permission.
        }
        for (String known : KNOWN_NUMBERS) {
            if (known.equalsIgnoreCase(number)) {
                phoneNumberInfo = "(" + number + ")";
                return true;
            }
        }
        return false;
    }

    /**
     * The SDK emulator's network operator is called "Android".
     */
    public static boolean isOperatorNameAndroid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This read has no try block, unlike the id reads. A null name simply fails the comparison
        // below.
        String name = tm.getNetworkOperatorName();
        return "android".equalsIgnoreCase(name);
    }

    public static boolean hasKnownImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            // Not readable without the phone permission.
        }
        for (String known : KNOWN_IMSI_IDS) {
            if (known.equalsIgnoreCase(imsi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The build fields of the emulator images: generic or sdk names and the goldfish or ranchu
     * hardware.
     */
    public static boolean hasEmulatorBuild(Context context) {
        String board = Build.BOARD;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // Any single field match is enough. board and the others are compared exactly, model and
        // manufacturer use contains, and the fingerprint uses a prefix, so a fingerprint such as
        // "generic/sdk/..." matches.
        boolean emulator = "unknown".equals(board)
                || "generic".equals(brand)
                || "generic".equals(device)
                || "goldfish".equals(hardware)
                || "ranchu".equals(hardware)
                || "sdk".equals(model)
                || "google_sdk".equals(model)
                || "sdk".equals(product)
                || "google_sdk".equals(product)
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.FINGERPRINT.startsWith("generic");
        if (emulator) {
            // All eight values go into buildInfo, so the report shows which one matched.
            buildInfo = "(" + board + "," + brand + "," + device + "," + hardware + "," + model + ","
                    + product + "," + Build.MANUFACTURER + "," + Build.FINGERPRINT + ")";
        }
        return emulator;
    }

    public static boolean hasPipes() {
        for (String pipe : KNOWN_PIPES) {
            if (new File(pipe).exists()) {
                pipesInfo = "(" + pipe + ")";
                return true;
            }
        }
        return false;
    }

    /**
     * The goldfish driver named in the tty driver list or the cpu info.
     */
    public static boolean hasQEmuDriver() {
        for (String path : KNOWN_DRIVER_FILES) {
            File file = new File(path);
            // canRead is checked first. readFile itself never throws; if reading fails it returns
            // whatever it had read so far.
            if (file.exists() && file.canRead()) {
                String content = readFile(file);
                for (String driver : KNOWN_QEMU_DRIVERS) {
                    // A plain substring search: any text containing "goldfish" anywhere matches.
                    if (content.contains(driver)) {
                        qemuDriverInfo = "(" + path + ":" + driver + ")";
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasQEmuFiles() {
        for (String path : KNOWN_QEMU_FILES) {
            if (new File(path).exists()) {
                qemuFilesInfo = "(" + path + ")";
                return true;
            }
        }
        return false;
    }

    public static boolean hasGenyFiles() {
        for (String path : KNOWN_GENY_FILES) {
            if (new File(path).exists()) {
                genyFilesInfo = "(" + path + ")";
                return true;
            }
        }
        return false;
    }

    private static String readFile(File file) {
        // Reads in 1 KB chunks, each decoded with the default charset. The names searched for are
        // ASCII.
        byte[] data = new byte[1024];
        StringBuilder sb = new StringBuilder();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int n;
            while ((n = in.read(data)) != -1) {
                sb.append(new String(data, 0, n));
            }
        } catch (IOException e) {
            // An unreadable file counts as not showing the driver.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
        // Returns what was read before any error, possibly an empty string, and never null.
        return sb.toString();
    }
}
