/*
 * Stand-in for the backend's robot services (programming robot, device program 3): the Blockly
 * pages (SERVER_URL + blockly/...), the program store (bbt-phone/programming/..., read by Retrofit
 * and Gson, so its data is an object, not JSON text) and the speech service
 * (bbt-cropus/cropus/devices/{deviceId}/convertVoiceToMessage). Shared programs, courses and the
 * voice corpus come from robot.json. The speech stand-in cannot understand words: it takes the
 * pitch of the recording (its zero-crossing rate) as the word spoken, each corpus entry naming the
 * pitch that stands for its words; a silent recording is not understood (dataStatusCode 0). An
 * entry is a robot command (1, its controldata) or a request for content: a story album (2) or a
 * song (3), answered with its tracks from the content catalogue (QAlbumDataTrackList).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RobotEndpoints {
    private RobotEndpoints() {
    }

    public static void install(final Backend b) {
        final JSONObject data;
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/servers/standin/robot.json")),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final JSONArray shared = data.optJSONArray("sharedPrograms");
        // Programs each user downloaded from the store, by userId, in download order.
        final Map<String, List<JSONObject>> downloaded = new ConcurrentHashMap<>();

        b.onPage("GET", "/blockly/index.html", new Backend.PageRoute() {
            @Override
            public String page(Backend.Call call) throws Exception {
                JSONObject user = pageUser(b, call);
                if (user == null) {
                    return html("编程", "<p>登录已失效，请重新登录</p>");
                }
                StringBuilder list = new StringBuilder("<h3>我的程序</h3>");
                List<JSONObject> mine = downloaded.get(user.getString("userId"));
                for (JSONObject p : mine == null ? new ArrayList<JSONObject>() : mine) {
                    list.append(runButton(p.getString("shareName"), p.getJSONArray("commands")));
                }
                return html("编程", list.toString());
            }
        });
        b.onPage("GET", "/blockly/courseList.html", new Backend.PageRoute() {
            @Override
            public String page(Backend.Call call) throws Exception {
                if (pageUser(b, call) == null) {
                    return html("课程", "<p>登录已失效，请重新登录</p>");
                }
                StringBuilder list = new StringBuilder("<h3>课程</h3>");
                JSONArray courses = data.getJSONArray("courses");
                for (int i = 0; i < courses.length(); i++) {
                    list.append(runButton(courses.getJSONObject(i).getString("name"),
                            courses.getJSONObject(i).getJSONArray("commands")));
                }
                return html("课程", list.toString());
            }
        });

        b.on("GET", "/bbt-phone/programming/listShares", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                if (b.signedIn(call) == null) {
                    return plain(101, "登录已失效，请重新登录");
                }
                int pageNum = Integer.parseInt(Backend.query(call, "pageNum"));
                int pageSize = Integer.parseInt(Backend.query(call, "pageSize"));
                JSONArray list = new JSONArray();
                int from = pageNum * pageSize;
                for (int i = from; i < Math.min(from + pageSize, shared.length()); i++) {
                    JSONObject p = new JSONObject(shared.getJSONObject(i).toString());
                    p.remove("commands");
                    list.put(p);
                }
                JSONObject page = new JSONObject();
                page.put("pageNum", pageNum);
                page.put("pageSize", pageSize);
                page.put("total", shared.length());
                page.put("hasNextPage", from + pageSize < shared.length());
                page.put("list", list);
                return plain(0, "").put("data", page);
            }
        });
        b.on("PUT", "/bbt-phone/programming/download/*", new Backend.Route() {
            @Override
            public JSONObject answer(Backend.Call call) throws Exception {
                JSONObject user = b.signedIn(call);
                if (user == null) {
                    return plain(101, "登录已失效，请重新登录");
                }
                String shareId = call.path.substring(call.path.lastIndexOf('/') + 1);
                for (int i = 0; i < shared.length(); i++) {
                    if (String.valueOf(shared.getJSONObject(i).getInt("shareId")).equals(shareId)) {
                        List<JSONObject> mine = downloaded.get(user.getString("userId"));
                        if (mine == null) {
                            mine = new ArrayList<>();
                            downloaded.put(user.getString("userId"), mine);
                        }
                        mine.add(shared.getJSONObject(i));
                        return plain(0, "下载成功");
                    }
                }
                return plain(1, "程序不存在");
            }
        });

        b.onUser("POST", "/bbt-cropus/cropus/devices/*", new Backend.UserRoute() {
            @Override
            public JSONObject answer(Backend.Call call, JSONObject user) throws Exception {
                JSONObject heard = hear(call.bytes, data.getJSONArray("voiceCommands"));
                JSONObject reply = new JSONObject();
                reply.put("dataStatusCode", heard == null ? 0 : heard.optInt("dataStatusCode", 1));
                if (heard != null && heard.has("controldata")) {
                    reply.put("controldata", heard.getJSONArray("controldata"));
                }
                if (heard != null && heard.has("tracks")) {
                    List<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < heard.getJSONArray("tracks").length(); i++) {
                        ids.add(heard.getJSONArray("tracks").getInt(i));
                    }
                    reply.put("QAlbumDataTrackList", new JSONArray(ContentEndpoints.list(ContentEndpoints.seg(call, 4), ids)));
                }
                return Backend.envelope(0, "", reply);
            }
        });
    }

    /** The signed-in user named by the page's query (userId, token), or null. */
    private static JSONObject pageUser(Backend b, Backend.Call call) throws Exception {
        JSONObject u = b.users.get(String.valueOf(Backend.query(call, "userId")));
        return u != null && u.optString("token").equals(Backend.query(call, "token")) ? u : null;
    }

    private static JSONObject plain(int statusCode, String message) throws Exception {
        return new JSONObject().put("statusCode", statusCode).put("message", message);
    }

    private static String runButton(String name, JSONArray commands) {
        return "<p><button onclick='run(" + commands.toString().replace("'", "&#39;") + ")'>" + name
                + "</button></p>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title>"
                + "<script>function run(c){for(var i=0;i<c.length;i++){App.OCSend(c[i]);}}"
                + "function bbt_touch(v){document.getElementById('touch').innerText=v;}</script></head><body>"
                + "<button onclick='App.appOCBack()'>返回</button>" + body + "<p id='touch'></p></body></html>";
    }

    /**
     * The corpus entry whose pitch is nearest the recording's (within a fifth of it), or null for
     * silence or no entry near. The upload is multipart; the WAV inside is 16-bit mono PCM.
     */
    static JSONObject hear(byte[] raw, JSONArray corpus) throws Exception {
        int riff = indexOf(raw, "RIFF".getBytes(StandardCharsets.US_ASCII));
        int dataAt = riff < 0 ? -1 : indexOf(raw, "data".getBytes(StandardCharsets.US_ASCII), riff + 12);
        if (dataAt < 0) {
            return null;
        }
        int rate = le32(raw, riff + 24);
        int length = Math.min(le32(raw, dataAt + 4), raw.length - dataAt - 8) / 2;
        int crossings = 0;
        int loudest = 0;
        int sign = 0;
        for (int i = 0; i < length; i++) {
            int s = (short) ((raw[dataAt + 8 + 2 * i] & 0xff) | (raw[dataAt + 9 + 2 * i] << 8));
            loudest = Math.max(loudest, Math.abs(s));
            int now = s > 300 ? 1 : s < -300 ? -1 : sign;
            if (sign != 0 && now != sign) {
                crossings++;
            }
            sign = now;
        }
        if (loudest < 1000 || length == 0) {
            return null;
        }
        double pitch = crossings / 2.0 / ((double) length / rate);
        JSONObject best = null;
        for (int i = 0; i < corpus.length(); i++) {
            JSONObject entry = corpus.getJSONObject(i);
            double off = Math.abs(entry.getDouble("pitch") - pitch);
            if (off < pitch / 5 && (best == null || off < Math.abs(best.getDouble("pitch") - pitch))) {
                best = entry;
            }
        }
        return best;
    }

    private static int le32(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static int indexOf(byte[] in, byte[] what) {
        return indexOf(in, what, 0);
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
