/*
 * Listens on UDP port 19210 on its own thread for device announcements. It parses the ones that
 * begin with "hitinga" into fields split on "$" and keeps one near connection per device id in
 * step with them. startRun stores the device manager and starts the thread. run creates the socket
 * and loops on receive until stopRun clears the running flag and closes the socket. Each accepted
 * announcement goes to createNearconn, which refreshes an existing IHTNearConn, replaces it with a
 * new one, or starts a first one. Time-stamp listeners hear when a watched sender's stamp changes.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IHTNearNetwork extends Thread {

    private static final String TAG = "FplayDeviceMng";
    private static final String FTAG = "IHTNearNetwork ";
    /**
     * Shared by the receive loop and stopRun; closing it from another thread is what makes a
     * blocked receive return.
     */
    private DatagramSocket mCurDs = null;
    /**
     * volatile so the loop sees the write made by stopRun on another thread.
     */
    private volatile boolean mRunStat = false;
    FplayDeviceMng deviceMng = null;
    private List<onTimeStampChange> mStampListeners = new ArrayList<onTimeStampChange>();
    /**
     * Last announced stamp per sender IP. Only IPs already placed here through putCompareStamp are
     * compared, and only they trigger notifications.
     */
    private Map<String,Long> mLastStamp = new HashMap<String,Long>();
    private Context mContext = null;
    private boolean isNetConfig = false;
    private OnMyListener myListener;
    /**
     * Adding a listener that is already present has no effect, because contains is checked first.
     */
    public void setOnTimeStampChangeListener(onTimeStampChange ltr){
        if(!mStampListeners.contains(ltr)){
        	mStampListeners.add(ltr);
        }
    }
    public void removeOnTimeStampChangeListener(onTimeStampChange ltr){
        if(mStampListeners.contains(ltr)){
        	mStampListeners.remove(ltr);
        }
    }
    
    /**
     * Called from createNearconn, so listeners normally run on the receiver thread, in the order
     * they were added.
     */
    public void notifyTimeStampChange(){
        if(mStampListeners != null){
            for(onTimeStampChange timeStampChange : mStampListeners){
                timeStampChange.onStampChange();
            }
        }
    }
    public IHTNearNetwork(Context ctx) {
        mContext = ctx;
        lastConnTimeMap = new HashMap<Integer, Long>();
    }

    /**
     * Each result from receive is handled here: -1 means there is no socket, so a new one is
     * created, while -2 and -3 just go round again. After stopRun the closed socket makes receive
     * fail, the flag is false, and the loop ends.
     */
    public void run() {

        Log.d(TAG, FTAG + "Near main running ....");

        crateSocket();

        while (mRunStat) {

            try {
                int ret = receive();

                if (ret < 0) {

                    // Logged only when the break-out was not caused by stopRun.
                    if (mRunStat == true)
                        Log.d(TAG, FTAG + "Loop Break Out!!!");

                    if (ret == -1) //if socket not init break will not close here
                    {
                        Log.d(TAG, FTAG + "create new socket!!!");
                        crateSocket();
                    }
                } else if (ret == 0) {
                    Thread.sleep(100);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Releases the port if a socket is still open when the loop ends.
        if (mCurDs != null) {
            mCurDs.close();
            mCurDs = null;
        }
        Log.d(TAG, FTAG + "Near main exit....");
    }

    /**
     * The flag must be set before start, or run would skip its loop at once. As with any Thread,
     * start may be called only once per object.
     */
    public void startRun(FplayDeviceMng mng) {
        mRunStat = true;
        deviceMng = mng;
        this.start();
    }

    /**
     * Closing the socket unblocks a receive waiting in run, so the thread can exit without another
     * packet arriving.
     */
    public void stopRun() {
        Log.d(TAG, FTAG + "stop run!!");
        mRunStat = false;
        try {
            if (mCurDs != null) {
                mCurDs.close();
                mCurDs = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any previous socket is closed first, so the port is freed before binding again.
     */
    private void crateSocket() {

        try {
            if (mCurDs != null) {
                mCurDs.close();
                mCurDs = null;
                Log.d(TAG, "close near UDP socket");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d(TAG, "start upd ....");


            // Created unbound so that address reuse can be turned on before bind; the option has
            // to be set before binding.
            mCurDs = new DatagramSocket(null);
            mCurDs.setReuseAddress(true);
            mCurDs.bind(new InetSocketAddress(19210));

            Log.d(TAG, "UDP started");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the received byte count, at least 1, after handling one datagram. Returns -1 when
     * there is no socket, -2 when the read throws or yields nothing, and -3 when an announcement's
     * fields fail to parse.
     */
    private int receive() {

        try {

            if (mCurDs == null) {
                return -1;
            }

            String devSip = "";

            byte recvBuf[] = new byte[1024];
            // Only 512 of the 1024 buffer bytes are offered, so a longer datagram is cut to its
            // first 512 bytes.
            DatagramPacket dpRecv = new DatagramPacket(recvBuf, 512);
            Log.d(TAG, "udp start recive");
            // Blocks until a packet arrives or the socket is closed.
            mCurDs.receive(dpRecv);

            int cbReceived = dpRecv.getLength();
            if (cbReceived > 0) {
                // Decoded with the platform default charset.
                String info = new String(recvBuf, 0, dpRecv.getLength());

                Log.d(TAG, "UDP CONTENT " + info);

                if (myListener != null) {
                    myListener.onPrint(1, "UDP CONTENT " + info);
                }

                devSip = dpRecv.getAddress().getHostAddress();
                Log.d(TAG, "host name :" + dpRecv.getAddress().getHostName() + "socket \uff1a" + dpRecv.getSocketAddress().toString() + "boracast:" + dpRecv.getAddress().isMulticastAddress());
                // Packets that report the wildcard source are ignored but still count as received.
                if (devSip.equals("0.0.0.0")) {
                } else if (info != null && info.startsWith("hitinga")) {

                    // Splits on a literal "$". ret[0] is the prefix, and positions 1 to 4 hold
                    // name, port, dname and did.
                    String ret[] = info.split("\\$");

                    long timeStamp = 0L;
                    int svrPort = 1000;
                    long did = 0;
                    long uid = 0;
                    long gid = -1;
                    String devName = null;
                    String dname = null;
                    String sIp = "";
                    try {
                        // Announcements with fewer than 6 or more than 9 fields are ignored
                        // without any error code.
                        if (ret.length >= 6 && ret.length <= 9) {

                            // the optional fields after did depend on the field count
                            switch (ret.length) {
                                // Example: "hitinga$A$8000$B$12$345" has 6 fields. That gives
                                // devName A, port 8000, dname B, did 12 and timeStamp 345, with
                                // uid left at 0 and gid at -1.
                                case 6:
                                    // Integer.parseInt limits every numeric field to the int
                                    // range. A larger or non-numeric value throws, and the packet
                                    // yields -3.
                                    timeStamp = Integer.parseInt(ret[5]);
                                    break;
                                // With 7 fields the uid comes before the stamp. With 8, the stamp
                                // is followed by gid and sIp. With 9, the order is uid, stamp,
                                // gid, sIp.
                                case 7:
                                    timeStamp = Integer.parseInt(ret[6]);
                                    uid = Integer.parseInt(ret[5]);
                                    break;
                                case 8:
                                    timeStamp = Integer.parseInt(ret[5]);
                                    gid = Integer.parseInt(ret[6]);
                                    sIp = ret[7];
                                    break;
                                case 9:
                                    timeStamp = Integer.parseInt(ret[6]);
                                    uid = Integer.parseInt(ret[5]);
                                    gid = Integer.parseInt(ret[7]);
                                    sIp = ret[8];
                                    break;
                            }


                            devName = ret[1];
                            svrPort = Integer.parseInt(ret[2]);
                            dname = ret[3];
                            did = Integer.parseInt(ret[4]);
                            ELog.i("devSip == "+devSip);

                            // Only a positive did leads to a connection; did 0 or below is
                            // dropped.
                            if (did > 0) {
                                ELog.d("create near conn =========> devSip is " + devSip + " timestamp is" + timeStamp
                                        + " dname is " + dname + " devid is " + devName + " port is" + svrPort
                                        + " did is" + did + " uid is" + uid + " gid is" + gid + " sIp is" + sIp);
                                createNearconn(devSip, dname, devName, svrPort, did, uid, timeStamp, gid, sIp);
                            }

                        }
                    } catch (Exception e) {
                        Log.d(TAG, FTAG + "Socket catch exception:" + e.getMessage());
                        return -3;
                    }

                }
                return cbReceived;
            }

        } catch (Exception e) {
            Log.d(TAG, FTAG + "Force to Close Near discover socket");
            e.printStackTrace();
        }

        return -2;
    }

    /**
     * Seeds or replaces the compared stamp for sip. Without a seed, createNearconn never notifies
     * for that sender.
     */
    public void putCompareStamp(String sip,long stamp){
        if(mLastStamp == null){
        	mLastStamp = new  HashMap<String,Long>();
        }
        mLastStamp.put(sip, stamp);
    }

    /**
     * Returns true only when a new IHTNearConn is started, either for a device id not yet held or
     * to replace one whose address, port or stamp changed. Returns false when it rejects the input
     * or only refreshes an existing connection.
     */
    private boolean createNearconn(String sip, String dname, String devid, int port, long did, long uid, long timeStamp, long gid, String sIp) {
        if (devid == null || dname == null || (sip != null && sip.equals("192.168.169.1"))) {
            ELog.i("192.168.169.1");
            return false;
        }


        IHTNearConn conn = (IHTNearConn) (deviceMng.getConnection(devid, ConnectionType.CONNECTION_TYPE_NEAR));

        // get returns a boxed Long; comparing it with the long unboxes it, so values are compared,
        // not references.
        if (mLastStamp != null && mLastStamp.containsKey(sip) && mLastStamp.get(sip) != timeStamp) {
            mLastStamp.put(sip, timeStamp);
            notifyTimeStampChange();
            Log.d(TAG, FTAG + "notify time stamp change!!!");
        }

        if (conn != null) {

            // When ipcheck is false, a changed sender IP alone does not force a reconnect.
            boolean ipcheck = true;

            if (conn.getServerIp() != null && conn.getServerIp().equals("192.168.169.1"))
            {
                String macAddress = getConnectedWifiMacAddress();
                if (macAddress != null &&
                        conn.getDevid() != null &&
                        conn.getDevid().equals(macAddress)) {
                    ipcheck = false;
                    Log.d(TAG, "skip ip check!!!!");
                }
            }

            //Destroy old one , create new connect;
            if (((ipcheck == false || conn.getServerIp().equalsIgnoreCase(sip)) == false) ||
                    conn.getServerPort() != port
                    || conn.getTimeStamp() != timeStamp) {
                // Reached when the IP differs (ignoring case) while ipcheck holds, or when the
                // port or stamp differs. For example, the same IP and port with stamp 345 against
                // a stored 344 lands here.
                Log.d(TAG, FTAG + "old " + conn.getServerIp() + "new id：" + sip + "old port :" + conn.getServerPort() + "new port: " + port +
                        "old time stamp " + conn.getTimeStamp() + "new time stamp :" + timeStamp);

                conn.setServerIp(sip);
                conn.setServerPort(port);
                conn.setTimeStamp(timeStamp);

                // There is no return after stopping the old connection, so control falls through
                // to build and start a replacement with the new values.
                conn.stopRun();
            } else {
                Log.d(TAG, "devName" + dname + "uid: " + uid + "did:" + did);

                // Nothing changed: name, did and uid are brought up to date on the connection and
                // its device, but the connection is not restarted.
                if (!conn.getDname().equals(dname)) {
                    conn.setDname(dname);
                }
                FplayDevice device = deviceMng.GetDeviceByDevid(devid);
                if (device != null) {
                    device.setUid((int) uid);
                    device.setDid(did);
                }
                if (conn.getDid() != did) {
                    conn.setDid(did);
                }
                if (conn.getUid() != uid) {
                    conn.setUid(uid);
                }

                // The first-login flag is cleared before the restart, so only the first matching
                // announcement after it was set restarts the connection.
                if (IHTPreferencesUser.getInstance().getFirstLoginStatus()) {
                    IHTPreferencesUser.getInstance().setFirstLoginStatus(false);
                    Log.d(TAG, "startRun");
                    conn.startRun();

                }
                return false;
            }
        }

        Log.d(TAG, FTAG + " Near connection is going to connecting..." + "mac " + devid + " name:" + dname);

        {
            // gid and sIp are applied only here, for new connections, and not when an existing one
            // is refreshed.
            conn = new IHTNearConn(deviceMng);
            conn.setServerIp(sip);
            conn.setDevid(devid);
            conn.setDname(dname);
            conn.setServerPort(port);
            conn.setDid(did);
            conn.setUid(uid);
            conn.setTimeStamp(timeStamp);
            conn.setGid(gid);
            conn.setSip(sIp);
            conn.startRun();
            ELog.e("createNearconn: " + conn.toString());
            return true;
        }
    }

    /**
     * Emptied by setNetConfig whenever net configuration is switched on.
     */
    private Map<Integer, Long> lastConnTimeMap;

    public void setNetConfig(boolean netConfig) {
        if (netConfig) {
            lastConnTimeMap.clear();
        }
        isNetConfig = netConfig;
    }

    /**
     * Returns the BSSID of the connected network only when it also appears in the latest scan
     * results. Otherwise, or on any exception, returns null.
     */
    public String getConnectedWifiMacAddress() {
        String bssid = null;
        try {
            WifiManager mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                List<ScanResult> list = mWifiManager.getScanResults();
                WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                if (list != null && mWifiInfo != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ScanResult result = list.get(i);
                        if (mWifiInfo.getBSSID().equals(result.BSSID)) {
                            bssid = result.BSSID;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return bssid;
    }

    /**
     * Receives a copy of each raw packet text; receive always passes 1 as the first argument.
     */
    public interface OnMyListener {
        void onPrint(int newround, String text);
    }

    /**
     * Only one listener is held, and a new one replaces the previous.
     */
    public void setOnMyListener(OnMyListener l) {
        this.myListener = l;
    }
}
