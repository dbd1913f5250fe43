// Stand-in for the maker's family API (part of the API server stand-in): the robot reports its apps
// and their daily use; the app reads the usage log (usage/list up to yesterday, usage/newList up to
// today) and the parental app list (parent/list), and posts feedback (feedback/apply). All kept in
// memory for the life of the process.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FamilyApi {
    /** Per device mid: its apps [{appName, packageName, status}] as the robot last reported them. */
    private static final Map<String, JSONArray> APPS = new ConcurrentHashMap<>();
    /** Per device mid, per day (yyyy-MM-dd): that day's use [{appName, duration, openNum}]. */
    private static final Map<String, Map<String, JSONArray>> USAGE = new ConcurrentHashMap<>();
    /** Feedback as posted: {uid, opinion}. */
    private static final List<JSONObject> FEEDBACK = new ArrayList<>();

    private FamilyApi() {
    }

    static void install() {
        ApiServer.route("device/reportApps", FamilyApi::reportApps);
        ApiServer.route("device/reportUsage", FamilyApi::reportUsage);
        ApiServer.route("usage/list", call -> usage(call, false));
        ApiServer.route("usage/newList", call -> usage(call, true));
        ApiServer.route("parent/list", FamilyApi::parentList);
        ApiServer.route("feedback/apply", FamilyApi::feedback);
    }

    /** The feedback received so far. */
    public static synchronized List<JSONObject> feedback() {
        return new ArrayList<>(FEEDBACK);
    }

    private static Object reportApps(ApiServer.Call call) {
        APPS.put(mid(call), JSON.parseArray(call.param("apps")));
        return null;
    }

    private static Object reportUsage(ApiServer.Call call) {
        USAGE.computeIfAbsent(mid(call), m -> new ConcurrentHashMap<>()).put(day(call, "day").toString(), JSON.parseArray(call.param("usage")));
        return null;
    }

    /** Each app's use summed over the days from startTime to today (withToday) or to yesterday. */
    private static Object usage(ApiServer.Call call, boolean withToday) {
        call.account();
        LocalDate from = day(call, "startTime");
        LocalDate to = withToday ? LocalDate.now() : LocalDate.now().minusDays(1);
        Map<String, JSONObject> byApp = new TreeMap<>();
        for (Map.Entry<String, JSONArray> d : USAGE.getOrDefault(mid(call), new ConcurrentHashMap<>()).entrySet()) {
            LocalDate day = LocalDate.parse(d.getKey());
            if (day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            for (Object o : d.getValue()) {
                JSONObject use = (JSONObject) o;
                JSONObject sum = byApp.computeIfAbsent(use.getString("appName"), name -> {
                    JSONObject s = new JSONObject(true);
                    s.put("appName", name);
                    s.put("duration", 0);
                    s.put("openNum", 0);
                    return s;
                });
                sum.put("duration", sum.getIntValue("duration") + use.getIntValue("duration"));
                sum.put("openNum", sum.getIntValue("openNum") + use.getIntValue("openNum"));
            }
        }
        return new ArrayList<>(byApp.values());
    }

    private static Object parentList(ApiServer.Call call) {
        call.account();
        JSONArray apps = APPS.get(mid(call));
        return apps == null ? new JSONArray() : apps;
    }

    private static Object feedback(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        String opinion = call.param("opinion");
        if (opinion.isEmpty()) {
            throw new ApiServer.Failure(400, "反馈内容不能为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("uid", a.uid);
        f.put("opinion", opinion);
        synchronized (FamilyApi.class) {
            FEEDBACK.add(f);
        }
        return null;
    }

    private static String mid(ApiServer.Call call) {
        String mid = call.param("mid");
        if (mid.isEmpty()) {
            throw new ApiServer.Failure(400, "设备号不能为空");
        }
        return mid;
    }

    private static LocalDate day(ApiServer.Call call, String name) {
        try {
            return LocalDate.parse(call.param(name));
        } catch (DateTimeParseException e) {
            throw new ApiServer.Failure(400, "日期格式错误:" + call.param(name));
        }
    }
}
