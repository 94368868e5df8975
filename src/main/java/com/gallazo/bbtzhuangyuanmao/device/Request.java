/*
 * Builds JSON command objects, each carrying an integer "action" code plus that command's
 * parameters, and passes them to the Sender set through setSender along with the device id held in
 * did. A caller should call setSender and setDid before issuing commands: with no sender every
 * command is built and then dropped, and did stays 0. Each public cmd method builds a fresh
 * JSONObject, so no payload state is shared between calls. Most methods catch every Exception and
 * return normally, so a bad argument or a failing send gives the caller no signal. A few catch
 * only JSONException, so runtime errors from the sender reach the caller.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.graphics.Color;
import android.util.Log;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    private static final int MAX_REQUEST_NUM = 2;
    /**
     * Stays null until setSender is called; each command checks it and silently skips sending when
     * it is null, so commands issued earlier are lost rather than queued.
     */
    private Sender mSender = null;
    /**
     * Target id passed as the second argument of every SendData call; 0 until setDid runs, and it
     * is read at send time, so a later setDid redirects all following commands.
     */
    protected long did = 0;

    public long getDid() {
        return did;
    }

    public void setSender(Sender sender) {
        this.mSender = sender;
    }

    /**
     * Wraps the song in a one-element list and delegates, so the payload is the same as the list
     * overload with a single song.
     */
    public void cmdPlayMusic(MusicSongInfo song) {
        try {
            List<MusicSongInfo> temp = new ArrayList<MusicSongInfo>();
            temp.add(song);
            cmdPlayMusic(temp);

        } catch (Exception e) {

        }

    }

    public void cmdActive() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 3000);

            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises each song with toSimpleJson in list order under "songs" with action 0; an empty
     * list still sends an empty array, while a null list throws inside the try and nothing is
     * sent.
     */
    public void cmdPlayMusic(List<MusicSongInfo> songs) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (MusicSongInfo song : songs) {
                jsonArray.put(song.toSimpleJson());
            }
            jsonObj.put("songs", jsonArray);
            jsonObj.put("action", 0);

            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
        }
    }

    public void cmdChannelPaly(int cid) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 10);
            jsonObj.put("channel", cid);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }

    }

    public void cmdChannelRefresh() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 11);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Each packed colour int is split with Color.red/green/blue into 0–255 channels and the alpha
     * byte is dropped; for example 0xFFFF8000 becomes R 255, G 128, B 0. The rate argument is sent
     * under "time".
     */
    public void cmdUserColors(int rate, List<Integer> colorList) {


        try {

            JSONObject setting = new JSONObject();
            setting.put("action", 627);
            setting.put("time", rate);

            JSONArray array = new JSONArray();
            for (int i = 0; i < colorList.size(); i++) {

                int red = Color.red(colorList.get(i));
                int green = Color.green(colorList.get(i));
                int blue = Color.blue(colorList.get(i));

                JSONObject params = new JSONObject();
                params.put("R", red);
                params.put("G", green);
                params.put("B", blue);

                array.put(params);
            }

            setting.put("rgbs", array);
            if (null != mSender) {

                mSender.SendData(setting, did);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the URL of the song's first resource, so a song with an empty reses list throws at
     * get(0) and, because the exception is swallowed, no command is sent.
     */
    public void cmdStartClock(String timeVal, MusicSongInfo song, int[] weekIndex) {
        try {

            JSONObject setting = new JSONObject();
            setting.put("url", song.reses.get(0).url);
            setting.put("time", timeVal);

            setting.put("action", 603);
            // Duration and timezone are fixed values here and are not taken from any argument.
            setting.put("duration", 40);
            setting.put("timezone", 44);
            List<Integer> repeatTime = new ArrayList<>();
            JSONArray jsonArray = new JSONArray();
            // Day indexes are copied into "repeatTime" in the order given; an empty array sends an
            // empty repeat list.
            for (int i = 0; i < weekIndex.length; i++) {
                jsonArray.put(weekIndex[i]);
            }
            setting.put("repeatTime", jsonArray);


            if (null != mSender) {
                mSender.SendData(setting, did);
            }

        } catch (Exception e) {
        }
    }

    public void cmdTiming(long timeVal, int isOn) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 611);
            jsonObj.put("time", timeVal);
            // isOn is forwarded as a raw int, unlike cmdSwichLight, which maps a boolean to 1 or
            // 0.
            jsonObj.put("On", isOn);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdShowClock() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 605);
            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to the list overload, which sends a one-song list as a single batch.
     */
    public void cmdAddPlaylist(MusicSongInfo song) {

        List<MusicSongInfo> temp = new ArrayList<MusicSongInfo>();
        temp.add(song);
        cmdAddPlaylist(temp);
    }

    /**
     * Sends the songs in several action-203 messages rather than one: the first message holds one
     * song and each later one holds up to two. An empty list sends nothing.
     */
    public void cmdAddPlaylist(List<MusicSongInfo> songs) {

        try {

            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            int size = songs.size();
            for (int i = 0; i < size; i++) {
                jsonArray.put(songs.get(i).toSimpleJson());

                // A batch is flushed at every even index and at the last one; for five songs, i=0
                // sends [s0], i=2 sends [s1,s2] and i=4 sends [s3,s4]; for two songs, i=0 sends
                // [s0] and i=1 sends [s1].
                if (i % 2 == 0 || i == size - 1) {
                    jsonObj.put("songs", jsonArray);

                    jsonObj.put("action", 203);
                    if (mSender != null) {
                        mSender.SendData(jsonObj, did);
                    }

                    // Fresh objects are needed after each flush so the next batch does not resend
                    // songs already delivered; if an exception stops the loop, earlier batches
                    // have already gone out.
                    jsonObj = new JSONObject();
                    jsonArray = new JSONArray();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();


        }
    }

    public void cmdFactoryReset() {

        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 619);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void cmdDownloadMedia(MusicSongInfo song, MusicResourceInfo res) {

        try {

            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // A null song returns before anything is built or sent.
            if (song == null) {

                return;
            }

            // Without a resource the default toSimpleJson() is used; otherwise the
            // toSimpleJson(res) overload serialises the song with that resource.
            if (res == null) {

                jsonArray.put(song.toSimpleJson());
            } else {

                jsonArray.put(song.toSimpleJson(res));
            }

            jsonObj.put("action", 301);
            jsonObj.put("songs", jsonArray);

            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void cmdQueryDownloadList() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 303);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdQueryLanguage() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 13);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }

    }

    public void cmdQueryLocalList(int offset) {
        // -1 returns before anything is built, so the later check always passes and every sent
        // query carries an "offset".
        if(offset==-1)return;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 401);
            if(offset!=-1){
                jsonObj.put("offset",offset);
            }
            // Only offset 2 is logged, under the BOXLOCAL tag.
            if (offset==2){
                Log.d("BOXLOCAL","jsonObj = "+jsonObj.toString());
            }
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads song.id, so a null song throws inside the try and nothing is sent.
     */
    public void cmdRemLocallist(MusicSongInfo song) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 403);
            jsonObj.put("id", song.id);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {

        }

    }

    public void cmdRemPlaylist(String index) {
        try {

            JSONObject jsonObj = new JSONObject();
            // The index string is sent unchanged under "rmidxs"; its format is up to the caller.
            jsonObj.put("rmidxs", index);
            jsonObj.put("action", 205);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdRequestPosition() {
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 101);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sends the same action-103 payload as cmdChannelShow; the only difference is the two warning
     * logs written first.
     */
    public void cmdRequestStatus() {
        ELog.w("cmd action 103");
        try {

            ELog.w("Status");
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 103);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }

    }

    public void cmdStopMedia() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 3);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdPauseMedia() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 2);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdPlayMedia() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 1);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdSeekMedia(int ms) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 7);
            // The value is forwarded unchanged as "position", with no range check against the
            // track length.
            jsonObj.put("position", ms);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdSetVolume(int v) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 6);
            jsonObj.put("volume", v);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
        }

    }

    public void cmdSetPlayMode(int mode) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 8);
            jsonObj.put("playmode", mode);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
        }
    }

    public void cmdPlayByIndex(int index) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 9);
            jsonObj.put("idx", index);

            if (null != mSender) {
                Log.d("xwk_text", "action 9" + "index is " + index);

                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Same flow as cmdRequestBind but with action 808. Both route through getDid() instead of
     * reading the field directly, log each step, and log the exception message on failure.
     */
    public void cmdRequestBindByMac() {
        ELog.i("808");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 808);
            ELog.i("Send Request Bind");
            if (null != mSender) {
                ELog.i("Send Request Bind mSender != null");

                mSender.SendData(jsonObj, getDid());
            }
            ELog.i("SendFinished");
        } catch (Exception e) {
            ELog.w("e is " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Identical to cmdRequestBindByMac except for action 803.
     */
    public void cmdRequestBind() {
        ELog.i("803");
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 803);
            ELog.i("Send Request Bind");
            if (null != mSender) {
                ELog.i("Send Request Bind mSender != null");

                mSender.SendData(jsonObj, getDid());
            }
            ELog.i("SendFinished");
        } catch (Exception e) {
            ELog.w("e is " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void cmdUpdate() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 610);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries without an "offset" key and, unlike the other commands, logs an error when no sender
     * is set.
     */
    public void cmdQueryPlayList() {
        ELog.i("201");
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 201);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            } else {
                Log.e("xwk_text", "msender是空");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds an "offset" to the action-201 query; only JSONException is caught, so a runtime
     * exception thrown by the sender reaches the caller.
     */
    public void cmdQueryPlayList(int pos) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", 201);
            ELog.i("send action 201");
            jsonObj.put("offset", pos);
            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void cmdQueryDeviceInfo() {
        ELog.i("801");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 801);

            if (null != mSender) {

                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The URL is sent as given; only JSONException is caught, so errors from SendData propagate.
     */
    public void cmdUpdateFirmware(String url) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 601);
            jsonObj.put("url", url);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cmdSwichLight(boolean isOn) {
        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 621);
            // The boolean is mapped to 1 or 0 under "On".
            if (isOn) {
                jsonObj.put("On", 1);
            } else {
                jsonObj.put("On", 0);
            }

            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the three channels and both brightness values exactly as passed, with realLight under
     * "FK" and light under "BK"; nothing limits them to 0–255.
     */
    public void cmdAdjustColor(int r, int g, int b, int realLight, int light) {

        try {

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 623);

            jsonObj.put("R", r);
            jsonObj.put("G", g);
            jsonObj.put("B", b);
            jsonObj.put("FK", realLight);
            jsonObj.put("BK", light);


            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same keys as cmdLightMode but under action 614 instead of 624, and catches only
     * JSONException; "data" is left out entirely when null.
     */
    public void cmdChLightMode(int type, String data) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 614);
            jsonObj.put("type", type);
            if (data != null) {
                jsonObj.put("data", data);
            }
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cmdSearchLight() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 625);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like cmdChLightMode but with action 624, and it catches every exception.
     */
    public void cmdLightMode(int type, String data) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 624);
            jsonObj.put("type", type);
            if (data != null) {
                jsonObj.put("data", data);
            }
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
        }
    }

    public void cmdRemoveClock(int[] clockIndex) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 607);

            JSONArray jsonArray = new JSONArray();
            // Indexes are copied in order; a null array throws inside the try and nothing is sent,
            // while an empty array sends an empty "clockIndex".
            for (int i = 0; i < clockIndex.length; i++) {
                jsonArray.put(clockIndex[i]);
            }

            jsonObj.put("clockIndex", jsonArray);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdRemoveTimer(int[] timeIndex) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 615);

            JSONArray jsonArray = new JSONArray();
            // Same copying rules as cmdRemoveClock, but under the "timeIndex" key.
            for (int i = 0; i < timeIndex.length; i++) {
                jsonArray.put(timeIndex[i]);
            }

            jsonObj.put("timeIndex", jsonArray);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {

        }
    }

    public void cmdQueryTimer() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 613);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdConfigNetwork(String ssid, String pwd) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 901);
            // Mode is always 2, and ssid and password are sent as given without validation.
            jsonObj.put("Mode", 2);
            jsonObj.put("ssid", ssid);
            jsonObj.put("password", pwd);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cmdCtrlRecord(int type, int port, int status) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 630);
            jsonObj.put("type", type);
            jsonObj.put("port", port);
            jsonObj.put("status", status);

            if (null != mSender) {
                mSender.SendData(jsonObj, did);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the target of every command sent after this call; commands already sent are
     * unaffected.
     */
    public void setDid(long did) {
        this.did = did;
    }

    public void cmdChangeWifiPwd(String pwd) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 701);
            jsonObj.put("password", pwd);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     *
     * action:861
     sip:组号所在的组的ip
     sport:组号所在的组的port
     gid:组号id
     gname:组号名称
     */
    public void cmdGroup(String sip, long sport, long gid, String gname, long groupDid) {

        // groupDid goes into the payload's "did" key, while the message itself is still routed
        // with the field did, so the two ids can differ.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 861);
            jsonObj.put("sip", sip);
            jsonObj.put("sport", sport);
            jsonObj.put("gid", gid);
            jsonObj.put("gname", gname);
            jsonObj.put("did", groupDid);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cmdRemoveGroup(long groupDid) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 862);
            // As in cmdGroup, the payload "did" is the group id passed in, not the routing id.
            jsonObj.put("did", groupDid);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cmdSetLanguage(int langId) {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 12);
            jsonObj.put("langid", langId);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends action 103, the same payload as cmdRequestStatus.
     */
    public void cmdChannelShow() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 103);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdChangeSoundChannel(int soundChannel) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 703);

            String temp = null;
            // Maps 0 to "R", 1 to "LR" and 2 to "L"; any other value falls back to "LR", so
            // cmdChangeSoundChannel(5) sends "LR".
            switch (soundChannel) {
                case 0:
                    temp = "R";
                    break;
                case 1:
                    temp = "LR";
                    break;
                case 2:
                    temp = "L";
                    break;
                default:
                    temp = "LR";
                    break;
            }

            jsonObj.put("soundchannel", temp);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdNextMusic() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 4);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdPreMusic() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 5);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdTrackShow() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("action", 704);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (Exception e) {
        }
    }

    public void cmdUpdateChannel(int index, int del) {

        try {
            JSONObject jsonObj = new JSONObject();
            // Sends index under "channel" and del unchanged; only JSONException is caught.
            jsonObj.put("action", 209);
            jsonObj.put("channel", index);
            jsonObj.put("del", del);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cmdQueryDeviceAttribute() {

        // The object is created before the try, but only JSONException is caught, so sender
        // failures propagate.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("action", 809);
            if (mSender != null) {
                mSender.SendData(jsonObj, did);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
