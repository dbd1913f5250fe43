// Stand-in for the maker's account API (part of the API server stand-in): SMS codes (generated,
// logged, each good for one use), register, reset, login, third-party login, bind phone, logout.
// Accounts live in memory for the life of the process.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public final class AccountApi {

    /** An account, with its default device and its family role on that device. */
    public static final class Account {
        public final String uid;
        public volatile String mobile = "";
        public volatile String password = "";
        public volatile String name;
        public volatile String headpic = "";
        public volatile String token;
        public volatile JSONObject userType;
        public volatile JSONObject device;

        Account(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    private static final Map<String, Account> BY_MOBILE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_OPEN_ID = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(10001);
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install() {
        ApiServer.route("user/sendValidCode", AccountApi::sendValidCode);
        ApiServer.route("user/register", AccountApi::register);
        ApiServer.route("user/resetAccount", AccountApi::resetAccount);
        ApiServer.route("user/login", AccountApi::login);
        ApiServer.route("user/otherLogin", AccountApi::otherLogin);
        ApiServer.route("user/bindPhone", AccountApi::bindPhone);
        ApiServer.route("user/logout", AccountApi::logout);
    }

    /** The code last texted to this mobile and not used yet: what its owner reads on the phone. */
    public static String sentCode(String mobile) {
        return CODES.get(mobile);
    }

    /** The account registered with this mobile, or null. */
    public static Account byMobile(String mobile) {
        return BY_MOBILE.get(mobile);
    }

    /** The account with this uid (registered or signed in elsewhere), or null. */
    static Account byUid(String uid) {
        return Stream.concat(BY_MOBILE.values().stream(), BY_OPEN_ID.values().stream())
                .filter(a -> a.uid.equals(uid)).findFirst().orElse(null);
    }

    static Account byToken(String token) {
        return token.isEmpty() ? null : BY_TOKEN.get(token);
    }

    /** Gives the account another mobile, unless another account has it. */
    static synchronized void changeMobile(Account a, String mobile) {
        Account owner = BY_MOBILE.get(mobile);
        if (owner != null && owner != a) {
            throw new ApiServer.Failure(409, "该手机号已绑定其他账号");
        }
        BY_MOBILE.remove(a.mobile);
        a.mobile = mobile;
        BY_MOBILE.put(mobile, a);
    }

    private static Object sendValidCode(ApiServer.Call call) {
        String mobile = mobile(call);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(mobile, code);
        System.out.println("[api] SMS to " + mobile + ": 验证码 " + code);
        return null;
    }

    private static synchronized Object register(ApiServer.Call call) {
        String mobile = mobile(call);
        String password = password(call);
        if (BY_MOBILE.containsKey(mobile)) {
            throw new ApiServer.Failure(409, "该手机号已注册");
        }
        useCode(mobile, call.param("code"));
        Account a = new Account(String.valueOf(NEXT_UID.getAndIncrement()), mobile);
        a.mobile = mobile;
        a.password = password;
        BY_MOBILE.put(mobile, a);
        return null;
    }

    private static synchronized Object resetAccount(ApiServer.Call call) {
        String mobile = mobile(call);
        String password = password(call);
        Account a = BY_MOBILE.get(mobile);
        if (a == null) {
            throw new ApiServer.Failure(404, "该手机号未注册");
        }
        useCode(mobile, call.param("code"));
        a.password = password;
        return null;
    }

    private static Object login(ApiServer.Call call) {
        String mobile = mobile(call);
        String password = password(call);
        Account a = BY_MOBILE.get(mobile);
        if (a == null) {
            throw new ApiServer.Failure(404, "该手机号未注册");
        }
        if (!a.password.equals(password)) {
            throw new ApiServer.Failure(403, "密码错误");
        }
        return session(a);
    }

    private static synchronized Object otherLogin(ApiServer.Call call) {
        String type = call.param("logintype");
        String openId = call.param("oth");
        if (type.isEmpty() || openId.isEmpty()) {
            throw new ApiServer.Failure(400, "第三方账号信息为空");
        }
        Account a = BY_OPEN_ID.get(type + ":" + openId);
        if (a == null) {
            a = new Account(String.valueOf(NEXT_UID.getAndIncrement()), call.param("name"));
            BY_OPEN_ID.put(type + ":" + openId, a);
        }
        return session(a);
    }

    private static synchronized Object bindPhone(ApiServer.Call call) {
        Account a = call.account();
        String mobile = mobile(call);
        String password = password(call);
        Account owner = BY_MOBILE.get(mobile);
        if (owner != null && owner != a) {
            throw new ApiServer.Failure(409, "该手机号已绑定其他账号");
        }
        useCode(mobile, call.param("code"));
        BY_MOBILE.remove(a.mobile);
        a.mobile = mobile;
        a.password = password;
        BY_MOBILE.put(mobile, a);
        return null;
    }

    private static Object logout(ApiServer.Call call) {
        Account a = byToken(call.token());
        if (a != null) {
            BY_TOKEN.remove(a.token);
            a.token = null;
        }
        return null;
    }

    /** A fresh token for the account, and what the app keeps of it. */
    private static JSONObject session(Account a) {
        if (a.token != null) {
            BY_TOKEN.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(a.token, a);
        JSONObject o = new JSONObject(true);
        o.put("uid", a.uid);
        o.put("token", a.token);
        o.put("mobile", a.mobile);
        o.put("name", a.name);
        o.put("headpic", a.headpic);
        o.put("userType", a.userType);
        o.put("device", a.device);
        return o;
    }

    private static String mobile(ApiServer.Call call) {
        String mobile = call.param("mobile");
        if (mobile.isEmpty()) {
            throw new ApiServer.Failure(400, "手机号码不能为空");
        }
        return mobile;
    }

    private static String password(ApiServer.Call call) {
        String password = call.param("password");
        if (password.isEmpty()) {
            throw new ApiServer.Failure(400, "密码不能为空");
        }
        return password;
    }

    /** A code is good once: it must be the one last texted to the mobile, and is gone after. */
    private static void useCode(String mobile, String code) {
        if (code.isEmpty() || !CODES.remove(mobile, code)) {
            throw new ApiServer.Failure(400, "验证码错误");
        }
    }
}
