/*
 * Starts the stand-ins that the app talks to in runs and tests (the backend, and the MQTT broker
 * Moquette on a loopback port) and writes the app's own config file (bbt.test, read by
 * MainApplication.configFile()) that points the app at them.
 */
package standin;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class StandIns {

    private static Backend backend;

    private StandIns() {
    }

    public static synchronized Backend backend() {
        if (backend == null) {
            try {
                Backend b = new Backend();
                AccountEndpoints.install(b);
                DeviceEndpoints.install(b);
                FamilyEndpoints.install(b);
                MessageEndpoints.install(b);
                AlarmEndpoints.install(b);
                ControlEndpoints.install(b);
                MineEndpoints.install(b);
                RobotEndpoints.install(b);
                EnglishEndpoints.install(b);
                BindEndpoints.install(b);
                ContentEndpoints.install(b);
                // published only once every endpoint is installed: a failed start leaves none behind
                backend = b;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Writes bbt.test into the app's folder: the setting that points the app at the stand-ins. */
    public static void writeConfig(File appDir) {
        try {
            JSONObject json = new JSONObject();
            json.put("SERVER_URL", backend().url());
            json.put("SERVER_TCP", "tcp://127.0.0.1:" + Broker.port());
            json.put("PROJECT_NAME_APP", "api/app");
            json.put("PROJECT_NAME_LOGIN", "sso");
            json.put("PHOTO_HOST", backend().url());
            json.put("GEOCODE_URL", backend().url() + "v3/geocode/regeo?");
            json.put("QINIU_UP_HOST", backend().url().substring("http://".length()) + "qiniu-up");
            json.put("HOTSPOT_URL", Hotspot.get().url());
            json.put("HOTSPOT_UDP_PORT", Hotspot.get().udpPort());
            appDir.mkdirs();
            OutputStream os = new FileOutputStream(new File(appDir, "bbt.test"));
            os.write(json.toString().getBytes(StandardCharsets.UTF_8));
            os.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
