/*
 * Builds the full request addresses the app uses to reach its HTTP back end and a separate photo
 * host, with one static method per endpoint. Each method reads the mutable static bases when it is
 * called. It joins them with a project segment, PROJECT_NAME_LOGIN or PROJECT_NAME_APP, and a path
 * constant, then appends ids and query parameters; some run String.format over a template holding
 * %1$s. Nothing is sent and nothing is cached, so reassigning SERVER_URL or PHOTO_HOST redirects
 * every address built afterwards. The joins rely on each base ending with '/' and each path
 * constant starting with '/'.
 */
package com.gallazo.bbtzhuangyuanmao.NetWork;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.StateFlag;

public class UrlOperater {
    /**
     * Public and non-final, so any code may reassign it, and every builder concatenates it afresh
     * on each call. It ends with '/', which is why the project segments, GET_QINIU_TOKEN and the
     * literal "bbt-cropus" carry no leading slash.
     */
    public static String SERVER_URL = "http://api.service.example/";
    public static String SERVER_TCP = "tcp://api.service.example:1883";
    /**
     * Only the three photo builders at the end of the class use this base. Like SERVER_URL it ends
     * with '/', so their paths start without one.
     */
    public static String PHOTO_HOST = "http://192.168.1.19/";
    public static String CODR_URL = "device.service.example";
    public static String APP_CODR_URL = "api.service.example";
    public static String H5_URL = "/resources/html/";
    public static String QINIU_UP_HOST; // 七牛上传域名，null = zone2 (https)

    /**
     * Project segments go right after SERVER_URL, with neither a leading nor a trailing slash.
     * Account calls (login, register, codes, password recovery) use "sso", while nearly every
     * other builder uses "api/app".
     */
    public static String PROJECT_NAME_LOGIN = "sso";
    public static String PROJECT_NAME_APP = "api/app";
    public static String HOTSPOT_URL = "http://192.168.51.1/";//设备热点
    public static int HOTSPOT_UDP_PORT = 8204;//4G设备热点UDP端口

    /**
     * Templates holding %1$s only work through String.format, where the first argument replaces
     * %1$s. Concatenating one directly would leave the placeholder text in the URL.
     */
    private static String POST_VOICE_TALK = "/families/devices/%1$s/familyChatRecords/voice"; //语音对讲
    private static String POST_TEXT_TALK = "/families/devices/%1$s/familyChatRecords/text";//文字对讲
    /**
     * A constant ending in '?' lets the caller append the first query pair with no separator.
     * getTalkListContent, getSystemMessages, getDeviceMessages, getFamilyMessages and
     * checkAppVersion all do this.
     */
    private static String GET_TALK_LIST = "/families/devices/%1$s/familyChatRecords?";//获取列表
    private static String GET_DEVICE_CLASSIFY = "/sourceTypes"; // 获取设备分类
    private static String GET_DEVICE_PANELS = "/panels";//获取设备分类下的面板信息
    private static String GET_SOURCE_TAGS = "/tracks/sourceTags/";//获取标签下的内容
    private static String GET_DEVICE_MODULES = "/modules";//获取设备分类的模块信息
    private static String LOGIN = "/user/login";//登录
    private static String REGISTER = "/user/register";//注册
    private static String CODE = "/user/register/code";//获取验证码
    private static String FORGET_PASSWORD = "/user/forgetPassword";//忘记密码
    private static String GET_CODE_BY_FORGETPWD = "/user/forgetPassword/code";//忘记密码获取验证码
    private static String GET_DEVICES_LIST = "/deviceTypes";//首页获取所有设备列表
    private static String UPDATE_PWD = "/users/%1$s/password";//修改密码
    private static String BIND_DEVICE = "/devices/onbind/deviceTypes";//绑定设备
    private static String BIND_OFFDEVICE = "/devices/offbind";//解绑设备
    private static String GET_USER_DEVICES = "/devices";//获取用户设备列表
    private static String GET_DEVICE_HEAD_URL = "/deviceTypes/";//设备类型
    private static String GET_SYSTEM_MESSAGE = "/systemNotices?";//获取系统消息
    private static String GET_SYSTEM_MESSAGE_CONTENT = "/systemNotices/";//获取系统消息详情
    private static String GET_DEVICE_NOTIFICATION = "/deviceNotices?";//获取设备消息
    private static String GET_FAMILY_MESSAGE = "/invitations?";//获取家庭消息
    /**
     * Ends with '/' so putFamilyStatus can append the status number straight after it, while %1$s
     * takes the invitation id.
     */
    private static String PUT_FAMILY_STATUS = "/invitations/%1$s/status/";//同意与拒绝家庭消息
    private static String GET_FAMILY_CONTENT = "/invitations/";
    private static String GET_BANNER = "/bulletins/deviceTypes/";//获取首页广告
    /**
     * Has no leading slash and no project segment because getTokenToQiNiu appends it directly to
     * SERVER_URL, giving the base followed by bbt-files/files/token.
     */
    private static String GET_QINIU_TOKEN = "bbt-files/files/token"; //获取七牛token
    private static String CHECK_APP_VERSION = "/firmwareApp/checkVersion?"; //检查App版本
    private static String CHECK_DEVICE_VERSION = "/firmwareDevice/checkVersion/"; //检查设备固件版本
    private static String UPDATE_DEVICE_VERSION = "/firmwareDevice/upgrade/"; //设备固件升级

