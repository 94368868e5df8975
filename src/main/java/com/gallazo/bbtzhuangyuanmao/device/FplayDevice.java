/*
 * Represents one playback device: its ids and name, one near connection, an extended status object
 * and a song list fetched in pages. Outgoing JSON goes through SendData onto a single-thread
 * executor and is sent on the near connection only if the device id still matches. setFnconnection
 * registers the device as a listener on that connection. OnFplayConnMsg filters incoming messages
 * by did. Actions 202 and 104 update the song list and the current song here, and each accepted
 * message is then forwarded to the registered OnFplayDevice listeners. Paging needs getOnePage
 * first, since it creates pageList. getprepage and getNextPage then extend the list ten offsets at
 * a time, and each 202 reply is merged into mSongList before the onUpdateSonglistSuccessListener
 * is called.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.util.Log;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每一个设备的唯一码 id ,设备名，设备连接状态，播放列表，设备上的播放状态(在线/离线/播放/停止)
 */
public class FplayDevice extends Request implements Sender, OnFplayMsgLisnter {
    private static final String TAG = "FplayDeviceMng";
    private static final String FTAG = "FplayDevice ";
    long uid;
    String devid;
    String name;
    String ipAddr;

    /**
     * Receivers of every accepted device message; registerMsgListener keeps duplicates out.
     */
    private List<OnFplayDevice> mMsgListeners = new ArrayList<>();
    /**
     * One worker thread, so SendData tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService SingleThreadPool = Executors.newSingleThreadExecutor();

    /**
     * The only link used for sending; setFnconnection replaces it and also moves this device's
     * listener registration.
     */
    IHTNearConn fnconnection = null;
    DeviceStatus fdstatus = null; //扩展设备状态

    private List<MusicSongInfo> mSongList = new ArrayList<>();
    /**
     * Offsets of the pages already requested; null until the first getOnePage call. Its highest
     * and lowest entries decide where a 202 reply is placed.
     */
    private List<Integer> pageList;
    /**
     * checkSongList sets this when the list looks incomplete. It is cleared once a 202 reply
     * reaches the end or the list size equals the total, so a mismatch is reported only once.
     */
    private boolean isWaitting = false;
    /**
     * Total song count from the latest 202 reply. -1 means unknown, and then getprepage and
     * getNextPage return the cached list without sending a request.
     */
    private int songToal = -1;
    /**
     * Tells getTempSongList whether to start a fresh batch; it is false while a short page is
     * being topped up by follow-up requests.
     */
    private boolean isClear = false;
    /**
     * Offset of the page being filled; follow-up requests start at lastPage plus the number of
     * songs gathered so far.
     */
    private int lastPage = -1;
    /**
     * Scratch batch returned by getTempSongList; the same list object is reused across replies.
     */
    private List<MusicSongInfo> TSongList = new ArrayList<>();
    /**
     * Song id from the latest action 104 message, checked by getOnePage.
     */
    private long currentSongId = -1;

    private boolean mIsWifiChange;
    public int currentSongType = -1;
    private int songmax = -1;//歌曲总数

    public FplayDevice() {
        did = -1;
        uid = -1;
        devid = "";
        fdstatus = new DeviceStatus();

        // Passes this object to setSender as the Sender, whose SendData is implemented below.
        this.setSender(this);
    }

    public FplayDevice(long did, long uid, String devid, String name) {
        this.uid = uid;
        this.did = did;
        this.devid = devid;
        this.name = name;
        fdstatus = new DeviceStatus();

        Log.d(TAG, "FplayDevice New Device create--->" + devid + "  did:" + did + "  name:" + name + "  uid:" + uid);

        this.setSender(this);
    }

    public void registerMsgListener(OnFplayDevice listener) {
        if (!mMsgListeners.contains(listener)) {
            mMsgListeners.add(listener);
        }
    }

    public void removeMsgListener(OnFplayDevice listener) {
        if (mMsgListeners.contains(listener)) {
            mMsgListeners.remove(listener);
        }
    }

