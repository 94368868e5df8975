/*
 * Stand-in for the backend's family side (jobs 24-28): the family photo service (bbt-phone/photos,
 * whose host the app reads from the PHOTO_HOST setting), the family of each device (its members are
 * the users bound to it in DeviceEndpoints), invitations (kept in MessageEndpoints' list and pushed
 * on storybox/{userId}/server/user), the family chat (pushed on storybox/{familyId}/server/family),
 * the family phone (device number, contacts, the calls the device reports) and instant messages,
 * which the backend passes on to the device on its command topic storybox/{deviceId}/server.
 * Phone nicknames and common phrases are read from family.json.
 * State is kept in memory; answers come from what the app (or the device) sent before.
 */
package standin;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FamilyEndpoints {

    private static final String APP = "/api/app/";
    public static final JSONObject DATA = DeviceEndpoints.load("family.json");
    /** Photos and videos, newest first: {photoId, deviceId, photoFlag, photoUrl, thumbnaiUrl, userId, ...}. */
    public static final List<JSONObject> photos = new CopyOnWriteArrayList<>();
    /** Members of each device's family in joining order: {familyMemberId, userId, nickName, isAdmin, joinTime}. */
    public static final Map<String, List<JSONObject>> members = new ConcurrentHashMap<>();
    /** Chat records of each device's family, newest first (the app's ChatMessageBean). */
    public static final Map<String, List<JSONObject>> chats = new ConcurrentHashMap<>();
    /** Family phone contacts: {contactsId, deviceId, nickName, nicknameId, phoneNumber, icon, isCommon}. */
    public static final List<JSONObject> contacts = new CopyOnWriteArrayList<>();
    /** Calls the devices made or took, newest first: {phoneRecordId, deviceId, phoneNumber, type, startCallTime, endCallTime}. */
    public static final List<JSONObject> calls = new CopyOnWriteArrayList<>();
    public static final Map<String, String> devicePhones = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(500);
    private static Backend backend;
    private static MqttClient mqtt;

    private FamilyEndpoints() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String id() {
        return String.valueOf(ids.incrementAndGet());
    }

    private static String seg(Backend.Call call, int i) {
        return call.path.split("/")[i];
    }

    /** The photo service's own answer: {statusCode, message, data} with data as JSON, not text. */
    private static JSONObject photoAnswer(Object data) throws Exception {
        return new JSONObject().put("statusCode", 0).put("message", "").put("data", data);
    }

    /** The backend pushes a message to the apps or a device over MQTT. */
    static synchronized void publish(String topic, JSONObject payload) {
        try {
            if (mqtt == null || !mqtt.isConnected()) {
                mqtt = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "backend-family", new MemoryPersistence());
                mqtt.connect();
            }
            mqtt.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's binding of the device, or null. */
    static JSONObject binding(String userId, String deviceId) {
        for (JSONObject d : DeviceEndpoints.bound(userId)) {
            if (d.optString("deviceId").equals(deviceId)) {
                return d;
            }
        }
        return null;
    }

    /** Some binding of the device (its name, type and family), or null when nobody has it. */
    static JSONObject device(String deviceId) {
        for (String userId : DeviceEndpoints.BOUND.keySet()) {
            JSONObject d = binding(userId, deviceId);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** The device's family: those bound to it, in joining order; the first one is its admin. */
    public static List<JSONObject> members(String deviceId) throws Exception {
        List<JSONObject> list = members.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>());
        list.removeIf(m -> binding(m.optString("userId"), deviceId) == null);
        List<String> userIds = new ArrayList<>(DeviceEndpoints.BOUND.keySet());
        Collections.sort(userIds, (x, y) -> Long.compare(Long.parseLong(x), Long.parseLong(y)));
        for (String userId : userIds) {
            if (binding(userId, deviceId) != null && member(userId, deviceId) == null) {
                list.add(new JSONObject().put("familyMemberId", id()).put("userId", userId)
                        .put("nickName", backend.users.get(userId).optString("nickName"))
                        .put("isAdmin", list.isEmpty()).put("joinTime", now()));
            }
        }
        return list;
    }

    static JSONObject member(String userId, String deviceId) {
        for (JSONObject m : members.getOrDefault(deviceId, Collections.<JSONObject>emptyList())) {
            if (m.optString("userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** The device whose family has this id, or null. */
    static String deviceOfFamily(String familyId) {
        for (String userId : DeviceEndpoints.BOUND.keySet()) {
            for (JSONObject d : DeviceEndpoints.bound(userId)) {
                if (d.optString("familyId").equals(familyId)) {
                    return d.optString("deviceId");
                }
            }
        }
        return null;
    }

    /** Stores a chat record of the device's family and pushes it to the family's topic. */
    static JSONObject chat(String deviceId, JSONObject from, int type, String data, String voiceUrl) throws Exception {
        JSONObject d = device(deviceId);
        JSONObject r = new JSONObject().put("recordid", id()).put("createtime", now())
                .put("familyid", d.optString("familyId")).put("familymemberid", from.optString("familymemberid"))
                .put("familymember", from.put("deviceid", deviceId)).put("recorddata", data).put("voiceurl", voiceUrl)
                .put("recordtype", new JSONObject().put("value", type).put("text", type == 4 ? "语音" : "文字"));
        chats.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(0, r);
        publish("storybox/" + d.optString("familyId") + "/server/family", r);
        return r;
    }

    /** The device says something in its family chat. */
    public static JSONObject deviceSays(String deviceId, String text) throws Exception {
        JSONObject d = device(deviceId);
        return chat(deviceId, new JSONObject().put("isdevice", true).put("userid", "")
                .put("familymemberid", "d" + deviceId).put("nickname", d.optString("deviceName")), 1, text, "");
    }

    /** The device reports a call (type 0 missed, 1 outgoing, 2 incoming; times in ms). */
    public static JSONObject deviceCall(String deviceId, String phoneNumber, int type, long start, long end) throws Exception {
        JSONObject c = new JSONObject().put("phoneRecordId", id()).put("deviceId", deviceId).put("phoneNumber", phoneNumber)
                .put("type", type).put("startCallTime", start).put("endCallTime", end);
        calls.add(0, c);
        return c;
    }

    static JSONObject contact(String deviceId, String phoneNumber) {
        for (JSONObject c : contacts) {
            if (c.optString("deviceId").equals(deviceId) && c.optString("phoneNumber").equals(phoneNumber)) {
                return c;
            }
        }
        return null;
    }

    static JSONObject contact(String contactsId) {
        for (JSONObject c : contacts) {
            if (c.optString("contactsId").equals(contactsId)) {
                return c;
            }
        }
        return null;
    }

    /** A contact as it is sent in call lists: the contact, or the bare number of a stranger. */
    static JSONObject caller(JSONObject call) throws Exception {
        JSONObject c = contact(call.optString("deviceId"), call.optString("phoneNumber"));
        return new JSONObject().put("contactsId", c == null ? 0 : c.getInt("contactsId"))
                .put("nickName", c == null ? call.optString("phoneNumber") : c.optString("nickName"))
                .put("icon", c == null ? "" : c.optString("icon")).put("phoneNumber", call.optString("phoneNumber"));
    }

    /** Calls grouped by day, then by caller: [{callDate, phones: [{..., numberOfCalls}]}]. */
    static JSONArray byDay(String deviceId, boolean missedOnly) throws Exception {
        JSONArray days = new JSONArray();
        JSONObject day = null;
        for (JSONObject call : calls) {
            if (!call.optString("deviceId").equals(deviceId) || missedOnly && call.getInt("type") != 0) {
                continue;
            }
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(call.getLong("startCallTime")));
            if (day == null || !day.getString("callDate").equals(date)) {
                day = new JSONObject().put("callDate", date).put("phones", new JSONArray());
                days.put(day);
            }
            JSONArray phones = day.getJSONArray("phones");
            JSONObject same = null;
            for (int i = 0; i < phones.length(); i++) {
                if (phones.getJSONObject(i).getString("phoneNumber").equals(call.optString("phoneNumber"))) {
                    same = phones.getJSONObject(i);
                }
            }
            if (same == null) {
                phones.put(caller(call).put("numberOfCalls", 1).put("type", call.getInt("type"))
                        .put("isUnansweredTels", call.getInt("type") == 0).put("startCallTime", call.getLong("startCallTime")));
            } else {
                same.put("numberOfCalls", same.getInt("numberOfCalls") + 1);
            }
        }
        return days;
    }

    static String nickname(int nicknameId) throws Exception {
        JSONArray names = DATA.getJSONArray("phoneNicknames");
        for (int i = 0; i < names.length(); i++) {
            if (names.getJSONObject(i).getInt("nicknameId") == nicknameId) {
                return names.getJSONObject(i).getString("nickName");
            }
        }
        return "";
    }

    /** Keeps the file uploaded in the multipart field "file" and serves it; returns its URL, or null. */
    static String upload(Backend b, Backend.Call call) {
        String text = new String(call.bytes, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(text);
        if (!m.find()) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", m.end()) + 4;
        int end = text.indexOf("\r\n--", start);
        return b.file("voice/" + m.group(1), Arrays.copyOfRange(call.bytes, start, end));
    }

    public static void install(final Backend b) {
        backend = b;
        installPhotos(b);
        installFamily(b);
        installChat(b);
        installPhone(b);
        b.onUser("GET", APP + "timelyMessages/commonInformations",
                (call, user) -> Backend.envelope(0, "成功", DATA.getJSONArray("commonInformations")));
        // POST timelyMessages/devices/{deviceId} {message} and .../{deviceId}/voice (multipart "file")
        b.onUser("POST", APP + "timelyMessages/devices/*", (call, user) -> {
            String deviceId = seg(call, 5);
            JSONObject say = new JSONObject().put("cmd", "timelyMessage").put("from", user.optString("userId"));
            if (call.path.endsWith("/voice")) {
                String url = upload(b, call);
                if (url == null) {
                    return Backend.envelope(1, "没有语音文件", null);
                }
                say.put("voiceUrl", url);
            } else {
                say.put("message", Backend.body(call).optString("message"));
            }
            publish("storybox/" + deviceId + "/server", say);
            return Backend.envelope(0, "发送成功", null);
        });
    }

    private static void installPhotos(final Backend b) {
        b.onUser("POST", "/bbt-phone/photos/", (call, user) -> {
            JSONObject in = Backend.body(call);
            JSONObject p = new JSONObject().put("photoId", id())
                    .put("deviceId", in.optString("deviceId")).put("photoFlag", in.optString("photoFlag"))
                    .put("photoUrl", in.optString("photoUrl")).put("thumbnaiUrl", in.optString("thumbnaiUrl"))
                    .put("userId", user.optString("userId")).put("nickName", user.optString("nickName"))
                    .put("uploadTime", now()).put("formatTime", now()).put("createTime", now());
            photos.add(0, p);
            return photoAnswer(p);
        });
        // GET bbt-phone/photos/load/{deviceId}/{userId}: the uploads (a member's photos in a row), each
        // {icon, nickName, uploadTime, photos}
        b.onUser("GET", "/bbt-phone/photos/load/*", (call, user) -> {
            String deviceId = seg(call, 4);
            JSONArray uploads = new JSONArray();
            JSONObject last = null;
            for (JSONObject p : photos) {
                if (!p.optString("deviceId").equals(deviceId)) {
                    continue;
                }
                if (last == null || !last.optString("userId").equals(p.optString("userId"))) {
                    JSONObject uploader = b.users.get(p.optString("userId"));
                    last = new JSONObject().put("userId", p.optString("userId"))
                            .put("nickName", p.optString("nickName")).put("uploadTime", p.optString("uploadTime"))
                            .put("icon", uploader == null ? "" : uploader.optString("userIcon"))
                            .put("photos", new JSONArray());
                    uploads.put(last);
                }
                last.getJSONArray("photos").put(p);
            }
            return photoAnswer(uploads);
        });
        // DELETE bbt-phone/photos/{deviceId} [photoIds]
        b.onUser("DELETE", "/bbt-phone/photos/*", (call, user) -> {
            String deviceId = seg(call, 3);
            JSONArray gone = new JSONArray(call.body);
            for (int i = 0; i < gone.length(); i++) {
                for (JSONObject p : photos) {
                    if (p.optString("photoId").equals(gone.optString(i)) && p.optString("deviceId").equals(deviceId)) {
                        photos.remove(p);
                    }
                }
            }
            return photoAnswer("");
        });
    }

    private static void installFamily(final Backend b) {
        b.onUser("GET", APP + "families/devices/*", (call, user) -> {
            if (call.path.endsWith("/familyChatRecords")) {
                return chatPage(call, user);
            }
            String deviceId = seg(call, 5);
            JSONObject d = binding(user.optString("userId"), deviceId);
            if (d == null) {
                return Backend.envelope(3705, "你已不是该家庭成员", null);
            }
            JSONArray list = new JSONArray().put(new JSONObject().put("familyMemberId", "d" + deviceId)
                    .put("userId", "").put("nickName", d.optString("deviceName")).put("isDevice", true)
                    .put("device", new JSONObject().put("deviceName", d.optString("deviceName")).put("deviceIcon", "")));
            for (JSONObject m : members(deviceId)) {
                JSONObject u = b.users.get(m.optString("userId"));
                list.put(new JSONObject(m.toString()).put("isDevice", false).put("isHost", m.optBoolean("isAdmin"))
                        .put("familyMemberIcon", u.optString("userIcon"))
                        .put("user", new JSONObject().put("userId", u.optString("userId"))
                                .put("nickName", u.optString("nickName")).put("userIcon", u.optString("userIcon"))));
            }
            return Backend.envelope(0, "成功", new JSONObject().put("familyId", d.optString("familyId"))
                    .put("familyName", d.optString("familyName")).put("familyMembers", list));
        });
        b.onUser("GET", APP + "users/phone/*", (call, user) -> {
            JSONObject u = b.userByPhone(seg(call, 5));
            return u == null ? Backend.envelope(404, "该用户不存在", null) : Backend.envelope(0, "成功",
                    new JSONObject().put("userId", u.optString("userId")).put("nickName", u.optString("nickName"))
                            .put("userIcon", u.optString("userIcon")));
        });
        // POST families/{familyId}/familyMembers/{userId} {message}: invite; PUT ... {name}: rename a member
        b.onUser("POST", APP + "families/*", (call, user) -> {
            String deviceId = deviceOfFamily(seg(call, 4));
            JSONObject to = b.users.get(seg(call, 6));
            if (deviceId == null || binding(user.optString("userId"), deviceId) == null || to == null) {
                return Backend.envelope(1, "无法邀请", null);
            }
            if (binding(to.optString("userId"), deviceId) != null) {
                return Backend.envelope(1, "对方已是家庭成员", null);
            }
            JSONObject d = device(deviceId);
            JSONObject i = MessageEndpoints.invite(user, to, d.optString("familyId"), d.optString("familyName"),
                    Backend.body(call).optString("message")).put("deviceId", deviceId);
            publish("storybox/" + to.optString("userId") + "/server/user", i);
            return Backend.envelope(0, "邀请已发送", null);
        });
        b.onUser("PUT", APP + "families/*", (call, user) -> {
            String deviceId = deviceOfFamily(seg(call, 4));
            for (JSONObject m : deviceId == null ? new ArrayList<JSONObject>() : members(deviceId)) {
                if (m.optString("familyMemberId").equals(seg(call, 6)) && m.optString("userId").equals(user.optString("userId"))) {
                    m.put("nickName", Backend.body(call).optString("name"));
                    return Backend.envelope(0, "修改成功", null);
                }
            }
            return Backend.envelope(1, "不能修改该成员", null);
        });
        b.onUser("GET", APP + "invitations/*", (call, user) -> {
            JSONObject i = invitation(seg(call, 4));
            return i == null ? Backend.envelope(404, "邀请不存在", null) : Backend.envelope(0, "成功", i);
        });
        // PUT invitations/{invitationId}/status/{1 accept | 2 refuse}
        b.onUser("PUT", APP + "invitations/*", (call, user) -> {
            JSONObject i = invitation(seg(call, 4));
            int status = Integer.parseInt(seg(call, 6));
            if (i == null || !i.getJSONObject("receiver").optString("userId").equals(user.optString("userId"))) {
                return Backend.envelope(404, "邀请不存在", null);
            }
            if (i.getJSONObject("invitationStatus").getInt("value") != 0) {
                return Backend.envelope(1401, "邀请已处理", null);
            }
            i.put("invitationStatus", new JSONObject().put("value", status).put("text", status == 1 ? "已同意" : "已拒绝"));
            JSONObject d = device(i.getString("deviceId"));
            if (status == 1 && d != null) {
                DeviceEndpoints.bind(user.optString("userId"), d.optString("deviceTypeId"), d.optString("deviceId"), d.optString("deviceName"));
                members(d.optString("deviceId"));
            }
            return Backend.envelope(0, "成功", null);
        });
        // POST devices/offbind/{userId}/{deviceId}: a user leaves, or the admin removes a member (a key
        // with "/*/" is matched as a pattern, so this one comes before BindEndpoints' own-unbind prefix)
        b.onUser("POST", APP + "devices/offbind/*/[^/]+", (call, user) -> {
            String userId = seg(call, 5);
            String deviceId = seg(call, 6);
            members(deviceId);
            JSONObject me = member(user.optString("userId"), deviceId);
            JSONObject gone = binding(userId, deviceId);
            if (gone == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            if (!userId.equals(user.optString("userId")) && (me == null || !me.optBoolean("isAdmin"))) {
                return Backend.envelope(1, "无权解绑", null);
            }
            DeviceEndpoints.bound(userId).remove(gone);
            members(deviceId);
            return Backend.envelope(0, "解绑成功", null);
        });
    }

    static JSONObject invitation(String invitationId) {
        for (JSONObject i : new ArrayList<>(MessageEndpoints.invitations)) {
            if (i.optString("invitationId").equals(invitationId)) {
                return i;
            }
        }
        return null;
    }

    private static JSONObject chatPage(Backend.Call call, JSONObject user) throws Exception {
        String deviceId = seg(call, 5);
        if (binding(user.optString("userId"), deviceId) == null) {
            return Backend.envelope(3705, "你已不是该家庭成员", null);
        }
        JSONArray all = new JSONArray(chats.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()));
        return Backend.envelope(0, "成功", DeviceEndpoints.page(all, call));
    }

    private static void installChat(final Backend b) {
        // POST families/devices/{deviceId}/familyChatRecords/text {message} and .../voice (multipart "file")
        b.onUser("POST", APP + "families/devices/*", (call, user) -> {
            String deviceId = seg(call, 5);
            if (binding(user.optString("userId"), deviceId) == null) {
                return Backend.envelope(3705, "你已不是该家庭成员", null);
            }
            members(deviceId);
            JSONObject m = member(user.optString("userId"), deviceId);
            JSONObject from = new JSONObject().put("isdevice", false).put("userid", user.optString("userId"))
                    .put("familymemberid", m.optString("familyMemberId")).put("nickname", m.optString("nickName"))
                    .put("familymembericon", user.optString("userIcon")).put("isadmin", m.optBoolean("isAdmin"));
            if (call.path.endsWith("/voice")) {
                String url = upload(b, call);
                return url == null ? Backend.envelope(1, "没有语音文件", null)
                        : Backend.envelope(0, "成功", chat(deviceId, from, 4, "", url));
            }
            return Backend.envelope(0, "成功", chat(deviceId, from, 1, Backend.body(call).optString("message"), ""));
        });
    }

    private static void installPhone(final Backend b) {
        b.onUser("GET", APP + "familyPhoneInfo/*", (call, user) -> {
            String deviceId = seg(call, 4);
            JSONObject d = device(deviceId);
            JSONObject info = new JSONObject().put("device", new JSONObject().put("iconUrl", "")
                    .put("deviceName", d == null ? "" : d.optString("deviceName"))
                    .put("phoneNumber", devicePhones.containsKey(deviceId) ? devicePhones.get(deviceId) : ""));
            for (JSONObject c : calls) {
                if (c.optString("deviceId").equals(deviceId)) {
                    info.put("latelyFamilyPhone", caller(c).put("type", c.getInt("type"))
                            .put("startCallTime", c.getLong("startCallTime")).put("endCallTime", c.getLong("endCallTime")));
                    break;
                }
            }
            return Backend.envelope(0, "成功", info.put("topContacts", contactList(deviceId, true)));
        });
        // GET familyPhoneRecord/{deviceId} and familyPhoneRecord/{deviceId}/{contactsId}
        b.onUser("GET", APP + "familyPhoneRecord/*", (call, user) -> {
            String deviceId = seg(call, 4);
            if (call.path.split("/").length == 5) {
                return Backend.envelope(0, "成功", new JSONObject().put("allPhones", byDay(deviceId, false))
                        .put("unansweredPhones", byDay(deviceId, true)));
            }
            JSONObject c = contact(seg(call, 5));
            JSONArray records = new JSONArray();
            for (JSONObject r : calls) {
                if (c != null && r.optString("deviceId").equals(deviceId) && r.optString("phoneNumber").equals(c.optString("phoneNumber"))) {
                    records.put(r);
                }
            }
            return Backend.envelope(0, "成功", new JSONObject().put("familyContacts", c).put("familyPhoneRecords", records));
        });
        b.onUser("GET", APP + "familyContacts/*", (call, user) -> Backend.envelope(0, "成功", new JSONObject()
                .put("topContacts", contactList(seg(call, 4), true)).put("contacts", contactList(seg(call, 4), false))));
        b.onUser("POST", APP + "familyContacts", (call, user) -> {
            JSONObject c = new JSONObject().put("contactsId", Integer.parseInt(id())).put("userId", user.optString("userId"));
            contacts.add(fill(c, Backend.body(call)));
            return Backend.envelope(0, "添加成功", c);
        });
        b.onUser("PUT", APP + "familyContacts/*", (call, user) -> {
            JSONObject c = contact(seg(call, 4));
            return c == null ? Backend.envelope(404, "联系人不存在", null) : Backend.envelope(0, "修改成功", fill(c, Backend.body(call)));
        });
        b.onUser("DELETE", APP + "familyContacts/*", (call, user) -> {
            JSONObject c = contact(seg(call, 4));
            return c == null || !contacts.remove(c) ? Backend.envelope(404, "联系人不存在", null) : Backend.envelope(0, "删除成功", null);
        });
        b.onUser("GET", APP + "familyPhoneNickname",
                (call, user) -> Backend.envelope(0, "成功", DATA.getJSONArray("phoneNicknames")));
        // PUT devices/{deviceId}/{phone}: the device's own phone number (a pattern key, beside
        // BindEndpoints' PUT devices/{deviceId} rename)
        b.onUser("PUT", APP + "devices/*/[0-9]+", (call, user) -> {
            String[] parts = call.path.split("/");
            if (binding(user.optString("userId"), parts[4]) == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            devicePhones.put(parts[4], parts[5]);
            return Backend.envelope(0, "修改成功", null);
        });
    }

    static JSONObject fill(JSONObject c, JSONObject in) throws Exception {
        return c.put("deviceId", in.optString("deviceId")).put("icon", in.optString("icon"))
                .put("isCommon", in.optBoolean("isCommon")).put("nicknameId", in.optInt("nicknameId"))
                .put("nickName", nickname(in.optInt("nicknameId"))).put("phoneNumber", in.optString("phoneNumber"));
    }

    static JSONArray contactList(String deviceId, boolean common) {
        JSONArray out = new JSONArray();
        for (JSONObject c : contacts) {
            if (c.optString("deviceId").equals(deviceId) && c.optBoolean("isCommon") == common) {
                out.put(c);
            }
        }
        return out;
    }
}