    private static String FEED_BACK = "/advices/deviceTypes/";//意见反馈
    /**
     * CHANGE_DEVICE_NICK and GET_DEVICE_INFO hold the same path, so changeDeviceNick and
     * getDeviceInfo return equal strings for the same id. getDevicePhone also builds on
     * CHANGE_DEVICE_NICK.
     */
    private static String CHANGE_DEVICE_NICK = "/devices/";//修改设备昵称
    private static String GET_DEVICE_INFO = "/devices/";//获取设备具体信息
    private static String UPDATE_USERINFO = "/users/";//修改用户信息
    private static String GET_FAMILY_PHONE = "/familyContacts/";//获取家庭成员通讯录
    private static String FAMILY_PHONE_RECORD = "/familyPhone/record";//获取家庭成员语音留言列表
    private static String FAMILY_PHONE_RECORD_INFO = "/familyPhone/record/";//获取家庭成员语音留言具体信息
    private static String FAMILYPHONERECORD = "/familyPhoneRecord/";//获取某一个联系人的留言消息
    private static String DELETECONTACT = "/familyContacts/";
    private static String FAMILYPHONEINFO = "/familyPhoneInfo/";//获取家庭成员具体信息
    private static String UPDATE_PHONE = "/familyContacts";//更新家庭成员信息
    private static String FAMILYE_NICKNAME = "/familyPhoneNickname";//获取宝宝昵称
    /**
     * Public template; whoever uses it must pass it through String.format so %1$s becomes the
     * device id.
     */
    public static String ONBIND_SQSCAN = "/devices/%1$s/onbind";//扫码绑定
    private static String STUDENTS = "/students";//学生信息
    private static String ALLEGTEACHERS = "/teachers/allEgTeachers";//所有外教老师
    private static String TEACHERS = "/teachers/myselfTeachers";//我的老师
    private static String TEACHERINFO = "/teachers/teacherInfo/";//老师信息
    private static String RESERVATIONS = "/teachers/reservations/";//老师预约情况
    private static String STUDENTCOURSE = "/studentCourse";//学生课程
    private static String STUDENTCOURSE_CANCEL = "/studentCourse/cancel/";//取消预约课程
    private static String STUDENTCOURSE_TOTAL = "/studentCourse/total";//预约课程情况概述
    private static String COURSEORDER = "/courseOrder";//课程订单状态
    private static String COURSEPACKAGE = "/coursePackage";//课程包信息
    private static String COURSEORDER_PAY = "/courseOrder/pay";//预约课程支付
    private static String TIMELYMESSAGE = "/timelyMessages/commonInformations";//获取便捷留言列表
    private static String SENDTIMELYMESSAGE = "/timelyMessages/devices/";//发送留言
    private static String SENDTIMELYVOICE = "/timelyMessages/devices/%1$s/voice";//发送留言语音
    private static String CONVERTVOICETOMESSAGE = "/cropus/devices/%1$s/convertVoiceToMessage";//转换录音留言文字
    private static String ADD_ALARM = "/clock/addClock";//添加闹钟
    private static String GET_ALARM_RINGS = "/clock/getSounds";//获取闹钟铃声列表
    private static String GET_ALARM_LIST = "/clock/getClocks/";//获取闹钟列表
    private static String UPDATE_ALARM = "/clock/updateClock/";//编辑闹钟
    private static String DELETE_ALARM = "/clock/deleteClock/";//删除闹钟
    /**
     * sendControl formats only this template and concatenates the bases in front of the result.
     */
    private static String SENDCONTROL = "/devices/%1$s/control";//向设备推送控制信息

    //登录
    public static String login() {
        return SERVER_URL + PROJECT_NAME_LOGIN + LOGIN;
    }

    /**
     * 校验睡眠灯
     *
     * @param deviceId
     * @return
     */
    public static String lightness(String deviceId) {
        // Returns the same path as babyLocked below. For deviceId "d1" the result is SERVER_URL +
        // "api/app/devices/d1/boxinfo".
        return SERVER_URL + PROJECT_NAME_APP + "/devices/" + deviceId + "/boxinfo";
    }

