/*
 * Keeps user and app settings in the private shared-preferences file "hitinga_param_db" through
 * one lazily created instance. init must be called with a Context before use; until then every
 * getter returns its default and every setter does nothing. Typed getters and setters wrap the
 * generic string, boolean, int and long accessors, and each write is committed synchronously. The
 * session id is the one value held only in memory.
 */
package com.gallazo.bbtzhuangyuanmao.device;

import android.content.Context;
import android.content.SharedPreferences;

public class IHTPreferencesUser {

    private static IHTPreferencesUser mInstance = null;
    private Context mContext = null;

	private static final String LAN_PARAM_DB = "hitinga_param_db";

    private static final String PKEY_CUR_LAN 				= "CUR_LAN";			//当前系统语言
    public static final String PKEY_USER_EMAIL 				= "USER_EMAIL";
    public static final String PKEY_USER_PASSWORD			= "USER_PASSWORD";
    
    public static final String PKEY_USER_NAME				= "USER_NAME";
    public static final String PKEY_USER_NICK_NAME			= "USER_NICK_NAME";
    public static final String PKEY_USER_SEX				= "USER_SEX";
    public static final String PKEY_USER_PHONE				= "USER_PHONE";
    public static final String PKEY_USER_BIRTHDAY			= "USER_BIRTHDAY";
    public static final String PKEY_USER_HEADIMG			= "USER_HEADIMG";
    public static final String PKEY_USER_INTRO				= "USER_INTRO";         //个性签名
    public static final String PKEY_USER_ADDRESS			= "USER_ADDRESS";		//用户地址配置
    public static final String PKEY_USER_ID				= "USER_ID";            //用户ID
    public static final String PKEY_USER_IMGID             = "PKEY_USER_IMGID";    //头像ID

    public static final String PKEY_LAST_USER_EMAIL 		= "LAST_USER_EMAIL";		//暂时存储最后登录用户的邮箱地址
    public static final String PKEY_LAST_USER_PASSWORD		= "LAST_USER_PASSWORD";     //暂时存储最后登录用户的密码  

    public static final String PKEY_LAST_USER_DEVICEID		= "LAST_USER_DEVID";     //最后一个登录账号下的绑定下来的设备ID
    public static final String PKEY_LAST_JSESSIONID 			= "LAST_JSESSIONID";
    public static final String PKEY_LAST_DID=				"LAST_DID";
    
  //第三方登陆信息
    public static final String PKEY_loginway="PKEY_loginway";//登陆方式
    public static final String PKEY_nickname="PKEY_nickname";//昵称
    public static final String PKEY_openId="PKEY_openId";//openId
    public static final String PKEY_head="PKEY_head";//头像图片
    public static final String PKEY_onionId="PKEY_onionId";//洋葱ID
    public static final String PKEY_accessToken="PKEY_accessToken";//验证token
    public static final String PKEY_sex="PKEY_sex";//性别
    
	//用户有没有注销账号
	public static final String PKEY_IS_LOGOUT = "PKEY_IS_LOGOUT";//默认是没有注销
	/**
	 * Persisted under PKEY_IS_LOGOUT; reads default to false when it is unset.
	 */
	public void setIsLogout(boolean islogout){
		if (mPreferences != null){
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(PKEY_IS_LOGOUT, islogout);
			editor.commit();
		}
	}
	public boolean getIsLogout(){
		if (mPreferences != null){
			return mPreferences.getBoolean(PKEY_IS_LOGOUT, false);
		}
		return false;
	}
	/**
	 * Stored under the key "flaglogin". IHTNearNetwork reads and clears it to decide whether to
	 * restart a refreshed near connection.
	 */
	public void setFirstLoginStatus(boolean status1){
		if (mPreferences != null){
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean("flaglogin", status1);
			editor.commit();
		}
	}
	public boolean getFirstLoginStatus(){
		if (mPreferences != null){
			return mPreferences.getBoolean("flaglogin", false);
		}
		return false;
	}
	
