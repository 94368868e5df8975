/*
 * Stand-in for the backend's binding and device-management answers: binding a device by its bind
 * code (or QR code), unbinding, the device's details, rename, the firmware check and upgrade (the
 * upgrade is pushed to the device on its MQTT command topic), the vendor, and the sound-wave
 * set-up sound (a WAV made from the Wi-Fi name and password, served as a file). Firmware releases
 * and the vendor come from bind.json beside this file. Devices that came online announce their
 * bind code with announce().
 */
package standin;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BindEndpoints {

    public static final JSONObject DATA = DeviceEndpoints.load("bind.json");
    /** Devices the backend knows by bind code: {deviceId, deviceTypeId}. */
    public static final Map<String, JSONObject> CODES = new ConcurrentHashMap<>();
    /** Every sound-wave request: {path, ssid, password, url}. */
    public static final List<JSONObject> SOUNDS = new CopyOnWriteArrayList<>();

    private static MqttClient commands;

    private BindEndpoints() {
    }

    /** A device that came online tells the backend its bind code. */
    public static void announce(String bindCode, String deviceId, String deviceTypeId) {
        try {
            CODES.put(bindCode, new JSONObject().put("deviceId", deviceId).put("deviceTypeId", deviceTypeId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void install(Backend b) {
        b.onUser("POST", "/api/app/devices/onbind/deviceTypes/*", (call, user) -> {
            String[] p = call.path.split("/");
            JSONObject device = CODES.get(p[7]);
            if (device == null || !device.getString("deviceTypeId").equals(p[6])) {
                return Backend.envelope(6001, "绑定码错误，请检查后重新输入", null);
            }
            return bind(user, device);
        });
        b.onUser("POST", "/api/app/devices/offbind/*", (call, user) -> {
            String[] p = call.path.split("/");
            JSONObject bound = binding(user, p[6]);
            if (!p[5].equals(user.getString("userId")) || bound == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            DeviceEndpoints.bound(user.getString("userId")).remove(bound);
            return Backend.envelope(0, "success", null);
        });
        b.onUser("GET", "/api/app/devices/*", (call, user) -> {
            String[] p = call.path.split("/");
            if (p.length == 6 && p[5].equals("onbind")) {
                JSONObject device = CODES.get(p[4]);
                return device == null ? Backend.envelope(404, "设备不存在", null) : bind(user, device);
            }
            JSONObject bound = binding(user, p[4]);
            if (bound == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            if (p.length == 6 && p[5].equals("company")) {
                return Backend.envelope(0, "success", DATA.getJSONObject("company"));
            }
            return Backend.envelope(0, "success", new JSONObject().put("deviceId", p[4])
                    .put("deviceName", bound.getString("deviceName"))
                    .put("boxinfo", DeviceEndpoints.state(p[4]).getJSONObject("boxinfo")));
        });
        b.onUser("PUT", "/api/app/devices/*", (call, user) -> {
            JSONObject bound = binding(user, call.path.split("/")[4]);
            if (bound == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            bound.put("deviceName", Backend.body(call).getString("name"));
            return Backend.envelope(0, "success", null);
        });
        b.onUser("GET", "/api/app/firmwareDevice/checkVersion/*", (call, user) -> {
            String deviceId = call.path.split("/")[5];
            JSONObject bound = binding(user, deviceId);
            if (bound == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            JSONObject release = release(bound.getString("deviceTypeId"));
            String current = DeviceEndpoints.state(deviceId).getJSONObject("boxinfo").optString("firmwareVersion");
            return Backend.envelope(0, "success", new JSONObject()
                    .put("latestVersion", release.getString("version").equals(current))
                    .put("forceUpgradeMode", false).put("version", release.getString("version"))
                    .put("firmwareName", release.getString("firmwareName"))
                    .put("versionDescription", release.getString("versionDescription")));
        });
        b.onUser("POST", "/api/app/firmwareDevice/upgrade/*", (call, user) -> {
            String deviceId = call.path.split("/")[5];
            JSONObject bound = binding(user, deviceId);
            if (bound == null) {
                return Backend.envelope(6003, "设备未绑定", null);
            }
            command(deviceId, new JSONObject().put("cmd", "upgrade")
                    .put("firmwareVersion", release(bound.getString("deviceTypeId")).getString("version")));
            return Backend.envelope(0, "success", null);
        });
        Backend.UserRoute sound = (call, user) -> {
            JSONObject body = Backend.body(call);
            String text = body.getString("ssid") + "\n" + body.getString("password");
            String url = StandIns.backend().file("sinvoice-" + SOUNDS.size() + ".wav", tones(text));
            SOUNDS.add(new JSONObject().put("path", call.path).put("ssid", body.getString("ssid"))
                    .put("password", body.getString("password")).put("url", url));
            return Backend.envelope(0, "success", url);
        };
        b.onUser("POST", "/api/app/sinvoice", sound);
        b.onUser("POST", "/api/app/sinvoice/huba", sound);
    }

    private static JSONObject bind(JSONObject user, JSONObject device) throws Exception {
        if (binding(user, device.getString("deviceId")) != null) {
            return Backend.envelope(6002, "您已绑定该设备", null);
        }
        String typeId = device.getString("deviceTypeId");
        DeviceEndpoints.bind(user.getString("userId"), typeId, device.getString("deviceId"),
                DeviceEndpoints.deviceType(typeId).getString("deviceTypeName"));
        return Backend.envelope(0, "success", null);
    }

    /** The user's binding of this device, or null. */
    private static JSONObject binding(JSONObject user, String deviceId) throws Exception {
        for (JSONObject bound : DeviceEndpoints.bound(user.getString("userId"))) {
            if (bound.getString("deviceId").equals(deviceId)) {
                return bound;
            }
        }
        return null;
    }

    private static JSONObject release(String deviceTypeId) throws Exception {
        JSONArray all = DATA.getJSONArray("firmware");
        for (int i = 0; i < all.length(); i++) {
            JSONArray types = all.getJSONObject(i).getJSONArray("deviceTypeIds");
            for (int t = 0; t < types.length(); t++) {
                if (types.getString(t).equals(deviceTypeId)) {
                    return all.getJSONObject(i);
                }
            }
        }
        throw new IllegalArgumentException("no firmware for " + deviceTypeId);
    }

    /** Publishes a command on the device's command topic, as the backend pushes control to devices. */
    private static synchronized void command(String deviceId, JSONObject command) throws Exception {
        if (commands == null) {
            commands = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "backend-commands", new MemoryPersistence());
            commands.connect();
        }
        commands.publish("storybox/" + deviceId + "/server", command.toString().getBytes(StandardCharsets.UTF_8), 0, false);
    }

    /** A 8 kHz 16-bit mono WAV: 80 ms of one tone per byte of text (1000 Hz + 16 Hz per value). */
    static byte[] tones(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int rate = 8000;
        int perByte = rate * 80 / 1000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (byte b : data) {
            double freq = 1000 + 16 * (b & 0xff);
            for (int i = 0; i < perByte; i++) {
                short s = (short) (Math.sin(2 * Math.PI * freq * i / rate) * 12000);
                pcm.write(s & 0xff);
                pcm.write((s >> 8) & 0xff);
            }
        }
        byte[] body = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(wav, 36 + body.length, 4);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, rate, 4);
        le(wav, rate * 2, 4);
        le(wav, 2, 2);
        le(wav, 16, 2);
        wav.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(wav, body.length, 4);
        wav.write(body, 0, body.length);
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
