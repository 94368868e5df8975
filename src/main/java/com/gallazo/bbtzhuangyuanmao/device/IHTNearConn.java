/*
 * Runs a TCP connection to a device's server address on its own thread. It sends a device-info
 * query, then reads frames of the form '#' + decimal byte length + '#' + JSON payload and hands
 * each decoded message to the registered message listeners. Connection listeners are told when the
 * connection is created, and they can veto it, and again when it is removed. Outgoing JSON goes
 * through the synchronized sendMessage, either directly or queued by SendData on a single-thread
 * executor. Sending action 101 or 103 starts a reply timer, and any received byte clears it.
 * Callers set the address and ids, then call startRun; stopRun blocks until the manager no longer
 * returns this connection.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.util.Log;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class IHTNearConn extends Thread implements Sender {
    private final static String FTAG = "IHTNearConn ";
    private final String TAG = "FplayDeviceMng";
    private FplayDeviceMng FplayMng = null;
    private long did;
    private long uid;
    private String dname;
    private String mSrvIp;
    private int mSrvPort;
    private String devid;
    /**
     * Volatile because stopRun, releaseConn and sendMessage change it from other threads while the
     * read loop polls it at the top of each iteration.
     */
    private volatile boolean mRunStat = false;
    private Socket mSocket = null;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private long mSetupTime;
    private long mTimeStamp;
    private long gid;
    private String sip;
    private Request selfRequest = new Request();
    /**
     * Controls the outer read loop. It is cleared by releaseConn, or by the exception handler when
     * no keep-alive can be sent.
     */
    private volatile boolean mKeepAlive;
    /**
     * Reply limit used by handleConnectTimeOut. It is compared against elapsed milliseconds since
     * mLastSendTime, and startRun sets it to 1200.
     */
    private int TimeOut;
    private boolean mIsWifiChange;
    private int mTimeoutCount;

    private List<OnFplayMsgLisnter> mMsgListeners = new ArrayList<OnFplayMsgLisnter>();
    private List<OnFplayConnLisnter> mConnListeners = new ArrayList<OnFplayConnLisnter>();
    private boolean hasSendLan = false;
    /**
     * Serialises the sends queued by SendData so they leave in submission order without blocking
     * the caller. It is shut down when run exits.
     */
    private final ExecutorService SingleThreadPool = Executors.newSingleThreadExecutor();

    public IHTNearConn(FplayDeviceMng mng) {
        FplayMng = mng;
        selfRequest.setSender(this);
    }

    public void registerMsgListener(OnFplayMsgLisnter lisnter) {
        if (mMsgListeners.contains(lisnter) == false) {
            mMsgListeners.add(lisnter);
        }
    }

    public void removeMsgListener(OnFplayMsgLisnter lisnter) {
        if (mMsgListeners.contains(lisnter) == true) {
            mMsgListeners.remove(lisnter);
        }
    }

    public void registerConnListener(OnFplayConnLisnter lisnter) {
        if (mConnListeners.contains(lisnter) == false) {
            mConnListeners.add(lisnter);
        }
    }

    public void removeConnListener(OnFplayConnLisnter lisnter) {
        if (mConnListeners.contains(lisnter) == true) {
            mConnListeners.remove(lisnter);
        }
    }

    @Override
    public String toString() {
        return "IHTNearConn{" + ", dname='" + dname + '\'' +
                ", mSrvIp='" + mSrvIp + '\'' +
                ", mSrvPort=" + mSrvPort +
                ", devid='" + devid + '\'' +
                ", did=" + did +
                ", uid=" + uid +
                ", mSetupTime=" + mSetupTime +
                ", mTimeStamp=" + mTimeStamp +
                ", gid=" + gid +
                ", sip='" + sip + '\'' +
                ", mSocket=" + mSocket +
                ", mKeepAlive=" + mKeepAlive +
                ", TimeOut=" + TimeOut +
                ", mIsWifiChange=" + mIsWifiChange +
                ", mTimeoutCount=" + mTimeoutCount +
                ", isIgnoreTimeout=" + isIgnoreTimeout +
                ", ignoreItime=" + ignoreItime +
                ", mLastSendTime=" + mLastSendTime +
                ", timeoutCount=" + timeoutCount +
                ", hasSendLan=" + hasSendLan +
                '}';
    }

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
        if(selfRequest != null)
            selfRequest.setDid(did);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setServerIp(String ip) {
        mSrvIp = ip;
    }

    public void setServerPort(int port) {
        mSrvPort = port;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public Socket getSocket() {
        return mSocket;
    }

    public String getDname() {
        return dname;
    }

    public String getServerIp() {
        return mSrvIp;
    }

    public int getServerPort() {
        return mSrvPort;
    }

    public String getDevid() {
        return devid;
    }

    public void startRun() {
        // Resets all run and timeout state, so a later startRun on the same object begins with no
        // pending timer.
        mRunStat = true;
        mKeepAlive = true;
        mIsWifiChange = false;
        mTimeoutCount = 0;
        mLastSendTime = -1;
        ignoreItime = -1;
        isIgnoreTimeout = false;
        timeoutCount = 0;

        //待接入 检测时间
        TimeOut = 20 * 60;
        // FplayMng is registered first so that addClient reports the creation to it. If any
        // listener returns false, the thread is never started.
        registerConnListener(FplayMng);
        if (addClient() == true) {
            start();
        } else {
            Log.d(TAG, FTAG + "Add device list error , so can not create connection");
        }
    }

    public void stopRun() {
        // Clearing the flag and closing the socket below unblocks a pending read, so the run loop
        // can reach its exit path.
        mRunStat = false;
        interrupt();
        Log.d(TAG, FTAG + "Stop Run Near channel thread is interrrupted");
        disconnectServer();
        removeClient();
        // Polls once per second until the manager's lookup for this devid no longer returns a near
        // connection. An InterruptedException is only printed, so the loop keeps waiting.
        while (true) {
            try {
                sleep(1000);
                IHTNearConn nearConn = (IHTNearConn) FplayDeviceMng.getInstance().getConnection(devid, ConnectionType.CONNECTION_TYPE_NEAR);
                if (nearConn == null) {
                    Log.d(TAG, FTAG + "connection already removed!");
                    break;
                } else {
                    Log.d(TAG, FTAG + "wait for connection remove!");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void run() {
        int offset, byteOffset = 0;
        int packageLen = 0;
        int readLength = 0;
        int hasRead = 0;
        // 512 KiB buffer (524288 bytes). It holds the length digits and then the payload, and its
        // size is the largest payload length accepted.
        byte[] ibyte = new byte[1024 * 1024 / 2];

        mSetupTime = System.currentTimeMillis();
        Log.e(TAG, "运行run");
        connectToServer();
        // connectToServer catches its own errors, so a failed connect leaves the streams null. The
        // thread then goes straight to the cleanup at the end.
        if (mInputStream != null) {
            //request info
            offset = 0;
            // Asks the device for its info before reading starts. The reply, action 802, is
            // handled inside notifyMessage.
            selfRequest.cmdQueryDeviceInfo();
            Log.d(TAG, FTAG + "Request query Device Info ...");

            while (mKeepAlive) {
                try {

                    if (!mRunStat) {
                        Log.d(TAG, FTAG + "Not running ----> call exit");
                        break;
                    }

                    if (handleConnectTimeOut()) {
                        break;
                    }

                    // frame format: '#' + decimal length + '#' + payload
                    readLength = mInputStream.read(ibyte, 0, 1);
                    if (readLength <= 0) {
                        ELog.w("readLength is " + readLength);

                        Log.d(TAG, FTAG + "Socket error ----> call exit");
                        // The next iteration sees mRunStat false and breaks out of the loop.
                        mRunStat = false;
                        continue;
                    }


                    // 收到数据后，清除超时
                    mLastSendTime = -1;
                    timeoutCount = 0;
                    byte[] bytes = new byte[1];
                    System.arraycopy(ibyte, 0, bytes, 0, 1);
                    String str = new String(bytes);
                    System.out.println(str);

                    byteOffset = 0;
                    // Bytes before a '#' are dropped, which lets the reader resynchronise on the
                    // next frame start.
                    if (ibyte[0] != '#') {
                        continue;
                    }

                    // Reads the length digits one byte at a time into ibyte[0..], stopping at the
                    // closing '#'. For "#57#", it reads '5', '7', '#' and byteOffset ends at 2. If
                    // there is no '#' within 10 bytes, all 10 bytes are kept as digits.
                    for (int i = 0; i < 10; i++) {
                        int bytecount = mInputStream.read(ibyte, i, 1);
                        if (bytecount <= 0) {
                            ELog.w("when ibyte<0 readLength is " + bytecount);
                            Log.d(TAG, FTAG + "Socket error ----> call exit");
                            mRunStat = false;
                            break;
                        }
                        if (ibyte[i] == '#') {
                            break;
                        } else {
                            byteOffset++;
                        }
                    }
                    if (!mRunStat) {
                        continue;
                    }


                    byte[] bytes3 = new byte[byteOffset];
                    System.arraycopy(ibyte, 0, bytes3, 0, byteOffset);
                    String str2 = new String(bytes3);
                    System.out.println(str2);
                    // "57" gives 57. An empty or non-numeric string throws NumberFormatException,
                    // which the outer catch handles like any other read error.
                    packageLen = Integer.valueOf(str2);
                    // Lengths above 524288 would overflow ibyte. The frame header is discarded and
                    // the reader looks for the next '#'; the payload is not skipped.
                    if (packageLen < 0 || packageLen > ibyte.length) {
                        ELog.w("invalid package length " + packageLen);
                        continue;
                    }

                    offset = 0;
                    // The payload overwrites the digits, starting at ibyte[0]. For packageLen 57,
                    // the inner loop gathers short reads until hasRead is 57, the message is
                    // dispatched, offset becomes 57, and the loop ends after one pass. A zero
                    // length dispatches nothing.
                    while (offset < packageLen) {
                        hasRead = 0;
                        while (hasRead < packageLen - offset) {
                            readLength = mInputStream.read(ibyte, offset + hasRead, packageLen - offset - hasRead);
                            if (readLength <= 0) {
                                ELog.w("when ibyte<packagelen readLength is " + readLength);
                                Log.d(TAG, FTAG + "Socket error ----> call exit");
                                mRunStat = false;
                                break;
                            }
                            hasRead += readLength;
                        }

                        if (!mRunStat) {
                            break;
                        }

                        ELog.w("notify message=======>");
                        notifyMessage(ibyte, packageLen);

                        offset += packageLen;
                    }

                } catch (Exception e) {
                    // A read timeout arrives here. If the streams are still open, an action 101
                    // keep-alive is sent, which starts the reply timer. The loop stops only when
                    // that send fails or the socket is gone.
                    Log.w(TAG, "Nearsocket exception: " + e.getMessage());
                    if (mOutputStream == null || mInputStream == null || mSocket == null || mSocket.isClosed()) {
                        mKeepAlive = false;
                    } else {
                        if(!sendMessage("{\"action\":101}"))
                            mKeepAlive = false;
                    }
                    Log.d(TAG, "KeepAlive :" + mKeepAlive);
                    e.printStackTrace();
                }
            }
        }

        Log.d(TAG, FTAG + "Near channel exit run function....[" + mRunStat + "]");

        // The socket is closed first, then listeners are told of the removal. Shutting down the
        // executor makes later SendData calls drop their data.
        disconnectServer();
        ELog.i("cw remove");
        removeClient();
        SingleThreadPool.shutdown();
    }

    private long ignoreItime;
    private boolean isIgnoreTimeout;
    private long mLastSendTime;
    private int timeoutCount;
    private boolean handleConnectTimeOut() {
        // After 5000 ms the ignore window expires and timeouts count again.
        if (ignoreItime != -1 && System.currentTimeMillis() - ignoreItime > 5000) {
            isIgnoreTimeout = false;
        }
        // timeoutCount is 0 after startRun and after every received byte, so the first check past
        // the limit returns true. For example, with mLastSendTime at t and TimeOut 1200, a check
        // at t+1201 ends the loop.
        if (mLastSendTime != -1 && System.currentTimeMillis() - mLastSendTime > TimeOut && !isIgnoreTimeout) {
            timeoutCount++;
            if (timeoutCount > 0) {
                Log.d(TAG, "break the fplay device");
                return true;
            }
        }
        return false;
    }

    private void removeClient() {
        Log.d(TAG, FTAG + "Near channel remove client");

        // Called from several exit paths (run, stopRun, sendMessage, releaseConn), so listeners
        // may receive more than one removal for the same connection.
        for (OnFplayConnLisnter lisnter : mConnListeners) {
            lisnter.OnFplayConnRemoved(this, did, uid, devid, dname, ConnectionType.CONNECTION_TYPE_NEAR);
        }
    }

    private boolean addClient() {
        // Stops at the first listener that refuses. Listeners earlier in the list have already
        // been told the connection was created.
        for (OnFplayConnLisnter lisnter : mConnListeners) {
            if (lisnter.OnFplayConnCreated(this, getDid(), getUid(), getDevid(), getDname(), ConnectionType.CONNECTION_TYPE_NEAR) == false) {
                Log.d(TAG, FTAG + "Add create near conn failed");
                return false;
            }
        }

        return true;

    }

    private void connectToServer() {
        try {
            // The old streams are closed and nulled first, so a failed connect leaves every field
            // null rather than pointing at stale objects.
            disconnectServer();

            Log.d(TAG, FTAG + "Near channel open ....");
            Socket socket = new Socket();
            // connect is given no timeout; only the reads are bounded, by the 8000 ms set on the
            // next line.
            socket.connect(new InetSocketAddress(mSrvIp.trim(), mSrvPort));
            socket.setSoTimeout(8000);
            mSocket = socket;
            mInputStream = mSocket.getInputStream();
            mOutputStream = mSocket.getOutputStream();
            ELog.d("Socket ip" + mSrvIp.trim() + "Socket port " + mSrvPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each close has its own try, so one failure does not skip the rest. Nulling the fields makes
     * sendMessage and isNetConnOk see the connection as gone.
     */
    private boolean disconnectServer() {
        Log.d(TAG, FTAG + "Near channel disconnectServer ....");
        boolean ret = true;
        try {
            if (mInputStream != null) {
                try {
                    Log.d(TAG, FTAG + "mInputStream close :" + this.getId());
                    mInputStream.close();
                } catch (Exception e) {
                    Log.d(TAG, FTAG + "mInputStream close Exception:" + e.getMessage());
                }

                mInputStream = null;
            }

            if (mOutputStream != null) {
                try {
                    Log.d(TAG, FTAG + "mOutputStream close :" + this.getId());
                    mOutputStream.close();
                } catch (Exception e) {
                    Log.d(TAG, FTAG + "mOutputStream close Exception:" + e.getMessage());
                }

                mOutputStream = null;
            }

            if (mSocket != null) {
                try {
                    Log.d(TAG, FTAG + "mSocket close :" + this.getId());
                    mSocket.close();
                } catch (Exception e) {
                    Log.d(TAG, FTAG + "Socket close Exception:" + e.getMessage());
                }
                mSocket = null;
            }

        } catch (Exception e) {
            ret = false;
        }

        return ret;

    }

    private void notifyMessage(byte[] buf, int length) {
        byte[] bufMsgBuffer = new byte[length];
        System.arraycopy(buf, 0, bufMsgBuffer, 0, length);
        // Decodes with the platform default charset first. If the text contains "gb2312", it is
        // decoded again as GB2312.
        String msgBuffer = new String(bufMsgBuffer);
        ELog.d("msg--->" + msgBuffer);
        if (msgBuffer.contains("gb2312")) {
            // If GB2312 is unsupported, msgBuffer stays null. The JSONObject constructor then
            // throws and the message is dropped.
            msgBuffer = null;
            try {
                ELog.e("解码 gb2312");
                msgBuffer = new String(bufMsgBuffer, "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ELog.e("编码gb2312 出错");
            }
        }
        Log.d(TAG, FTAG + "handleMessage[" + mSrvIp + "] : " + msgBuffer);
        int action = -1;
        // Any exception in this block, including a bad JSON payload, a missing "action" or a
        // failed device lookup, returns without notifying the message listeners.
        try {
            JSONObject jsonObject = new JSONObject(msgBuffer);
            action = jsonObject.getInt("action");
            ELog.w("ACTION--> "+action + "msg:: "+msgBuffer);
            // 802 is the device-info reply. It updates the manager's song limit and is consumed
            // here rather than forwarded.
            if (action == 802) {
                int songSum = jsonObject.optInt("songmax");
                FplayDeviceMng.getInstance().getDeviceByDid(did).setSongMax(songSum);
                String sDevid = jsonObject.getString("devid");
                String sDevid2 = getDevid();
                int newDid = jsonObject.getInt("did");
                int newUid = jsonObject.getInt("uid");
                String newName = jsonObject.getString("name");
                // The identity is replaced only when the reported devid differs. setDid also
                // updates selfRequest's did.
                if (sDevid != null && !sDevid.equals(sDevid2)) {
                    setDid(newDid);
                    setUid(newUid);
                    setDevid(sDevid);
                    setDname(newName);
                }

                return;
            }
            // Action 806 stops the connection from inside the read thread. stopRun then waits for
            // the manager to drop this connection before returning.
            if(action == 806){
                ELog.i("-->806");
               stopRun();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // Only JSON messages with actions other than 802 and 806 reach the listeners, along with
        // the current uid and did.
        for (OnFplayMsgLisnter lisnter : mMsgListeners)
        {
            Log.d(TAG, "遍历监听:" + lisnter.toString());
            lisnter.OnFplayConnMsg(uid,did, ConnectionType.CONNECTION_TYPE_NEAR, msgBuffer);
        }


    }

    /**
     * Synchronized so the executor thread and the read thread's keep-alive never interleave bytes
     * of two frames on the stream.
     */
    public synchronized boolean sendMessage(String jsonData) {
        ELog.i("IHTNearConn sendMessage current thread is::" + Thread.currentThread().toString() + "this name is" + this.getName());
        if (mOutputStream == null) {
            Log.i(TAG, FTAG + "Exception ----> output socket is null");
            Log.i(TAG, FTAG + "Is Thread Alive :" + this.isAlive());
            // The run thread normally does the cleanup. When it is no longer alive, this method
            // does it instead.
            if (!this.isAlive()) {
                disconnectServer();
                removeClient();
            }
            return false;
        }

        if (mSocket != null) {
            if (mSocket.isOutputShutdown()) {
                Log.i(TAG, FTAG + "Exception ----> output socket is shutdown");
            }
        }

        try {
            int action = getAction(jsonData);
            // The length is the byte count of the payload in the same default charset used to
            // write it. For example, {"action":101} is 14 bytes and is framed as
            // #14#{"action":101}.
            String message = "#" + jsonData.getBytes().length + "#" + jsonData;
            Log.i(TAG, "sendMessage----> jsonData data: " + message);
            mOutputStream.write(message.getBytes());
            // Only actions 101 and 103 expect a reply. The time is set only when no timer is
            // pending, so the oldest unanswered request is the one that counts.
            if (action == 101 || action == 103) {
                if (mLastSendTime == -1) {
                    mLastSendTime = System.currentTimeMillis();
                    Log.d(TAG, "send request positionL:" + mLastSendTime);
                }
            }
        } catch (SocketException e) {
            Log.i(TAG, "Sendmessage SocketException:" + e.getMessage());
            // A SocketException also stops the read loop; timeout and other IO errors only report
            // failure.
            mRunStat = false;
            return false;
        } catch (SocketTimeoutException e) {
            Log.i(TAG, "Sendmessage SocketTimeoutException:" + e.getMessage());

            return false;
        } catch (IOException e) {
            Log.i(TAG, "Sendmessage IOException:" + e.getMessage());

            return false;
        } catch (Exception e) {
            Log.i(TAG, "Sendmessage Exception:" + e.getCause());
            e.printStackTrace();
            // For unexpected exceptions, the connection is torn down here only while the read loop
            // is still meant to keep the connection alive.
            if (mKeepAlive){
                disconnectServer();
                removeClient();
            }
            return false;
        }
        return true;
    }

    private int getAction(String message) {
        // Returns -1 when the text is not JSON or has no integer "action". A -1 result never
        // starts the reply timer.
        int action = -1;
        try {
            JSONObject json = new JSONObject(message);
            action = json.getInt("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return action;
    }

    @Override
    public void SendData(JSONObject jsonObj, long devid) {
        Log.d(TAG, FTAG + "Near channel to send data:" + jsonObj.toString());
        // The devid parameter hides the field and is used only for this check.
        if (devid < 0) {
            Log.d(TAG, FTAG + "deviceId error :" + devid);
            return;
        }


        Runnable task = new Runnable() {
            @Override
            public void run() {
                sendMessage(jsonObj.toString());
            }
        };
        // Once run has exited and shut down the pool, data is dropped instead of queued.
        if (SingleThreadPool.isShutdown()) {
            Log.d(TAG, FTAG + "Near channel already ended, data not sent");
            return;
        }
        SingleThreadPool.execute(task);

    }

    public Boolean isNetConnOk() {
        // When the socket exists but either stream is gone or shut down, the connection still
        // counts as ok for 20000 ms after setup. For example, a shutdown 5 s after setup still
        // returns true, and at 25 s it returns false.
        if (mSocket == null) {
            return false;
        } else {
            if (mOutputStream == null || mSocket.isInputShutdown() || mSocket.isOutputShutdown()) {
                if (System.currentTimeMillis() - mSetupTime > 20000) {
                    return false;
                }
            }
        }

        return true;
    }

    public void releaseConn() {
        // Clearing mKeepAlive ends the outer loop, and closing the socket breaks the blocked read
        // so the thread can reach its exit path.
        mKeepAlive = false;
        disconnectServer();
        removeClient();
    }

    public void setWifiStateChange(boolean state) {
        Log.d(TAG, "wifi state changed");
        mIsWifiChange = state;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public Boolean isServerClose(Socket socket, int count) {
        // A count of 0 probes by reading from the socket. Any other count probes by writing an
        // urgent byte.
        if (count == 0) {
            mTimeoutCount = 3;
            // Up to 3 blocking reads, each bounded by the socket timeout, and each one consumes
            // what it reads. A byte of value 0 is not counted as data. The post-decrement leaves 2
            // after data on the first read, so the result is false. It leaves 0 after data on the
            // third read, which also gives false, and -1 after no data, which gives true.
            while (mTimeoutCount-- > 0) {
                try {
                    Log.d(TAG, "read Timeout count " + mTimeoutCount);
                    if ((socket.getInputStream().read()) > 0) {
                        break;
                    }
                } catch (SocketTimeoutException e) {
                    Log.d(TAG, "check connection SocketTimeoutException" + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.d(TAG, "isServerClose detected IOException" + e.getMessage());
                    e.printStackTrace();
                }
            }

            Log.d(TAG, "Timeout break ......");
            // Either result of the read probe clears the wifi-change flag.
            mIsWifiChange = false;

            if (mTimeoutCount >= 0) {
                return false;
            }
            return true;
        } else {
            // sendUrgentData sends one byte as TCP urgent data. A throw is taken to mean the peer
            // is closed, and success means it is still open.
            try {
                Log.d(TAG, "sendUrgentDate......");
                socket.sendUrgentData(0);
            } catch (Exception e) {
                Log.d(TAG, "sendUrgentDate Exception " + e.getMessage());
                return true;
            }
            return false;
        }
    }

}
