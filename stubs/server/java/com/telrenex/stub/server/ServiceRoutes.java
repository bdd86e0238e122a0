// Part of the stand-in for the lending platform's server (see PlatformServer): the app update (version check and the APK's download host) and the signature check of the log uploads.
package com.telrenex.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.telrenex.stub.server.Answers.fail;
import static com.telrenex.stub.server.Answers.obj;
import static com.telrenex.stub.server.Answers.ok;

/**
 * appVersionMsg/updateMsg answers the version the data file announces under "appUpdate" when it
 * is newer than the app's (versionNum) for Android (type 1), with the address of the package on the
 * platform's download host; an app that is up to date gets no data. The download host is a second
 * plain HTTP server on 127.0.0.1 that hands out the package (a zip: AndroidManifest.xml naming the
 * version, and apkKb kilobytes of classes.dex) with its length, so the app can show progress.
 *
 * The platform checks the signature the app puts on every request ("mxd": MD5 of the path below
 * the endpoint, "?", the other fields as name=value in name order joined by "&", then the salt)
 * on the update check and on the event and error log uploads StartRoutes keeps; a request whose
 * signature does not match is refused.
 */
class ServiceRoutes {
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private final PlatformState state;
    private HttpServer downloadHost;
    private byte[] apk;

    ServiceRoutes(PlatformState state) {
        this.state = state;
    }

    /** Put after StartRoutes: the uploads it answers are wrapped in the signature check. */
    void addTo(Map<String, PlatformServer.Route> routes) {
        routes.put("appVersionMsg/updateMsg", signed(this::updateMsg));
        routes.put("appUser/buriedPointSwitch", signed(routes.get("appUser/buriedPointSwitch")));
        routes.put("system/app/appLogInfo", signed(routes.get("system/app/appLogInfo")));
    }

    private static PlatformServer.Route signed(final PlatformServer.Route route) {
        return new PlatformServer.Route() {
            @Override
            public JsonObject answer(Request req) {
                if (!signatureMatches(req)) {
                    return fail("签名错误");
                }
                return route.answer(req);
            }
        };
    }

    static boolean signatureMatches(Request req) {
        String mxd = req.get("mxd");
        if (mxd == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder(req.path).append(".mxd");
        boolean first = true;
        for (Map.Entry<String, String> e : new TreeMap<String, String>(req.fields).entrySet()) {
            if ("mxd".equals(e.getKey())) {
                continue;
            }
            sb.append(first ? "?" : "&").append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        sb.append(SIGN_SALT);
        return mxd.equalsIgnoreCase(md5Hex(sb.toString()));
    }

    private static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject updateMsg(Request req) {
        JsonObject update = state.data.object("appUpdate");
        String latest = PlatformData.string(update, "versionNum", "");
        String current = req.get("versionNum", "");
        if (req.getInt("type", 0) != 1 || latest.isEmpty() || compareVersions(latest, current) <= 0) {
            return ok(null);
        }
        String apkName = PlatformData.string(update, "apkName", "app.apk");
        return ok(obj("downLoadUrl", downloadHostUrl(update) + apkName,
                "isForceUpdate", PlatformData.string(update, "isForceUpdate", "0"),
                "title", PlatformData.string(update, "title", ""),
                "remindDetails", PlatformData.string(update, "remindDetails", ""),
                "update", "1"));
    }

    /** "1.10" is newer than "1.9"; missing parts count as 0, letters are skipped. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** Starts the download host on first use; its base URL. */
    private String downloadHostUrl(JsonObject update) {
        if (downloadHost == null) {
            try {
                apk = buildApk(PlatformData.string(update, "versionNum", ""),
                        (int) PlatformData.number(update, "apkKb", 64));
                final String path = "/" + PlatformData.string(update, "apkName", "app.apk");
                downloadHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                downloadHost.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        boolean found = path.equals(exchange.getRequestURI().getPath());
                        byte[] body = found ? apk : "not found".getBytes(StandardCharsets.US_ASCII);
                        exchange.getResponseHeaders().set("Content-Type",
                                found ? "application/vnd.android.package-archive" : "text/plain");
                        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                        OutputStream out = exchange.getResponseBody();
                        out.write(body);
                        out.close();
                    }
                });
                downloadHost.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return "http://127.0.0.1:" + downloadHost.getAddress().getPort() + "/";
    }

    /**
     * The package is a zip holding a plain-text manifest and filler bytes as classes.dex, not a
     * built app: Android keeps an APK's manifest as binary XML and installs only signed packages,
     * so this file serves for the download and its progress but would be refused by the installer.
     */
    private static byte[] buildApk(String versionNum, int kb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"com.telrenex\" android:versionName=\"" + versionNum + "\" />")
                .getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        ZipEntry dex = new ZipEntry("classes.dex");
        dex.setMethod(ZipEntry.STORED);
        byte[] code = new byte[kb * 1024];
        for (int i = 0; i < code.length; i++) {
            code[i] = (byte) (i * 31 + 7);
        }
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(code);
        dex.setSize(code.length);
        dex.setCrc(crc.getValue());
        zip.putNextEntry(dex);
        zip.write(code);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
