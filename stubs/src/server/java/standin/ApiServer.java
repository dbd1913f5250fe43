// Stand-in for the maker's HTTP API server (JDK HttpServer, at the address of the robot.server
// setting). Each part of the API registers its paths in its own class (AccountApi, ...) through route();
// every answer is one JSON envelope {"code":200,"msg":"success","data":...}, and a refusal is
// {"code":<not 200>,"msg":<what the app shows>,"data":null}. A path naming a file under stubs/data
// gets that file.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiServer {
    public static final int OK = 200;

    /** What a path does with a call; the returned object goes under data. */
    public interface Route {
        Object handle(Call call);
    }

    /** A refusal: the app shows its message. */
    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form and query parameters and its token header. */
    public static final class Call {
        public final String path;
        final Map<String, String> params;
        final String token;

        Call(String path, Map<String, String> params, String token) {
            this.path = path;
            this.params = params;
            this.token = token;
        }

        /** The parameter, "" when it was not sent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public String token() {
            return token == null ? "" : token;
        }

        /** The account whose token came with the call. */
        public AccountApi.Account account() {
            AccountApi.Account a = AccountApi.byToken(token());
            if (a == null) {
                throw new Failure(401, "登录已失效,请重新登录");
            }
            return a;
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** The files under stubs/data (pictures, pages) are served as they are, at their path there. */
    private static final Path FILES = Paths.get("stubs/data").toAbsolutePath().normalize();
    private static HttpServer sServer;
    private static String sBase;

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        AccountApi.install();
        FamilyApi.install();
        URI uri = URI.create(System.getProperty("robot.server", "http://localhost:8080/"));
        sBase = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        if (!sBase.endsWith("/")) {
            sBase += "/";
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
            server.createContext(sBase, ApiServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            sServer = server;
            System.out.println("[api] listening on " + uri);
        } catch (IOException e) {
            throw new IllegalStateException("API server cannot listen on " + uri, e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(sBase.length());
        Path file = FILES.resolve(path).normalize();
        if (file.startsWith(FILES) && Files.isRegularFile(file)) {
            send(ex, Files.readAllBytes(file), URLConnection.guessContentTypeFromName(path));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        Call call = new Call(path, params, ex.getRequestHeaders().getFirst("token"));
        Map<String, Object> envelope = new LinkedHashMap<>();
        Route route = ROUTES.get(path);
        try {
            if (route == null) {
                throw new Failure(404, "没有这个接口:" + path);
            }
            Object data = route.handle(call);
            envelope.put("code", OK);
            envelope.put("msg", "success");
            envelope.put("data", data);
        } catch (Failure f) {
            envelope.put("code", f.code);
            envelope.put("msg", f.getMessage());
            envelope.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("code", 500);
            envelope.put("msg", "服务器错误:" + e);
            envelope.put("data", null);
        }
        System.out.println("[api] " + path + " " + params.keySet() + " -> " + envelope.get("code") + " " + envelope.get("msg"));
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, body, "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
