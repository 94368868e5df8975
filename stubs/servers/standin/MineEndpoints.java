/*
 * Stand-in for the backend's answers to the Mine tab: feedback (advices) per device type, and the
 * app release: the version check compares the version the app sends with the release the backend
 * holds (devices.json "appRelease" until a newer one is published) and the APK is served as a file.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MineEndpoints {

    /** Every feedback received: {userId, deviceTypeId, adviceContent}. */
    public static final List<JSONObject> ADVICES = new CopyOnWriteArrayList<>();
    /** The current app release: {version (code), firmwareName, versionDescription, forceUpgradeMode, firmwareUrl}. */
    public static volatile JSONObject release = DeviceEndpoints.DATA.optJSONObject("appRelease");

    private MineEndpoints() {
    }

    static void install(Backend b) {
        JSONArray types = DeviceEndpoints.DATA.optJSONArray("deviceTypes");
        for (int i = 0; i < types.length(); i++) {
            final String typeId = types.optJSONObject(i).optString("deviceTypeId");
            b.onUser("POST", "/api/app/advices/deviceTypes/" + typeId, (call, user) -> {
                ADVICES.add(new JSONObject().put("userId", user.getString("userId")).put("deviceTypeId", typeId)
                        .put("adviceContent", Backend.body(call).getString("adviceContent")));
                return Backend.envelope(0, "success", null);
            });
        }
        b.onUser("GET", "/api/app/firmwareApp/checkVersion", (call, user) -> {
            JSONObject r = release;
            boolean latest = Integer.parseInt(Backend.query(call, "version")) >= r.getInt("version");
            return Backend.envelope(0, "success", new JSONObject().put("latestVersion", latest)
                    .put("forceUpgradeMode", r.getBoolean("forceUpgradeMode"))
                    .put("version", r.getString("firmwareName")).put("firmwareName", r.getString("firmwareName"))
                    .put("versionDescription", r.getString("versionDescription"))
                    .put("firmwareUrl", latest ? "" : r.optString("firmwareUrl")));
        });
    }

    /** Publishes a new app release with its APK, as the vendor would. */
    public static void publish(int versionCode, String name, String description, boolean force, byte[] apk) {
        try {
            release = new JSONObject().put("version", versionCode).put("firmwareName", name)
                    .put("versionDescription", description).put("forceUpgradeMode", force)
                    .put("firmwareUrl", StandIns.backend().file("bbt-" + name + ".apk", apk));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
