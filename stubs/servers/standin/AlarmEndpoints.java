/*
 * Stand-in for the backend's alarm endpoints (api/app/clock/...): the alarms of each device, kept
 * in memory as the app adds, edits, switches and deletes them, and the alarm rings, read from
 * alarm.json beside this file.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class AlarmEndpoints {

    private static final String API = "/api/app/clock/";

    /** Alarms by device id, each {clockId, deviceId, enable, time, repeat, songname, soundId, clockSound}. */
    public static final Map<String, List<JSONObject>> clocks = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(100);

    private AlarmEndpoints() {
    }

    static void install(final Backend b) {
        b.onUser("GET", API + "getSounds", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject s : rings()) {
                    out.put(withUrl(b, s));
                }
                return Backend.envelope(0, "成功", out);
            }
        });
        b.onUser("GET", API + "getClocks/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject c : of(last(call))) {
                    JSONObject shown = new JSONObject(c.toString());
                    shown.put("clockSound", withUrl(b, ring(c.optInt("soundId"))));
                    out.put(shown);
                }
                return Backend.envelope(0, "成功", out);
            }
        });
        b.onUser("POST", API + "addClock", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONObject body = Backend.body(call);
                String deviceId = body.optString("deviceId");
                if (deviceId.isEmpty() || body.optString("time").isEmpty()) {
                    return Backend.envelope(400, "闹钟信息不完整", null);
                }
                JSONObject clock = new JSONObject();
                clock.put("clockId", nextId.incrementAndGet());
                clock.put("deviceId", deviceId);
                copy(body, clock);
                clock.put("enable", body.optBoolean("enable", true));
                of(deviceId).add(clock);
                return Backend.envelope(0, "添加成功", null);
            }
        });
        b.onUser("PUT", API + "updateClock/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONObject clock = find(last(call));
                if (clock == null) {
                    return Backend.envelope(404, "闹钟不存在", null);
                }
                JSONObject body = Backend.body(call);
                copy(body, clock);
                clock.put("enable", body.optBoolean("enable", clock.optBoolean("enable")));
                return Backend.envelope(0, "修改成功", null);
            }
        });
        b.onUser("DELETE", API + "deleteClock/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONObject clock = find(last(call));
                if (clock == null) {
                    return Backend.envelope(404, "闹钟不存在", null);
                }
                of(clock.optString("deviceId")).remove(clock);
                return Backend.envelope(0, "删除成功", null);
            }
        });
    }

    /** The alarms of one device (a live list). */
    public static List<JSONObject> of(String deviceId) {
        List<JSONObject> list = clocks.get(deviceId);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<JSONObject>());
            List<JSONObject> had = clocks.putIfAbsent(deviceId, list);
            list = had == null ? list : had;
        }
        return list;
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        for (String key : new String[]{"time", "repeat", "songname"}) {
            if (from.has(key)) {
                to.put(key, from.optString(key));
            }
        }
        if (from.has("soundId")) {
            to.put("soundId", from.optInt("soundId"));
        }
    }

    private static JSONObject find(String clockId) {
        for (List<JSONObject> list : clocks.values()) {
            for (JSONObject c : list) {
                if (String.valueOf(c.optInt("clockId")).equals(clockId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static String last(Backend.Call call) {
        return call.path.substring(call.path.lastIndexOf('/') + 1);
    }

    private static JSONObject withUrl(Backend b, JSONObject ring) throws Exception {
        JSONObject out = new JSONObject(ring.toString());
        out.put("soundUrl", b.url() + ring.optString("soundUrl"));
        return out;
    }

    /** The ring with that id; an alarm without a known ring gets {soundId: 0, soundName: ""}. */
    private static JSONObject ring(int soundId) throws Exception {
        for (JSONObject s : rings()) {
            if (s.optInt("soundId") == soundId) {
                return s;
            }
        }
        return new JSONObject().put("soundId", soundId).put("soundName", "").put("soundUrl", "");
    }

    private static List<JSONObject> rings() throws Exception {
        JSONArray a = new JSONArray(new String(Files.readAllBytes(
                new File("stubs/servers/standin/alarm.json").toPath()), StandardCharsets.UTF_8));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }
}