    @Override
    public long getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getName() {
        // A name is replaced only when it contains this digit run and a near connection exists to
        // supply a new one.
        if (name != null && name.contains("152152")) {
            if (fnconnection != null) {
                name = fnconnection.getName();
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IHTNearConn getFnconnection() {
        return fnconnection;
    }

    //返回值表示这个连接是否需要被close掉
    public synchronized boolean setFnconnection(IHTNearConn nearconn) {
        new Exception().printStackTrace();
        ELog.e("nearconnection is :" + nearconn);

        // Results: null while nothing is held gives false. Null while a connection is held
        // detaches this listener and gives true. The same object gives false. A different object
        // with the held connection's devid gives false and keeps the old connection. Any other
        // object replaces the old one, moves the listener and gives true.
        if (nearconn == null) {//设置空
            if (fnconnection != null) {
                fnconnection.removeMsgListener(this);
                fnconnection = null;
            } else {
                return false;
            }
            Log.d(TAG, "FplayDevice Near connection remove from device and close connection--->" + devid + " name:" + name);
            return true;
        } else {//设置连接
            if (this.fnconnection != nearconn) {//连接不同

                if (this.fnconnection != null) { //原连接不为空
                    if (fnconnection.getDevid() .equals(nearconn.getDevid())) { //新旧连接设备ID相同
                        Log.d(TAG,"FplayDevice conn same return false") ;
                        return false;
                    }
                    fnconnection.removeMsgListener(this);
                }
                fnconnection = nearconn;
                fnconnection.registerMsgListener(this);
            } else {//连接相同
                return false;
            }
        }

        Log.d(TAG, "FplayDevice Near connection add to device --->" + devid + " name:" + name);
        return true;
    }

    @Override
    public String toString() {
        return "FplayDevice [did=" + did + ", uid=" + uid + ", devid=" + devid + ", name=" + name + ", \nfdstatus=" + fdstatus.toString() +
            ", \nplayList="
            + "]";
    }

    public void setFDevicesStatus(int source, String voice, boolean vol, int playmode, int status, String playinfo, int playingstatus, int totaltime, int lyircs) {
        if (fdstatus != null) {
            fdstatus.setFDevicesStatus(source, voice, vol, playmode, status, playinfo, playingstatus, totaltime, lyircs);
        }
    }

    public void setFDevicesStatus(int vol, int shuffle, int mode) {
        if (fdstatus != null) {
            fdstatus.setFDevicesStatus(vol, shuffle, mode);

        }
    }


    //设备发送消息
    @Override
    public void SendData(JSONObject jsonObj, long deviceid) {
        Log.d("104", "sendData -->" + jsonObj.toString() + "deviceid is " + deviceid);

        // The device id is checked when the task runs, not when it is queued, so a did changed in
        // between drops the message.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ELog.i("senddata ()");
                if (deviceid != FplayDevice.this.getDid() ) {
                    ELog.d("senddata () false");
                    return;
                }
                if (fnconnection != null) {
                    String cmd = jsonObj.toString();
                    ELog.i("senddata () ??" + cmd);
                    boolean bReturn = fnconnection.sendMessage(cmd);
                    if( !bReturn){
                        ELog.d("近程发送803失败");
                    }
                } else {
                    Log.i(TAG, "Send Data failed :Neither has Nearconn or Remoteconn !!");
                }

            }
        };
        // release shuts this executor down, so a call after release makes execute reject the task
        // with RejectedExecutionException.
        SingleThreadPool.execute(task);
    }

    @Override
    public void OnFplayConnMsg(long suid, long sdid, ConnectionType ctype, String msgstr) {
        boolean isRemote = ConnectionType.CONNECTION_TYPE_REMOTE == ctype;
        Log.d(TAG,  "this.uid " + this.uid + "uid " + suid + "this.did" + this.did + "did :" + sdid+"msg is "+msgstr);
        // Both halves of this test reduce to did != sdid, so messages for another device are
        // dropped whatever the connection type; near messages must also carry this device's uid.
        if ( ( (did != sdid) && isRemote) || (!isRemote && did != sdid)){
            Log.d(TAG,"OnFplayConnMsg return !!") ;
            return;
        }


        if(suid != uid && ctype == ConnectionType.CONNECTION_TYPE_NEAR) return;

        // Always true after the checks above, so every accepted message goes through handleSomeMsg
        // before the listeners see it.
        if(did == sdid) {//处理特定Msg
            handleSomeMsg(msgstr);
        }

        Log.d(TAG, "listener size " + mMsgListeners.size());
        for(OnFplayDevice listener: mMsgListeners){
            // A listener that throws is logged and skipped, so the remaining listeners still
            // receive the message.
            try{
                listener.onFplayDeviceMsg(msgstr, did);
            } catch(Exception e) {
                Log.e(TAG, ">>>>>>Error onFplayDeviceMsg ");
                e.printStackTrace();
            }

        }

    }



    private void handleSomeMsg(String msgstr) {
            try{
                JSONObject jsonget = new JSONObject(msgstr);
                // A missing action, or a 202 message without idx, rdx or songs, throws
                // JSONException, which is caught below and drops the message.
                int action = jsonget.getInt("action");
                if(action == 202){//增量歌曲信息
                    int offset = jsonget.optInt("offset");
                    int total = jsonget.optInt("total");
                    if(songToal != total){
                        songToal = total;
                    }
                    jsonget.getInt("idx");
                    jsonget.getInt("rdx");
                    JSONArray songArray = jsonget.getJSONArray("songs");

                    ELog.e("==============================================202"+total);
                    // A non-empty pageList means pages were requested by offset. A reply at or
                    // above the highest requested offset is appended, and one between the lowest
                    // and highest is put at the front. Example: with pages {20}, getprepage adds
                    // 10, and its reply at offset 10 is below max 20 but not below min 10, so it
                    // goes to the front. getNextPage adds 30, and a reply at 30 is appended.
                    if(pageList.size()>0){
                        ELog.e("size>0  offset "+offset+"getMaxPage() "+getMaxPage()+"getMinPage() "+getMinPage());
                        List<MusicSongInfo> list = getTempSongList(songArray, isClear);

                        if(offset>=getMaxPage()){
                            ELog.e("total is "+total+"mSongList.size() "+mSongList.size()+"tempSongList.size() "+list.size());
                            // A batch of fewer than ten songs with more remaining is topped up.
                            // With lastPage 20, 6 songs gathered and total 50, 26 < 50, so offset
                            // 26 is requested. isClear false makes the next batch append to these
                            // 6, and once the batch reaches 10 it is merged.
                            if(list.size() <10 && lastPage + list.size()< total){
                                isClear=false;

                                cmdQueryPlayList(lastPage+list.size());
                                ELog.e("1需要继续201 "+songArray);
                            }else {
                                isClear=true;
                                mSongList.addAll(mSongList.size(),list);
                                listener.onplaySongList(mSongList);

                                ELog.e("加到 msonglist的后边 "+songArray);
                            }

                        }else if(offset>=getMinPage()){
                            ELog.e("total is11 "+total+"mSongList.size() "+mSongList.size()+"tempSongList.size() "+list.size());
                            if(list.size() <10 && lastPage + list.size()< total){
                                isClear=false;

                                cmdQueryPlayList(lastPage+list.size());
                                ELog.e("2需要继续201 "+songArray);
                            }else {
                                isClear=true;
                                mSongList.addAll(0,list);
                                listener.onplaySongList(mSongList);

                                ELog.e("加到 msonglist的前边 "+songArray);

                            }

                        }

                    }else{
                        // No offsets are recorded, so the reply replaces the whole list.
                        mSongList.clear();
                        List<MusicSongInfo> list = getTempSongList(songArray,isClear);

                        if(list.size() <10 && mSongList.size()+list.size()< total){
                            isClear=false;
                            cmdQueryPlayList(lastPage+list.size());
                            ELog.e("0需要继续201 "+songArray);
                        }else {

                            isClear=true;
                            mSongList.addAll(list);
                            listener.onplaySongList(mSongList);

                            ELog.e("初次加入 msonglist "+songArray);

                        }


                    }
                    // The wait set by checkSongList ends when this reply reaches the last song or
                    // the list already holds the total.
                    if(offset+songArray.length() == total || mSongList.size() == total)isWaitting = false;
                }
                else if (action==104){
                    // optInt gives 0 when type is absent, while a missing songid throws and leaves
                    // the previous id in place.
                    currentSongId = jsonget.getLong("songid");
                    currentSongType = jsonget.optInt("type");
                    Log.e("104","msg 104??"+currentSongId+"type "+currentSongType);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
    }

    /**
     * Linear scan of the loaded songs; it returns false on an empty list.
     */
    public boolean currentSongIdInSongList(long songid){
        boolean isIn = false;
        for (int i=0;i<mSongList.size();i++){
            if( mSongList.get(i).id == songid )
                isIn=true;
        }
        return isIn;
    }

    public boolean checkSongList(int idx,int total){

        // Reports a mismatch only once. With total 50 and 30 songs loaded it returns false and
        // sets isWaitting, and later calls return true until a 202 reply clears the flag. A total
        // of 0 empties the list.
        if(total > 0 && !isWaitting && (total != mSongList.size() || idx >= mSongList.size())){

            Log.d("xwk_test", "CheckSongList did:"+did+"idx :"+idx+"total: "+total+" songList Size :"+mSongList.size());
            isWaitting = true;
            return false;
        }
        if(total == 0){
            mSongList.clear();
        }
        return true;
    }


    private boolean has(int offset, List<Integer> list) {
        // A null list counts as containing no offsets.
        if (list == null) return false;
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            int mOffset = iterator.next();
            if (mOffset == offset) {
                return true;
            }
        }

        return false;
    }


    /**
     * @param jsonArray
     * @return 获取零时的歌曲列表
     */
    private List<MusicSongInfo> getTempSongList(JSONArray jsonArray, boolean isClear) throws JSONException {
        // The batch is cleared only when isClear is true, so while a short page is topped up, new
        // songs are appended to the earlier ones; the returned list is TSongList itself.
        if (!TSongList.isEmpty() && isClear) TSongList.clear();
        MusicSongInfo song;
        for (int i = 0; i < jsonArray.length(); i++) {
            song = new MusicSongInfo();
            song.parse(jsonArray.getJSONObject(i));
            TSongList.add(song);
        }

        return TSongList;
    }

    /**
     * 通知近程连接网络状态发生切换
     */
    public void setWifiStateChange(boolean isWifiAvailable) {
        if (getFnconnection() != null)
            getFnconnection().setWifiStateChange(isWifiAvailable);
    }

    public long getNearTimeStamp(){
        if (getFnconnection() != null)
            return getFnconnection().getTimeStamp();
        return -1;
    }

    public void release(){
        if(fnconnection!=null){
            // stopRun is called on the connection before it is dropped. The executor is then shut
            // down, and tasks already queued may still run.
            fnconnection.stopRun();
            fnconnection = null;
        }
        SingleThreadPool.shutdown();

        Log.d(TAG,"FplayDevice Device release--->" + devid + "  did:" + did + "  name:" + name + "  uid:" + uid);
    }



    public interface onUpdateSonglistSuccessListener {
        void onplaySongList(List<MusicSongInfo> musicSongInfoList);
    }
    /**
     * Holds the callback from the most recent paging call; each merged 202 reply reports to it.
     */
    onUpdateSonglistSuccessListener listener;

    public void getprepage(onUpdateSonglistSuccessListener listener) {

        this.listener = listener;

        // Steps back one page of ten from the lowest requested offset: with pages {20, 30} it asks
        // for 10. At offset 0 the step gives -10, so the cached list is returned.
        int offset = getMinPage() - 10;
        ELog.e("songToal is "+songToal+ " offset is " + offset+"is having"+has(offset, pageList));
        if (songToal == -1 || offset < 0 || has(offset, pageList)) {
            listener.onplaySongList(mSongList);
            return;
        }
        lastPage = offset;
        ELog.e("request page getprepage:"+offset);
        // The offset is recorded before the request, so the reply, being the new lowest offset, is
        // placed at the front.
        pageList.add(lastPage);
        cmdQueryPlayList(offset);


    }

    public void getNextPage(onUpdateSonglistSuccessListener listener) {
        this.listener = listener;
        // With pages {0, 10} and songToal 25 this asks for offset 20; once the offset reaches
        // songToal nothing is requested and the cached list is returned.
        int offset = getMaxPage() + 10;
        ELog.e("songToal is "+songToal+ " offset is " + offset+"is having"+has(offset, pageList));
        if (songToal == -1 || offset >= songToal || has(offset, pageList)){
            listener.onplaySongList(mSongList);
            return;
        }
        lastPage = offset;
        ELog.e("request page getNextPage:"+offset);
        pageList.add(lastPage);
        cmdQueryPlayList(offset);


    }
    //查询指定偏移的一页歌曲
    public void getOnePage(onUpdateSonglistSuccessListener listener,int offset){
        this.listener = listener;
        // pageList is created only here, so this must run before getprepage, getNextPage or a 202
        // reply uses it.
        if(pageList==null) pageList = new ArrayList<>();
        ELog.e(offset+"page having "+has(offset, pageList));
        if ( has(offset, pageList)){
            // A known page is served from the cache only if it contains the current song;
            // otherwise all paging state is reset and that page alone is fetched again.
            if(currentSongIdInSongList(currentSongId)){
                listener.onplaySongList(mSongList);
            }else {
                reset();
                lastPage = offset;
                pageList.add(lastPage);
                cmdQueryPlayList(offset);
                ELog.e("request page getOnePage:"+offset);
            }


        }else{
            // A new offset is added to the existing pages, so its reply is merged by the placement
            // rules in handleSomeMsg.
            lastPage = offset;
            pageList.add(lastPage);
            cmdQueryPlayList(offset);
            ELog.e("request page getOnePage:"+offset);
        }

    }

    public void setSongMax(int maxsong){
        // Non-positive values are ignored, which keeps the last positive count or -1.
        if(maxsong>0)
            songmax=maxsong;
    }
    public int getSongmax() {
        return songmax;
    }

    public void reset() {
         // Returns paging to its starting state. songToal -1 blocks getprepage and getNextPage
         // until the next 202 reply, while currentSongId and listener are kept.
         if(pageList!=null) pageList.clear();
         if(mSongList!=null) mSongList.clear();
         if(TSongList!=null) TSongList.clear();
         isWaitting=false;
         songToal=-1;
         isClear=false;
         lastPage=-1;
    }
    public int getMinPage() {
        // Returns 0 when nothing is requested. Otherwise returns the lowest requested offset.
        int min =0;
        if(pageList !=null&& pageList.size()>0) {
            // Starting at Integer.MAX_VALUE lets the first entry win: {30, 10, 20} gives 10.
            min=Integer.MAX_VALUE;
            for (int i =0;i<pageList.size();i++){
                if(min >pageList.get(i) ) min = pageList.get(i);
            }
        }
        return min;
    }
    public int getMaxPage() {
        // -1 when no page is requested, so any reply offset counts as at or above it; {0, 10, 20}
        // gives 20.
        int max =-1;
        if(pageList !=null&& pageList.size()>0)
            for (int i =0;i<pageList.size();i++){
                if(max <pageList.get(i) ) max = pageList.get(i);
            }

        return max;
    }



    public void remPlayList(int poition){
        if(mSongList!=null && poition >= 0 && mSongList.size()>poition){
            // Only mSongList changes; pageList offsets and songToal keep their values.
            mSongList.remove(poition);
        }else {
            ELog.w("FplayDevice remove failure ");
        }

    }
}
