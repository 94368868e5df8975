/*
 * The stand-in story box (standin.Device) as the content backend commands it: {"cmd":"play",
 * trackListId, type, tracks, index} on its command topic starts that queue, and the box says what
 * it plays as it does for its own controls.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StoryBox extends Device {

    public StoryBox(String deviceId) {
        super(deviceId);
        on("play", new Handler() {
            public void handle(Device d, JSONObject c) throws Exception {
                JSONArray ids = c.getJSONArray("tracks");
                List<Integer> tracks = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    tracks.add(ids.getInt(i));
                }
                d.play(c.getInt("trackListId"), c.getInt("type"), tracks, c.getInt("index"));
            }
        });
    }
}
