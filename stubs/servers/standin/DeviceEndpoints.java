/*
 * Stand-in for the backend's device side: device types and their modules (catalogue in
 * devices.json beside this file), the devices bound to each user, and each device's state as the
 * backend hears it on MQTT (storybox/+/client: online status and box info).
 * Other areas bind devices with bind(), read BOUND / STATE and push commands with command().
 */
package standin;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceEndpoints {

    /** The catalogue: {deviceTypes: [{deviceTypeId, deviceTypeName, iconUrl, deivceProgramId, modules: [[id, name]]}], appRelease}. */
    public static final JSONObject DATA = load("devices.json");
    /** Bound devices by userId, in binding order: {deviceId, deviceName, deviceTypeId, familyId, familyName}. */
    public static final Map<String, List<JSONObject>> BOUND = new ConcurrentHashMap<>();
    /** Each device's state by deviceId as heard on MQTT: {deviceStatus, boxinfo{deviceId, net, electricity, ...}}. */
    public static final Map<String, JSONObject> STATE = new ConcurrentHashMap<>();

    private static MqttClient listener;

    private DeviceEndpoints() {
    }

    static void install(Backend b) {
        listen();
        b.onUser("GET", "/api/app/devices", (call, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject bound : bound(user.getString("userId"))) {
                JSONObject state = state(bound.getString("deviceId"));
                JSONObject device = new JSONObject().put("deviceId", bound.getString("deviceId"))
                        .put("deviceName", bound.getString("deviceName"))
                        .put("deviceStatus", state.getBoolean("deviceStatus"))
                        .put("boxinfo", state.getJSONObject("boxinfo"))
                        .put("deviceType", deviceType(bound.getString("deviceTypeId")));
                JSONArray familys = new JSONArray().put(new JSONObject().put("familyId", bound.getString("familyId"))
                        .put("familyName", bound.getString("familyName")));
                list.put(new JSONObject().put("device", device).put("familys", familys));
            }
            return Backend.envelope(0, "success", page(list, call));
        });
        b.onUser("GET", "/api/app/deviceTypes", (call, user) -> {
            JSONArray list = new JSONArray();
            JSONArray types = DATA.getJSONArray("deviceTypes");
            for (int i = 0; i < types.length(); i++) {
                list.put(deviceType(types.getJSONObject(i).getString("deviceTypeId")));
            }
            return Backend.envelope(0, "success", page(list, call));
        });
        JSONArray types = DATA.optJSONArray("deviceTypes");
        for (int i = 0; i < types.length(); i++) {
            final JSONObject type = types.optJSONObject(i);
            b.onUser("GET", "/api/app/deviceTypes/" + type.optString("deviceTypeId") + "/modules", (call, user) -> {
                JSONArray modules = new JSONArray();
                JSONArray given = type.getJSONArray("modules");
                for (int m = 0; m < given.length(); m++) {
                    modules.put(new JSONObject().put("moduleId", given.getJSONArray(m).getLong(0))
                            .put("deviceModuleName", given.getJSONArray(m).getString(1))
                            .put("deviceModuleIcon", "").put("deviceTypeId", type.getString("deviceTypeId")));
                }
                return Backend.envelope(0, "success", modules);
            });
        }
    }

    /** Binds a device to a user, in a family of its own; returns the binding. */
    public static JSONObject bind(String userId, String deviceTypeId, String deviceId, String deviceName) {
        try {
            JSONObject bound = new JSONObject().put("deviceId", deviceId).put("deviceName", deviceName)
                    .put("deviceTypeId", deviceTypeId).put("familyId", "f" + deviceId)
                    .put("familyName", deviceName + "的家庭");
            bound(userId).add(bound);
            state(deviceId);
            return bound;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<JSONObject> bound(String userId) {
        return BOUND.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    /** A device's state; a device never heard of is offline with an empty box info. */
    public static JSONObject state(String deviceId) {
        return STATE.computeIfAbsent(deviceId, k -> {
            try {
                return new JSONObject().put("deviceStatus", false).put("boxinfo", new JSONObject().put("deviceId", k));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static boolean online(String deviceId) {
        return state(deviceId).optBoolean("deviceStatus");
    }

    /** The device type of the catalogue, as the app's DeviceItem reads it. */
    public static JSONObject deviceType(String deviceTypeId) throws Exception {
        JSONArray types = DATA.getJSONArray("deviceTypes");
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.getJSONObject(i);
            if (t.getString("deviceTypeId").equals(deviceTypeId)) {
                return new JSONObject().put("deviceTypeId", deviceTypeId).put("deviceTypeName", t.getString("deviceTypeName"))
                        .put("iconUrl", t.getString("iconUrl")).put("deivceProgramId", t.getInt("deivceProgramId"));
            }
        }
        throw new IllegalArgumentException("no device type " + deviceTypeId);
    }

    /** {list, total, pages} of one page; pageNum 0 or 1 is the first page. */
    static JSONObject page(JSONArray all, Backend.Call call) throws Exception {
        int size = Integer.parseInt(Backend.query(call, "pageSize"));
        int num = Math.max(1, Integer.parseInt(Backend.query(call, "pageNum")));
        JSONArray list = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(all.length(), num * size); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("list", list).put("total", all.length())
                .put("pages", size == 0 ? 0 : (all.length() + size - 1) / size);
    }

    /** The backend commands a device: publishes {"cmd": ...} on its command topic storybox/{deviceId}/server. */
    public static void command(String deviceId, JSONObject command) {
        try {
            listener.publish("storybox/" + deviceId + "/server", command.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the devices say on storybox/{deviceId}/client updates their state. */
    private static synchronized void listen() {
        if (listener != null) {
            return;
        }
        try {
            listener = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "backend-standin", new MemoryPersistence());
            listener.setCallback(new MqttCallback() {
                public void connectionLost(Throwable cause) {
                }

                public void messageArrived(String topic, MqttMessage message) {
                    heard(topic.split("/")[1], new String(message.getPayload(), StandardCharsets.UTF_8));
                }

                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            Broker.listen(listener, "storybox/+/client");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void heard(String deviceId, String payload) {
        try {
            JSONObject m = new JSONObject(payload);
            JSONObject state = state(deviceId);
            String online = m.has("body") ? m.getJSONObject("body").optString("onlineStatus", null) : m.optString("onlineStatus", null);
            if (online != null) {
                state.put("deviceStatus", online.equals("on"));
            }
            JSONObject box = m.optJSONObject("boxInfo");
            if (box != null) {
                for (Iterator<String> keys = box.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    state.getJSONObject("boxinfo").put(key, box.get(key));
                }
            }
        } catch (Exception e) {
            System.out.println("backend ignored from " + deviceId + ": " + payload);
        }
    }

    static JSONObject load(String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/standin", name)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
