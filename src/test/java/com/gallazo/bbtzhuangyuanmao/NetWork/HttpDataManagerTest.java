package com.gallazo.bbtzhuangyuanmao.NetWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.activity.LoginActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class HttpDataManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static Message ok(String body) {
        Message m = new Message();
        m.what = 0;
        m.obj = body;
        return m;
    }

    @Test
    public void checkUrlIsFastRejectsARepeatWithinTwoSecondsWithoutRefreshingIt() throws Exception {
        HttpDataManager http = HttpDataManager.getInstance();
        String url = "http://127.0.0.1/fast-" + System.nanoTime();
        assertTrue(http.checkUrlIsFast(url));
        assertFalse(http.checkUrlIsFast(url));
        assertTrue(http.checkUrlIsFast(url + "/other"));
        Thread.sleep(1200);
        assertFalse(http.checkUrlIsFast(url));
        Thread.sleep(900);
        // 2.1 s after the accepted call: the rejected one in between did not move the window
        assertTrue(http.checkUrlIsFast(url));
    }

    @Test
    public void statusZeroIsReturnedSilently() {
        ResultItem it = HttpDataManager.getInstance().deCodeResult(app,
                ok("{\"statusCode\":0,\"message\":\"ok\",\"data\":\"{\\\"a\\\":1}\"}"));
        assertEquals(0, it.getStatusCode());
        assertEquals("{\"a\":1}", it.getData());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void status101EndsTheSession() {
        SharedPrefsUtil.putValue(app, "USER_INFO", "{\"userId\":7,\"token\":\"t7\"}");
        ResultItem it = HttpDataManager.getInstance().deCodeResult(app,
                ok("{\"statusCode\":101,\"message\":\"登录已失效\",\"data\":\"\"}"));
        assertEquals(101, it.getStatusCode());
        assertEquals("", SharedPrefsUtil.getValue(app, "USER_INFO", "x"));
        assertNull(MainApplication.getInstance().getUserInfo());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("relogin", false));
        assertEquals("登录已失效", next.getStringExtra("relogin_msg"));
    }

    @Test
    public void status404ShowsTheServerMessage() {
        ResultItem it = HttpDataManager.getInstance().deCodeResult(app,
                ok("{\"statusCode\":404,\"message\":\"设备不存在\",\"data\":\"\"}"));
        assertEquals(404, it.getStatusCode());
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyThatIsNotJsonBecomesANetworkError() {
        ResultItem it = HttpDataManager.getInstance().deCodeResult(app, ok("<html>502</html>"));
        assertEquals(-1, it.getStatusCode());
        assertEquals(app.getString(R.string.str_net_error1), it.getMessage());
        assertEquals(app.getString(R.string.str_net_error1), ShadowToast.getTextOfLatestToast());
    }
}
