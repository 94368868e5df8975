/*
 * Hosts a full-screen web page and bridges it to a device reached through BleManager, in both
 * directions. Notifications arriving at mNotifyRsp are filtered to the read characteristic and
 * pushed into the page by calling its bbt_touch JavaScript function. The page calls back through
 * the Contact object, exposed as App, to forward command strings to BleManager or to play bundled
 * sounds. initData must run first: it sends an initial command, registers the notify callback,
 * configures and loads the page, and registers a Bluetooth broadcast receiver that onDestroy later
 * unregisters. A disconnect broadcast raises a dialog that can close the screen.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.Locale;
import java.util.UUID;

public class RobotActivity extends BaseActivity {
    @BindView(R.id.robot_webview)
    WebView mWebView;

    /**
     * URL templates for the two pages: %1$s takes the user id and %2$s the token. initData formats
     * the chosen one in place from the logged-in user's info.
     */
    String robotUrl1 = UrlOperater.SERVER_URL + "blockly/index.html?userId=%1$s&&token=%2$s";
    String robotUrl2 = UrlOperater.SERVER_URL + "blockly/courseList.html?userId=%1$s&&token=%2$s";
    /**
     * Registered in initData, then unregistered and cleared in onDestroy.
     */
    MyBroadcastReceiver mbcr;

    /**
     * True between initData and onDestroy; OCSend drops commands starting with M while it is
     * false.
     */
    boolean bRobotVisible = false;
    /**
     * At most one sound player exists at a time. OCSend stops and releases the previous one before
     * creating the next, and onDestroy releases whatever is left.
     */
    private MediaPlayer mPlayer;

    /**
     * Localized phrases loaded in initData; OCSend compares page messages against them for exact
     * equality to choose a raw sound resource.
     */
    private String HELLO_XIAOTENG;
    private String WELCOEM;
    private String VOLUME_DO;
    private String VOLUME_RE;
    private String VOLUME_MI;
    private String VOLUME_FA;
    private String VOLUME_SOL;
    private String VOLUME_LA;
    private String VOLUME_SI;
    private String TOUCH_AGAIN;
    private String BYE_BYE;
    private String XIAO_QINGWA;
    private String LITILE_STAR;

    @Override
    public int initContentView() {
        // requestWindowFeature must be called before any content view is set, so the no-title
        // feature and fullscreen flags are applied here, ahead of returning the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_robot_main;
    }

    @Override
    public void initData() {
        bRobotVisible = true;
        setTranslucentStatus(R.id.robot_layout);

        HELLO_XIAOTENG = getString(R.string.str_robot_helloxiaoteng);
        WELCOEM = getString(R.string.str_robot_welcome);
        BYE_BYE = getString(R.string.str_robot_bye);
        TOUCH_AGAIN = getString(R.string.str_robot_touch_again);
        XIAO_QINGWA = getString(R.string.str_robot_music_xqw);
        LITILE_STAR = getString(R.string.str_robot_music_star);
        VOLUME_DO = getString(R.string.str_robot_music_do);
        VOLUME_RE = getString(R.string.str_robot_music_re);
        VOLUME_MI = getString(R.string.str_robot_music_mi);
        VOLUME_FA = getString(R.string.str_robot_music_fa);
        VOLUME_SOL = getString(R.string.str_robot_music_sol);
        VOLUME_LA = getString(R.string.str_robot_music_la);
        VOLUME_SI = getString(R.string.str_robot_music_si);

        // Selects the page: 1, which is also the default when the extra is absent, loads the
        // blockly index page; any other value loads the course list.
        int flag = getIntent().getIntExtra("flag", 1);

        // Sends an initial command to the device and registers mNotifyRsp, which forwards matching
        // notifications to the page by calling bbt_touch.
        BleManager.getInstance().parseCmd("M228 0");
        BleManager.getInstance().notify(mNotifyRsp);

        // Looks the view up directly, by the same id that the @BindView annotation names.
        mWebView = findViewById(R.id.robot_webview);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be enabled both for the App bridge and for the javascript: URLs used to
        // call bbt_touch.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUserAgentString("User-Agent:Android");

        // Images load automatically only on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        }else{
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        mWebView.getSettings().setDefaultTextEncodingName("GBK");
        // Exposes Contact to page scripts as window.App; its @JavascriptInterface methods are the
        // path from the page to the device.
        mWebView.addJavascriptInterface(new Contact(), "App");
        mWebView.setWebChromeClient(new RobotWebChromeClient());
        mWebView.setWebViewClient(mWebViewClient);
        // For example, user id 42 and token abc turn the template into SERVER_URL followed by
        // blockly/index.html?userId=42&&token=abc.
        if(flag == 1) {
            robotUrl1 = String.format(robotUrl1,
                    MainApplication.getInstance().getUserInfo().getUserId(),
                    MainApplication.getInstance().getUserInfo().getToken());
            mWebView.loadUrl(robotUrl1);
        }else{
            robotUrl2 = String.format(robotUrl2,
                    MainApplication.getInstance().getUserInfo().getUserId(),
                    MainApplication.getInstance().getUserInfo().getToken());
            mWebView.loadUrl(robotUrl2);
        }

        // Listens for Bluetooth link and bond broadcasts; only a disconnect makes
        // MyBroadcastReceiver do anything beyond logging.
        mbcr = new MyBroadcastReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(mbcr, intent);
    }

    /**
     * Receives every notification from BleManager. Anything not from the read characteristic's
     * service and UUID is ignored, and nothing is forwarded while no read characteristic is set.
     */
    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            String values = Utils.byteToHextoString(value);
            ELog.e("value =" + values);
            if (BleManager.getInstance().getRead() != null) {
                if (!service.equals(BleManager.getInstance().getRead().service) ||
                        !character.equals(BleManager.getInstance().getRead().uuid)) {
                    return;
                }

                ELog.e("onNotify:" + values);
                // Plain data is escaped with toJsStringContent so it fits inside the single-quoted
                // JavaScript string. IR data is re-encoded from the raw bytes rather than from the
                // converted string.
                if (!TextUtils.isEmpty(values)) {
                    if(!values.startsWith("IR:")) {
                        mWebView.loadUrl("javascript:bbt_touch('" + toJsStringContent(values) + "')");
                    }else {
                        // IR data: skip the 6-byte header and pass the rest as hex
                        byte[] subBuff = new byte[value.length - 6];
                        System.arraycopy(value, 6, subBuff, 0, subBuff.length);
                        mWebView.loadUrl("javascript:bbt_touch('IR:"+bytesToHexFun3(subBuff)+"')");
                    }
                }
            }
        }

        @Override
        public void onResponse(int code) {

        }
    };

    private static String toJsStringContent(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Writes each byte as two lowercase hex digits. Masking with 0xff turns a negative byte into
     * its unsigned value, so the bytes 0x0A and -1 give 0aff; an empty array gives an empty
     * string.
     */
    public static String bytesToHexFun3(byte[] bytes) {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for(byte b : bytes) { // 使用String的format方法进行转换
            buf.append(String.format("%02x", new Integer(b & 0xff)));
        }
        return buf.toString();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this means any later OCSend call from the page no longer forwards M commands;
        // the sound player is freed next.
        bRobotVisible = false;
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with registerReceiver in initData.
        unregisterReceiver(mbcr);
        mbcr = null;
    }

    /**
     * Returns true only for a non-empty URL that starts with SERVER_URL.
     */
    private boolean hasNotAd(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(UrlOperater.SERVER_URL))
            return true;

        return false;
    }

    /**
     * Keeps navigation inside the app's server.
     */
    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL outside SERVER_URL is consumed without loading, and server URLs are loaded
            // into this same view. Returning true in both cases keeps the default handler from
            // acting.
            if (!hasNotAd(url))
                return true;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // blockAds runs after every finished page load, before the default handling.
            blockAds(view);

            super.onPageFinished(view, url);
        }
    };

    /**
     * Builds a javascript: snippet from the current URL split on commas, skipping parts that are
     * empty or only whitespace. A part with # yields an element id taken after the first #; a part
     * with . yields a class name taken after the first dot; anything else is used as a tag name.
     * Below API 19, matches are emptied through innerHTML. From 19 on they are removed, iterating
     * class and tag lists backwards because getElementsBy* returns live collections that shrink as
     * elements are removed.
     */
    private void blockAds(WebView view) {
        String url = view.getUrl();

        StringBuilder jsSB = new StringBuilder();
        jsSB.append("javascript: ");

        String[] localSB_HOST = url.split(",");
        for (int i = 0; i < localSB_HOST.length; i++) {
            if (localSB_HOST[i].trim().length() > 0) {
                if (localSB_HOST[i].trim().contains("#")) {
                    String str = localSB_HOST[i].trim().substring(
                            localSB_HOST[i].trim().indexOf("#") + 1);
                    if (Build.VERSION.SDK_INT < 19) {
                        jsSB.append("document.getElementById").append("('").append(str).append("').innerHTML='';");
                    } else {
                        jsSB.append("document.getElementById").append("('").append(str).append("').remove();");
                    }
                } else if (localSB_HOST[i].trim().contains(".")) {
                    String str = localSB_HOST[i].trim().substring(
                            localSB_HOST[i].trim().indexOf(".") + 1);
                    if (Build.VERSION.SDK_INT < 19){
                        jsSB.append("var esc=document.getElementsByClassName").
                                append("('").append(str).append("');for (i in esc){esc[i].innerHTML='';};");
                    } else {
                        jsSB.append("var esc=document.getElementsByClassName").
                                append("('").append(str).append("');for (var i = esc.length - 1; i >= 0; i--){esc[i].remove();};");
                    }
                }else {
                    if (Build.VERSION.SDK_INT < 19){
                        jsSB.append("var esc=document.getElementsByTagName").
                                append("('").append(localSB_HOST[i].trim()).
                                append("');for (i in esc){esc[i].innerHTML='';};");
                    }else{
                        jsSB.append("var esc=document.getElementsByTagName").
                                append("('").append(localSB_HOST[i].trim()).
                                append("');for (var i = esc.length - 1; i >= 0; i--){esc[i].remove();};");
                    }
                }
            }
        }
    }

    /**
     * Logs JavaScript alerts and load progress; alerts still get the default handling.
     */
    private final class RobotWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ELog.e("onJsAlert");
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ELog.w("new progress =" + newProgress);
        }
    }

    private final class Contact {
        @JavascriptInterface
        public void appOCBack() {
            finish();
        }

        @JavascriptInterface
        public void OCSend(String str) {
            ELog.w("code =" + str);
            if (!TextUtils.isEmpty(str)) {
                if (str.startsWith("M")) {
                    if (bRobotVisible == false)
                        return;

                    BleManager.getInstance().parseCmd(str);
                }else {
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    if (str.equals(HELLO_XIAOTENG)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_hello_xt);
                        mPlayer.start();
                    }else if (str.equals(WELCOEM)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_welcome);
                        mPlayer.start();
                    }else if (str.equals(BYE_BYE)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_byebye);
                        mPlayer.start();
                    }else if (str.equals(TOUCH_AGAIN)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_touch);
                        mPlayer.start();
                    }else if (str.equals(XIAO_QINGWA)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_xiaoqingwa);
                        mPlayer.start();
                    }else if (str.equals(LITILE_STAR)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_litile_star);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_DO)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_do);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_RE)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_re);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_MI)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_mi);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_FA)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_fa);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_SOL)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_sol);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_LA)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_la);
                        mPlayer.start();
                    }else if (str.equals(VOLUME_SI)) {
                        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.music_si);
                        mPlayer.start();
                    }
                }
            }
        }

        @JavascriptInterface
        public void send(String code) {
            ELog.e("send:" + code);
            BleManager.getInstance().parseCmd(code);
        }

        @JavascriptInterface
        public void doStart(String code) {
            ELog.e("doStart:" + code);
            BleManager.getInstance().parseCmd(code);
        }

        @JavascriptInterface
        public void doSend(String code) {
            ELog.e("doSend:" + code);
            BleManager.getInstance().parseCmd(code);
        }

        @JavascriptInterface
        public void stop(String code) {
            ELog.e("stop" + code);
            BleManager.getInstance().parseCmd(code);
        }
    }

    /**
     * Acts only on ACTION_ACL_DISCONNECTED; the other registered actions are just logged.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ELog.e("Action =" + intent.getAction());

            switch (intent.getAction()){
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:{
                    ELog.e("蓝牙已断开，请重新连接");
                    // The dialog's confirm action closes the screen, and cancelling leaves it
                    // open.
                    BaseNormalDialog mDialog = new BaseNormalDialog(RobotActivity.this, R.string.str_bletitle,
                            getString(R.string.str_bledisconnect),
                            0, 0,
                            new BaseNormalDialog.NormalDialogListener() {
                                @Override
                                public void onClickSure() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    mDialog.showDialog(false);
                }
                break;
            }
        }
    }
}
