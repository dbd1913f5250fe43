// Stand-in for the apps on the child's robot (part of the robot stand-in): the list and their daily
// use come from stubs/data/robot-apps.json; the robot reports both to the API server when it comes
// on, obeys the parental switch (140000) and reports its app list again.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class RobotApps {
    private static final Map<String, RobotApps> OF = new ConcurrentHashMap<>();
    private final String mid;
    private final JSONArray apps;

    /** The apps of the robot with this mid; they keep their switches while the robot is off. */
    static RobotApps of(String mid) {
        return OF.computeIfAbsent(mid, RobotApps::new);
    }

    private RobotApps(String mid) {
        this.mid = mid;
        try {
            apps = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/data/robot-apps.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reports the app list and each day's use to the API server. */
    void report() {
        Map<LocalDate, JSONArray> days = new TreeMap<>();
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            for (Object u : app.getJSONArray("usage")) {
                JSONObject use = (JSONObject) u;
                JSONObject row = new JSONObject(true);
                row.put("appName", app.getString("appName"));
                row.put("duration", use.getIntValue("duration"));
                row.put("openNum", use.getIntValue("openNum"));
                days.computeIfAbsent(LocalDate.now().minusDays(use.getIntValue("daysAgo")), d -> new JSONArray()).add(row);
            }
        }
        for (Map.Entry<LocalDate, JSONArray> d : days.entrySet()) {
            post("device/reportUsage", "day", d.getKey().toString(), "usage", d.getValue().toJSONString());
        }
        reportApps();
    }

    /** The parental switch for one app: on lets the child open it (status 0), off blocks it (status 1). */
    synchronized void control(String packageName, boolean on) {
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            if (app.getString("packageName").equals(packageName)) {
                app.put("status", on ? 0 : 1);
            }
        }
        reportApps();
    }

    /** The app's status: 0 allowed, 1 blocked. */
    synchronized int status(String packageName) {
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            if (app.getString("packageName").equals(packageName)) {
                return app.getIntValue("status");
            }
        }
        throw new IllegalArgumentException(packageName);
    }

    private synchronized void reportApps() {
        JSONArray list = new JSONArray();
        for (Object o : apps) {
            JSONObject app = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("appName", app.getString("appName"));
            row.put("packageName", app.getString("packageName"));
            row.put("status", app.getIntValue("status"));
            list.add(row);
        }
        post("device/reportApps", "apps", list.toJSONString());
    }

    private void post(String path, String... params) {
        StringBuilder form = new StringBuilder("mid=").append(enc(mid));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(enc(params[i + 1]));
        }
        String server = System.getProperty("robot.server", "http://localhost:8080/");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + (server.endsWith("/") ? "" : "/") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException("robot " + mid + " cannot report to " + server, e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
