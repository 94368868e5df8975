/*
 * Static helpers for an Android app. They validate input (codes, passwords, phone numbers, IMEIs),
 * format times and dates, de-duplicate lists and draw barcodes. They also convert between bytes
 * and hex text, read and write files, and check services, tasks, the network and the bound device.
 * Several helpers keep static state between calls: toast throttling remembers the last message and
 * time, click throttling the last call time, and one bottom toast, one rotating animation, one
 * unbind dialog and two loading-dialog slots are reused. dismissLoading acts only on the slot
 * filled by the two-argument showLoading, and dismissBleLoading only on the slot filled by the
 * three-argument one. The device checks read the current device from the application instance and
 * report problems through customShowToast.
 */
package com.gallazo.bbtzhuangyuanmao.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;
import com.gallazo.bbtzhuangyuanmao.bean.ChatMessageBean;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jianxi.me.utillibrary.widget.EditDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

/**
 * 功能：常用工具类
 */
public class Utils {

    /**
     * 验证是否非空且为4位
     *
     * @param pwd
     * @return
     */
    public static boolean isCheckCode(String pwd) {
        // Only the length is checked, so any four characters pass, such as "12ab".
        return !TextUtils.isEmpty(pwd) && pwd.length() == 4;
    }

    /**
     * 验证是否非空且长度为6到20位
     *
     * @param pwd
     * @return
     */
    public static boolean isPwd(String pwd) {
        // Both bounds are inclusive: 6 and 20 characters pass, 5 and 21 fail.
        return !TextUtils.isEmpty(pwd) && (pwd.length() >= 6 && pwd.length() <= 20);
    }

    /**
     * 验证是否为空或md5
     *
     * @param pwd
     * @return
     */
    public static boolean isPwdMd5(String pwd) {
        // Only the length is checked; the characters are not tested for hex digits.
        return !TextUtils.isEmpty(pwd) && pwd.length() == 32;
    }

    /**
     * 验证是否是11位手机号
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            // The first digit must be 1 and the second 3 to 9, so "13800000000" passes and
            // "12800000000" fails. The length test above already guarantees 11 characters.
            String regEx = "1[3-9]\\d{9}";
            return Pattern.compile(regEx).matcher(phone).matches();
        }
        return false;
    }


    /**
     * 验证是否是15是IMEI
     *
     * @param code
     * @return
     */
    public static boolean isImei(String code) {
        if (!TextUtils.isEmpty(code) && code.length() == 15) {
            // Digits only, so a 15-character string holding a letter or space is rejected.
            String regEx = "\\d{15}";
            return Pattern.compile(regEx).matcher(code).matches();
        }
        return false;
    }

    /**
     * 重新计算listview得高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built by the adapter with no recycled view and measured on its own, so the
        // cost grows with the item count.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers sit only between rows, hence count minus one. Example: three rows of 50 px with
        // a 2 px divider give 150 + 2 * 2 = 154.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度

        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 条形码生成
     *
     * @param content
     */
    public static Bitmap createBarCode(String content) throws WriterException {
        // The array below starts filled with zeros, so cells without a bar stay fully transparent,
        // not white.
        int BLACK = 0xff000000;

        int width = 500;// 定义要generator的条形码图片宽高
        int height = 200;

        // 生成BitMatrix位图矩阵对象：设置参数含义：条形码内容，编码类型，图片宽度，图片高度
        BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);