    /**
     * 宝宝上锁
     *
     * @param deviceId
     * @return
     */
    public static String babyLocked(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/devices/" + deviceId + "/boxinfo";
    }

    /**
     * 注册
     *
     * @return
     */
    public static String register() {
        return SERVER_URL + PROJECT_NAME_LOGIN + REGISTER;
    }

    /**
     * 删除宝宝列表
     *
     * @param songListId
     * @return
     */
    public static String deleteBabyList(String songListId) {
        return SERVER_URL + PROJECT_NAME_APP + "/deviceSongLists/" + songListId;
    }

    /**
     * 删除历史列表
     *
     * @param deviceId
     * @return
     */
    public static String deleteHistoryList(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/playHistories/devices/" + deviceId;
    }

    /**
     * 删除宝宝收藏的列表的所有歌曲
     *
     * @param deviceId
     * @return
     */
    public static String deleteBabyFavorites(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/deviceFavorites/devices/" + deviceId;
    }

    /**
     * 删除宝宝收藏的歌曲
     *
     * @param deviceId
     * @return
     */
    public static String deleteFavorites(String deviceId, long trackId) {
        // trackId is a long, so concatenation writes it in decimal; deviceId is inserted as given,
        // with no encoding.
        return SERVER_URL + PROJECT_NAME_APP + "/deviceFavorites/devices/" + deviceId + "/tracks/" + trackId;
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public static String code(String phone) {
        return SERVER_URL + PROJECT_NAME_LOGIN + CODE;
    }

    /**
     * 设置首页获取设备列表
     *
     * @param pageSize 页大小
     * @param pageNum  页码
     * @return
     */
    public static String getDevicesList(int pageSize, int pageNum) {
        // The query runs pageSize, then pageNum, then type from MainApplication.appType, read on
        // every call. Example: getDevicesList(20, 1) gives SERVER_URL +
        // "api/app/deviceTypes?pageSize=20&pageNum=1&type=" followed by that value.
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICES_LIST + "?pageSize=" + pageSize + "&pageNum=" + pageNum + "&type=" + MainApplication.appType;
    }

    /**
     * 绑定设备
     *
     * @param deviceTypeId
     * @param deviceId
     * @return
     */
    public static String onBindDevice(String deviceTypeId, String deviceId) {
        // The device type id comes before the device id in the path. Both are strings, so swapping
        // the arguments still compiles but builds a different address; offBindDevice below has the
        // same order.
        return SERVER_URL + PROJECT_NAME_APP + BIND_DEVICE + "/" + deviceTypeId + "/" + deviceId;
    }

    /**
     * 解绑设备
     *
     * @param deviceTypeId
     * @param deviceId
     * @return
     */
    public static String offBindDevice(String deviceTypeId, String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + BIND_OFFDEVICE + "/" + deviceTypeId + "/" + deviceId;
    }

    //获取用户设备列表
    public static String getUserDevicesList(int pageSize, int pageNum) {
        return SERVER_URL + PROJECT_NAME_APP + GET_USER_DEVICES + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取设备控制面板
     *
     * @param deviceTypeId
     * @return
     */
    public static String getDeviceControl(String deviceTypeId) {
        // Reuses GET_DEVICES_LIST as a prefix, so the result is
        // .../api/app/deviceTypes/{deviceTypeId}/controllers.
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICES_LIST + "/" + deviceTypeId + "/controllers";
    }

    /**
     * 获取用户宝宝列表列表
     *
     * @param deviceId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getBabyPlayList(String deviceId, int pageNum, int pageSize) {
        // The parameters arrive as pageNum, pageSize, but the query writes pageSize first; each
        // value still lands under its own name.
        return SERVER_URL + PROJECT_NAME_APP + "/deviceSongLists/devices/" + deviceId + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取用户宝宝列表内容
     *
     * @param songListId
     * @param deviceId
     * @return
     */
    public static String getBabyPlayListDate(int songListId, String deviceId, int pageNum, int pageSize) {
        // songListId is an int written in decimal, followed by the device id segment and then the
        // paging query.
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/songLists/" + songListId + "/" + deviceId + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取播放历史内容
     *
     * @param deviceId
     * @return
     */
    public static String getHistoryDate(String deviceId, int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + "/playHistories/devices/" + deviceId + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取宝宝最爱
     *
     * @param deviceId
     * @return
     */
    public static String getBabyFavorite(String deviceId, int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + "/deviceFavorites/devices/" + deviceId + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取设备分类
     *
     * @param deviceTypeId
     * @return
     */
    public static String getDeviceClassify(String deviceTypeId) {
        // The id sits between two constants: GET_DEVICE_HEAD_URL ends with '/' and
        // GET_DEVICE_CLASSIFY starts with one, giving .../deviceTypes/{id}/sourceTypes.
        // getDeviceModules and getDevicepanels follow the same pattern.
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICE_HEAD_URL + deviceTypeId + GET_DEVICE_CLASSIFY;
    }

    /**
     * 获取专辑详情（非收藏）
     *
     * @param trackListId
     * @param sourceId
     * @return
     */
    public static String getAlbumDetails(int trackListId, String sourceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/trackLists/" + trackListId + "/" + sourceId;
    }

    /**
     * 获取更多专辑
     *
     * @param deviceTypeId
     * @param panelId
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getMoreAlbum(String deviceTypeId, int panelId, int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + "/trackLists/deviceTypes/" + deviceTypeId + "/panels/" + panelId + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取单曲
     *
     * @param sourceTagId    标签ID
     * @param sourceTagValue 标签值
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getPlayList(String sourceTagId, String sourceTagValue, int pageNum, int pageSize) {
        // Builds exactly the same URL as getClassifyList for the same arguments. It also has the
        // same path as getSourceTags, which takes the tag id as a long.
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/sourceTags/" + sourceTagId + "/" + sourceTagValue + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取分类下面列表
     *
     * @param sourceTagId    标签id
     * @param sourceTagValue 标签值
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getClassifyList(String sourceTagId, String sourceTagValue, int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/sourceTags/" + sourceTagId + "/" + sourceTagValue + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 获取专辑详情
     *
     * @param trackListId
     * @param trackListValue
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getAlbum(String trackListId, String trackListValue, int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/trackLists/" + trackListId + "/" + trackListValue + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 播放宝宝列表歌曲
     *
     * @param deviceId
     * @param songListId
     * @param trackId
     * @return
     */
    public static String postDemand(String deviceId, String songListId, String trackId) {
        // Three-argument overload of postDemand. Both overloads take only strings, so Java picks
        // between this one and the history version below by argument count alone.
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/demand/deviceSongLists/" + deviceId + "/" + songListId + "/" + trackId;
    }

    /**
     * 播放历史歌曲
     *
     * @param deviceId
     * @param trackId
     * @return
     */
    public static String postDemand(String deviceId, String trackId) {
        // The two-argument overload targets the playHistories path instead of deviceSongLists.
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/demand/playHistories/" + deviceId + "/" + trackId;
    }

    /**
     * 播放喜爱列表歌曲
     *
     * @param deviceId
     * @param trackId
     * @return
     */
    public static String postDeviceFavorites(String deviceId, String trackId) {
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/demand/deviceFavorites/" + deviceId + "/" + trackId;
    }

    /**
     * 播放切换歌曲
     *
     * @return
     */
    public static String postCurrToggle(String deviceId) {
        // Builds the same address as currPlayMusic; this class only forms strings, so any
        // difference lies with the caller.
        return SERVER_URL + PROJECT_NAME_APP + "/playingTracks/current/devices/" + deviceId;
    }

    //首页播放歌曲
    public static String postUniversalDemand(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/demand/devices/" + deviceId;
    }

    /**
     * 添加宝宝列表
     *
     * @param deviceId 设备id
     * @param trackId  音乐id
     * @return
     */
    public static String postAddBabyList(String deviceId, long trackId) {
        // Track and album ids in the add methods are longs, while the play methods above take them
        // as strings; either way they end up as decimal text in the path.
        return SERVER_URL + PROJECT_NAME_APP + "/deviceSongLists/" + deviceId + "/tracks/" + trackId;
    }

    /**
     * 添加宝宝最爱
     *
     * @param deviceId
     * @param trackId
     * @return
     */
    public static String postAddFavorites(String deviceId, long trackId) {
        return SERVER_URL + PROJECT_NAME_APP + "/deviceFavorites/devices/" + deviceId + "/tracks/" + trackId;
    }

    /**
     * 添加到宝宝列表
     *
     * @param deviceId
     * @param albumId
     * @return
     */
    public static String postAddAlbum(String deviceId, long albumId) {
        return SERVER_URL + PROJECT_NAME_APP + "/deviceSongLists/" + deviceId + "/trackLists/" + albumId;
    }

    /**
     * 添加专辑到宝宝最爱
     *
     * @param deviceId
     * @param albumId
     * @return
     */
    public static String postAddAlbumToFavorites(String deviceId, long albumId) {
        return SERVER_URL + PROJECT_NAME_APP + "/deviceFavorites/devices/" + deviceId + "/trackLists/" + albumId;
    }

    /**
     * 播放专辑
     *
     * @param deviceId
     * @param trackListId
     * @param trackId
     * @return
     */
    public static String postAlbum(String deviceId, String trackListId, String trackId) {
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/demand/trackLists/" + deviceId + "/" + trackListId + "/" + trackId;
    }

    /**
     * 播放模块或分类
     *
     * @param deviceId
     * @param sourceTagId    标签id
     * @param sourceTagValue 标签值
     * @return
     */
    public static String postClassify(String deviceId, String sourceTagId, String sourceTagValue) {
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/demand/sourceTags/" + deviceId + "/" + sourceTagId + "/" + sourceTagValue;
    }

    /**
     * 获取设备分类模块标签
     *
     * @param deviceTypeId
     * @return
     */
    public static String getDeviceModules(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICE_HEAD_URL + deviceTypeId + GET_DEVICE_MODULES;
    }

    /**
     * 获取设备分类面板标签
     *
     * @param deviceTypeId
     * @return
     */
    public static String getDevicepanels(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICE_HEAD_URL + deviceTypeId + GET_DEVICE_PANELS;
    }

    /**
     * 获取模块下面的内容
     *
     * @param sourceTagId    标签id
     * @param sourceTagValue 标签值
     * @return
     */
    public static String getSourceTags(long sourceTagId, String sourceTagValue, int pageNum, int pageSize) {
        // GET_SOURCE_TAGS ends with '/', so the long tag id follows it directly.
        return SERVER_URL + PROJECT_NAME_APP + GET_SOURCE_TAGS + sourceTagId + "/" + sourceTagValue + "?pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    //找回密码
    public static String findpwd() {
        return SERVER_URL + PROJECT_NAME_LOGIN + FORGET_PASSWORD;
    }

    //找回密码验证码
    public static String codeByForgetPWD() {
        return SERVER_URL + PROJECT_NAME_LOGIN + GET_CODE_BY_FORGETPWD;
    }


    //修改用户信息
    public static String updateUserInfo(String userId) {
        return SERVER_URL + PROJECT_NAME_APP + UPDATE_USERINFO + userId;
    }

    //修改密码
    public static String updatePwd(String userId) {
        // The whole concatenated string is the format pattern, so SERVER_URL and PROJECT_NAME_APP
        // must contain no '%' of their own. %1$s in UPDATE_PWD becomes userId, so "u7" gives
        // .../api/app/users/u7/password.
        return String.format(SERVER_URL + PROJECT_NAME_APP + UPDATE_PWD, userId);
    }

    /**
     * 获取首页广告
     *
     * @param deviceTypeId
     * @return
     */
    public static String getBanner(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_BANNER + deviceTypeId;
    }

    /**
     * 获取token七牛
     *
     * @return
     */
    public static String getTokenToQiNiu() {
        return SERVER_URL + GET_QINIU_TOKEN;
    }

    /**
     * 获取系统消息
     *
     * @return
     */
    public static String getSystemMessages(int pageNum, long publishTime, int pageSize) {
        // publishTime, a long, goes last in the query after pageNum and pageSize, whatever the
        // parameter order.
        return SERVER_URL + PROJECT_NAME_APP + GET_SYSTEM_MESSAGE + "pageNum=" + pageNum + "&pageSize=" + pageSize + "&publishTime=" + publishTime;
    }

    /**
     * 获取搜索内容
     *
     * @param trackType
     * @param keyword
     * @param pageSize
     * @return
     */
    public static String getSearch(int pageNum, String trackType, int pageSize, String keyword) {
        // trackType becomes a path segment and keyword goes into the query as given. Nothing here
        // encodes spaces, '&' or '#', so any encoding must happen before the call.
        return SERVER_URL + PROJECT_NAME_APP + "/tracks/" + trackType + "?keyword=" + keyword + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    /**
     * 获取设备具体信息
     *
     * @return
     */
    public static String getDeviceInfo(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICE_INFO + deviceId;
    }

    /**
     * 获取设备当前播放音乐
     *
     * @param deviceId
     * @return
     */
    public static String currPlayMusic(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/playingTracks/current/devices/" + deviceId;
    }

    /**
     * 获取设备当前播放列表
     *
     * @param deviceId
     * @param orderBy
     * @return
     */
    public static String getCurrPlayList(String deviceId, int orderBy) {
        // orderBy is the only query parameter; its int value is written in decimal.
        return SERVER_URL + PROJECT_NAME_APP + "/playingTracks/devices/" + deviceId + "?orderBy=" + orderBy;
    }

    /**
     * 获取家庭成员信息
     *
     * @param deviceId
     * @return
     */
    public static String getFamilyMembers(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + "/families/devices/" + deviceId;
    }

    /**
     * 根据手机号查询用户
     *
     * @param phone
     * @return
     */
    public static String getPhone(String phone) {
        return SERVER_URL + PROJECT_NAME_APP + "/users/phone/" + phone;
    }

    /**
     * 发送邀请
     *
     * @param familyId
     * @return
     */
    public static String postInvitation(String familyId, String memberId, String userId) {
        // The path is built from familyId and memberId and matches the one postFamilyName builds
        // for the same pair.
        return SERVER_URL + PROJECT_NAME_APP + "/families/" + familyId + "/familyMembers/" + memberId;
    }

    /**
     * 变更昵称
     *
     * @param familyId
     * @param memberId
     * @return
     */
    public static String postFamilyName(String familyId, String memberId) {
        return SERVER_URL + PROJECT_NAME_APP + "/families/" + familyId + "/familyMembers/" + memberId;
    }

    /**
     * 意见反馈
     *
     * @param deviceTypeId 设备类型id
     * @return
     */
    public static String feedBack(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + FEED_BACK + deviceTypeId;
    }

    /**
     * 修改设备昵称
     *
     * @param deviceId 设备id
     * @return
     */
    public static String changeDeviceNick(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + CHANGE_DEVICE_NICK + deviceId;
    }

    /**
     * 获取设备所属公司
     *
     * @param deviceId 设备id
     * @return
     */
    public static String getCompany(String deviceId) {
        // GET_COMPANY is declared further down, but a static field is read when the method runs,
        // so declaration order does not matter. The whole URL is the format pattern, so the '%'
        // rule noted at updatePwd applies.
        return String.format(SERVER_URL + PROJECT_NAME_APP + GET_COMPANY, deviceId);
    }

    /**
     * 获取系统详细消息
     *
     * @param messageId
     * @return
     */
    public static String getSystemMessageContent(String messageId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_SYSTEM_MESSAGE_CONTENT + messageId;
    }

    /**
     * 获取设备消息
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getDeviceMessages(int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + GET_DEVICE_NOTIFICATION + "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    /**
     * 获取家庭消息
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    public static String getFamilyMessages(int pageNum, int pageSize) {
        return SERVER_URL + PROJECT_NAME_APP + GET_FAMILY_MESSAGE + "pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    /**
     * 获取家庭详细信息
     *
     * @param invitationId
     * @return
     */
    public static String getFamilyContent(long invitationId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_FAMILY_CONTENT + invitationId;
    }

    /**
     * 处理家庭消息
     *
     * @param invitationId
     * @param status
     * @return
     */
    public static String putFamilyStatus(long invitationId, int status) {
        // status is concatenated into the pattern before formatting, and invitationId fills %1$s.
        // For example, invitationId 12 and status 1 give .../api/app/invitations/12/status/1; an
        // int never contains '%', so adding it to the pattern is harmless.
        return String.format(SERVER_URL + PROJECT_NAME_APP + PUT_FAMILY_STATUS + status, invitationId);
    }

    /**
     * 语音留言
     *
     * @param deviceId
     * @return
     */
    public static String upLoadVoiceTalk(String deviceId) {
        // deviceId fills %1$s, giving
        // .../api/app/families/devices/{deviceId}/familyChatRecords/voice. pLoadTextTalk below
        // does the same with the text path.
        return String.format(SERVER_URL + PROJECT_NAME_APP + POST_VOICE_TALK, deviceId);
    }

    /**
     * 文字留言
     *
     * @param deviceId
     * @return
     */
    public static String pLoadTextTalk(String deviceId) {
        return String.format(SERVER_URL + PROJECT_NAME_APP + POST_TEXT_TALK, deviceId);
    }

    /**
     * 获取对讲记录列表
     *
     * @param deviceId
     * @return
     */
    public static String getTalkListContent(String deviceId, int pageNum, int pageSize) {
        // pageNum and pageSize are joined into the pattern, and deviceId fills %1$s. Example:
        // "d1", 2, 10 give .../families/devices/d1/familyChatRecords?pageNum=2&pageSize=10.
        return String.format(SERVER_URL + PROJECT_NAME_APP + GET_TALK_LIST + "pageNum=" + pageNum + "&pageSize=" + pageSize, deviceId);
    }

    /**
     * Sends the version as an int, followed by the same MainApplication.appType value that
     * getDevicesList appends.
     */
    public static String checkAppVersion(int version) {
        return SERVER_URL + PROJECT_NAME_APP + CHECK_APP_VERSION + "version=" + version + "&type=" + MainApplication.appType;
    }

    /**
     * Takes a device type id, while updataDevice below takes a device id. Both go straight after a
     * constant ending in '/'.
     */
    public static String checkDeviceVersion(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + CHECK_DEVICE_VERSION + deviceTypeId;
    }

    public static String updataDevice(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + UPDATE_DEVICE_VERSION + deviceId;
    }

    /**
     * H5_URL starts and ends with '/', so it sits between the project segment and the page name:
     * .../api/app/resources/html/deviceBindGuidances.html?deviceTypeId={id}. netConfigGuidances
     * and sweepCode follow the same pattern.
     */
    public static String deviceBindGuidances(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + H5_URL + "deviceBindGuidances.html?deviceTypeId=" + deviceTypeId;
    }

    public static String netConfigGuidances(String deviceTypeId) {
        return SERVER_URL + PROJECT_NAME_APP + H5_URL + "netConfigGuidances.html?deviceTypeId=" + deviceTypeId;
    }

    public static String sweepCode() {
        return SERVER_URL + PROJECT_NAME_APP + H5_URL + "sweepCode.html";
    }

    /**
     * Checks StateFlag.isHuba() on every call, so a change in the flag affects the next call. The
     * true branch appends /huba to the same base path.
     */
    public static String voiceLinkSource(){
        if(StateFlag.isHuba()){
            return SERVER_URL + PROJECT_NAME_APP + "/sinvoice/huba";
        }else{
            return SERVER_URL + PROJECT_NAME_APP + "/sinvoice";
        }

    }

    /**
     * Only getCompany reads it, passing it through String.format so %1$s becomes the device id.
     */
    private static String GET_COMPANY = "/devices/%1$s/company";

    /**
     * 学生信息
     *
     * @return
     */
    public static String getStudents() {
        return SERVER_URL + PROJECT_NAME_APP + STUDENTS;
    }

    public static String getAllegteachers() {
        return SERVER_URL + PROJECT_NAME_APP + ALLEGTEACHERS;
    }

    /**
     * 我的老师
     *
     * @return
     */
    public static String getMyTeachers() {
        return SERVER_URL + PROJECT_NAME_APP + TEACHERS;
    }

    /**
     * 老师详情
     *
     * @return
     */
    public static String getTeacherInfo(String teacherId) {
        return SERVER_URL + PROJECT_NAME_APP + TEACHERINFO + teacherId;
    }

    /**
     * 老师预约情况
     *
     * @return
     */
    public static String getReservations(String teacherId) {
        return SERVER_URL + PROJECT_NAME_APP + RESERVATIONS + teacherId;
    }

    /**
     * 查询课程包列表
     *
     * @return
     */
    public static String getCoursepackage() {
        return SERVER_URL + PROJECT_NAME_APP + COURSEPACKAGE;
    }


    /**
     * 查询学生课程（已预约课程列表）
     *
     * @param status
     * @return
     */
    public static String getStudentcourse(String status, int pageSize, int pageNum) {
        // status is a string inserted into the query as given, ahead of pageSize and pageNum.
        return SERVER_URL + PROJECT_NAME_APP + STUDENTCOURSE + "?status=" + status + "&pageSize=" + pageSize + "&pageNum=" + pageNum;
    }

    /**
     * 取消预约
     *
     * @return
     */
    public static String cancelCoursepackage(int courseId) {
        return SERVER_URL + PROJECT_NAME_APP + STUDENTCOURSE_CANCEL + courseId;
    }

    /**
     * 查询课程概况（学生总体预约情况）
     *
     * @return
     */
    public static String getStudentcourseTotal() {
        return SERVER_URL + PROJECT_NAME_APP + STUDENTCOURSE_TOTAL;
    }

    /**
     * 查询课程预约状态（多次以后）
     *
     * @return
     */
    public static String getCourseorder() {
        return SERVER_URL + PROJECT_NAME_APP + COURSEORDER;
    }

    /**
     * 课程支付
     *
     * @return
     */
    public static String getCourseorderPay() {
        return SERVER_URL + PROJECT_NAME_APP + COURSEORDER_PAY;
    }


    /**
     * 获取家庭成员通讯录
     *
     * @param deviceId
     * @return
     */
    public static String getFamilyPhone(String deviceId) {
        // getFamilyPhone and updatePhone both build on GET_FAMILY_PHONE, and DELETECONTACT holds
        // the same path. A device id here and a contact id there land in the same position, so
        // only the id passed tells these addresses apart.
        return SERVER_URL + PROJECT_NAME_APP + GET_FAMILY_PHONE + deviceId;
    }

    /**
     * 获取某一个联系人的留言消息
     *
     * @param contactId
     * @return
     */
    public static String getFamilyPhoneRecord(String contactId) {
        return SERVER_URL + PROJECT_NAME_APP + FAMILYPHONERECORD + contactId;
    }

    /**
     * 获取家庭成员语音留言具体信息
     *
     * @param recordId
     * @return
     */
    public static String getFamilyPhoneRecordInfo(String recordId) {
        return SERVER_URL + PROJECT_NAME_APP + FAMILY_PHONE_RECORD_INFO + recordId;
    }

    /**
     * 添加家庭成员
     *
     * @return
     */
    public static String addPhone() {
        // Uses UPDATE_PHONE, the same contacts path without the trailing slash, because no id
        // follows.
        return SERVER_URL + PROJECT_NAME_APP + UPDATE_PHONE;
    }

    /**
     * 更新家庭成员信息
     *
     * @param contactId
     * @return
     */
    public static String updatePhone(int contactId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_FAMILY_PHONE + contactId;
    }

    /**
     * 获取宝宝昵称
     *
     * @return
     */
    public static String getFamilyPhoneNick() {
        return SERVER_URL + PROJECT_NAME_APP + FAMILYE_NICKNAME;
    }

    /**
     * 获取家庭成员留言记录
     */
    public static String getFAMILYPHONERECORD(String deviceId, int index) {
        // index is an int written as the last path segment after the device id; device "d1" and
        // index 0 give .../familyPhoneRecord/d1/0.
        return SERVER_URL + PROJECT_NAME_APP + FAMILYPHONERECORD + deviceId + "/" + index;
    }

    /**
     * 获取家庭成员详细信息
     */
    public static String getFamilyPhoneInfo(String contactId) {
        return SERVER_URL + PROJECT_NAME_APP + FAMILYPHONEINFO + contactId;
    }

    /**
     * 获取设备下的联系电话
     *
     * @param deviceId
     * @return
     */
    public static String getDevicePhone(String deviceId, String phone) {
        // Places the phone after the device id under /devices/, for example
        // .../api/app/devices/d1/{phone}.
        return SERVER_URL + PROJECT_NAME_APP + CHANGE_DEVICE_NICK + deviceId + "/" + phone;
    }

    /**
     * 删除联系人
     *
     * @param contactId
     * @return
     */
    public static String getDeleteContact(int contactId) {
        return SERVER_URL + PROJECT_NAME_APP + DELETECONTACT + contactId;
    }

    /**
     * 获取便捷留言列表
     *
     * @return
     */
    public static String getTimelymessage() {
        return SERVER_URL + PROJECT_NAME_APP + TIMELYMESSAGE;
    }

    /**
     * 向设备发送留言
     *
     * @param deviceId
     * @return
     */
    public static String sendTimelyMessage(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + SENDTIMELYMESSAGE + deviceId;
    }

    /**
     * 向设备发送远程推送
     *
     * @param deviceId
     * @return
     */
    public static String sendControl(String deviceId) {
        // Only the template goes through String.format and the bases are concatenated afterwards,
        // so a '%' in SERVER_URL is left alone here, unlike in updatePwd.
        return SERVER_URL + PROJECT_NAME_APP + String.format(SENDCONTROL, deviceId);
    }

    public static String sendTimelyVoice(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + String.format(SENDTIMELYVOICE, deviceId);
    }

    public static String convertVoicetoMessage(String deviceId) {
        // Uses the literal "bbt-cropus" in place of PROJECT_NAME_APP. It has no leading slash
        // because SERVER_URL ends with one, and the formatted template supplies the next '/'.
        return SERVER_URL + "bbt-cropus" + String.format(CONVERTVOICETOMESSAGE, deviceId);
    }


    /**
     * The ring list and alarm creation take no id. getAlarmList takes a device id, and updateAlarm
     * and deleteAlarm take the int alarm id, each placed right after a constant ending in '/'.
     */
    public static String getAlarmRings() {
        return SERVER_URL + PROJECT_NAME_APP + GET_ALARM_RINGS;
    }

    public static String addAlarm() {
        return SERVER_URL + PROJECT_NAME_APP + ADD_ALARM;
    }

    public static String getAlarmList(String deviceId) {
        return SERVER_URL + PROJECT_NAME_APP + GET_ALARM_LIST + deviceId;
    }

    public static String updateAlarm(int alarmId) {
        return SERVER_URL + PROJECT_NAME_APP + UPDATE_ALARM + alarmId;
    }

    public static String deleteAlarm(int alarmId) {
        return SERVER_URL + PROJECT_NAME_APP + DELETE_ALARM + alarmId;
    }


    /**
     * The photo builders use PHOTO_HOST and no project segment, so reassigning SERVER_URL leaves
     * them untouched. Example: "u7" and "a.jpg" give PHOTO_HOST +
     * "bbt-phone/photos/load/u7/a.jpg".
     */
    public static String upDatePhotos(String userId, String photoName){
        return PHOTO_HOST + "bbt-phone/photos/load/" + userId + "/" + photoName;
    }

    public static String deletePhotos(String photoName){
        return PHOTO_HOST + "bbt-phone/photos/" + photoName;
    }

    /**
     * Returns the photo collection path with its trailing '/', the same prefix deletePhotos adds
     * the file name to.
     */
    public static String addPhotos(){
        return PHOTO_HOST + "bbt-phone/photos/" ;
    }
}
