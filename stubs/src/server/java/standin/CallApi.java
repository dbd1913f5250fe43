// Stand-in for the maker's call API (part of the API server stand-in): the call and monitor records
// an account saves (fromId, toId, talkTime, status, startTime; calls also fromType and toType),
// kept per account, and a robot's details by mid (its name as the asking account bound it).
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallApi {
    /** Every record saved, oldest first, with the saving account's uid under "account". */
    public static final List<JSONObject> CALL_RECORDS = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> MONITOR_RECORDS = new CopyOnWriteArrayList<>();

    private CallApi() {
    }

    static void install() {
        ApiServer.route("record/saveCall", call -> save(call, CALL_RECORDS, "fromId", "toId", "talkTime", "fromType", "toType", "status", "startTime"));
        ApiServer.route("record/saveMonitor", call -> save(call, MONITOR_RECORDS, "fromId", "toId", "talkTime", "status", "startTime"));
        ApiServer.route("equipment/get", CallApi::equipment);
    }

    private static Object save(ApiServer.Call call, List<JSONObject> into, String... names) {
        AccountApi.Account a = call.account();
        JSONObject record = new JSONObject(true);
        record.put("account", a.uid);
        for (String name : names) {
            if (call.param(name).isEmpty()) {
                throw new ApiServer.Failure(400, "缺少参数:" + name);
            }
            record.put(name, call.param(name));
        }
        into.add(record);
        return null;
    }

    /** The robot mid: head and feet that move, video calls; named as the caller's account bound it. */
    private static Object equipment(ApiServer.Call call) {
        String mid = call.param("mid");
        if (mid.isEmpty()) {
            throw new ApiServer.Failure(400, "缺少参数:mid");
        }
        AccountApi.Account a = AccountApi.byToken(call.token());
        JSONObject bound = a == null ? null : a.device;
        JSONObject device = new JSONObject(true);
        device.put("mid", mid);
        device.put("midName", bound != null && mid.equals(bound.getString("mid")) ? bound.getString("midName") : "小布");
        device.put("icon", "");
        device.put("machineHead", true);
        device.put("machineFoot", true);
        device.put("supportAudio", 0);
        return device;
    }
}
