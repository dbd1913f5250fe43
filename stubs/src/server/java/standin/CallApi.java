// Stand-in for the maker's call API (part of the API server stand-in): the call and monitor records
// an account saves (fromId, toId, talkTime, status, startTime; calls also fromType and toType),
// kept in the order they came.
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
}
