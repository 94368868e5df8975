/*
 * Keeps one shared list of playback devices in step with the near-network connections that an
 * IHTNearNetwork reports, and tells registered OnFplayDeviceMng listeners when a device gains or
 * loses a connection. init must run first: it stores the context, builds the multicast lock,
 * starts the network with this object as its connection callback, and registers a connectivity
 * receiver. The network then calls OnFplayConnCreated and OnFplayConnRemoved, which look up,
 * create, attach or drop FplayDevice entries in DevicesList. release undoes init, and most lookup
 * methods scan the same list under the instance lock.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FplayDeviceMng implements OnFplayConnLisnter{

	private static final String TAG = "FplayDeviceMng";
	private static final String FTAG = "FplayDeviceMng ";
	
	/**
	 * Registration ignores a listener that is already present, so each one is notified at most
	 * once per event.
	 */
	private List<OnFplayDeviceMng> mListeners = new ArrayList<OnFplayDeviceMng>();

	
	public void registerListener(OnFplayDeviceMng l) {
		if (!mListeners.contains(l)) {
			mListeners.add(l);
		}
	}
	
	public void removeListener(OnFplayDeviceMng l) {
		if (mListeners.contains(l)) {
			mListeners.remove(l);
		}
	}
	
	/**
	 * Lazily creates the single shared instance on first call; later calls return that same
	 * object.
	 */
	public static FplayDeviceMng getInstance() {
		if (mInstance == null) {
			mInstance = new FplayDeviceMng();
			mInstance.DevicesList.clear();
		}
		return mInstance;
	}
	
	public IHTNearNetwork getmNearNetwork() {
		return mNearNetwork;
	}

	private static FplayDeviceMng mInstance = null;
	
	/**
	 * Live device list shared by every lookup, the connection callbacks and the receiver;
	 * getDevicesList hands out this same list, not a copy.
	 */
	private List<FplayDevice> DevicesList = new ArrayList<FplayDevice>();
	
	IHTNearNetwork mNearNetwork = null;
	
	private Context mContext = null;
	

	
	/**
	 * Must run before sendBroadcast, release, the Wi-Fi lock methods or setNetConfig, since those
	 * use the context, lock, receiver or network created here. A second call keeps the running
	 * network but registers a new receiver and replaces the lock.
	 */
	public void init(Context context){
		WifiManager mWifiManager = (WifiManager)context .getSystemService(Context.WIFI_SERVICE);
		multicastLock = mWifiManager.createMulticastLock("hiting udp");
		mContext = context;
		Log.d(TAG,FTAG + "FplayDeviceMng init....");
		if (mNearNetwork == null) {
			mNearNetwork  = new IHTNearNetwork(context);
			// Passing this object makes the network report connection changes through
			// OnFplayConnCreated and OnFplayConnRemoved.
			mNearNetwork.startRun(this);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi连接状态广播,是否连接了一个有效路由
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//监听wifi是开关变化的状态
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//系统网络状态变化，wifi或者移动网络
		wifiChangeRec  = new NetworkConnectChangedReceiver();
		context.registerReceiver(wifiChangeRec, filter);
	}

	public void sendBroadcast(int cmdr,String m) {
		Intent intent = new Intent();
		intent.setAction("com.oshitinga.fplaydevice.broadcast");
		intent.putExtra("cmd",cmdr);
		intent.putExtra("msg",m);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Listeners are cleared before devices are released, so tearing down devices here notifies
	 * nobody. Unregistering the receiver assumes init ran, otherwise the receiver or context is
	 * null.
	 */
	public void release() {
		mListeners.clear();
		if (mNearNetwork != null) {
			mNearNetwork.stopRun();
			mNearNetwork = null;
		}
		for(int ix = 0; ix < DevicesList.size(); ix++)
			DevicesList.get(ix).release();
		
		DevicesList.clear();
		mContext.unregisterReceiver(wifiChangeRec);
		Log.d(TAG,FTAG+"FplayDeviceMng release....");
	}
	
	
	public synchronized int DeviceCount() {return  DevicesList.size();}
	
	public synchronized void ClearDeviceList() {
		DevicesList.clear();
	}
	
	public synchronized void AddDeviceToList(FplayDevice device) {
		if (device != null) {
			Log.d(TAG,FTAG+"Add device to list:"+device.toString());
			DevicesList.add(device);
		}
	}
	
	public synchronized void RemDeviceFromList(FplayDevice device) {
		if (device != null){
			Log.d(TAG,FTAG+"Remove device from list:"+device.toString());
			DevicesList.remove(device);
		}
	}
	
	/**
	 * An out-of-range index is ignored rather than throwing.
	 */
	public synchronized void RemDeviceFromList(int index) {
		if (index >= 0 && index < DevicesList.size())
			DevicesList.remove(index);
	}
	
	public FplayDevice GetDeviceFromList(int index) {
		if (index < 0  || index >= DevicesList.size())
			return null;
		
		return DevicesList.get(index);
	}
	
	/**
	 * Matches only when both ids agree; the single-argument overload below checks the did alone.
	 */
	public synchronized FplayDevice GetDeviceByID(int uid, int did) {
		int count = DevicesList.size();
		for (int i = 0; i < count; i++) {
			if (DevicesList.get(i).getDid() == did && DevicesList.get(i).getUid() == uid) {
				return DevicesList.get(i);
			}
		}
		
		return null;
	}
	
	public synchronized FplayDevice GetDeviceByID(long did) {
		int count = DevicesList.size();
		for (int i = 0; i < count; i++) {
			if (DevicesList.get(i).getDid() == did) {
				return DevicesList.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Compares devid case-insensitively and prunes matching entries that have no near connection.
	 * Example: list [A(devid "x", no conn), B(devid "X", conn)] removes A, steps i back to 0, then
	 * returns B. Returns null if no match still holds a connection.
	 */
	public synchronized FplayDevice GetDeviceByDevid(String devid) {
		FplayDevice tdevice = null;
		int coun = DevicesList.size();
		for(int i = 0; i < coun; i++) {
		    
		    Log.d("xwk_text", "Input Addr" + devid + "cmp:" + DevicesList.get(i).getDevid());
			if (DevicesList.get(i).getDevid().equalsIgnoreCase(devid)) {
				

				  if(DevicesList.get(i).getFnconnection() != null)
				    {
					
				    return DevicesList.get(i);
				    }
				    else
				    {
					// drop the stale entry and stay on the same index
					DevicesList.remove(DevicesList.get(i));
					coun--;
					i--;
				    }
				    

			}
		}
		return tdevice;
	}
	
	
	public FplayDevice GetDeviceByDns(String addr) {
		String[] dinfo1 = addr.split("\\.");
		if (dinfo1 == null || dinfo1.length != 4)
			return null;
		FplayDevice tdevice = null;
		
		for(FplayDevice device : DevicesList) {
			IHTNearConn m_connection = device.getFnconnection();
			if (m_connection == null)
				continue;
			
			String sip = m_connection.getServerIp();
			if (sip == null) {
				continue;
			}
			
			String[] dinfo2 = sip.split("\\.");
			if (dinfo2 == null || dinfo2.length != 4)
				continue;
			
			// same subnet when the first three octets match
			int i = 0;
			for (i = 0; i < 3; i++) {
				if (!dinfo1[i].equals(dinfo2[i])) 
					break;
			}
			
			if (i == 3) {
				return device;
			}
		}
		
		
		return tdevice;
	}
	
	
	/**
	 * Unlike GetDeviceByDns, the whole server address must match, ignoring case.
	 */
	public synchronized FplayDevice GetDeviceByDevIp(String serverip) {
		FplayDevice tdevice = null;
		for(FplayDevice device : DevicesList) {
			IHTNearConn m_connection = device.getFnconnection();
			if (m_connection == null)
				continue;
			
			String sip = m_connection.getServerIp();
			if (sip == null) {
				continue;
			}
			if (sip.equalsIgnoreCase(serverip)) {
				return device;
			}
		}
		return tdevice;
	}
	
	public synchronized boolean  DeviceIsExsit(FplayDevice device) {
		return DevicesList.contains(device);
	}
	
	
	/**
	 * These three calls do nothing before init or after release, because they forward only while
	 * the network exists.
	 */
	public void registerTimeStampListener(onTimeStampChange l) {
		if (mNearNetwork != null)
			mNearNetwork.setOnTimeStampChangeListener(l);
	}
	
	public void removeTimeStampListener(onTimeStampChange l) {
		if (mNearNetwork != null)
			mNearNetwork.removeOnTimeStampChangeListener(l);
	}
	
	public void putTimeStampForCompare(String devid, long timestamp) {
		if (mNearNetwork != null)
			mNearNetwork.putCompareStamp(devid, timestamp);
	}

	@Override
	public String toString() {
		return "FplayDeviceMng [DevicesList=" + DevicesList + "]";
	}

	
	/**
	 * @return the devicesList
	 * */
	public List<FplayDevice> getDevicesList() {
		return DevicesList;
	}

	/**
	 * @param devicesList the devicesList to set
	 */
	public void setDevicesList(List<FplayDevice> devicesList) {
		DevicesList = devicesList;
	}


	
	/**
	 * Only the near type yields a connection; the remote type and any other type return null. The
	 * devid lookup may also prune stale entries as a side effect.
	 */
	public synchronized Object getConnection(String devid, ConnectionType type){
		FplayDevice tdevice = GetDeviceByDevid(devid);
		if (tdevice == null) {
			Log.d(TAG,FTAG+"getConnection device is null need to return " + devid);
			return null;
		}
		
		if (type == ConnectionType.CONNECTION_TYPE_NEAR)
		{
			return tdevice.getFnconnection();
		}
		else if( type == ConnectionType.CONNECTION_TYPE_REMOTE){

		}
		
		
		
		return null;
	}
	
	/**
	 * Finds the device by did, then by devid. For the near type, it detaches the connection and
	 * returns false without notifying listeners. If the connection belongs to another device, that
	 * device is cleared and removed instead. Only types other than near and remote reach the
	 * listener step, which passes null when the device has no near connection left.
	 */
	@Override
	public boolean OnFplayConnRemoved(Object conn, long did, long uid,String devid, String dname, ConnectionType type) {
		ELog.i("cw"+" devid ==" +" "+devid);
		/***** update the device status ****/
		FplayDevice tdevice = null;
		FplayDevice temp = null;
		// A null connection cannot match any device, so nothing changes.
		if (conn == null)
			return false;
		
		tdevice = GetDeviceByID(did);
		
		if (tdevice == null) {
			Log.d(TAG,FTAG+"Error device to remove , it is not in list");
			tdevice = GetDeviceByDevid(devid);
			if (tdevice == null)
				return false;
		}
		
		if (type == ConnectionType.CONNECTION_TYPE_NEAR)
		{
			
			if (tdevice.getFnconnection() == conn ) {
				// A false result from setFnconnection is taken as the device having nothing left,
				// so the entry is dropped.
				if (!tdevice.setFnconnection(null)) {
					DevicesList.remove(tdevice);
				}
				return false;
			}
			else {
				Log.d(TAG,FTAG+"Remove the connection is not belong to this device");
				if (DevicesList != null) {
					Iterator<FplayDevice> itor = DevicesList.iterator();
					while(itor.hasNext()) {
						temp = itor.next();
						if (temp.getFnconnection() == conn) {
							temp.setFnconnection(null);
							DevicesList.remove(temp);
							Log.d(TAG,"remove the connection which belongs to :"+temp.name);
							// Stopping right after removing through the list rather than the
							// iterator avoids calling next on a modified list, which would throw.
							break;
						}
					}
					
				
				}
				return false;
			}
		}else if( type == ConnectionType.CONNECTION_TYPE_REMOTE){
			return false;
		}
		
		if (tdevice.getFnconnection() == null) {
			RemDeviceFromList(tdevice);
			tdevice.release();
			tdevice = null;
		}
		
		
		Log.d(TAG,FTAG+"Remove device-->"+ devid + " dname=" + dname + "type:" + getTypeString(type));
		
		if (mListeners != null) {
			// An exception from one listener ends the loop, so later listeners miss this event,
			// but it is not passed back to the network.
			try {
				for (OnFplayDeviceMng l : mListeners) {
					l.OnFplayDeviceUpdate(did, type, false,tdevice);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return true;
	}

	
	/**
	 * Any type other than near or remote, including null, maps to "unknow".
	 */
	public String getTypeString(ConnectionType type){
		String ret = "unknow";
		if (type == ConnectionType.CONNECTION_TYPE_NEAR)
		{
			ret = "near";
		}
		else if( type == ConnectionType.CONNECTION_TYPE_REMOTE){
			ret = "remote";
		}
		return ret;
	}
	

	/**
	 * Reuses the device with the same did or builds a new one, attaches a near connection, and
	 * notifies every listener with true. If attaching fails it returns false; a new device is then
	 * not added, and no listener is told. The remote type attaches nothing but still notifies.
	 */
	@Override
	public boolean OnFplayConnCreated(Object conn, long did, long uid,String devid, String dname, ConnectionType type) {
		ELog.d("OnFplayConnCreated()");
		/***** update the device status ****/
		if (conn == null) {
			Log.d(TAG,FTAG+"Error create conn is null");
			return false;
		}
		FplayDevice tdevice = null;
		tdevice = GetDeviceByID(did);
		if (tdevice != null) {
			ELog.d("find a device is no null is "+tdevice.getName()+"conntype " + type);
			if (type == ConnectionType.CONNECTION_TYPE_NEAR)
			{
				if (!tdevice.setFnconnection((IHTNearConn)conn)) {
					return false;
				}
			}
			else if( type == ConnectionType.CONNECTION_TYPE_REMOTE){

			}
		}
		else {
			Log.d(TAG,FTAG+"New device-->"+"devid:"+ devid + " dname=" + dname + " type:" + getTypeString(type));
			tdevice = new FplayDevice(did, uid, devid, dname);
			if (type == ConnectionType.CONNECTION_TYPE_NEAR)
			{
				if (!tdevice.setFnconnection((IHTNearConn)conn)) {
					return false;
				}
			}
			else if( type == ConnectionType.CONNECTION_TYPE_REMOTE){

			}
			
			AddDeviceToList(tdevice);
		}
		
		Log.d(TAG,FTAG+"Update device-->"+"devid:"+ devid + " dname=" + dname + " type:" + getTypeString(type));
		for (OnFplayDeviceMng l : mListeners) {
			l.OnFplayDeviceUpdate(did, type, true,tdevice);
		}
		
		return true;
	}
	
	/**
	 * Only devices already in the list get the listener; devices added later do not.
	 */
	public void registerMsgListener(OnFplayDevice l) {
		for(FplayDevice device : getInstance().getDevicesList()) {	
			device.registerMsgListener(l);
		}
		
	}
	
	public void removeMsgListener(OnFplayDevice l) {
		for(FplayDevice device : getInstance().getDevicesList()) {	
			device.removeMsgListener(l);
		}
		
	}
	
	private WifiManager.MulticastLock multicastLock;
	
	/**
	 * Android multicast locks count references by default, so each acquire needs a matching
	 * release; both require init to have created the lock.
	 */
	public void getWifiLock(){
		multicastLock.acquire();
	}
	
	public void releaseWifiLock(){
		multicastLock.release();
	}
	
	private NetworkConnectChangedReceiver wifiChangeRec;
	 
	/**
	 * Of the three registered actions, only the general connectivity change acts. It flags every
	 * listed device so each can react to the new network state.
	 */
	class NetworkConnectChangedReceiver extends BroadcastReceiver {
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				 for(FplayDevice device : DevicesList) {
					 device.setWifiStateChange(true);
				 }
			 }
		 }
	}

	
	/**
	 * Same did search as GetDeviceByID(long), but without taking the instance lock.
	 */
	public FplayDevice getDeviceByDid(long did) {
		for (int i = 0; i < DevicesList.size(); i++) {
		    if(DevicesList.get(i).getDid() == did)
			return DevicesList.get(i);
		}
		return null;
	}


    /**
     * Requires init and must not follow release, since the network reference is used without a
     * null check.
     */
    public void setNetConfig(boolean isNetConfig){
	
	mNearNetwork.setNetConfig( isNetConfig);
    }

    @Deprecated
    public void reConnetWebsocket(boolean reconnect){
    }
}
