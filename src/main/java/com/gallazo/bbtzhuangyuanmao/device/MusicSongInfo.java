/*
 * Describes one song with its metadata and a list of resources, built from a JSON object or string
 * and written back as full or reduced JSON. parse keeps at most one resource per quality level,
 * the one with the highest bitrate, then orders the list by bitrate from high to low, so index 0
 * holds the best encoding. The lookup methods search that list by quality level, format or URL.
 * equals compares only type, name, posters, singer and compose, so id, language, pubtime and the
 * resources do not affect it.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicSongInfo {
    public long id = 0;
    public int type = 1;
    public String name = "";
    public String singer = "";
    public String compose = "";
    public String language = "";
    public String posters = "";
    public String pubtime = "";
    /**
     * Filled by parse, which appends without clearing, so a second parse merges into the resources
     * already held.
     */
    public List<MusicResourceInfo> reses = new ArrayList<MusicResourceInfo>();

    /**
     * Converts the text to a JSONObject and delegates; malformed text is logged and leaves every
     * field unchanged.
     */
    public void parse(String songInfoStr) {
        try {
            parse(new JSONObject(songInfoStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        String resStr = "[ ressize: " + reses.size();
        for (int i = 0; i < reses.size(); i++) {
            resStr += " [" + reses.get(i).toString() + "] , ";
        }
        resStr += " ] ";
        return "MusicSongInfo [id=" + id + ", type=" + type + ", name="
                + name + ", singer=" + singer + ", compose=" + compose
                + ", language=" + language + ", posters=" + posters
                + ", pubtime=" + pubtime + ", reses=" + resStr + "]";
    }

    /**
     * Only keys that are present overwrite fields; a failure partway through is logged and keeps
     * whatever was set before it.
     */
    public void parse(JSONObject songObject) {
        try {
            if (songObject.has("id"))
                id = songObject.getLong("id");

            if (songObject.has("type"))
                type = songObject.getInt("type");

            if (songObject.has("name"))
                name = StringUtils.removeSuffix(songObject.getString("name"));

            if (songObject.has("singer"))
                singer = songObject.getString("singer");

            if (songObject.has("compose"))
                compose = songObject.getString("compose");

            if (songObject.has("language"))
                language = songObject.getString("language");

            if (songObject.has("posters"))
                posters = songObject.getString("posters");

            if (songObject.has("pubtime"))
                pubtime = songObject.getString("pubtime");

            if (songObject.has("res")) {
                JSONArray resArray = songObject.getJSONArray("res");
                for (int i = 0; i < resArray.length(); i++) {
                    MusicResourceInfo rmi = new MusicResourceInfo();
                    rmi.parse(resArray.getJSONObject(i));
                    // Deduplicates by quality level: of two mp3 entries at 320 and 256 kbps, both
                    // level 1, only the 320 one stays; with an equal bitrate the earlier entry is
                    // kept.
                    MusicResourceInfo tmpor = resourceAsQuality(rmi.getQualityLevel());
                    if(tmpor == null)
                       reses.add(rmi);
                    else if(tmpor.bitrate < rmi.bitrate){
                        reses.remove(tmpor);
                        reses.add(rmi);
                    }
                }
                // Sorted after the loop so that a resource's position follows its bitrate, highest
                // first.
                Collections.sort(reses,new MusicResComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        return toJson(-1);
    }

    /**
     * A valid index writes only that resource under "res"; -1 or any out-of-range index writes
     * them all. Returns null if building the JSON throws.
     */
    public JSONObject toJson(int index) {
        try {
            JSONObject songObject = new JSONObject();

            songObject.put("id", id);
            songObject.put("type", type);
            songObject.put("name", name);
            songObject.put("singer", singer);
            songObject.put("compose", compose);
            songObject.put("language", language);
            songObject.put("posters", posters);
            songObject.put("pubtime", pubtime);

            JSONArray resArray = new JSONArray();
            if (index >= 0 && index < reses.size()) {
                resArray.put(reses.get(index).toJson());
            } else {
                for (MusicResourceInfo rmi : reses) {
                    resArray.put(rmi.toJson());
                }
            }
            songObject.put("res", resArray);

            return songObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toSimpleJson() {
        try {
            JSONObject songObject = new JSONObject();

            songObject.put("id", id);
            songObject.put("type", type);
            songObject.put("name", name);
            songObject.put("singer", singer);
            songObject.put("compose", compose);
            songObject.put("language", language);
            songObject.put("posters", posters);
            songObject.put("pubtime", pubtime);

            // Picks the highest bitrate, and because of >= a later entry with the same bitrate
            // wins. With an empty list the get throws, so the method returns null.
            int defindex = 0;
            int mxbitrate = 0;
            for(int i=0; i<reses.size(); i++){
                if(reses.get(i).bitrate >= mxbitrate) {
                    mxbitrate = reses.get(i).bitrate;
                    defindex = i;
                }
            }
            JSONArray resArray = new JSONArray();
            resArray.put(reses.get(defindex).toSimpleJson());
            songObject.put("res", resArray);

            return songObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes fewer song fields than the no-argument toSimpleJson and uses the given resource
     * instead of choosing one; a null resource makes the result null.
     */
    public JSONObject toSimpleJson(MusicResourceInfo rmi) {
        try {
            JSONObject songObject = new JSONObject();

            songObject.put("id", id);
            songObject.put("type", type);
            songObject.put("name", name);
            songObject.put("singer", singer);
            songObject.put("pubtime", pubtime);

            JSONArray resArray = new JSONArray();
            resArray.put(rmi.toSimpleJson());
            songObject.put("res", resArray);

            return songObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean existResourceAsQuality(int quality){
        for(MusicResourceInfo mpttmp:reses){
             if(mpttmp.getQualityLevel() == quality)
                 return true;
        }
        return false;
    }

    /**
     * Levels are those of MusicResoures.getQualityLevel; returns the first matching resource, or
     * null if none matches.
     */
    public MusicResourceInfo resourceAsQuality(int quality){
        for(MusicResourceInfo mpttmp:reses){
            if(mpttmp.getQualityLevel() == quality)
                return mpttmp;
        }
        return null;
    }
    
    //MusicResourceInfo getResource(format,quality)暂时直接获取第一个。
    public MusicResourceInfo getFirstResource(String fmtStr,int quality) {
        // Returns the first resource whose format matches ignoring case; otherwise index 0, which
        // after parse has the highest bitrate, or null for an empty list.
        for(MusicResourceInfo mpttmp:reses){
            if(mpttmp.format.equalsIgnoreCase(fmtStr)){
                reses.indexOf(mpttmp);
                return mpttmp;
            }
        }
         if(reses.size()>0)
             return reses.get(0);
         return null;
    }

    /**
     * The URL match ignores case; returns null if nothing matches.
     */
    public MusicResourceInfo getResource(String url) {
        for(MusicResourceInfo mpttmp:reses){
            if(mpttmp.url.equalsIgnoreCase(url))
                return mpttmp;
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof  MusicSongInfo))
            return false;
        MusicSongInfo songinfo = (MusicSongInfo)obj;

        if(this.type == songinfo.type
              && this.name.equals(songinfo.name)
              && this.posters.equals(songinfo.posters)
              && this.singer.equals(songinfo.singer)
              && this.compose.equals(songinfo.compose)
        ){
            return true;
        }
        return false;
    }

    /**
     * Orders by bitrate, highest first; equal bitrates compare as 0, and since Collections.sort is
     * stable they keep their order.
     */
    private class MusicResComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            MusicResourceInfo mxm1 = (MusicResourceInfo)o1;
            MusicResourceInfo mxm2 = (MusicResourceInfo)o2;

            if(mxm1.bitrate > mxm2.bitrate)
                return -1;
            if(mxm1.bitrate < mxm2.bitrate)
                return 1;

            return 0;
        }
    }
}
