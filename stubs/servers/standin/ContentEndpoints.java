/*
 * Stand-in for the backend's content endpoints (api/app/...): the catalogue (panels, bulletins,
 * albums, categories and tags, tracks, search) comes from content.json beside this file and is
 * paged as the app asks (pageNum from 1); per device it keeps in memory what the app changes: song
 * lists (each device starts with the lists named in content.json), favourites, play history and
 * what is playing. A demand sets the device's queue and commands the device over MQTT
 * ({"cmd":"play"} on storybox/{deviceId}/server, see StoryBox); what the device then says it plays
 * (storybox/{deviceId}/client) moves the queue on, goes into the history and is pushed to the
 * device's family (storybox/{familyId}/server/family) as the switch message the screens show.
 */
package standin;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ContentEndpoints {

    private static final String A = "/api/app/";

    /** What one device has: its song lists, favourites, history (newest first) and queue. */
    public static final class Box {
        public final Map<Integer, String> songListNames = new LinkedHashMap<>();
        public final Map<Integer, List<Integer>> songLists = new LinkedHashMap<>();
        public final List<Integer> favourites = Collections.synchronizedList(new ArrayList<Integer>());
        public final List<Integer> history = Collections.synchronizedList(new ArrayList<Integer>());
        public final List<Integer> queue = Collections.synchronizedList(new ArrayList<Integer>());
        public int listId;
        public int type;
        public int index = -1;
        public String mode = "repeat all";

        public int playing() {
            return index < 0 || index >= queue.size() ? 0 : queue.get(index);
        }
    }

    private static JSONObject data;
    private static final Map<String, Box> boxes = new ConcurrentHashMap<>();
    private static int nextSongList = 500;
    private static String base;
    private static MqttClient mqtt;
    private static final Executor HEARD = Executors.newSingleThreadExecutor();
    /** Play types the demands start (playType.value in the queue and the switch message). */
    private static final String[] TYPES = {"", "专辑", "分类", "歌单", "收藏", "历史", "", "", "搜索"};

    private ContentEndpoints() {
    }

    public static synchronized Box box(String deviceId) {
        Box box = boxes.get(deviceId);
        if (box == null) {
            box = new Box();
            JSONArray names = data.optJSONArray("songLists");
            for (int i = 0; i < names.length(); i++) {
                box.songListNames.put(++nextSongList, names.optString(i));
                box.songLists.put(nextSongList, Collections.synchronizedList(new ArrayList<Integer>()));
            }
            boxes.put(deviceId, box);
        }
        return box;
    }

    static void install(final Backend b) {
        try {
            data = new JSONObject(new String(Files.readAllBytes(
                    new File("stubs/servers/standin/content.json").toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        base = b.url();
        listen();
        // the media host: every cover is a plain square picture
        try {
            BufferedImage cover = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics g = cover.getGraphics();
            g.setColor(new Color(0x7fb8e6));
            g.fillRect(0, 0, 16, 16);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(cover, "png", png);
            for (String key : new String[] {"bulletins", "trackLists", "sourceTypes"}) {
                for (JSONObject o : objects(key)) {
                    String icon = o.optString("bulletinIcon", o.optString("trackListIcon", o.optString("deviceSourceTypeIcon")));
                    b.file(icon.substring("files/".length()), png.toByteArray());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        b.onUser("GET", A + "deviceTypes/*/panels", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject p : objects("panels")) {
                    JSONArray lists = new JSONArray();
                    for (int i = 0; i < p.getJSONArray("trackLists").length(); i++) {
                        lists.put(album(p.getJSONArray("trackLists").getInt(i)).put("panelId", p.getInt("panelId")));
                    }
                    out.put(new JSONObject().put("panelId", p.getInt("panelId")).put("deviceTypeId", seg(c, 4))
                            .put("devicePanelName", p.getString("devicePanelName")).put("trackLists", lists));
                }
                return ok(out);
            }
        });
        b.onUser("GET", A + "trackLists/deviceTypes/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                List<JSONObject> albums = new ArrayList<>();
                for (JSONObject p : objects("panels")) {
                    if (String.valueOf(p.getInt("panelId")).equals(seg(c, 7))) {
                        for (int i = 0; i < p.getJSONArray("trackLists").length(); i++) {
                            albums.add(album(p.getJSONArray("trackLists").getInt(i)));
                        }
                    }
                }
                return ok(page(c, albums));
            }
        });
        b.onUser("GET", A + "bulletins/deviceTypes/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject n : objects("bulletins")) {
                    if (n.getString("deviceTypeId").equals("0") == seg(c, 5).equals("0")) {
                        out.put(new JSONObject(n.toString()).put("deviceTypeId", seg(c, 5))
                                .put("bulletinIcon", base + n.getString("bulletinIcon")));
                    }
                }
                return ok(out);
            }
        });
        b.onUser("GET", A + "deviceTypes/*/sourceTypes", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                JSONArray out = new JSONArray();
                for (JSONObject t : objects("sourceTypes")) {
                    out.put(new JSONObject(t.toString()).put("deviceTypeId", seg(c, 4))
                            .put("deviceSourceTypeIcon", base + t.getString("deviceSourceTypeIcon")));
                }
                return ok(out);
            }
        });
        b.onUser("GET", A + "trackLists/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                int id = Integer.parseInt(seg(c, 4));
                return ok(album(id).put("trackCount", tracks("trackListId", id).size()));
            }
        });
        b.onUser("GET", A + "tracks/trackLists/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return ok(page(c, list(seg(c, 6), tracks("trackListId", Integer.parseInt(seg(c, 5))))));
            }
        });
        b.onUser("GET", A + "tracks/sourceTags/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return ok(page(c, list(seg(c, 6), tracks("tagId", Integer.parseInt(seg(c, 5))))));
            }
        });
        // search: /tracks/{deviceId}?keyword= (the app encodes the keyword twice)
        b.onUser("GET", A + "tracks/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                String word = URLDecoder.decode(Backend.query(c, "keyword"), "UTF-8");
                return ok(page(c, list(seg(c, 4), searched(word))));
            }
        });
        b.onUser("GET", A + "deviceFavorites/devices/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return ok(page(c, list(seg(c, 5), box(seg(c, 5)).favourites)));
            }
        });
        b.onUser("GET", A + "playHistories/devices/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return ok(page(c, list(seg(c, 5), box(seg(c, 5)).history)));
            }
        });
        Backend.UserRoute removeTracks = new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                List<Integer> from = seg(c, 3).equals("deviceSongLists") ? songList(Integer.parseInt(seg(c, 4)))
                        : seg(c, 3).equals("deviceFavorites") ? box(seg(c, 5)).favourites : box(seg(c, 5)).history;
                JSONArray ids = new JSONArray(c.body);
                for (int i = 0; i < ids.length(); i++) {
                    from.remove(Integer.valueOf(ids.getInt(i)));
                }
                return ok(null);
            }
        };
        b.onUser("DELETE", A + "deviceFavorites/devices/*", removeTracks);
        b.onUser("DELETE", A + "playHistories/devices/*", removeTracks);
        b.onUser("DELETE", A + "deviceSongLists/*", removeTracks);
        b.onUser("POST", A + "deviceFavorites/devices/*/tracks/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                List<Integer> fav = box(seg(c, 5)).favourites;
                Integer id = Integer.valueOf(seg(c, 7));
                if (fav.contains(id)) {
                    return Backend.envelope(6500, "已收藏", null);
                }
                fav.add(0, id);
                return ok(null);
            }
        });
        b.onUser("DELETE", A + "deviceFavorites/devices/*/tracks/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return box(seg(c, 5)).favourites.remove(Integer.valueOf(seg(c, 7))) ? ok(null)
                        : Backend.envelope(6501, "未收藏", null);
            }
        });
        b.onUser("POST", A + "deviceFavorites/devices/*/trackLists/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                addAll(box(seg(c, 5)).favourites, tracks("trackListId", Integer.parseInt(seg(c, 7))));
                return ok(null);
            }
        });
        b.onUser("GET", A + "deviceSongLists/devices/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                Box box = box(seg(c, 5));
                List<JSONObject> lists = new ArrayList<>();
                for (Map.Entry<Integer, String> e : box.songListNames.entrySet()) {
                    lists.add(new JSONObject().put("deviceSongListId", e.getKey()).put("deviceSongListName", e.getValue())
                            .put("deviceId", seg(c, 5)).put("trackCount", box.songLists.get(e.getKey()).size()));
                }
                return ok(page(c, lists));
            }
        });
        b.onUser("GET", A + "tracks/songLists/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return ok(page(c, list(seg(c, 6), songList(Integer.parseInt(seg(c, 5))))));
            }
        });
        b.onUser("POST", A + "deviceSongLists/*/tracks/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                addAll(songList(Integer.parseInt(seg(c, 4))), Collections.singletonList(Integer.valueOf(seg(c, 6))));
                return ok(null);
            }
        });
        b.onUser("POST", A + "deviceSongLists/*/trackLists/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                addAll(songList(Integer.parseInt(seg(c, 4))), tracks("trackListId", Integer.parseInt(seg(c, 6))));
                return ok(null);
            }
        });
        // demands: /tracks/demand/{kind}/[{listId}/]{trackId}/{deviceId}, device id last as the app sends them
        b.onUser("POST", A + "tracks/demand/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                String kind = seg(c, 5);
                String[] p = c.path.split("/");
                if (kind.equals("devices")) {
                    JSONObject body = Backend.body(c);
                    return demand(seg(c, 6), 8, body.getInt("listId"), searched(body.getString("keyword")), body.getInt("trackId"));
                }
                String deviceId = p[p.length - 1];
                int trackId = Integer.parseInt(p[p.length - 2]);
                int listId = Integer.parseInt(seg(c, 6));
                Box box = box(deviceId);
                return kind.equals("trackLists") ? demand(deviceId, 1, listId, tracks("trackListId", listId), trackId)
                        : kind.equals("sourceTags") ? demand(deviceId, 2, listId, tracks("tagId", listId), trackId)
                        : kind.equals("deviceSongLists") ? demand(deviceId, 3, listId, songList(listId), trackId)
                        : kind.equals("deviceFavorites") ? demand(deviceId, 4, 0, box.favourites, trackId)
                        : demand(deviceId, 5, 0, box.history, trackId);
            }
        });
        b.onUser("GET", A + "playingTracks/current/devices/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                return ok(playing(seg(c, 6)));
            }
        });
        b.onUser("GET", A + "playingTracks/devices/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                Box box = box(seg(c, 5));
                List<JSONObject> queue = list(seg(c, 5), box.queue);
                if ("1".equals(Backend.query(c, "orderBy"))) {
                    Collections.reverse(queue);
                }
                // a box with nothing queued gets no tracks field (org.json drops a null value)
                return ok(playing(seg(c, 5)).put("orderBy", Integer.parseInt(Backend.query(c, "orderBy")))
                        .put("tracks", queue.isEmpty() ? null : new JSONArray(queue)));
            }
        });
        // the queue popup switches to another track of the queue
        b.onUser("PUT", A + "playingTracks/current/devices/*", new Backend.UserRoute() {
            public JSONObject answer(Backend.Call c, JSONObject u) throws Exception {
                Box box = box(seg(c, 6));
                return demand(seg(c, 6), box.type, box.listId, new ArrayList<>(box.queue), Backend.body(c).getInt("trackId"));
            }
        });
    }

    /** Sets the device's queue and tells the device to play it from the track. */
    static JSONObject demand(String deviceId, int type, int listId, List<Integer> queue, int trackId) throws Exception {
        Box box = box(deviceId);
        List<Integer> copy = new ArrayList<>(queue);
        synchronized (box) {
            box.queue.clear();
            box.queue.addAll(copy);
            box.type = type;
            box.listId = listId;
            box.index = Math.max(0, copy.indexOf(trackId));
        }
        JSONObject play = new JSONObject().put("cmd", "play").put("trackListId", listId).put("type", type)
                .put("tracks", new JSONArray(copy)).put("index", Math.max(0, copy.indexOf(trackId)));
        mqtt.publish("storybox/" + deviceId + "/server", play.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        return ok(null);
    }

    /** What the device plays: {deviceId, listId, trackId, orderBy, mode, playType, tracks: [the current track]}. */
    static JSONObject playing(String deviceId) throws Exception {
        Box box = box(deviceId);
        JSONArray current = new JSONArray();
        if (box.playing() != 0) {
            current.put(track(deviceId, box.playing()));
        }
        return new JSONObject().put("deviceId", deviceId).put("listId", box.listId).put("trackId", box.playing())
                .put("orderBy", 0).put("mode", box.mode).put("playType", new JSONObject().put("value", box.type).put("text", TYPES[box.type]))
                .put("tracks", current);
    }

    static List<Integer> searched(String word) throws Exception {
        List<Integer> found = new ArrayList<>();
        for (JSONObject t : objects("tracks")) {
            if (!word.isEmpty() && (t.getString("trackName").contains(word)
                    || album(t.getInt("trackListId")).getString("trackListName").contains(word))) {
                found.add(t.getInt("trackId"));
            }
        }
        return found;
    }

    /** The backend hears what each device says it plays. */
    private static void listen() {
        try {
            mqtt = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "backend-content", new MemoryPersistence());
            mqtt.setCallback(new MqttCallback() {
                public void connectionLost(Throwable cause) {
                }

                public void messageArrived(final String topic, final MqttMessage message) {
                    // Paho forbids publishing from inside its callback; one thread keeps the order
                    HEARD.execute(new Runnable() {
                        public void run() {
                            heard(topic.split("/")[1], new String(message.getPayload(), StandardCharsets.UTF_8));
                        }
                    });
                }

                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            Broker.listen(mqtt, "storybox/+/client");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's mode is kept; a track it says it plays moves its queue there, goes into its history and to its family. */
    static void heard(String deviceId, String payload) {
        try {
            JSONObject said = new JSONObject(payload);
            Box box = box(deviceId);
            box.mode = said.optString("mode", box.mode);
            int trackId = said.optInt("trackId");
            if (trackId <= 0) {
                return;
            }
            synchronized (box) {
                box.index = box.queue.indexOf(trackId);
                box.history.remove(Integer.valueOf(trackId));
                box.history.add(0, trackId);
            }
            JSONObject change = playing(deviceId);
            for (List<JSONObject> bound : DeviceEndpoints.BOUND.values()) {
                for (JSONObject d : bound) {
                    if (d.getString("deviceId").equals(deviceId)) {
                        mqtt.publish("storybox/" + d.getString("familyId") + "/server/family",
                                ok(change).toString().getBytes(StandardCharsets.UTF_8), 0, false);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("content backend ignored from " + deviceId + ": " + payload + " " + e);
        }
    }

    /** A path segment: /api/app/a/b/... has "a" at 3. */
    static String seg(Backend.Call c, int i) {
        String[] parts = c.path.split("/");
        return i < parts.length ? parts[i] : "";
    }

    static JSONObject ok(Object data) {
        return Backend.envelope(0, "成功", data);
    }

    static List<JSONObject> objects(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** An album's summary, its icon on the media host. */
    static JSONObject album(int id) throws Exception {
        for (JSONObject a : objects("trackLists")) {
            if (a.getInt("trackListId") == id) {
                return new JSONObject(a.toString()).put("trackListIcon", base + a.getString("trackListIcon"));
            }
        }
        throw new IllegalArgumentException("no album " + id);
    }

    static List<Integer> tracks(String key, int value) {
        List<Integer> out = new ArrayList<>();
        for (JSONObject t : objects("tracks")) {
            if (t.optInt(key) == value) {
                out.add(t.optInt("trackId"));
            }
        }
        return out;
    }

    /** A track as the app reads it, with this device's favourite and song-list marks. */
    static JSONObject track(String deviceId, int trackId) throws Exception {
        for (JSONObject t : objects("tracks")) {
            if (t.getInt("trackId") == trackId) {
                JSONObject a = album(t.getInt("trackListId"));
                Box box = box(deviceId);
                boolean inList = false;
                for (List<Integer> l : box.songLists.values()) {
                    inList |= l.contains(trackId);
                }
                return new JSONObject(t.toString()).put("trackListName", a.getString("trackListName"))
                        .put("trackListIcon", a.getString("trackListIcon")).put("trackIcon", a.getString("trackListIcon"))
                        .put("playUrl", base + "files/" + trackId + ".mp3").put("downloadUrl", base + "files/" + trackId + ".mp3")
                        .put("isCollected", box.favourites.contains(trackId)).put("isAddToSongList", inList);
            }
        }
        throw new IllegalArgumentException("no track " + trackId);
    }

    static List<JSONObject> list(String deviceId, List<Integer> ids) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Integer id : new ArrayList<>(ids)) {
            out.add(track(deviceId, id));
        }
        return out;
    }

    /** One page (pageNum from 1) of the items: {list, total, pages}. */
    static JSONObject page(Backend.Call c, List<JSONObject> items) throws Exception {
        int size = Integer.parseInt(Backend.query(c, "pageSize"));
        int num = Math.max(1, Integer.parseInt(Backend.query(c, "pageNum")));
        JSONArray out = new JSONArray();
        for (int i = (num - 1) * size; i < Math.min(items.size(), num * size); i++) {
            out.put(items.get(i));
        }
        return new JSONObject().put("list", out).put("total", items.size()).put("pages", (items.size() + size - 1) / size);
    }

    static List<Integer> songList(int id) {
        for (Box box : boxes.values()) {
            if (box.songLists.containsKey(id)) {
                return box.songLists.get(id);
            }
        }
        throw new IllegalArgumentException("no song list " + id);
    }

    static void addAll(List<Integer> to, List<Integer> ids) {
        for (Integer id : ids) {
            if (!to.contains(id)) {
                to.add(id);
            }
        }
    }
}
