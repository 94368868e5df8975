/*
 * Turns JSON messages into one bean whose fields cover two shapes: a flat shape (play status,
 * track and list ids, type, download URL, cmd, id, title, url, online status, mode, nested box
 * info) and an envelope shape with a head and a body. Any field a message lacks keeps its Java
 * default, 0 for ints and null for the rest. Single T objects are parsed with fastjson, while the
 * list form and both BoxInfoBean factories use Gson. Both libraries match JSON keys to these
 * member names, so renaming a field or setter changes which key it reads.
 */
package com.gallazo.bbtzhuangyuanmao.MQTT;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class T {

    private String playStatus;

    private int trackListId;
    private int trackId;
    private int type;
    private String downloadUrl;
    private String cmd;
    private int id;
    private String title;
    private String url;

    private String onlineStatus;
    private String mode;
    private BoxInfoBean boxInfo;

    /**
     * Parses one JSON object with fastjson; nested objects under the keys boxInfo, head and body
     * become the matching static nested bean types.
     */
    public static T objectFromData(String str) {

        return JSONObject.parseObject(str, T.class);
    }

    public static List<T> arrayTFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<T> type argument at run time, which
        // erasure would drop; without it Gson would build generic maps instead of T elements.
        Type listType = new TypeToken<ArrayList<T>>() {}.getType();

        // A new Gson is made on each call, so parsing holds no shared state between calls.
        return new Gson().fromJson(str, listType);
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getPlayStatus() {
        return playStatus;
    }



    public void setTrackListId(int trackListId) {
        this.trackListId = trackListId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setType(int type) {
        this.type = type;
    }



    public int getTrackListId() {
        return trackListId;
    }

    public int getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
    }





    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCmd() {
        return cmd;
    }

    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setBoxInfo(BoxInfoBean boxInfo) {
        this.boxInfo = boxInfo;
    }

    public BoxInfoBean getBoxInfo() {
        return boxInfo;
    }

    /**
     * Device status block carried under the boxInfo key; its int fields stay 0 when the JSON omits
     * them.
     */
    public static class BoxInfoBean {
        private String net;
        private int cardAvailable;
        private int cardTotal;
        private int electricity;
        private String firmwareVersion;

        /**
         * Uses Gson, unlike T.objectFromData, so this nested type can be parsed on its own from a
         * JSON string.
         */
        public static BoxInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, BoxInfoBean.class);
        }

        public static List<BoxInfoBean> arrayBoxInfoBeanFromData(String str) {

            // Same TypeToken step as in arrayTFromData, keeping BoxInfoBean as the element type.
            Type listType = new TypeToken<ArrayList<BoxInfoBean>>() {}.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setNet(String net) {
            this.net = net;
        }

        public void setCardAvailable(int cardAvailable) {
            this.cardAvailable = cardAvailable;
        }

        public void setCardTotal(int cardTotal) {
            this.cardTotal = cardTotal;
        }

        public void setElectricity(int electricity) {
            this.electricity = electricity;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public String getNet() {
            return net;
        }

        public int getCardAvailable() {
            return cardAvailable;
        }

        public int getCardTotal() {
            return cardTotal;
        }

        public int getElectricity() {
            return electricity;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        /**
         * T.toString embeds this output through its boxInfo field.
         */
        @Override
        public String toString() {
            return "BoxInfoBean{" +
                    "net='" + net + '\'' +
                    ", cardAvailable=" + cardAvailable +
                    ", cardTotal=" + cardTotal +
                    ", electricity=" + electricity +
                    ", firmwareVersion='" + firmwareVersion + '\'' +
                    '}';
        }
    }

    /**
     * The cmd and id keys exist both at top level and in HeadBean, and onlineStatus both at top
     * level and in BodyBean; a flat message fills the top-level copies, an enveloped one fills
     * only the nested copies, so readers must check which shape arrived.
     */
    private HeadBean head;
    private BodyBean body;

    /**
     * Envelope header; its fields are copied from the JSON unchanged.
     */
    public static class HeadBean {

        private int id;
        private int sn;
        private String cmd;
        private String src;
        private String dst;

        public void setId(int id) {
            this.id = id;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }

        public int getId() {
            return id;
        }

        public int getSn() {
            return sn;
        }

        public String getCmd() {
            return cmd;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    /**
     * Envelope body; it has only onlineStatus, so any other key inside body is not kept.
     */
    public static class BodyBean {

        private String onlineStatus;

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }
    }

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public HeadBean getHead() {
        return head;
    }

    public BodyBean getBody() {
        return body;
    }

    /**
     * Prints only the flat-shape fields; head and body are left out, so an enveloped message
     * prints with its top-level fields at their defaults.
     */
    @Override
    public String toString() {
        return "T{" +
                "playStatus='" + playStatus + '\'' +
                ", trackListId=" + trackListId +
                ", trackId=" + trackId +
                ", type=" + type +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", cmd='" + cmd + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", onlineStatus='" + onlineStatus + '\'' +
                ", mode='" + mode + '\'' +
                ", boxInfo=" + boxInfo +
                '}';
    }
}
