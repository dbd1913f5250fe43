// Stand-in for the maker's device and profile API (part of the API server stand-in): the devices
// bound to each account with the account's family role on each, the default device that login
// returns, binding a device by its mid with a role, unbinding, sharing a device with another
// account by mobile, and the account's profile. Binding a robot to an account, or a change in who it
// is bound to, is a new event for that robot's family on the signalling stand-in (pushed to its
// other accounts: the one that binds reloads its own list); binding also tells the family's apps
// whether the robot is online. Devices live in memory for the life of the process.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceApi {

    /**
     * The family roles an account can take on a device: key and what the app shows. The keys are
     * those the app maps to its chat identities (NettyManager.pushchat, isiDenself, MsgAdapter).
     */
    private static final String[][] ROLES = {
            {"dad", "爸爸"}, {"mother", "妈妈"}, {"grandpa", "爷爷"}, {"grandma", "奶奶"}, {"grandfather", "外公"},
            {"grandmother", "外婆"}, {"other", "其他"}};

    /** A robot: what it is, and who it is bound to with which role key ("" before one is chosen). */
    public static final class Device {
        public final String mid;
        public volatile String midName;
        public volatile String modeName;
        public volatile boolean appControlEnable = true;
        public volatile boolean appLearnRecordEnable = true;
        final Map<AccountApi.Account, String> members = new LinkedHashMap<>();

        Device(String mid, String midName, String modeName) {
            this.mid = mid;
            this.midName = midName;
            this.modeName = modeName;
        }
    }

    /** In the order the robots were first seen; read and changed under the class lock. */
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();

    static void install() {
        ApiServer.route("equipment/list", DeviceApi::list);
        ApiServer.route("equipment/get", DeviceApi::get);
        ApiServer.route("equipment/setDefault", DeviceApi::setDefault);
        ApiServer.route("equipment/delete", DeviceApi::delete);
        ApiServer.route("equipment/userTypes", DeviceApi::userTypes);
        ApiServer.route("equipment/save", DeviceApi::save);
        ApiServer.route("equipment/shareList", DeviceApi::shareList);
        ApiServer.route("equipment/share", DeviceApi::share);
        ApiServer.route("user/get", DeviceApi::userGet);
        ApiServer.route("user/update", DeviceApi::userUpdate);
    }

    /** The robot with this mid, made when first seen (a robot names itself by its mid). */
    public static synchronized Device register(String mid, String midName, String modeName) {
        Device d = DEVICES.get(mid);
        if (d == null) {
            d = new Device(mid, midName, modeName);
            DEVICES.put(mid, d);
        }
        return d;
    }

    /** Binds the robot (mid) to the account, before a role is chosen, as the account's default device. */
    public static synchronized void bind(AccountApi.Account a, String mid, String midName) {
        Device d = register(mid, midName, "小布机器人");
        if (!d.members.containsKey(a)) {
            d.members.put(a, "");
        }
        makeDefault(a, d);
        Signalling.event(mid, a.uid);
        Signalling.pushStatus(mid);
    }

    private static Object list(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        List<JSONObject> mine = new ArrayList<>();
        synchronized (DeviceApi.class) {
            for (Device d : DEVICES.values()) {
                if (d.members.containsKey(a)) {
                    mine.add(json(d));
                }
            }
        }
        int start = Math.max(0, number(call, "start", 0));
        int size = Math.max(1, number(call, "size", 10));
        JSONObject page = new JSONObject(true);
        page.put("total", mine.size());
        page.put("list", mine.subList(Math.min(start, mine.size()), Math.min(start + size, mine.size())));
        return page;
    }

    private static synchronized Object get(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        Device d = memberOf(a, call);
        JSONObject o = json(d);
        o.put("userType", role(d.members.get(a)));
        return o;
    }

    private static synchronized Object setDefault(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        Device d = memberOf(a, call);
        makeDefault(a, d);
        return a.device;
    }

    /** Unbinds the device from the account; another of its devices, if any, becomes the default. */
    private static synchronized Object delete(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        Device d = memberOf(a, call);
        d.members.remove(a);
        Signalling.event(d.mid, null);
        if (a.device != null && d.mid.equals(a.device.getString("mid"))) {
            a.device = null;
            a.userType = null;
            for (Device other : DEVICES.values()) {
                if (other.members.containsKey(a)) {
                    makeDefault(a, other);
                    break;
                }
            }
        }
        return a.device;
    }

    /** The roles still free on the device (all of them on a device nobody has bound). */
    private static synchronized Object userTypes(ApiServer.Call call) {
        call.account();
        String mid = mid(call);
        Device d = DEVICES.get(mid);
        JSONArray types = new JSONArray();
        for (String[] r : ROLES) {
            if (d == null || !d.members.containsValue(r[0])) {
                JSONObject item = new JSONObject();
                item.put("userType", role(r[0]));
                types.add(item);
            }
        }
        return types;
    }

    /**
     * Binds the device to the account with a free role (or changes the account's role on it); the
     * account's first device becomes its default. Answers the account's default device.
     */
    private static synchronized Object save(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        String mid = mid(call);
        String key = call.param("userType");
        if (role(key) == null) {
            throw new ApiServer.Failure(400, "请选择您的身份");
        }
        Device d = register(mid, "小布机器人", "小布机器人");
        for (Map.Entry<AccountApi.Account, String> m : d.members.entrySet()) {
            if (m.getValue().equals(key) && m.getKey() != a) {
                throw new ApiServer.Failure(409, "该身份已被其他家人选择");
            }
        }
        d.members.put(a, key);
        if (a.device == null || d.mid.equals(a.device.getString("mid"))) {
            makeDefault(a, d);
        }
        Signalling.event(mid, a.uid);
        Signalling.pushStatus(mid);
        return a.device;
    }

    /** The other accounts the device is shared with. */
    private static synchronized Object shareList(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        Device d = memberOf(a, call);
        JSONArray people = new JSONArray();
        for (Map.Entry<AccountApi.Account, String> m : d.members.entrySet()) {
            if (m.getKey() != a) {
                JSONObject o = profile(m.getKey());
                o.put("userType", role(m.getValue()));
                people.add(o);
            }
        }
        return people;
    }

    /** Shares the device with the account that has this mobile; it becomes that account's default if it had none. */
    private static synchronized Object share(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        Device d = memberOf(a, call);
        String mobile = call.param("mobile");
        if (mobile.isEmpty()) {
            throw new ApiServer.Failure(400, "手机号码不能为空");
        }
        AccountApi.Account invited = AccountApi.byMobile(mobile);
        if (invited == null) {
            throw new ApiServer.Failure(404, "该手机号未注册");
        }
        if (d.members.containsKey(invited)) {
            throw new ApiServer.Failure(409, "该家人已共享此设备");
        }
        d.members.put(invited, "");
        if (invited.device == null) {
            makeDefault(invited, d);
        }
        Signalling.event(d.mid, null);
        return null;
    }

    private static Object userGet(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        JSONObject o = profile(a);
        o.put("userType", a.userType);
        return o;
    }

    /** Changes what is sent of mobile, name and headPic. */
    private static Object userUpdate(ApiServer.Call call) {
        AccountApi.Account a = call.account();
        if (!call.param("mobile").isEmpty()) {
            AccountApi.changeMobile(a, call.param("mobile"));
        }
        if (!call.param("name").isEmpty()) {
            a.name = call.param("name");
        }
        if (!call.param("headPic").isEmpty()) {
            a.headpic = call.param("headPic");
        }
        return null;
    }

    private static void makeDefault(AccountApi.Account a, Device d) {
        a.device = json(d);
        a.userType = role(d.members.get(a));
    }

    private static Device memberOf(AccountApi.Account a, ApiServer.Call call) {
        Device d = DEVICES.get(mid(call));
        if (d == null) {
            throw new ApiServer.Failure(404, "设备不存在");
        }
        if (!d.members.containsKey(a)) {
            throw new ApiServer.Failure(403, "您没有绑定该设备");
        }
        return d;
    }

    private static String mid(ApiServer.Call call) {
        String mid = call.param("mid");
        if (mid.isEmpty()) {
            throw new ApiServer.Failure(400, "设备编号不能为空");
        }
        return mid;
    }

    private static int number(ApiServer.Call call, String name, int dflt) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JSONObject role(String key) {
        for (String[] r : ROLES) {
            if (r[0].equals(key)) {
                JSONObject o = new JSONObject(true);
                o.put("key", r[0]);
                o.put("desc", r[1]);
                return o;
            }
        }
        return null;
    }

    private static JSONObject profile(AccountApi.Account a) {
        JSONObject o = new JSONObject(true);
        o.put("name", a.name);
        o.put("headPic", a.headpic);
        o.put("mobile", a.mobile);
        return o;
    }

    private static JSONObject json(Device d) {
        JSONObject o = new JSONObject(true);
        o.put("mid", d.mid);
        o.put("midName", d.midName);
        o.put("modeName", d.modeName);
        o.put("icon", "");
        o.put("appControlEnable", d.appControlEnable);
        o.put("appLearnRecordEnable", d.appLearnRecordEnable);
        return o;
    }
}
