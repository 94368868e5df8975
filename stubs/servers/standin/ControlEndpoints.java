/*
 * Stand-in for the backend's device-settings endpoints: the controls each device type offers
 * (catalogue in controls.json beside this file), and the child lock and night light the app sets
 * in a device's box info (PUT devices/{id}/boxinfo), kept with what the device reports on MQTT
 * (DeviceEndpoints.STATE; the device's details with that box info are BindEndpoints').
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class ControlEndpoints {

    private static final JSONObject CONTROLS = DeviceEndpoints.load("controls.json");

    private ControlEndpoints() {
    }

    static void install(Backend b) {
        // Answered whole (data is the list itself, not JSON text): the screen parses it so.
        b.onUser("GET", "/api/app/deviceTypes/*/controllers", (call, user) -> {
            String typeId = call.path.split("/")[4];
            JSONArray given = CONTROLS.optJSONArray(typeId);
            JSONArray list = new JSONArray();
            for (int i = 0; given != null && i < given.length(); i++) {
                list.put(new JSONObject().put("controlId", given.getJSONArray(i).getInt(0))
                        .put("deviceControlName", given.getJSONArray(i).getString(1)).put("deviceTypeId", typeId));
            }
            return new JSONObject().put("statusCode", 0).put("message", "success").put("data", list);
        });
        b.onUser("PUT", "/api/app/devices/*/boxinfo", (call, user) -> {
            String deviceId = call.path.split("/")[4];
            if (bound(user, deviceId) == null) {
                return Backend.envelope(404, "设备不存在", null);
            }
            JSONObject body = Backend.body(call);
            JSONObject box = DeviceEndpoints.state(deviceId).getJSONObject("boxinfo");
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // the app sends both as text: babyLocked "true"/"false", lightness "0".."3"
                box.put(key, key.equals("babyLocked") ? Boolean.valueOf(body.getString(key))
                        : key.equals("lightness") ? Integer.valueOf(body.getString(key)) : body.get(key));
            }
            return Backend.envelope(0, "设置成功", null);
        });
    }

    private static JSONObject bound(JSONObject user, String deviceId) throws Exception {
        for (JSONObject d : DeviceEndpoints.bound(user.getString("userId"))) {
            if (d.getString("deviceId").equals(deviceId)) {
                return d;
            }
        }
        return null;
    }
}