	/**
	 * Creates the instance on the first call; it has no preferences until init is called.
	 */
	public static IHTPreferencesUser getInstance() {
		if (mInstance == null) {
			mInstance = new IHTPreferencesUser();
		}
		return mInstance;
	}
	private SharedPreferences mPreferences = null;
	/**
	 * A null context leaves mPreferences as it was, so an earlier init still holds. A later init
	 * with a context replaces the backing preferences.
	 */
	public void init(final Context context) {
		this.mContext = context;
		if (this.mContext != null) {
			mPreferences = this.mContext.getSharedPreferences(LAN_PARAM_DB, android.content.Context.MODE_PRIVATE);
		}

	}
	/**
	 * commit writes to storage before returning, and its result is ignored.
	 */
	public void setStringValue(final String key, final String value) {
		if (mPreferences != null) {
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	/**
	 * Returns an empty string, not null, when the key is missing or init has not run.
	 */
	public String getStringValue(final String key) {
		if (mPreferences != null) {
			return mPreferences.getString(key, "");
		}
		return "";
	}
	public boolean getBooleanValue(final String key, final boolean defaultValue) {
		if (mPreferences != null) {
			return mPreferences.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}
	public void setBooleanValue(final String key, final boolean value) {
		if (mPreferences != null) {
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	public int getIntValue(final String key, final int defaultValue) {
		if (mPreferences != null) {
			return mPreferences.getInt(key, defaultValue);
		}
		return defaultValue;
	}
	public void setIntValue(final String key, final int value) {
		if (mPreferences != null) {
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	public long getLongValue(final String key, final long defaultValue) {
		if (mPreferences != null) {
			return mPreferences.getLong(key, defaultValue);
		}
		return defaultValue;
	}
	public void setLongValue(final String key, final long value) {
		if (mPreferences != null) {
			final SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	/********************************************************************************************/

	public long getUserId(){
		// Returns -1 when no id is stored.
		return	getLongValue(PKEY_USER_ID, -1);
	}

	public void setUserId(long value){
		setLongValue(PKEY_USER_ID, value);
	}
	
	public String getUserEmail(){
		return	getStringValue(PKEY_USER_EMAIL);
	}
	
	public void setUserEmail(String value){
		setStringValue(PKEY_USER_EMAIL, value);
	}
	
	public int getUserImgId(){
		// The literal equals PKEY_USER_IMGID, so this reads the same entry as that key.
		return	getIntValue("PKEY_USER_IMGID", -1);
	}
	
	public void setUserImgId(int userImgId){
		setIntValue("PKEY_USER_IMGID", userImgId);
	}

	public void setUserIntro(String value){
		setStringValue(PKEY_USER_INTRO, value);
	}
	
	public String getUserIntro(){
		return	getStringValue(PKEY_USER_INTRO);
	}
	
	public String getUserPassword(){
		return	getStringValue(PKEY_USER_PASSWORD);
	}

	//Use address
	public void setUseraddress(String value){
		setStringValue(PKEY_USER_ADDRESS, value);
	}

	public String getUseraddress(){
		return	getStringValue(PKEY_USER_ADDRESS);
	}

	public void setUserPassword(String value){
		setStringValue(PKEY_USER_PASSWORD, value);
	}
	
	public void setUserSex(int value){
		setIntValue(PKEY_USER_SEX, value);
	}
	public int getUserSex(){
		// Returns 1 when no value is stored.
		return	getIntValue(PKEY_USER_SEX, 1);
	}

	public String getUserName(){
		return	getStringValue(PKEY_USER_NAME);
	}

	public void setUserName(String value){
		setStringValue(PKEY_USER_NAME, value);
	}

	public String getUserNickName(){
		return	getStringValue(PKEY_USER_NICK_NAME);
	}
	
	public void setUserNickName(String value){
		setStringValue(PKEY_USER_NICK_NAME, value);
	}

	public String getUserPhone(){
		return	getStringValue(PKEY_USER_PHONE);
	}
	
	public void setUserPhone(String value){
		setStringValue(PKEY_USER_PHONE, value);
	}
	
	public String getLastUserEmail(){
		return	getStringValue(PKEY_LAST_USER_EMAIL);
	}
	
	public void setLastUserEmail(String value){
		setStringValue(PKEY_LAST_USER_EMAIL, value);
	}

	public String getLastUserPassword(){
		return	getStringValue(PKEY_LAST_USER_PASSWORD);
	}
	
	public void setLastUserPassword(String value){
		setStringValue(PKEY_LAST_USER_PASSWORD, value);
	}

	public String getUserBirthday(){
		return	getStringValue(PKEY_USER_BIRTHDAY);
	}
	
	public void setUserBirthday(String value){
		setStringValue(PKEY_USER_BIRTHDAY, value);
	}

	public String getUserHeadImg(){
		return	getStringValue(PKEY_USER_HEADIMG);
	}
	
	public void setUserHeadImg(String value){
		setStringValue(PKEY_USER_HEADIMG, value);
	}

	public void setUserDevice(String value){
		setStringValue(PKEY_LAST_USER_DEVICEID, value);
	}

	public String getUserDevice(){
		return 	getStringValue(PKEY_LAST_USER_DEVICEID);
	}
	
	/**
	 * Starts as the four-letter string "null", not a null reference, and is never written to
	 * preferences, so it lives only in this object.
	 */
	String sessionid = "null";
	public String getLastJSessionID(){
		return sessionid;
	}
	
	public void  setLastJSessionID(String id){
		sessionid = id;
	}

	public void setLastDid(long did){
		setLongValue(PKEY_LAST_DID, did);
	}

	public long getLastDid(){
		// Returns -2 when no did has been saved.
		return getLongValue(PKEY_LAST_DID, -2);
	}

	public void setCurSysLan(final int index){
		setIntValue(PKEY_CUR_LAN, index);
	}

	public int  getCurSysLan(){
		// Returns 1 when no language index is stored.
		return getIntValue(PKEY_CUR_LAN, 1);
	}

	/**
	 * Stores under any caller-supplied key, so a caller must avoid the PKEY_ names above or it
	 * will overwrite them.
	 */
	public void setInfo_H5(String setInfo_H5 ,String value){
		setStringValue(setInfo_H5, value);
	}

	public String getInfo_H5(String getInfo_H5){
		return getStringValue(getInfo_H5);
	}


}
