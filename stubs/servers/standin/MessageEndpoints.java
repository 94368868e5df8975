/*
 * Stand-in for the backend's message centre (api/app/systemNotices, deviceNotices, invitations):
 * system notices are the operator's, read from messages.json beside this file, plus any published
 * later (which also go out on the MQTT topic storybox/server/system/app, as the server pushes
 * them); device notices are written when a bound device says on MQTT that it went on- or offline
 * (and pushed on its family's topic storybox/{familyId}/server/family); family invitations are
 * kept in memory as they are sent (invite()).
 */
package standin;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class MessageEndpoints {

    private static final String API = "/api/app/";
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private static List<JSONObject> systemNotices;
    /** Device notices {deviceNoticeId, userId, createTime, deviceNoticeContent, family, deviceNoticeType}. */
    public static final List<JSONObject> deviceNotices = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Invitations {invitationId, createTime, family, invitationMessage, invitationStatus, sender, receiver}. */
    public static final List<JSONObject> invitations = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final AtomicLong nextId = new AtomicLong(500);

    private MessageEndpoints() {
    }

    static void install(Backend b) {
        listen();
        b.onUser("GET", API + "systemNotices", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                long after = Long.parseLong(Backend.query(call, "publishTime"));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : snapshot(system())) {
                    if (new SimpleDateFormat(FORMAT).parse(n.getString("publishTime")).getTime() >= after) {
                        out.add(n);
                    }
                }
                return page(call, out);
            }
        });
        b.onUser("GET", API + "systemNotices/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                String id = call.path.substring(call.path.lastIndexOf('/') + 1);
                for (JSONObject n : snapshot(system())) {
                    if (String.valueOf(n.getLong("systemNoticeId")).equals(id)) {
                        return Backend.envelope(0, "成功", new JSONObject()
                                .put("systemnoticeid", n.getLong("systemNoticeId"))
                                .put("title", n.getString("title")).put("content", n.getString("content"))
                                .put("publishtime", new SimpleDateFormat(FORMAT).parse(n.getString("publishTime")).getTime()));
                    }
                }
                return Backend.envelope(404, "消息不存在", null);
            }
        });
        b.onUser("GET", API + "deviceNotices", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                return page(call, mine(deviceNotices, user, "userId"));
            }
        });
        b.onUser("GET", API + "invitations", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject i : snapshot(invitations)) {
                    if (i.getJSONObject("receiver").optString("userId").equals(user.optString("userId"))
                            || i.getJSONObject("sender").optString("userId").equals(user.optString("userId"))) {
                        out.add(i);
                    }
                }
                return page(call, out);
            }
        });
    }

    /** The operator publishes a system notice: listed from now on and pushed to the apps over MQTT. */
    public static JSONObject publishSystemNotice(String title, String content) throws Exception {
        JSONObject n = new JSONObject().put("systemNoticeId", nextId.incrementAndGet()).put("title", title)
                .put("content", content).put("publishTime", new SimpleDateFormat(FORMAT).format(new Date()));
        system().add(0, n);
        push("storybox/server/system/app", n);
        return n;
    }

    /** The system notice at this place of the list the app is given (newest first). */
    public static JSONObject systemNotice(int index) throws Exception {
        return system().get(index);
    }

    /** Records a notice about a device for a user of its family (newest first). */
    public static JSONObject deviceNotice(String userId, String familyId, String familyName, String text) throws Exception {
        JSONObject n = new JSONObject().put("deviceNoticeId", nextId.incrementAndGet()).put("userId", userId)
                .put("createTime", new SimpleDateFormat(FORMAT).format(new Date()))
                .put("deviceNoticeContent", text)
                .put("family", new JSONObject().put("familyId", familyId).put("familyName", familyName))
                .put("deviceNoticeType", new JSONObject().put("text", "设备通知").put("value", 1));
        deviceNotices.add(0, n);
        return n;
    }

    /** Records an invitation from sender to receiver (users of the backend) into a family, still pending. */
    public static JSONObject invite(JSONObject sender, JSONObject receiver, String familyId, String familyName,
                                    String message) throws Exception {
        JSONObject i = new JSONObject().put("invitationId", nextId.incrementAndGet())
                .put("createTime", new SimpleDateFormat(FORMAT).format(new Date()))
                .put("family", new JSONObject().put("familyId", familyId).put("familyName", familyName))
                .put("invitationMessage", message)
                .put("invitationStatus", new JSONObject().put("text", "待处理").put("value", 0))
                .put("sender", person(sender)).put("receiver", person(receiver));
        invitations.add(0, i);
        return i;
    }

    /** Hears the devices (storybox/+/client) and notes their going on- and offline for their users. */
    private static void listen() {
        try {
            MqttClient c = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "backend-messages", new MemoryPersistence());
            c.setCallback(new MqttCallback() {
                public void connectionLost(Throwable cause) {
                }

                public void messageArrived(final String topic, MqttMessage message) throws Exception {
                    final String online = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8))
                            .optString("onlineStatus");
                    if (online.equals("on") || online.equals("off")) {
                        // Paho's callback must not publish on its own client: the notice is written on a worker.
                        worker.execute(new Runnable() {
                            public void run() {
                                try {
                                    noteDevice(topic.split("/")[1], online.equals("on") ? "已上线" : "已离线");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            Broker.listen(c, "storybox/+/client");
            pusher = c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MqttClient pusher;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "backend-messages");
        t.setDaemon(true);
        return t;
    });

    private static void noteDevice(String deviceId, String what) throws Exception {
        for (Map.Entry<String, List<JSONObject>> user : DeviceEndpoints.BOUND.entrySet()) {
            for (JSONObject bound : user.getValue()) {
                if (bound.getString("deviceId").equals(deviceId)) {
                    JSONObject n = deviceNotice(user.getKey(), bound.getString("familyId"), bound.getString("familyName"),
                            "您的设备[" + bound.getString("deviceName") + "]" + what);
                    push("storybox/" + bound.getString("familyId") + "/server/family", n);
                }
            }
        }
    }

    private static void push(String topic, JSONObject payload) throws Exception {
        pusher.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 0, false);
    }

    private static JSONObject person(JSONObject user) throws Exception {
        return new JSONObject().put("userId", user.optString("userId")).put("nickName", user.optString("nickName"));
    }

    private static List<JSONObject> mine(List<JSONObject> all, JSONObject user, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : snapshot(all)) {
            if (n.optString(key).equals(user.optString("userId"))) {
                out.add(n);
            }
        }
        return out;
    }

    private static List<JSONObject> snapshot(List<JSONObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    /** One page {list, pages, total} of the items, by the pageNum and pageSize the app sent. */
    private static JSONObject page(Backend.Call call, List<JSONObject> items) throws Exception {
        int pageNum = Integer.parseInt(Backend.query(call, "pageNum"));
        int pageSize = Integer.parseInt(Backend.query(call, "pageSize"));
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
            list.put(items.get(i));
        }
        return Backend.envelope(0, "成功", new JSONObject().put("list", list).put("total", items.size())
                .put("pages", (items.size() + pageSize - 1) / pageSize));
    }

    private static synchronized List<JSONObject> system() throws Exception {
        if (systemNotices == null) {
            JSONArray a = new JSONArray(new String(Files.readAllBytes(
                    new File("stubs/servers/standin/messages.json").toPath()), StandardCharsets.UTF_8));
            systemNotices = Collections.synchronizedList(new ArrayList<JSONObject>());
            for (int i = 0; i < a.length(); i++) {
                systemNotices.add(a.getJSONObject(i));
            }
            Collections.reverse(systemNotices);
        }
        return systemNotices;
    }
}
