// Stands in for the lending platform's server (the "EndPoint" base URL of app.debug.EndpointManager, and the
// log address URLs.UPLOAD_ANALYSIS_LOGS), which can't be had here: a plain HTTP server on 127.0.0.1 that
// answers the paths the app posts to, from what earlier requests stored and from one data file.
package com.telrenex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

import com.google.gson.JsonObject;

/**
 * The app reaches this server at http://127.0.0.1:PORT/ (its "EndPoint" setting). Every request is a
 * form post (loopj RequestParams or Retrofit @FieldMap; a GET carries the same fields in its query),
 * and the path is a relative endpoint such as "webLogin/login.mxd". The ".mxd" suffix (once or
 * twice, with stray spaces) is dropped before the path is looked up. The log address
 * (URLs.UPLOAD_ANALYSIS_LOGS, "…/app_trace/") is answered under {@link #ANALYSIS_LOG_PATH}.
 *
 * Each answer is the envelope the response beans extend (com.app.mobile.base.response.BaseResp:
 * result "1" with data, or result "0" with errorMsg), written the way the platform writes it: the
 * JSON as one quoted, escaped JSON string, which both the loopj handler and the Retrofit converter
 * unwrap. A path nobody answers gets result "0" with an errorMsg naming the path.
 */
public class PlatformServer {

    /** The path the analysis log address points at, below this server. */
    public static final String ANALYSIS_LOG_PATH = "app_trace/";

    private static boolean verbose = false;

    private HttpServer server;
    private ExecutorService executor;
    private PlatformState state;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    /**
     * Starts the server alone: args are the data file (default stubs/server/platform-data.json)
     * and the port (default 0, a free one). Prints the port and the base URL.
     */
    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/platform-data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        verbose = true;
        PlatformServer server = new PlatformServer();
        int bound = server.start(port, data);
        System.out.println("PlatformServer port " + bound);
        System.out.println("PlatformServer base URL " + server.baseUrl());
    }

    /** Logs every request and its answer to stdout. */
    public static void setVerbose(boolean on) {
        verbose = on;
    }

    /**
     * Loads the data file, then listens on 127.0.0.1.
     *
     * @param port the port, 0 for a free one
     * @return the port bound
     */
    public int start(int port, File dataFile) throws IOException {
        PlatformData data = PlatformData.load(dataFile);
        state = new PlatformState(data);
        routes.clear();
        new StartRoutes(state).addTo(routes);
        new UserRoutes(state).addTo(routes);
        new AccountRoutes(state).addTo(routes);
        new CardRoutes(state).addTo(routes);
        new LoanRoutes(state).addTo(routes);
        new RepaymentRoutes(state).addTo(routes);
        new LoanFormRoutes(state).addTo(routes);
        new BasicInfoRoutes(state).addTo(routes);
        new MoneyRoutes(state).addTo(routes);
        new FundMoreRoutes(state).addTo(routes);
        new DepositRoutes(state).addTo(routes);
        new DepositMoneyRoutes(state).addTo(routes);
        new RechargeInfoRoutes(state).addTo(routes);
        new PointsRoutes(state).addTo(routes);
        new ServiceRoutes(state).addTo(routes);
        new PasswordRoutes(state).addTo(routes);
        new InvestRoutes(state).addTo(routes);
        new InvestMoreRoutes(state).addTo(routes);
        new RedeemRoutes(state).addTo(routes);
        new ProfileRoutes(state).addTo(routes);
        new BidInfoRoutes(state).addTo(routes);
        new PlanRoutes(state).addTo(routes);
        new AutoSignRoutes(state).addTo(routes);
        new MessageRoutes(state).addTo(routes);
        new AppMoreRoutes(state).addTo(routes);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "platform-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the app's "EndPoint" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The value for the analysis log address setting. */
    public String analysisLogUrl() {
        return baseUrl() + ANALYSIS_LOG_PATH;
    }

    /**
     * The SMS code last "sent" to a phone by user/findPhoneCaptcha (the server prints it too), or
     * null when none was sent: what a user would read on the phone.
     */
    public String lastCaptcha(String phone) {
        synchronized (state) {
            PlatformState.Captcha c = state.captchas.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** The state held, for a caller that wants to look at what the app sent. */
    public PlatformState getState() {
        return state;
    }

    /** Sets a field of an object of what the platform publishes, as that value in the data file would. */
    public void publish(String object, String field, String value) {
        synchronized (state) {
            state.data.object(object).addProperty(field, value);
        }
    }

    /** How many requests the platform is answering now. */
    public int busy() {
        return ((ThreadPoolExecutor) executor).getActiveCount();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = normalizePath(exchange.getRequestURI().getRawPath());
        Map<String, String> fields = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        parseForm(readBody(exchange.getRequestBody()), fields);
        Request req = new Request(path, fields);
        req.host = exchange.getRequestHeaders().getFirst("Host");

        JsonObject answer;
        Route route = routes.get(path);
        if (route == null && path.endsWith("/")) {
            route = routes.get(path.substring(0, path.length() - 1));
        }
        try {
            if (route == null) {
                answer = Answers.fail("no such path on the platform stand-in: " + path);
            } else {
                synchronized (state) {
                    answer = route.answer(req);
                }
            }
        } catch (RuntimeException e) {
            answer = Answers.fail(path + ": " + e);
        }
        String json = Answers.GSON.toJson(answer);
        if (verbose) {
            System.out.println("[platform] " + path + " " + fields + "\n[platform]  -> " + json);
        }
        boolean page = answer.has(Answers.PAGE);
        boolean file = answer.has(Answers.FILE);
        byte[] body = file ? Base64.getMimeDecoder().decode(answer.get(Answers.FILE).getAsString())
                : (page ? answer.get(Answers.PAGE).getAsString() : quote(json)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? answer.get(Answers.FILE_TYPE).getAsString()
                : page ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * "/webLogin/login.mxd" becomes "webLogin/login"; "/auth/findAuth.mxd%20" and
     * "auth/findUserAuthList.mxd.mxd" lose every ".mxd" and the spaces too.
     */
    static String normalizePath(String rawPath) {
        String p;
        try {
            p = URLDecoder.decode(rawPath == null ? "" : rawPath, "UTF-8");
        } catch (Exception e) {
            p = rawPath;
        }
        p = p.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith(".mxd")) {
            p = p.substring(0, p.length() - 4).trim();
        }
        return p;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.US_ASCII);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    /** The JSON as a JSON string literal: quoted, with backslashes and quotes escaped. */
    private static String quote(String json) {
        return "\"" + json.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** One endpoint. */
    interface Route {
        JsonObject answer(Request req);
    }
}
