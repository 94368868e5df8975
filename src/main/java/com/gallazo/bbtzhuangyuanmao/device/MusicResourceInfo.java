/*
 * Holds one playable encoding of a song (its length, size, format, bitrate, URL and lyrics) and
 * converts it to and from JSON, storing the format under the key "fmt". parse fills the fields
 * from a server object, toJson writes all of them back, and toSimpleJson keeps only duration,
 * format and URL. The quality level and the display label both come from MusicResoures, which
 * works them out from format and bitrate.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import org.json.JSONObject;

public class MusicResourceInfo {
    public int duration = 0;//时长
    public int filesize = 0;//字节

    public String format = "mp3";
    public int quality = 0;//质量--未使用
    public int bitrate = 0;// 比特率,KBPS
    public String url = "";
    public String lrc = "";

    public String toString() {
        return "MusicResourceInfo [duration=" + duration + ", filesize="
                + filesize + ", format=" + format + ", quality=" + quality
                + ", bitrate=" + bitrate + ", url=" + url + ", lrc=" + lrc + "]";
    }

    /**
     * The opt reads give 0 or "" for absent keys, so a missing "fmt" replaces the default "mp3"
     * with an empty string, while lrc keeps its old value when the key is absent.
     */
    public void parse(JSONObject resourceObject) {
        try {
            duration = resourceObject.optInt("duration");
            filesize = resourceObject.optInt("filesize");

            format = resourceObject.optString("fmt");
            quality = resourceObject.optInt("quality");
            bitrate = resourceObject.optInt("bitrate");

            url = resourceObject.optString("url");

            if (resourceObject.has("lrc")) {
                lrc = resourceObject.getString("lrc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject resourceObject = new JSONObject();

            resourceObject.put("duration", duration);//时长
            resourceObject.put("filesize", filesize);//字节
            resourceObject.put("fmt", format);
            resourceObject.put("quality", quality);//质量
            resourceObject.put("bitrate", bitrate);//比特率
            resourceObject.put("url", url);
            resourceObject.put("lrc", lrc);
            return resourceObject;
           } catch (Exception e) {            return null;
        }
    }

    public JSONObject toSimpleJson() {
        try {
            JSONObject resourceObject = new JSONObject();
            resourceObject.put("duration", duration);//时长
            resourceObject.put("fmt", format);
            resourceObject.put("url", url);
            return resourceObject;
        } catch (Exception e) {
            return null;
        }
    }

    public int getQualityLevel() {
        return MusicResoures.getQualityLevel(format,bitrate);
    }

    public String getDispString() {
        return MusicResoures.getQualityString(format,bitrate)+'(' +this.getFileSize()+ ')';
    }

    /**
     * Builds megabytes with one digit after the point: 5,500,000 bytes gives 5 whole MB and a
     * remainder of 251 KB, and 251/100 = 2, so the result is "5.2M"; the digit is capped at 9.
     */
    private String getFileSize(){
        String filesizeStr = "";
        int  fsint = filesize/(1024*1024);
        filesizeStr = Integer.toString(fsint)+'.';
        fsint = Math.min((filesize%(1024*1024))/1024/100, 9);
        filesizeStr+= Integer.toString(fsint) + 'M';
        return filesizeStr;
    }

}