        int w = bitMatrix.getWidth();
        int h = bitMatrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y))
                    pixels[y * w + x] = BLACK;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }


    /**
     * Window in milliseconds during which the same message is not shown again.
     */
    private static final int TOAST_DURATION = 2000;
    private static String lastShowMsg;
    private static String curShowMsg;
    private static long lastShowTime;

    /**
     * Repeats of the same text are dropped until more than 2000 ms have passed since it was last
     * shown. Example: "A" at 0 ms shows, "A" at 1500 ms is dropped without moving lastShowTime,
     * "A" at 2100 ms shows. Different text always shows at once. Empty text does nothing, and the
     * toast always uses the application context.
     */
    public static void customShowToast(CharSequence msg) {
        curShowMsg = msg.toString();
        if (!TextUtils.isEmpty(curShowMsg)) {
            long currentTime = System.currentTimeMillis();
            if (curShowMsg.equals(lastShowMsg)) {
                // The time is updated only when a toast is shown, so the window counts from the
                // last shown toast, not the last call.
                if (currentTime - lastShowTime > TOAST_DURATION) {
                    Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    lastShowTime = currentTime;
                    lastShowMsg = curShowMsg;
                }
            } else {
                Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                lastShowTime = currentTime;
                lastShowMsg = curShowMsg;
            }
        }
    }

    /**
     * Minimum gap, in milliseconds, between two calls for the second to be allowed.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 防止快速点击
     *
     * @return
     */
    public static boolean isFastClick() {
        // Returns true when at least 500 ms have passed since the previous call. Every call
        // records its time, even a refused one. Example: calls at 0, 300, 600 and 1200 ms give
        // true, false, false, true, because 600 - 300 is under 500.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    private static Toast bottomToast;

    /**
     * One Toast is built on the first call and reused, so later calls replace its view and it
     * keeps the context passed first. A fresh bottom_text layout is inflated each time, and the
     * toast sits 100 px above the bottom edge.
     */
    public static void showToast(Context ct, String msg) {
        if (null == bottomToast) {
            bottomToast = new Toast(ct);
            bottomToast.setDuration(Toast.LENGTH_SHORT);
            bottomToast.setGravity(Gravity.BOTTOM, 0, 100);
        }
        if (!TextUtils.isEmpty(msg)) {
            View mView = LayoutInflater.from(ct).inflate(R.layout.bottom_text, null, false);
            TextView mTv = (TextView) mView.findViewById(R.id.bottom_tv);
            mTv.setText(msg);
            bottomToast.setView(mView);
            bottomToast.show();
        }
    }

    private Toast centerToast;

    /**
     * Works like showToast, but the cached toast is per instance, centred, and its view is a plain
     * TextView at text size 48.
     */
    protected void showCenterToast(Context ct, String msg) {
        if (null == centerToast) {
            centerToast = new Toast(ct);
            centerToast.setDuration(Toast.LENGTH_SHORT);
            centerToast.setGravity(Gravity.CENTER, 0, 0);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView mTv = new TextView(ct);
            mTv.setText(msg);
            mTv.setTextSize(48f);
            centerToast.setView(mTv);
            centerToast.show();
        }
    }


    //退群dialog
    private static BaseNormalDialog dialog, dialogs;

    /**
     * 判断服务是否在运行
     *
     * @param serviceName
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 40 running services returned by the system are examined, so a service
        // beyond that count reports false.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            // getClassName gives the fully qualified name, so serviceName must be the full class
            // name, not the simple name.
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    private static Animation operatingAnim;

    /**
     * @param mContext  上下文
     * @param mv        显示动画的view
     * @param animResId anim文件
     */
    public static void mStartRotatingAnimatiion(Context mContext, View mv, int animResId) {
        // The loaded animation is kept in the static field, so isPlayAnim reports true until
        // mStopRotatingAnimatiion runs, whichever view it was started on.
        operatingAnim = (Animation) AnimationUtils.loadAnimation(mContext, animResId);
        // A linear interpolator keeps the speed constant, so a repeating rotation does not slow
        // down at the end of each turn.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            mv.startAnimation(operatingAnim);
        }
    }

    //判断是否在动画中
    public static boolean isPlayAnim() {
        return operatingAnim != null;
    }

    /**
     * @param mv 清除动画的view
     */
    public static void mStopRotatingAnimatiion(View mv) {
        // Clearing the field makes isPlayAnim return false afterwards.
        mv.clearAnimation();
        operatingAnim = null;
    }


    /**
     * 设置字体颜色
     *
     * @param c
     */
    public static ColorStateList setTextColor(Context c, int state) {
        // state is a colour resource id, not a view state, and it is resolved through the given
        // context's resources.
        return c.getResources().getColorStateList(state);
    }

    /**
     * 设置字体颜色
     *
     * @param c
     */
    public static ColorStateList setTextColors(Context c, boolean state) {
        // true selects text_color_red_one and false selects text_color_grey_three.
        Resources res = c.getResources();
        if (state) {
            return res.getColorStateList(R.color.text_color_red_one);
        } else {
            return res.getColorStateList(R.color.text_color_grey_three);
        }
    }


    /**
     * 返回一个模式的时间字符串 mm:ss，满一小时时为 HH:mm:ss
     *
     * @param playtime
     * @return
     */
    public static String returnTime(int playtime) {
        // playtime is in seconds. Example: 3725 gives "01:02:05" (1 h, 2 min, 5 s), and 125 gives
        // "02:05". Hours are not wrapped at 24, so 90000 gives "25:00:00".
        if (playtime >= 60 * 60) {
            return String.format("%1$02d:%2$02d:%3$02d", playtime / (60 * 60), playtime % (60 * 60) / 60, playtime % 60);
        } else {
            return String.format("%1$02d:%2$02d", playtime / 60, playtime % 60);
        }
    }

    /**
     * 返回一个模式的时间字符串 MM分ss秒 (分钟：秒钟)
     *
     * @param playtime
     * @return
     */
    public static String returnTime2(long playtime) {
        // Same split as returnTime with Chinese unit labels: 125 gives "02分05秒" and 3725 gives
        // "01小时02分05秒".
        if (playtime >= 60 * 60) {
            return String.format("%1$02d小时%2$02d分%3$02d秒", playtime / (60 * 60), playtime % (60 * 60) / 60, playtime % 60);
        } else {
            return String.format("%1$02d分%2$02d秒", playtime / 60, playtime % 60);
        }
    }

    /**
     * 返回一个模式的时间字符串yyyy年MM月dd日 HH:mm
     */
    public static String messageDate(long playtime) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. "HH" is
        // the 24-hour clock, so 13:00 prints "13". Default locale and time zone apply.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // DateFormat.format(Object) takes the boxed long as milliseconds since the epoch.
        String data = sf.format(playtime);
        return data;
    }

    /**
     * 返回一个模式的时间字符串yyyy-MM-dd HH:mm:ss
     */
    public static String messageTime(long playtime) {
        // Like messageDate, a new formatter is built per call with the default locale and time
        // zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = sf.format(playtime);
        return data;
    }

    /**
     * 返回一个模式的时间字符串 HH:mm: HH小时：mm分钟
     */
    public static String shortTime(long playtime) {
        // Only hour and minute are printed, so times on different days can give the same text.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        String data = sf.format(playtime);
        return data;
    }

    /**
     * 模式 yyyy年MM月dd日
     */
    public static String headDate(long playtime) {
        // Date only, with the time of day dropped, such as "2000年01月02日".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        String data = sf.format(playtime);
        return data;
    }

    /**
     * 去除list中重复的元素，保持原有顺序
     *
     * @param list
     * @return
     */
    public static List removeDuplicateWithOrder(List list) {
        // The set decides uniqueness by equals and hashCode, and add returns false on a repeat, so
        // only the first occurrence is kept. Example: [b, a, b, c, a] gives [b, a, c]. A new list
        // is returned and the input is left as it is.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * 去掉对象重复对象，生成新的List  根据RECORDID
     *
     * @param list 原始List
     * @return 返回去重后得新的List
     */
    public static List<ChatMessageBean> removeDuplicateWithOrderTalk(List<ChatMessageBean> list) {
        Set<String> set = new HashSet<String>();
        List<ChatMessageBean> newList = new ArrayList<ChatMessageBean>();

        for (Iterator<ChatMessageBean> iterator = list.iterator(); iterator.hasNext(); ) {
            ChatMessageBean element = iterator.next();
            // Beans count as duplicates when their record ids are equal, even if other fields
            // differ; the first bean in list order wins. All beans with a null record id share one
            // key, so only the first of them is kept.
            if (set.add(element.getRecordid())) {
                newList.add(element);
            }
        }
        return newList;
    }


    /**
     * 展示解绑对话框
     */
    public static void showOutGroupDialog() {
        // The static dialog is reused when present and only its content and listener are replaced;
        // otherwise a new one is built on the application context.
        final String mess = MainApplication.getInstance()
                .getString(R.string.device_remove);
        if (null != dialog) {
            dialog.setData(R.string.str_title_hint, mess, 0, 0, false,
                    new BaseNormalDialog.NormalDialogListener() {

                        @Override
                        public void onCancel() {
                            // Clearing the field makes the next call build a fresh dialog.
                            dialog = null;
                        }

                        @Override
                        public void onClickSure() {
                            // On confirm, three stored preferences are compared. Only when the
                            // "is123" flag is set and the stored "deviceId" equals "deviceId_on"
                            // does it open MainAppNewActivity and reset the flag; any other case
                            // dismisses the dialog.
                            boolean is123 = (boolean) SharedPrefsUtil.getValue(MainApplication.getInstance(), "is123", false);
                            String deviceId = (String) SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId", "");
                            String deviceIds = (String) SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId_on", "");
                            ELog.e("Utils BaseNormalDialog is123 = " + is123 + " , deviceId = " + deviceId + "\n deviceIds = " + deviceIds);
                            if (is123 && deviceId.equals(deviceIds)) {
                                Intent intent = new Intent(MainApplication.getInstance(), MainAppNewActivity.class);
                                // NEW_TASK is needed because the activity is started from the
                                // application context, not from an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MainApplication.getInstance().startActivity(intent);
                                SharedPrefsUtil.putValue(MainApplication.getInstance(), "is123", false);
                                dialog = null;
                            } else {
                                if (null != dialog)
                                    dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
        } else {
            dialog = new BaseNormalDialog(MainApplication.getInstance(),
                    R.string.str_title_hint, mess, 0, 0, false,
                    new BaseNormalDialog.NormalDialogListener() {

                        @Override
                        public void onCancel() {
                            dialog = null;
                        }

                        @Override
                        public void onClickSure() {

                            // Same confirm logic as the branch above, repeated for a newly built
                            // dialog.
                            boolean is123 = (boolean) SharedPrefsUtil.getValue(MainApplication.getInstance(), "is123", false);
                            String deviceId = (String) SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId", "");
                            String deviceIds = (String) SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId_on", "");
                            ELog.e("Utils BaseNormalDialog is123 = " + is123 + " , deviceId = " + deviceId + "\n deviceIds = " + deviceIds);
                            if (is123 && deviceId.equals(deviceIds)) {
                                Intent intent = new Intent(MainApplication.getInstance(), MainAppNewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MainApplication.getInstance().startActivity(intent);
                                SharedPrefsUtil.putValue(MainApplication.getInstance(), "is123", false);
                                dialog = null;
                            } else {
                                if (null != dialog)
                                    dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
        }
        // The key listener is attached in both branches, so a reused dialog also blocks the back
        // key.
        dialog.setOnKeyDownListener(new BaseNormalDialog.NormalDialogOnKeyDownListener() {

            @Override
            public boolean onKeyDownListener(int keyCode, KeyEvent event) {
                // 拦截返回键
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // Returning true consumes the first back press (repeat count 0), so back does
                    // not close the dialog; other keys and repeated back events are passed on.
                    return true;
                }
                return false;
            }
        });

        dialog.showDialog(false);
    }


    /**
     * 显示加载动画
     */
    public static EditDialog mLoadingDialog, mLoadingDialog2;

    /**
     * A dialog still held in this slot is cancelled first, so each slot shows at most one loading
     * dialog. cancelable sets whether back or an outside touch may close it.
     */
    public static void showLoading(Context mContext, boolean cancelable) {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
        mLoadingDialog = new EditDialog(mContext).createLoadingDialog();
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载动画
     */
    public static void dismissLoading() {
        // The reference is kept after dismissing; the next showLoading cancels it before building
        // a new one.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示加载动画
     */
    public static void showLoading(Context mContext, int stringId, boolean cancelable) {
        // Separate slot from the two-argument overload, so both loading dialogs can be on screen
        // at once. stringId is a string resource shown in the dialog.
        if (mLoadingDialog2 != null) {
            mLoadingDialog2.cancel();
        }
        mLoadingDialog2 = new EditDialog(mContext).createLoadingDialog(stringId);
        mLoadingDialog2.setCancelable(cancelable);
        mLoadingDialog2.show();
    }

    /**
     * 隐藏加载动画
     */
    public static void dismissBleLoading() {
        // Only the slot filled by the three-argument showLoading is affected.
        if (mLoadingDialog2 != null && mLoadingDialog2.isShowing()) {
            mLoadingDialog2.dismiss();
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String name = info.versionName;
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unknown package, gives the fixed text "V1.0".
            return "V1.0";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int code = info.versionCode;
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives 0.
            return 0;
        }
    }

    /**
     * 获取当前运行activity的名称
     */
    private String getRunningActivityName(Context ct) {
        ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the first task in the list the system returns and takes the class name of its
        // top activity.
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * 判断activity是否在前台
     *
     * @param ct
     * @param className
     * @return
     */
    public static boolean isForeground(Context ct, String className) {
        // A null context or empty class name gives false without asking the system.
        if (ct == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Exact match on the fully qualified class name of the top activity of the first task
            // returned.
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * app是否是最顶级
     *
     * @return
     */
    public static boolean isRunningForeground(Context ct) {
        ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the package of the top activity of the first returned task with this app's own
        // package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(ct.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * EditText 不可输入空格
     *
     * @param mEditText
     */
    public static void setEditTextInhibitInputSpace(EditText mEditText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only an insert whose whole text is one space is refused; a pasted "a b" passes
                // because its source is not exactly " ". Returning null accepts the edit unchanged
                // and "" drops it.
                if (source.toString().equals(" ")) { // 输入的改变的为空格
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filters set earlier on this field,
        // such as a length limit, are removed.
        mEditText.setFilters(new InputFilter[]{filter});
    }


    /**
     * 聊天EditText 不可输入特殊符号
     *
     * @param mEditText
     */
    public static void setEditTextInhibitInputSpeChat(EditText mEditText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // The class holds ASCII and full-width punctuation. find() looks for any one
                // match, so a pasted "hi!" is refused as a whole rather than stripped to "hi".
                Pattern pattern = Pattern
                        .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
                Matcher matcher = pattern.matcher(source.toString());

                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        mEditText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 去除字符串中的所有空格
     *
     * @param userName
     * @return
     */
    public static String removeAllSpace(String userName) {
        // Only the ordinary space character is removed; tabs, newlines and full-width spaces stay.
        return userName.replace(" ", "");
    }


    /**
     * 检查网络是否可用
     *
     * @return
     */
    public static boolean netState(Context context) {
        boolean state = false;
        //步骤1：获取ConnectivityManager对象对象
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication
                .getInstance().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            //步骤2：连接数组管理者对象，其中包含了wi-fi跟网络的状态信息对象
            NetworkInfo[] networkInfo = connectivityManager
                    .getAllNetworkInfo();
            if (networkInfo != null) {
                //步骤3：遍历所有NetworkInfo对象获取wi-fi＼网络的连接信息对象
                for (NetworkInfo info : networkInfo) {
                    //步骤4：通过循环将网络信息逐个取出来
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        state = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }


    /**
     * 读取本地文件
     *
     * @param fileName
     * @return
     */
    public static String readFileSdcard(String fileName) {
        String res = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            // Any failure is printed and the method returns the empty string, the same result as
            // an empty file.
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }


    /**
     * 保存图片至手机
     *
     * @param savePic 传入的bitmap对象
     * @param path    sd卡大路径
     */
    public static void getSavaImage(Bitmap savePic, String path) {
        // path is treated as a folder; the image is written inside it as a new file.
        File file = new File(path);

        if (!file.exists()) {
            // mkdirs creates the missing parent folders too. The file name is the current time in
            // milliseconds.
            file.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(path + "/"
                    + System.currentTimeMillis() + ".jpg");
            // JPEG at quality 100. Any exception is printed and swallowed, so the caller is not
            // told whether the file was written.
            savePic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取网络视频帧
     *
     * @param vidioUrl
     * @return
     */
    public static Bitmap getNetVideoBitmap(String vidioUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //根据url获取网络视频
        try {
            // The empty map means no extra request headers are sent with the URL.
            retriever.setDataSource(vidioUrl, new HashMap());
            // getFrameAtTime() with no argument lets the retriever choose the frame.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is caught; in that case null is returned.
            e.printStackTrace();
        } finally {
            try { // release() declares IOException from API 29 on
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * 判断设备是否可用
     *
     * @return
     */
    public static boolean isCanNetDevice() {
        // Same check, with a toast shown when the device is not usable.
        return isCanNetDevice(true);
    }

    /**
     * 判断设备是否可用
     *
     * @return
     */
    public static boolean isCanNetDevice(boolean isShow) {
        UserDeviceRootBean mItem = MainApplication.getInstance().getUserDeviceItem();
        // A device id of "0" is handled as no bound device and shows tips_no_device.
        if (mItem.getDevice().getDeviceId().equals("0")) {
            if (isShow) customShowToast(MainApplication.getInstance().getString(R.string.tips_no_device));
            return false;
        }
        // The device is usable only when its status flag is true, box info is present and
        // electricity is zero or more. Example: status true with electricity -1 falls to the else
        // branch.
        if (mItem.getDevice().isDeviceStatus() &&
                mItem.getDevice().getBoxinfo() != null &&
                mItem.getDevice().getBoxinfo().getElectricity() >= 0) {
        } else {
            // When the bound device's name starts with the str_bian_cheng string, it counts as
            // usable even if the checks above failed.
            if (Consts.bindDeviceName != null && Consts.bindDeviceName.startsWith(MainApplication.getInstance().getString(R.string.str_bian_cheng)))
                return true;
            if (isShow) {
                // A false status flag shows tips_lx_device; otherwise the failure came from
                // missing box info or negative electricity and tips_cd_device is shown.
                if (!mItem.getDevice().isDeviceStatus())
                    customShowToast(MainApplication.getInstance().getString(R.string.tips_lx_device));
                else
                    customShowToast(MainApplication.getInstance().getString(R.string.tips_cd_device));
            }
            return false;
        }
        return true;
    }

    /**
     * 判断是否已绑定设备
     *
     * @return
     */
    public static boolean isBindDevice() {
        UserDeviceRootBean mItem = MainApplication.getInstance().getUserDeviceItem();
        // Same "0" test as isCanNetDevice, but the toast is always shown.
        if (mItem.getDevice().getDeviceId().equals("0")) {
            customShowToast(MainApplication.getInstance().getString(R.string.tips_no_device));
            return false;
        }
        return true;
    }


    /**
     * 16进制转string
     */
    public static String byteToHextoString(byte[] bytes) {
        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two upper-case hex digits, so the string holds exactly twice as
            // many characters as there are bytes.
            String hex = String.format("%02X", bytes[i]);
            sb.append(hex);
        }
        String tem = sb.toString();
        // Dropping six hex digits at the front and two at the end removes the first three bytes
        // and the last byte. Example: bytes 01 02 03 41 42 FF give "0102034142FF", which cuts to
        // "4142" and decodes to "AB".
        tem = tem.substring(6, tem.length() - 2);
        byte byte0[] = new byte[tem.length() / 2];
        for (int i = 0; i < byte0.length; i++) {
            String src0 = tem.substring(i * 2, i * 2 + 2);
            try {
                // The pairs come from the hex text built above, so each parses back to the
                // original byte value.
                byte0[i] = (byte) (Integer.parseInt(src0, 16) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The remaining bytes are decoded as UTF-8; if decoding fails, the hex text is
            // returned instead.
            tem = new String(byte0, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tem;
    }


    /**
     * Each char's code becomes hex and the byte 0x0A is appended at the end. Example: "A" gives
     * "41" + "0A", which is bytes 0x41, 0x0A; the char 0x4E2D gives "4e2d" and two bytes.
     */
    public static byte[] stringToHexToBytes(String data) {
        StringBuffer bf = new StringBuffer();
        for (char a : data.toCharArray()) {
            // toHexString does not pad, so an odd digit count gets a leading zero. Chars up to
            // 0xFF map to one byte and wider chars to two, so later pairs never shift.
            String hex = Integer.toHexString(a);
            if (hex.length() % 2 != 0) hex = "0" + hex;
            bf.append(hex);
        }
        // Each piece has an even number of digits and "0A" adds two, so len is always even and
        // every substring below is a full pair.
        String mData = bf.toString() + "0A";
        int len = mData.length();
        byte[] result = new byte[(len + 1) / 2];
        int i = 0;
        while (i < len) {
            String sss = mData.substring(i, i + Math.min(2, len - i));
            // Values from 0x80 to 0xFF parse as 128 to 255 and wrap to negative bytes when cast,
            // so "e9" becomes -23.
            result[i / 2] = (byte) Integer.parseInt(sss, 16);
            i += 2;
        }
        return result;
    }

}
