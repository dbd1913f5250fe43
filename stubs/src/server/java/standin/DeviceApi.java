// Stand-in for the maker's device API (part of the API server stand-in): the devices bound to an
// account, as the device list answers them. Binding a robot to an account is a new event for that
// robot's family on the signalling stand-in.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceApi {

    static void install() {
        ApiServer.route("equipment/list", DeviceApi::list);
    }

    /** Binds the robot (mid) to the account as its device. */
    public static void bind(AccountApi.Account a, String mid, String midName) {
        JSONObject device = new JSONObject(true);
        device.put("mid", mid);
        device.put("midName", midName);
        a.device = device;
        Signalling.event(mid);
    }

    private static Object list(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        int start = Integer.parseInt(call.param("start").isEmpty() ? "0" : call.param("start"));
        int size = Integer.parseInt(call.param("size").isEmpty() ? "10" : call.param("size"));
        List<JSONObject> all = a.device == null ? Collections.<JSONObject>emptyList() : Collections.singletonList(a.device);
        JSONObject page = new JSONObject(true);
        page.put("list", new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()))));
        return page;
    }
}
