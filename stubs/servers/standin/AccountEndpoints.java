/*
 * The backend's account endpoints (sso/user/..., api/app/users/...), the file service's upload
 * token, a stand-in for the Qiniu upload host and a stand-in for the AMap reverse-geocode service
 * (its answer comes from the cities in account.json). SMS codes are not sent: the stand-in keeps
 * the last code per phone in `sms`, where a test reads it as a user reads the message.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {

    /** The last SMS code sent to each phone. */
    public static final Map<String, String> sms = new ConcurrentHashMap<>();

    private static final Map<String, String> codes = new ConcurrentHashMap<>(); // "purpose:phone" -> code
    private static final Map<String, String> upTokens = new ConcurrentHashMap<>(); // token -> key
    private static final Random random = new Random();

    private AccountEndpoints() {
    }

    public static void install(final Backend b) {
        b.on("POST", "/sso/user/register/code", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                String phone = Backend.body(call).optString("phoneNumber");
                if (b.userByPhone(phone) != null) {
                    return Backend.envelope(1, "该手机号已注册", null);
                }
                return sendCode("register", phone);
            }
        });
        b.on("POST", "/sso/user/register", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                JSONObject in = Backend.body(call);
                String phone = in.optString("phoneNumber");
                if (b.userByPhone(phone) != null) {
                    return Backend.envelope(1, "该手机号已注册", null);
                }
                if (!useCode("register", phone, in.optString("code"))) {
                    return Backend.envelope(1, "验证码错误", null);
                }
                b.addUser(phone, in.optString("userPassword"), phone);
                return Backend.envelope(0, "注册成功", null);
            }
        });
        b.on("POST", "/sso/user/login", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                JSONObject in = Backend.body(call);
                JSONObject u = b.userByPhone(in.optString("phoneNumber"));
                if (u == null) {
                    return Backend.envelope(1, "该手机号未注册", null);
                }
                if (!u.optString("userPassword").equals(in.optString("userPassword"))) {
                    return Backend.envelope(1, "密码错误", null);
                }
                return Backend.envelope(0, "登录成功", publicUser(u));
            }
        });
        b.on("POST", "/sso/user/forgetPassword/code", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                String phone = Backend.body(call).optString("phoneNumber");
                if (b.userByPhone(phone) == null) {
                    return Backend.envelope(1, "该手机号未注册", null);
                }
                return sendCode("forget", phone);
            }
        });
        b.on("POST", "/sso/user/forgetPassword", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                JSONObject in = Backend.body(call);
                JSONObject u = b.userByPhone(in.optString("phoneNumber"));
                if (u == null) {
                    return Backend.envelope(1, "该手机号未注册", null);
                }
                if (!useCode("forget", u.optString("phoneNumber"), in.optString("code"))) {
                    return Backend.envelope(1, "验证码错误", null);
                }
                u.put("userPassword", in.optString("userPassword"));
                return Backend.envelope(0, "密码已重置", null);
            }
        });
        // PUT users/{userId} (profile) and users/{userId}/password
        b.onUser("PUT", "/api/app/users/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject u) throws Exception {
                String[] rest = call.path.substring("/api/app/users/".length()).split("/");
                if (!rest[0].equals(u.optString("userId"))) {
                    return Backend.envelope(1, "无权修改该用户", null);
                }
                JSONObject in = Backend.body(call);
                if (rest.length > 1 && rest[1].equals("password")) {
                    if (!u.optString("userPassword").equals(in.optString("oldPassword"))) {
                        return Backend.envelope(1, "原密码错误", null);
                    }
                    u.put("userPassword", in.optString("password"));
                    return Backend.envelope(0, "密码已修改", null);
                }
                // empty fields are left as they are
                for (String field : new String[]{"nickName", "userIcon", "userAddress"}) {
                    if (!in.optString(field).isEmpty()) {
                        u.put(field, in.optString(field));
                    }
                }
                return Backend.envelope(0, "修改成功", publicUser(u));
            }
        });
        b.onUser("POST", "/bbt-files/files/token", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject u) throws Exception {
                JSONObject in = Backend.body(call);
                String key = in.optString("folder") + in.optString("fileName");
                JSONObject policy = new JSONObject();
                policy.put("scope", "standin:" + key);
                policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
                String token = "standin:" + Long.toHexString(random.nextLong()) + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
                upTokens.put(token, key);
                JSONObject data = new JSONObject();
                data.put("token", token);
                data.put("key", key);
                data.put("domain", b.url() + "files");
                return Backend.envelope(0, "ok", data);
            }
        });
        // Qiniu form upload: multipart fields token, key, file; answers {key, hash}
        b.on("POST", "/qiniu-up", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                Map<String, byte[]> parts = multipart(call);
                String token = new String(parts.get("token"), StandardCharsets.UTF_8);
                String key = new String(parts.get("key"), StandardCharsets.UTF_8);
                if (!key.equals(upTokens.get(token))) {
                    throw new IllegalArgumentException("bad token"); // answered with HTTP 500
                }
                b.file(key, parts.get("file")); // then served at domain/key
                JSONObject out = new JSONObject();
                out.put("key", key);
                StringBuilder hash = new StringBuilder();
                // The hash here is the hex MD5 of the file, whereas Qiniu's form upload answers
                // with its own URL-safe Base64 etag of the content.
                for (byte x : MessageDigest.getInstance("MD5").digest(parts.get("file"))) {
                    hash.append(String.format("%02x", x));
                }
                out.put("hash", hash.toString());
                return out;
            }
        });
        // AMap regeo: location=lng,lat -> the nearest city of account.json (within 1 degree)
        b.on("GET", "/v3/geocode/regeo", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                String[] at = Backend.query(call, "location").split(",");
                double lng = Double.parseDouble(at[0]);
                double lat = Double.parseDouble(at[1]);
                JSONObject best = null;
                double bestD = 1;
                JSONArray cities = data().getJSONArray("cities");
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject c = cities.getJSONObject(i);
                    double d = Math.hypot(c.getDouble("lng") - lng, c.getDouble("lat") - lat);
                    if (d < bestD) {
                        bestD = d;
                        best = c;
                    }
                }
                JSONObject address = new JSONObject();
                address.put("province", best == null ? "" : best.getString("province"));
                address.put("city", best == null ? "" : best.getString("city"));
                JSONObject out = new JSONObject();
                out.put("status", "1");
                out.put("info", "OK");
                out.put("regeocode", new JSONObject().put("addressComponent", address));
                return out;
            }
        });
    }

    private static JSONObject sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        sms.put(phone, code);
        return Backend.envelope(0, "验证码已发送", null);
    }

    /** A code is good once, for the purpose it was sent for. */
    private static boolean useCode(String purpose, String phone, String code) {
        return !code.isEmpty() && codes.remove(purpose + ":" + phone, code);
    }

    private static JSONObject publicUser(JSONObject u) throws Exception {
        JSONObject out = new JSONObject(u.toString());
        out.remove("userPassword");
        return out;
    }

    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/standin/account.json")),
                StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(Backend.Call call) {
        String type = call.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String all = new String(call.bytes, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2); // drops the CRLF before the next boundary
            parts.put(field, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
