/*
 * Defines integer action codes named ACTION_* for messages about playback, playlists, downloads,
 * firmware, clocks and timers, lights, pairing, network setup and groups. Fields of an interface
 * are implicitly public, static and final. Code can read them as MESSAGE.ACTION_PLAY or through
 * any class that implements the interface. Many requests and replies pair an odd code with the
 * even code after it, such as 201 and 202.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public interface MESSAGE {

	//播放
	static final int ACTION_PLAYMUSIC = 0;
	/**
	 * The transport controls from play to previous use consecutive codes 1 to 5.
	 */
	static final int ACTION_PLAY = 1;
	static final int ACTION_PAUSE = 2;
	static final int ACTION_STOP = 3;
	static final int ACTION_NEXT = 4;
	static final int ACTION_PREV = 5;
	static final int ACTION_SETVOLUME = 6;//音量
	static final int ACTION_SEEK = 7;
	static final int ACTION_SET_PLAYMODE = 8;
	static final int ACTION_PLAYINDEX = 9;
	static final int ACTION_CHANNEL_PLAY = 10; //播放该通道歌曲列表
	static final int ACTION_CHANNEL_REFRESH = 11; //刷新通道歌曲列表
	static final int ACTION_CHANNEL_REFRESH_BACK = 12; //刷新通道歌曲列表回调
	static final int ACTION_LANGUAGE=12;
	static final int ACTION_SHOW_LANGUAGE=13;
	static final int ACTION_SHOW_LANGUAGE_BACK=14;
	
	/**
	 * The 100s query play position and status; each request is the odd code and its reply the next
	 * even one.
	 */
	static final int ACTION_REQUEST_POSITION = 101;   //获取当前播放位置信息
	static final int ACTION_RESPONSE_POSITION = 102;  //响应当前位置信息

	static final int ACTION_REQUEST_STATUS = 103;  //获取当前状态信息
	static final int ACTION_RESPONSE_STATUS = 104; //响应当前播放信息

	static final int ACTION_CHANNEL_SHOW = 103;
	static final int ACTION_CHANNEL_SHOW_BACK = 104;


	/**
	 * Download tasks use the 300s, with 301/302 and 303/304 as request-reply pairs.
	 */
	static final int ACTION_REQUEST_ADD_DOWNLOAD = 301;  //远程添加临时下载任务
	static final int ACTION_RESPONSE_ADD_DOWNLOAD = 302;
	static final int ACTION_REQUEST_DOWNLOAD_STATUS = 303; //已经下载的任务
	static final int ACTION_RESPONSE_DOWNLOAD_STATUS = 304;

	/**
	 * Playlist codes in the 200s follow the same odd-request, even-reply order; 209 stands alone.
	 */
	static final int ACTION_REQUEST_PLAYLIST = 201;//查询播放列表
	static final int ACTION_RESPONSE_PLAYLIST = 202;//返回播放列表
	static final int ACTION_REQUEST_ADD_PLAYLIST = 203;//请求添加列表
	static final int ACTION_RESPONSE_ADD_PLAYLIST = 204;//回应添加列表
	static final int ACTION_REQUEST_REM_PLAYLIST = 205;//请求删除列表
	static final int ACTION_RESPONSE_REM_PLAYLIST = 206;//回应删除列表

	static final int ACTION_UPDATE_CHANNEL = 209;//更新频道字符
	
	/**
	 * The local-list codes 401 to 404 pair the same way in the 400 range.
	 */
	static final int ACTION_REQUEST_LOCAL_PLAYLIST = 401; //请求本地播放列表
	static final int ACTION_RESPONSE_LOCAL_PLAYLIST = 402; //回应本地播放列表
	static final int ACTION_REQUEST_REM_LOCAL_PLAYLIST = 403; //请求本地删除播放列表
	static final int ACTION_RESPONSE_REM_LOCAL_PLAYLIST = 404;


	/**
	 * 601 and 602 pair a firmware request with its reply. The clock and timer codes that follow
	 * are not all paired.
	 */
	static final int ACTION_UPDATE_FIRMWARE = 601;//升级固件信息
	static final int ACTION_RESPONSE_UPDATE = 602;//更新固件回复


	static final int ACTION_START_CLOCK = 603;

	static final int ACTION_SHOW_CLOCK = 605;
	static final int ACTION_SHOW_BACK_CLOCK = 606;

	static final int ACTION_DELETE_CLOCK = 607;//删除闹钟


	static final int ACTION_TIMING = 611;
	static final int ACTION_UPDATE = 610;
	static final int ACTION_REQUEST_TIMER = 613;
	static final int ACTION_REQSONSE_TIMER = 614;
	static final int ACTION_DELETE_TIMER = 615;
	static final int ACTION_CH_LIGHT_MODE=614;


	/*********灯饰操作*********/
	static final int ACTION_ADJUST_COLOR=623;
	/**
	 * The light codes are not listed in numeric order; they are 619, 621, 623, 624, 625, 626 and
	 * 627.
	 */
	static final int ACTION_FACTORY_RESET=619;
	static final int ACTION_LIGHT_SWITCH=621;
	static final int ACTION_SEARCH_LIGHT=625;//搜索
	static final int ACTION_SEARCH_LIGHT_BACK=626;//响应灯
	static final int ACTION_LIGHT_MODE = 624;
	static final int ACTION_USER_COLOR= 627; //添加颜色列表


	/*********录音*********/
	static final int ACTION_PLAY_RECORD=630;


	/*********最小系统关键字*********/
	//注册
	static final int ACTION_ACTIVE = 3000; //验证，设备激活

	/**
	 * The 800s cover device id, pairing, disconnect, re-login and platform attribute. 801 to 806
	 * and 809/810 form request-reply pairs, while 807 and 808 stand alone.
	 */
	static final int ACTION_REQUEST_DEVICEID = 801;//请求虚拟设备ID

	static final int ACTION_RESPONSE_DEVICEID = 802;

	static final int ACTION_REQUEST_PAIRING = 803;

	static final int ACTION_RESPONSE_PAIRING = 804;

	static final int ACTION_REQUEST_DISCONNECT = 805;

	static final int ACTION_RESPONSE_DISCONNECT = 806;

	static final int ACTION_USER_RELOGIN = 807;

	static final int ACTION_REQUEST_PAIRING_BY_MAC = 808;

	static final int ACTION_REQUEST_DEVICE_PLATFORM_ATRIBUTE = 809;//获取设备平台标识

	static final int ACTION_RESPONSE_DEVICE_PLATFORM_ATRIBUTE = 810;

	//配网
	static final int ACTION_NET_CONFIG = 901; //配网

	static final int ACTION_RESONEPSE_NET_CONFIG = 902; //配网

	//更改密码
	static final int ACTION_CHANGE_WIFI_PWD = 701; // 改变密码

	static final int ACTION_RESPONSE_WIFI_PWD = 702; //改变密码回调


	/*********组操作*********/
	static final int ACTION_GROUP = 861;

	static final int ACTION_REMOVE_GROUP = 862;


	/*********事件和通道*************/
	static final int ACTION_SOUNDCHANNEL = 703; //音频通道

	/**
	 * 704 and 705 pair a track query with its reply.
	 */
	static final int ACTION_TRACK_SHOW= 704;

	static final int ACTION_TRACK_SHOW_BACK= 705;


	/*********事件处理*************/

	static final int ACTION_RECEIVE_ONLINE_MESSAGE = 1000;

	
}
