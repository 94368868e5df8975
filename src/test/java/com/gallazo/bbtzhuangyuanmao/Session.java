package com.gallazo.bbtzhuangyuanmao;

import android.content.Context;

import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** A user known to the backend stand-in and already signed in on the phone, as after a login. */
public final class Session {
    private Session() {
    }

    /** Adds a user to the stand-in and stores it as the app does after a login. */
    public static JSONObject signIn(String phone, String password) throws Exception {
        JSONObject user = StandIns.backend().addUser(phone,
                Encryption.encode(Encryption.getMD5Str(password)), "宝贝" + phone.substring(phone.length() - 4));
        JSONObject stored = new JSONObject(user.toString());
        stored.remove("userPassword");
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putValue(app, "USER_INFO", stored.toString());
        SharedPrefsUtil.putValue(app, "USER_PHONE", phone);
        MainApplication.getInstance().setUserInfo(null);
        return user;
    }
}
