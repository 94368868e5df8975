/*
 * Stand-in for a story box on the MQTT side: a plain Paho client on the broker (standin.Broker)
 * that takes the app's commands ({"cmd": ...} JSON) on its command topic storybox/{deviceId}/server
 * and publishes its state on storybox/{deviceId}/client in the shape the app parses (MQTT/T):
 * onlineStatus "on"/"off" (its last will says "abnormal"), playStatus, trackListId/trackId/type,
 * mode, and boxInfo {net, cardAvailable, cardTotal, electricity, firmwareVersion, volume,
 * turnOffTime} (again after each change of volume or sleep timer).
 * Other areas add commands with on(cmd, handler); received() lists every command taken.
 */
package standin;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Device {

    /** Handles one command; the device's state and publish() are at hand. */
    public interface Handler {
        void handle(Device device, JSONObject command) throws Exception;
    }

    public final String deviceId;
    public String playStatus = "paused";
    public int trackListId;
    public int type;
    public String mode = "repeat all";
    public int volume = 60;
    public String turnOffTime = "不启用";
    /** The track ids of the current list and the index playing. */
    public final List<Integer> tracks = new ArrayList<>();
    public int index;
    public final JSONObject boxInfo = new JSONObject();

    private final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "device-" + deviceId);
            t.setDaemon(true);
            return t;
        }
    });
    private MqttClient client;

    public Device(String deviceId) {
        this.deviceId = deviceId;
        try {
            boxInfo.put("net", "WIFI").put("cardAvailable", 6000).put("cardTotal", 8000)
                    .put("electricity", 80).put("firmwareVersion", "1.0.0").put("volume", volume)
                    .put("turnOffTime", turnOffTime);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        on("pause", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.playStatus = "paused";
                d.publish(new JSONObject().put("playStatus", d.playStatus));
            }
        });
        on("resume", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.playStatus = "playing";
                d.publishTrack();
            }
        });
        on("forward", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.step(1);
            }
        });
        on("backward", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.step(-1);
            }
        });
        on("getMode", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.publish(new JSONObject().put("mode", d.mode));
            }
        });
        on("setMode", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.mode = c.getString("mode");
                d.publish(new JSONObject().put("mode", d.mode));
            }
        });
        on("setVolume", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.volume = c.getInt("volume");
                d.boxInfo.put("volume", d.volume);
                d.publishBoxInfo();
            }
        });
        on("setTurnOffTime", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.turnOffTime = c.getString("turnOffTime");
                d.boxInfo.put("turnOffTime", d.turnOffTime);
                d.publishBoxInfo();
            }
        });
        on("powerOff", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                d.goOffline();
            }
        });
    }

    public String commandTopic() {
        return "storybox/" + deviceId + "/server";
    }

    public String stateTopic() {
        return "storybox/" + deviceId + "/client";
    }

    /** Adds or replaces the handler of one command. */
    public Device on(String cmd, Handler handler) {
        handlers.put(cmd, handler);
        return this;
    }

    /** Connects, listens on the command topic and says it is online with its box info. */
    public synchronized Device goOnline() throws Exception {
        client = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "device_" + deviceId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setWill(stateTopic(), "{\"onlineStatus\":\"abnormal\"}".getBytes(StandardCharsets.UTF_8), 0, false);
        client.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {
            }

            public void messageArrived(String topic, MqttMessage message) {
                take(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        for (int attempt = 1; ; attempt++) { // a busy broker may drop a CONNECT: try again, as a device would
            try {
                client.connect(options);
                break;
            } catch (MqttException e) {
                if (attempt == 10) {
                    throw e;
                }
                Thread.sleep(300);
            }
        }
        Broker.listen(client, options, commandTopic());
        publish(new JSONObject().put("onlineStatus", "on").put("boxInfo", boxInfo));
        return this;
    }

    /** Says it is going offline and leaves the broker. */
    public synchronized void goOffline() throws Exception {
        if (client != null && client.isConnected()) {
            publish(new JSONObject().put("onlineStatus", "off"));
            client.disconnect();
        }
        client = null;
    }

    public boolean isOnline() {
        MqttClient c = client;
        return c != null && c.isConnected();
    }

    /** Publishes one state message on storybox/{deviceId}/client. */
    public void publish(JSONObject state) throws Exception {
        publish(stateTopic(), state.toString());
    }

    /** Publishes on any topic (e.g. its family's storybox/{familyId}/server/family). */
    public void publish(String topic, String payload) throws Exception {
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 0, false);
    }

    /** Publishes the battery and the other box info fields. */
    public void publishBoxInfo() throws Exception {
        publish(new JSONObject().put("boxInfo", boxInfo));
    }

    /** Starts playing a list (as the backend tells it to) and says what plays. */
    public void play(int trackListId, int type, List<Integer> trackIds, int index) throws Exception {
        this.trackListId = trackListId;
        this.type = type;
        tracks.clear();
        tracks.addAll(trackIds);
        this.index = index;
        playStatus = "playing";
        publishTrack();
    }

    public int trackId() {
        return tracks.isEmpty() ? 0 : tracks.get(index);
    }

    private void step(int delta) throws Exception {
        if (!tracks.isEmpty()) {
            index = (index + delta + tracks.size()) % tracks.size();
        }
        playStatus = "playing";
        publishTrack();
    }

    private void publishTrack() throws Exception {
        publish(new JSONObject().put("playStatus", playStatus).put("trackListId", trackListId)
                .put("trackId", trackId()).put("type", type));
    }

    /** Every command taken, in order. */
    public List<JSONObject> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last command taken with this cmd, or null. */
    public JSONObject last(String cmd) {
        List<JSONObject> all = received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (cmd.equals(all.get(i).optString("cmd"))) {
                return all.get(i);
            }
        }
        return null;
    }

    private void take(final String payload) {
        try {
            final JSONObject command = new JSONObject(payload);
            received.add(command);
            final Handler handler = handlers.get(command.optString("cmd"));
            if (handler != null) {
                // Paho's callback must not block on the client, so commands are handled in order on a worker.
                worker.execute(new Runnable() {
                    public void run() {
                        try {
                            handler.handle(Device.this, command);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("device " + deviceId + " ignored: " + payload);
        }
    }
}
