/*
 * Wraps server calls in RxJava 1 Observables of Message and turns the replies into ResultItem
 * objects. Each public API method builds a URL through UrlOperater and, where needed, a JSON body
 * from a map. It then hands both to a private factory that checks connectivity and, on an io
 * thread, passes the subscriber to an enqueue helper for the HTTP verb. The helper sends the
 * request through one shared OkHttpClient and converts the response with deCodeResponse into a
 * Message whose what is 0 for HTTP 200, -1 for a transport or read failure, -2 for no network, or
 * else the HTTP status. Callers receive that Message on the main thread and pass it to
 * deCodeResult, which parses the JSON, shows toasts, raises bus events and forces a new login on
 * status 101.
 */
package com.gallazo.bbtzhuangyuanmao.NetWork;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.LoginActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reached only through getInstance, because the constructor is private; the one instance keeps no
 * per-request state, so all callers share the static client and the urlMap throttle table.
 */
public class HttpDataManager {
    private static HttpDataManager instance;
    /**
     * Static and shared by every request: the constructor sets it, and getOkHttpClient rebuilds it
     * if it is ever null, so all calls go through one client and its dispatcher.
     */
    private static volatile OkHttpClient okHttpClient;
    /**
     * Maps a URL to the time in milliseconds at which checkUrlIsFast last let it through; in this
     * class entries are only added or overwritten, never removed.
     */
    private static HashMap<String, Long> urlMap = new HashMap<>();
    /**
     * Sent as the key query parameter of the reverse-geocoding request built in getCityName.
     */
    private static final String GAODE_KEY = "YOUR_AMAP_KEY";
    /**
     * Base address for getCityName; it ends in a question mark, so the query pairs are appended
     * directly, and because it is public and non-final it can be replaced before a call.
     */
    public static String GAODE_WEB_URL = "http://restapi.amap.com/v3/geocode/regeo?";

    /**
     * Building the client here means it exists as soon as getInstance returns; getOkHttpClient is
     * only the fallback path.
     */
    private HttpDataManager() {
        okHttpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Returns the one shared manager, creating it on first use; the second null check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static HttpDataManager getInstance() {
        if (instance == null) {
            synchronized (HttpDataManager.class) {
                if (instance == null) {
                    instance = new HttpDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every enqueue helper and getCityName fetch the client through here rather than reading the
     * field, so a null field is replaced with a default-built client before use.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    /**
     * Turns a Message from the enqueue helpers into a ResultItem and performs the app-wide
     * reaction to its status. A what of 0 means HTTP 200, so obj is the JSON body and is parsed.
     * Any other what is a connectivity, transport or HTTP failure, and obj is passed on as the
     * message. The returned statusCode is the server's code on success, -1 when the body cannot be
     * parsed, or the Message's what otherwise, so callers can branch on statusCode alone.
     */
    public ResultItem deCodeResult(Context context, Message m) {
        ELog.i("message code = " + m.what + " : " + m.obj);
        if (m.what == 0) {
            try {
                // The cast holds because deCodeResponse and netWorkCancel always store a String in
                // obj. If parseObject returns null, the next line throws, and if it throws itself,
                // the catch below turns either case into status -1.
                ResultItem it = JSON.parseObject((String) m.obj, ResultItem.class);
                // Status 101 forces a new login. Both stored preference entries are blanked and
                // setUserInfo receives null. The running screens are closed through exit, and
                // LoginActivity then opens with relogin set to true and the server's message in
                // relogin_msg.
                if (it.getStatusCode() == 101) {//登录失效,重新登录
                    Intent it1 = new Intent(context, LoginActivity.class);
                    // NEW_TASK is required because the context passed in need not be an Activity,
                    // and Android refuses to start an activity from a non-Activity context without
                    // it.
                    it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it1.putExtra("relogin", true);
                    it1.putExtra("relogin_msg", it.getMessage());
                    // Both entries are blanked before the login screen is started, so the
                    // persisted session and device are already gone when LoginActivity runs.
                    SharedPrefsUtil.putValue(context, "USER_INFO", "");
                    SharedPrefsUtil.putValue(context, "DEVICE_INFO", "");
                    MainApplication.getInstance().setUserInfo(null);
                    MainApplication.getInstance().exit();
                    context.startActivity(it1);
                    MainApplication.getDisconnect();
                } else {
                    // Statuses 404 and any other non-zero code toast the server message. 6608
                    // shows nothing and posts empty bus event 7934 instead, and 0 stays silent.
                    // Example: 3705 is non-zero, so it toasts here and also reaches the separate
                    // check below.
                    if (it.getStatusCode() == 404) {
                        Utils.customShowToast(it.getMessage());
                    } else if (it.getStatusCode() == 6608) {
                        RxBus.getDefault().sendEmptyRxEvent(7934);
                    } else if (it.getStatusCode() != 0) {
                        Utils.customShowToast(it.getMessage());
                    }
                    // This test is independent of the chain above, so 3705 produces, in order, a
                    // toast, bus event 7935 carrying the message, and the out-of-group dialog.
                    if (it.getStatusCode() == 3705) {//3705 你已不是改班级成员
                        RxBus.getDefault().sendRxEvent(7935, it.getMessage());
                        Utils.showOutGroupDialog();
                    }
                }
                // Returned for every parsed status, including 101, so a caller still receives the
                // item after the login screen has been launched.
                return it;

            } catch (Exception e) {
                e.printStackTrace();
                ResultItem it = new ResultItem();
                it.setStatusCode(-1);
                Utils.customShowToast(MainApplication.getInstance().getString(R.string.str_net_error1));
                it.setMessage(MainApplication.getInstance().getString(R.string.str_net_error1));
                return it;
            }
        } else {
            // 404 is the only non-zero what that stays silent here. Every other failure, including
            // -1 from a transport error and -2 from no network, toasts obj as it stands; for an
            // HTTP error with a usable body, obj is the raw response text.
            if (m.what != 404) {
                Utils.customShowToast((String) m.obj);
            }
            // The failure code is copied into statusCode, so no network yields statusCode -2 and
            // an HTTP 500 yields 500.
            ResultItem it = new ResultItem();
            it.setStatusCode(m.what);
            it.setMessage((String) m.obj);
            return it;
        }
    }

    /**
     * Finishes a request without sending it when the device is offline. It emits one Message with
     * what -2, the caller's id in arg1 and the generic network-error text, then completes.
     * Emitting instead of calling onError keeps every outcome on the onNext path that deCodeResult
     * handles.
     */
    private void netWorkCancel(final Subscriber<? super Message> subscriber, int arg1) {
        Message msg = new Message();
        msg.what = -2;
        msg.arg1 = arg1;
        msg.obj = MainApplication.getInstance().getString(R.string.str_net_error1);
        subscriber.onNext(msg);
        subscriber.onCompleted();
    }

    /**
     * Offline path for requests that carry no record id; arg1 is 0, the same id that the
     * three-argument JSON factory uses.
     */
    private void netWorkCancel(final Subscriber<? super Message> subscriber) {
        netWorkCancel(subscriber, 0);
    }

    /**
     * Client-side throttle: returns false when the same URL was accepted less than 2000 ms ago and
     * true otherwise, recording the time only on acceptance. Example: a URL accepted at 10000 is
     * refused at 11500 (1500 < 2000), with no update, and accepted at 12100 (2100), which stores
     * 12100.
     */
    public boolean checkUrlIsFast(String url) {
        try {
            // For a URL not yet in the map, get returns null and unboxing it into long throws, so
            // the first call for each URL goes through the catch, which stores the time and
            // returns true.
            long time = urlMap.get(url);
            if (System.currentTimeMillis() - time < 2000) {
                return false;
            }
            urlMap.put(url, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            urlMap.put(url, System.currentTimeMillis());
        }
        return true;
    }

    /**
     * Form-encoded POST factory. Like every factory here, the body of create runs on an io thread
     * because of subscribeOn, and observeOn moves the emitted Message to the main thread.
     */
    private Observable<Message> getMessageObservable(String url, String params) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                // The connectivity check runs at subscribe time, not when the Observable is built,
                // and each subscription sends a new request, so an Observable built while offline
                // still sends if the network is back when it is subscribed.
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络

                    netWorkCancel(subscriber);
                    return;
                }
                // enqueue returns at once; the Message is emitted later from OkHttp's callback
                // thread, and observeOn still delivers it on the main thread.
                enqueueMessageCallback(subscriber, url, params);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * JSON POST factory with no record id: every outcome reaches the subscriber with arg1 0.
     */
    private Observable<Message> getMessageObservableByJson(String url, String params, boolean head) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber);

                    return;
                }
                enqueueMessageCallbackByJson(subscriber, url, params, head, 0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same JSON POST, but recordid is echoed in arg1 on every outcome (offline, failure or reply),
     * so a caller that fires several requests can tell which local item each Message belongs to.
     */
    private Observable<Message> getMessageObservableByJson(String url, String params, boolean head, final int recordid) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber, recordid);

                    return;
                }
                enqueueMessageCallbackByJson(subscriber, url, params, head, recordid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * JSON PUT factory; no id is passed, so replies keep the default arg1 of 0.
     */
    private Observable<Message> getMessageObservableByPut(String url, String params, boolean head) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber);

                    return;
                }
                enqueueMessageCallbackByPut(subscriber, url, params, head);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * GET factory; unlike the body-carrying verbs it needs a logged-in user, and without one the
     * enqueue helper answers -1 and opens the login screen instead of sending.
     */
    private Observable<Message> getMessageObservableByGet(String url) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber);

                    return;
                }
                enqueueMessageCallbackByGet(subscriber, url);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * DELETE factory with a JSON body; callers pass an empty string when all data is in the URL,
     * and the request then carries a zero-length JSON body.
     */
    private Observable<Message> getMessageObservableDelete(String url, String params, boolean head) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber);

                    return;
                }
                enqueueMessageCallbackByDelete(subscriber, url, params, head);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Multipart upload whose replies echo recordid in arg1; it goes through the five-argument
     * enqueueMessageCallbackUpdateFile, so the files are sent under the form field name file.
     */
    private Observable<Message> postFileByVoice(String url, List<File> file, boolean head, final int recordid) {

        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber, recordid);

                    return;
                }
                enqueueMessageCallbackUpdateFile(subscriber, url, file, head, recordid);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Multipart upload under the field name image, with arg1 fixed at 0 on replies.
     */
    private Observable<Message> postFileByImage(String url, List<File> file, boolean head) {
        return Observable.create(new Observable.OnSubscribe<Message>() {
            @Override
            public void call(final Subscriber<? super Message> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    //没有网络
                    netWorkCancel(subscriber);

                    return;
                }

                enqueueMessageCallbackUpdateImage(subscriber, url, file, head);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Posts params as one form field named params and adds no userId or token header, whatever the
     * login state. A transport failure emits what -1 with the service-error text; any response,
     * whatever its status, goes through deCodeResponse.
     */
    private void enqueueMessageCallback(final Subscriber<? super Message> subscriber, String url, String params) {
        RequestBody body = new FormBody.Builder()
                .add("params",
                        params)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ELog.i("post url =" + url + "\nparams=" + params);

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = new Message();
                msg.what = -1;
                msg.obj = MainApplication.getInstance().getString(R.string.tips_service_error);

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // deCodeResponse catches its own exceptions and always returns a Message, so the
                // subscriber gets exactly one value before completing.
                Message m = deCodeResponse(response);

                subscriber.onNext(m);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sends params as the raw JSON body; an empty string is allowed and gives a zero-length body,
     * which the URL-only POST wrappers below rely on.
     */
    private void enqueueMessageCallbackByJson(final Subscriber<? super Message> subscriber,
                                              String url, String params, boolean head, final int recordid) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        ELog.i("post url =" + url + "\nparams=" + params);

        // The headers are added whenever a user is logged in, whatever head says; requests made
        // with no stored user, such as login or register, go out without them.
        if (MainApplication.getInstance().getUserInfo() != null)//包含head
            request = new Request.Builder().addHeader("userId", MainApplication.getInstance().getUserInfo().getUserId())
                    .addHeader("token", MainApplication.getInstance().getUserInfo().getToken())
                    .url(url)
                    .post(body)
                    .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            // onFailure covers connection, timeout and cancellation errors; HTTP error statuses
            // arrive in onResponse instead and keep their code in what.
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = new Message();
                msg.what = -1;
                msg.arg1 = recordid;
                msg.obj = MainApplication.getInstance().getString(R.string.tips_service_error);

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Message m = deCodeResponse(response);
                // Set after decoding because deCodeResponse builds a fresh Message whose arg1 is
                // 0.
                m.arg1 = recordid;
                subscriber.onNext(m);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * JSON PUT helper; apart from the verb and log prefix it matches the JSON POST path, except
     * that arg1 is never set and stays 0.
     */
    private void enqueueMessageCallbackByPut(final Subscriber<? super Message> subscriber,
                                             String url, String params, boolean head) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .build();
        ELog.i("put url =" + url + "\nparams=" + params);
        if (MainApplication.getInstance().getUserInfo() != null)//包含head
            request = new Request.Builder()
                    .addHeader("userId", MainApplication.getInstance().getUserInfo().getUserId())
                    .addHeader("token", MainApplication.getInstance().getUserInfo().getToken())
                    .url(url)
                    .put(body)
                    .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = new Message();
                msg.what = -1;
                msg.obj = MainApplication.getInstance().getString(R.string.tips_service_error);

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Message m = deCodeResponse(response);

                subscriber.onNext(m);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * GET helper. A missing user short-circuits: the subscriber first gets what -1 with the
     * not-logged-in text and completes, then both stored entries are blanked and LoginActivity is
     * started. With a user, both headers are always sent.
     */
    private void enqueueMessageCallbackByGet(final Subscriber<? super Message> subscriber, String url) {
        if (MainApplication.getInstance().getUserInfo() == null) {
            Message msg = new Message();
            msg.what = -1;
            msg.obj = MainApplication.getInstance().getString(R.string.tips_user_unlogin);

            subscriber.onNext(msg);
            subscriber.onCompleted();
            // NEW_TASK is needed because the application object, not an Activity, starts this
            // screen.
            Intent it = new Intent(MainApplication.getInstance(), LoginActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SharedPrefsUtil.putValue(MainApplication.getInstance(), "USER_INFO", "");
            SharedPrefsUtil.putValue(MainApplication.getInstance(), "DEVICE_INFO", "");
            MainApplication.getInstance().startActivity(it);
            return;
        }
        ELog.i("get url =" + url);
        // The no-user case has already returned above, so both header reads here see a non-null
        // user.
        Request request = new Request.Builder()
                .addHeader("userId", MainApplication.getInstance().getUserInfo().getUserId())
                .addHeader("token", MainApplication.getInstance().getUserInfo().getToken())
                .get()
                .url(url)
                .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = new Message();
                msg.what = -1;
                msg.obj = MainApplication.getInstance().getString(R.string.tips_service_error);

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // For GET requests deCodeResponse also writes a usable body to the per-user cache
                // folder when that folder exists.
                Message m = deCodeResponse(response);

                subscriber.onNext(m);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * DELETE with a JSON body, used both for batch deletes, whose body is a JSON array of ids, and
     * for single deletes, whose body is empty.
     */
    private void enqueueMessageCallbackByDelete(final Subscriber<? super Message> subscriber,
                                                String url, String params, boolean head) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        Request request = new Request.Builder()
                .url(url)
                .delete(body)
                .build();
        ELog.i("delete url =" + url + "\nparams=" + params);
        if (MainApplication.getInstance().getUserInfo() != null)//包含head
            request = new Request.Builder()
                    .addHeader("userId", MainApplication.getInstance().getUserInfo().getUserId())
                    .addHeader("token", MainApplication.getInstance().getUserInfo().getToken())
                    .url(url)
                    .delete(body)
                    .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = new Message();
                msg.what = -1;
                msg.obj = MainApplication.getInstance().getString(R.string.tips_service_error);

                subscriber.onNext(msg);
                subscriber.onCompleted();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                Message m = deCodeResponse(response);

                subscriber.onNext(m);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Core multipart upload: one form part per file, all under the same field name, each typed
     * application/octet-stream and carrying the file's own name as its filename. The list must
     * hold at least one file, since the log line reads its first entry. recordid is copied into
     * arg1 on failure and on reply.
     */
    private void enqueueMessageCallbackUpdateFile(final Subscriber<? super Message> subscriber,
                                                  String url, String filename, List<File> list, boolean head, final int recordid) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i = 0; i < list.size(); i++) {
            // The file's bytes are read when OkHttp writes the request, not when this part is
            // built.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), list.get(i));
            // Parts may share one field name, so two voice files give two parts both named file,
            // in list order.
            builder.addFormDataPart(filename, list.get(i).getName(), fileBody);
        }

        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        ELog.w("url =" + url + ":filename=" + list.get(0).getAbsolutePath());
        if (MainApplication.getInstance().getUserInfo() != null)//包含head
            request = new Request.Builder().addHeader("userId", MainApplication.getInstance().getUserInfo().getUserId())
                    .addHeader("token", MainApplication.getInstance().getUserInfo().getToken())
                    .url(url)
                    .post(multipartBody)
                    .build();

        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELog.w("failure =" + recordid);
                Message msg = new Message();
                msg.what = -1;

                msg.obj = MainApplication.getInstance().getString(R.string.tips_service_error);
                msg.arg1 = recordid;
                subscriber.onNext(msg);
                subscriber.onCompleted();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message m = deCodeResponse(response);
                ELog.w("response =" + recordid + ": code =" + m.what);
                m.arg1 = recordid;
                subscriber.onNext(m);
                subscriber.onCompleted();
            }
        });

    }

    /**
     * Image uploads: field name image, record id 0.
     */
    private void enqueueMessageCallbackUpdateImage(final Subscriber<? super Message> subscriber,
                                                   String url, List<File> list, boolean head) {
        enqueueMessageCallbackUpdateFile(subscriber, url, "image", list, head, 0);

    }

    /**
     * Field name voice, record id 0.
     */
    private void enqueueMessageCallbackUpdateVoice(final Subscriber<? super Message> subscriber,
                                                   String url, List<File> list, boolean head) {
        enqueueMessageCallbackUpdateFile(subscriber, url, "voice", list, head, 0);
    }

    /**
     * Overload without a field name: uses file and keeps the caller's record id; postFileByVoice
     * arrives here.
     */
    private void enqueueMessageCallbackUpdateFile(final Subscriber<? super Message> subscriber,
                                                  String url, List<File> list, boolean head, final int recordid) {
        enqueueMessageCallbackUpdateFile(subscriber, url, "file", list, head, recordid);

    }

    /**
     * Converts an OkHttp response into the Message used throughout this class. what is 0 for HTTP
     * 200 and the raw status otherwise. obj is the body text, or the service-error text when the
     * body is empty or an HTML page. An exception while reading turns what into -1, and usable GET
     * bodies are also written to disk as a cache keyed by URL.
     */
    private Message deCodeResponse(final Response response) {
        Message m = new Message();
        int code = response.code();

        try {
            // Example: a 200 response ends with what 0, a 401 keeps 401, and a 500 whose body is
            // an HTML error page keeps 500 but gets the service-error text as obj.
            m.what = code;
            if (code == 200) {
                m.what = 0;
            }
            // string() reads the whole body and closes it, so it can run only once per response;
            // the same text then serves the log, obj and the cache file.
            String result = response.body().string();
            ELog.i(response.request().url().toString() + " \n " + m.what + ": " + result);
            // An empty body, or one beginning with <html>, is treated as unusable even on HTTP
            // 200; deCodeResult then fails to parse the service-error text and reports status -1.
            if (TextUtils.isEmpty(result) || result.startsWith("<html>")) {
                m.obj = MainApplication.getInstance().getString(R.string.tips_service_error);
            } else {
                m.obj = result;
                try {
                    // Only GET replies are cached, whatever their status as long as the body is
                    // usable. The file sits under the app directory in a folder named by the user
                    // id and is named by the MD5 of the full URL, query included, so each page or
                    // parameter set gets its own file. Nothing is written unless that user folder
                    // already exists.
                    if (response.request().method().equals("GET")) {
                        File filecache = new File(FileUtil.getAppDir(), MainApplication.getInstance().getUserInfo().getUserId());
                        if (filecache.exists()) {
                            String url = response.request().url().toString();
                            File filecache2 = new File(filecache, Encryption.getMD5Str(url));
                            filecache2.createNewFile();
                            FileUtil.writeFileData(filecache2.getAbsolutePath(), result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return m;
        } catch (Exception e) {
            e.printStackTrace();
            m.what = -1;
            m.obj = MainApplication.getInstance().getString(R.string.tips_service_error);
            return m;
        }
    }

    /**
     * 激活绑定设备
     *
     * @param url
     * @return
     */
    public Observable<Message> getBindDevice(String url) {
        // Takes a complete URL and issues an authenticated GET on it, so like every GET wrapper it
        // needs a logged-in user.
        return getMessageObservableByGet(url);
    }


    /**
     * Resolves a location to a city name through the reverse-geocoding web service. It emits the
     * name, or null when offline, on transport failure, when info is not ok, or when the reply
     * cannot be parsed, and then completes. No schedulers are applied, so the offline null arrives
     * on the subscribing thread and the rest on OkHttp's callback thread; subscribers that touch
     * views must switch threads themselves.
     */
    public Observable<String> getCityName(final Location location) {

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                if (!Utils.netState(MainApplication.getInstance())) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                    return;
                }

                // Longitude comes first, then latitude, joined by a comma; for example longitude
                // 120.1 and latitude 30.2 give location=120.1,30.2.
                String url = GAODE_WEB_URL + "key=" + GAODE_KEY + "&location=" + location.getLongitude() + "," + location.getLatitude();

                Request request = new Request.Builder()
                        .get()
                        .url(url)
                        .build();
                getOkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = JSON.parseObject(result);
                            // info is compared ignoring case, so OK and ok both pass; a missing
                            // info field makes getString return null and this call throw, which
                            // the catch turns into a null emission.
                            if (jsonObject.getString("info").equalsIgnoreCase("ok")) {
                                JSONObject regeoObject = jsonObject.getJSONObject("regeocode").getJSONObject
                                        ("addressComponent");
                                String cityName = regeoObject.getString("city");
                                // An empty or missing city falls back to the province field of the
                                // same addressComponent object.
                                if (TextUtils.isEmpty(cityName))//直辖市
                                {
                                    cityName = regeoObject.getString("province");
                                }
                                // A trailing 市 is dropped, so a four-character name ending in it
                                // comes back as its first three characters; names without it pass
                                // through unchanged.
                                if (!TextUtils.isEmpty(cityName) && cityName.endsWith("市")) {
                                    cityName = cityName.substring(0, cityName.length() - 1);
                                }
                                subscriber.onNext(cityName);
                            } else {
                                subscriber.onNext(null);
                            }
                        } catch (Exception e1) {
                            subscriber.onNext(null);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * 登陆
     *
     * @param phoneNumber
     * @param passWord
     * @return
     */
    public Observable<Message> login(String phoneNumber, String passWord) {
        // The body is a flat JSON object with the two credentials as string fields under
        // phoneNumber and userPassword.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("phoneNumber", phoneNumber);
        requestBodyMap.put("userPassword", passWord);

        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.login(), params, false);
    }

    /**
     * 设置亮度
     *
     * @param id
     * @return
     */
    public Observable<Message> lightness(String id, int num) {
        Map requestBodyMap = new HashMap();
        // The level is sent as a string, so 80 becomes "80" in the body, unlike getCourseorder,
        // whose ints stay JSON numbers.
        requestBodyMap.put("lightness", String.valueOf(num));
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.lightness(id);
        return getMessageObservableByPut(url, params, true);
    }

    /**
     * 儿童锁
     *
     * @param id
     * @param babyLock
     * @return
     */
    public Observable<Message> babyLocked(String id, boolean babyLock) {
        Map requestBodyMap = new HashMap();
        // The flag is sent as the string "true" or "false", not as a JSON boolean; updatePhone, by
        // contrast, puts a real boolean.
        requestBodyMap.put("babyLocked", String.valueOf(babyLock));
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.babyLocked(id);
        return getMessageObservableByPut(url, params, true);
    }


    /**
     * 注册
     *
     * @param phoneNumber
     * @param passWord
     * @param code
     * @return
     */
    public Observable<Message> register(String phoneNumber, String passWord, String code) {
        // Same keys as login, plus the verification code and the app-wide MainApplication.appType;
        // findpwd sends this exact body shape.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("phoneNumber", phoneNumber);
        requestBodyMap.put("userPassword", passWord);
        requestBodyMap.put("code", code);
        requestBodyMap.put("type", MainApplication.appType);
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.register(), params, false);
    }

    /**
     * 删除宝宝播放列表
     *
     * @param deviceId 设备号
     * @param listids  宝宝播放表Id(Long)
     */
    public Observable<Message> deleteBabyList(String deviceId, List<Long> listids) {
        // listids is serialized as a bare JSON array, for example [3,7], and sent as the DELETE
        // body to the device's list URL.
        String url = UrlOperater.deleteBabyList(deviceId);
        return getMessageObservableDelete(url, JSONArray.toJSONString(listids), true);
    }

    /**
     * 删除历史记录
     *
     * @param deviceId  设备号
     * @param sugarids  记录Id(Long)
     */
    public Observable<Message> deleteHistoryList(String deviceId, List<Long> sugarids) {
        // Same batch-delete shape as deleteBabyList: a JSON array of ids in the DELETE body.
        String url = UrlOperater.deleteHistoryList(deviceId);
        return getMessageObservableDelete(url, JSONArray.toJSONString(sugarids), true);
    }

    /**
     * 删除宝宝收藏
     * @param deviceId  设备号
     * @param ids 多个专辑id - Array
     * @return
     */
    public Observable<Message> deleteBabyFavorites(String deviceId, List<Long> ids) {
        // Album ids go as a JSON array in the DELETE body, one request for any number of
        // favorites.
        String url = UrlOperater.deleteBabyFavorites(deviceId);
        return getMessageObservableDelete(url, JSONArray.toJSONString(ids), true);
    }

    /**
     * 删除喜马拉雅or家庭电台收藏
     * @param deviceId  设备号
     * @param  id 喜马拉雅or家庭电台收藏id
     * @return
     */
    public Observable<Message> deleteFavorites(String deviceId, long id) {
        // The single id goes into the URL, so the DELETE body is empty.
        String url = UrlOperater.deleteFavorites(deviceId,id);
        return getMessageObservableDelete(url,"", true);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     * @return
     */
    public Observable<Message> code(String phoneNumber) {

        // The phone number is sent twice, in the URL built by UrlOperater.code and in the body,
        // together with appType.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("phoneNumber", phoneNumber);
        requestBodyMap.put("type", MainApplication.appType);

        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.code(phoneNumber), params, false);
    }

    /**
     * 获取设备列表
     *
     * @param page
     * @param pageSize
     * @return
     */

    public Observable<Message> getDevicesList(int page, int pageSize) {
        // Paged GET; like every GET wrapper it needs a logged-in user.
        String url = UrlOperater.getDevicesList(page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 绑定二维码
     *
     * @param id
     * @param code
     * @return
     */
    public Observable<Message> onBindDevice(String id, String code) {
        String url = UrlOperater.onBindDevice(id, code);
        // All bind data lives in the URL; the POST body is an empty JSON string.
        return getMessageObservableByJson(url, "", true);


    }

    /**
     * 解除绑定
     *
     * @param deviceId
     * @param id
     * @return
     */
    public Observable<Message> offBindDevice(String deviceId, String id) {
        String url = UrlOperater.offBindDevice(deviceId, id);
        // Unbinding is also URL-only, posted with an empty body.
        return getMessageObservableByJson(url, "", true);

    }

    /**
     * 获取用户设备列表
     *
     * @param page
     * @param pagesize
     * @return
     */
    public Observable<Message> getUserDevicesList(int page, int pagesize) {

        // pagesize is passed to UrlOperater.getUserDevicesList before page, the reverse of this
        // method's own parameter order.
        String url = UrlOperater.getUserDevicesList(pagesize, page);
        return getMessageObservableByGet(url);
    }

    /**
     * 获取设备信息
     *
     * @param id
     * @return
     */
    public Observable<Message> getDeviceControl(String id) {
        String url = UrlOperater.getDeviceControl(id);
        return getMessageObservableByGet(url);
    }

    /**
     * 获取宝宝播放列表
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getBabyPlayList(String id, int page, int pageSize) {
        String url = UrlOperater.getBabyPlayList(id, page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 获取宝宝播放列表
     *
     * @param deviceNo
     * @param time
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getBabyPlayListDate(int deviceNo, String time, int page, int pageSize) {
        String url = UrlOperater.getBabyPlayListDate(deviceNo, time, page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 获取历史记录
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getHistoryDate(String id, int page, int pageSize) {
        String url = UrlOperater.getHistoryDate(id, page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 获取收藏
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getBabyFavorite(String id, int page, int pageSize) {
        String url = UrlOperater.getBabyFavorite(id, page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 分类列表
     *
     * @param pid
     * @return
     */
    public Observable<Message> getDeviceClassify(String pid) {
        String url = UrlOperater.getDeviceClassify(pid);
        return getMessageObservableByGet(url);

    }

    /**
     * 专辑详情
     *
     * @param deviceId
     * @param radioId
     * @return
     */
    public Observable<Message> getAlbumDetails(int radioId, String deviceId) {
        // radioId is passed to the URL builder first and deviceId second, matching this method's
        // parameter order.
        String url = UrlOperater.getAlbumDetails(radioId, deviceId);
        return getMessageObservableByGet(url);
    }

    /**
     * more 更多专辑
     *
     * @param deviceId
     * @param id
     * @return
     */
    public Observable<Message> getMoreAlbum(String deviceId, int id, int page, int size) {
        String url = UrlOperater.getMoreAlbum(deviceId, id, page, size);
        return getMessageObservableByGet(url);
    }

    /**
     * 播放列表
     *
     * @param deviceId
     * @param radioId
     * @param page
     * @param size
     * @return
     */
    public Observable<Message> getPlayList(String deviceId, String radioId, int page, int size) {

        String url = UrlOperater.getPlayList(deviceId, radioId, page, size);
        return getMessageObservableByGet(url);

    }

    /**
     * 专辑列表
     *
     * @param deviceId
     * @param id
     * @return
     */
    public Observable<Message> getAlbum(String deviceId, String id, int page, int size) {
        String url = UrlOperater.getAlbum(deviceId, id, page, size);
        return getMessageObservableByGet(url);
    }

    /**
     * categoryId     分类id
     *
     * @param deviceId
     * @param id
     * @param page
     * @param size
     * @return
     */
    public Observable<Message> getClassifyList(String deviceId, String id, int page, int size) {
        String url = UrlOperater.getClassifyList(deviceId, id, page, size);
        return getMessageObservableByGet(url);
    }

    /**
     * 点播
     *
     * @param deviceId
     * @param trackId
     * @param type
     * @return
     */
    public Observable<Message> postDemand(String deviceId, String trackId, String type) {
        String url = UrlOperater.postDemand(deviceId, trackId, type);
        // The whole order request is encoded in the URL; the POST body is empty.
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 家庭电台
     *
     * @param deviceId
     * @param albumId
     * @return
     */
    public Observable<Message> postDemand(String deviceId, String albumId) {
        String url = UrlOperater.postDemand(deviceId, albumId);
        // Two-argument overload for albums; also a URL-only POST.
        return getMessageObservableByJson(url, "", true);
    }

    public Observable<Message> postDeviceFavorites(String deviceId, String id) {
        String url = UrlOperater.postDeviceFavorites(deviceId, id);
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 喜马拉雅播放暂停
     *
     * @param trackId
     * @param listId
     * @param name
     * @param deviceId
     * @return
     */
    public Observable<Message> postCurrToggle(String trackId, String listId, String name, String deviceId) {
        // The name argument is sent under the key type, alongside listId and trackId, as a PUT.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("listId", listId);
        requestBodyMap.put("trackId", trackId);
        requestBodyMap.put("type", name);

        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.postCurrToggle(deviceId);
        return getMessageObservableByPut(url, params, true);
    }

    /**
     * postUniversalDemand
     *
     * @param keyWord
     * @param songId
     * @param albumId
     * @param classId
     * @param deviceId
     * @return
     */
    public Observable<Message> postUniversalDemand(String keyWord, String songId, String albumId, Number classId, String deviceId) {
        // keyWord goes under the key keyword, albumId under listId and songId under trackId.
        // classId + "" turns the number into text, so 5 becomes "5" and a null classId becomes
        // "null".
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("keyword", keyWord);
        requestBodyMap.put("listId", albumId);
        requestBodyMap.put("trackId", songId);
        requestBodyMap.put("type", classId + "");
        String params = JSON.toJSONString(requestBodyMap);

        String url = UrlOperater.postUniversalDemand(deviceId);
        return getMessageObservableByJson(url, params, false);
    }

    /**
     * 宝宝播放列表
     *
     * @param deviceId
     * @param id
     * @return
     */
    public Observable<Message> postAddBabyList(String deviceId, long id) {
        String url = UrlOperater.postAddBabyList(deviceId, id);
        // Adding to the baby list is URL-only; the id travels in the path built by UrlOperater.
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 宝宝天天听收藏接口
     *
     * @param deviceId
     * @param sugarId
     * @return
     */
    public Observable<Message> postAddFavorites(String deviceId, long sugarId) {
        String url = UrlOperater.postAddFavorites(deviceId, sugarId);
        return getMessageObservableByJson(url, "", true);
    }

    public Observable<Message> postAddAlbum(String deviceId, long id) {
        String url = UrlOperater.postAddAlbum(deviceId, id);
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 喜马拉雅or家庭电台  添加到收藏
     *
     * @param deviceId
     * @param id       收藏Id (喜马拉雅:直播id 喜马拉雅:专辑id  家庭电台:电台 id)
     * @return
     */
    public Observable<Message> postAddAlbumToFavorites(String deviceId, long id) {
        String url = UrlOperater.postAddAlbumToFavorites(deviceId, id);
        // The same id field covers several kinds of favorite; the URL builder receives it
        // unchanged.
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 电台编辑
     *
     * @param deviceId
     * @param id
     * @param name
     * @return
     */
    public Observable<Message> postAlbum(String deviceId, String id, String name) {
        String url = UrlOperater.postAlbum(deviceId, id, name);
        // Renaming sends the new name through the URL, not the body.
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 添加修改分类
     *
     * @param deviceId
     * @param id
     * @param title
     * @return
     */
    public Observable<Message> postClassify(String deviceId, String id, String title) {
        String url = UrlOperater.postClassify(deviceId, id, title);
        return getMessageObservableByJson(url, "", true);
    }

    /**
     * 播放电台
     *
     * @param deviceId
     * @return
     */
    public Observable<Message> getDeviceModules(String deviceId) {
        String url = UrlOperater.getDeviceModules(deviceId);
        // Module list for a device, fetched with the user's headers like every GET here.
        return getMessageObservableByGet(url);
    }

    /**
     * 家庭电台工作版面
     *
     * @param deviceId
     * @return
     */
    public Observable<Message> getDevicepanels(String deviceId) {
        String url = UrlOperater.getDevicepanels(deviceId);
        return getMessageObservableByGet(url);
    }

    /**
     * @param id
     * @param deviceId
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getSourceTags(long id, String deviceId, int page, int pageSize) {
        String url = UrlOperater.getSourceTags(id, deviceId, page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 重置密码
     *
     * @param phoneNumber
     * @param passWord
     * @param code
     * @return
     */
    public Observable<Message> findpwd(String phoneNumber, String passWord, String code) {

        Map requestBodyMap = new HashMap();
        requestBodyMap.put("phoneNumber", phoneNumber);
        requestBodyMap.put("userPassword", passWord);
        requestBodyMap.put("code", code);
        requestBodyMap.put("type", MainApplication.appType);

        String params = JSON.toJSONString(requestBodyMap);
        // Same body as register (phoneNumber, userPassword, code and appType), posted to the
        // password-reset URL.
        return getMessageObservableByJson(UrlOperater.findpwd(), params, false);
    }

    /**
     * @param phone
     * @return
     */
    public Observable<Message> codeByForgetPWD(String phone) {
        // Body mirrors code(), but here the phone number is not part of the URL.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("phoneNumber", phone);
        requestBodyMap.put("type", MainApplication.appType);

        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.codeByForgetPWD(), params, false);
    }

    /**
     * @param userId
     * @param nickName
     * @param userIcon
     * @param userAddress
     * @return
     */
    public Observable<Message> updateUserInfo(String userId, String nickName, String userIcon, String userAddress) {
        // userId selects the account in the URL; only nickName, userIcon and userAddress go in the
        // PUT body, and fastjson's default serialization leaves out any that are null.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("nickName", nickName);
        requestBodyMap.put("userIcon", userIcon);
        requestBodyMap.put("userAddress", userAddress);
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByPut(UrlOperater.updateUserInfo(userId), params, true);

    }

    /**
     * @param userId
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public Observable<Message> updatePwd(String userId, String oldPassword, String newPassword) {
        // The new password travels under the key password, not userPassword as at login and
        // registration.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("oldPassword", oldPassword);
        requestBodyMap.put("password", newPassword);
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByPut(UrlOperater.updatePwd(userId), params, true);

    }

    /**
     * 获取首页轮播图片
     *
     * @param deviceId
     * @return
     */
    public Observable<Message> getBanner(String deviceId) {
        String url = UrlOperater.getBanner(deviceId);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> getTokenToQiNiu(String fileName) {
        // The folder value is fixed, so every token requested here is for a file under
        // image/icon/, with fileName as the name within it.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("folder", "image/icon/");
        requestBodyMap.put("fileName", fileName);
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.getTokenToQiNiu(), params, true);
    }

    /**
     * 前台上报照片信息
     *
     * @param deviceId
     * @param photoFlag
     * @param uploadTime
     * @param photoUrl
     * @param thumbnaiUrl
     * @return
     */
    public Observable<Message> postPhosts(String deviceId, String photoFlag, Number uploadTime, String photoUrl, String thumbnaiUrl) {

        // uploadTime + "" sends the number as text, for example 1500 as "1500"; key names are used
        // exactly as written, including thumbnaiUrl.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("deviceId", deviceId);
        requestBodyMap.put("photoFlag", photoFlag);
        requestBodyMap.put("uploadTime", uploadTime + "");
        requestBodyMap.put("photoUrl", photoUrl);
        requestBodyMap.put("thumbnaiUrl", thumbnaiUrl);
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.addPhotos(), params, true);
    }

    /**
     * 系统消息
     *
     * @param page
     * @param userId
     * @param pageSize
     * @return
     */
    public Observable<Message> getSystemMessages(int page, long userId, int pageSize) {
        // userId here is a long placed in the URL, separate from the userId header added from the
        // logged-in user.
        String url = UrlOperater.getSystemMessages(page, userId, pageSize);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> getSearch(int type, String word, int page, String deviceId) {
        // word is passed to UrlOperater as given, so any URL encoding of the search term happens
        // there.
        String url = UrlOperater.getSearch(type, word, page, deviceId);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> getDeviceInfo(String deviceId) {
        String url = UrlOperater.getDeviceInfo(deviceId);
        return getMessageObservableByGet(url);
    }

    /**
     * deviceId
     * 正在播放的音乐
     *
     * @return
     */
    public Observable<Message> currPlayMusic(String deviceId) {
        String url = UrlOperater.currPlayMusic(deviceId);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> getCurrPlayList(String deviceId, int page) {
        String url = UrlOperater.getCurrPlayList(deviceId, page);
        return getMessageObservableByGet(url);
    }

    /**
     * 查看语音电话成员
     * @param deviceId
     * @return
     */
    public Observable<Message> getFamilyMembers(String deviceId) {
        String url = UrlOperater.getFamilyMembers(deviceId);

        return getMessageObservableByGet(url);
    }

    public Observable<Message> getPhone(String deviceId) {
        String url = UrlOperater.getPhone(deviceId);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> postInvitation(String deviceId, String number, String message) {
        // message is sent in the JSON body and is also passed to the URL builder together with
        // number.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("message", message);
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.postInvitation(deviceId, number, message);

        return getMessageObservableByJson(url, params, true);
    }

    public Observable<Message> feedBack(String userId, String message) {
        // The text goes under adviceContent; userId only shapes the URL.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("adviceContent", message);
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.feedBack(userId);

        return getMessageObservableByJson(url, params, true);

    }

    public Observable<Message> changeDeviceNick(String deiceId, String nickName) {
        Map requestBodyMap = new HashMap();
        // The new device name goes under the key name in a PUT; changeFamilyNick uses the same
        // body shape.
        requestBodyMap.put("name", nickName);
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.changeDeviceNick(deiceId);
        return getMessageObservableByPut(url, params, true);
    }

    /**
     * 修改成员名称
     * @param deiceId
     * @param familyId
     * @param nickName
     * @return
     */
    public Observable<Message> changeFamilyNick(String deiceId, String familyId, String nickName) {
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("name", nickName);
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.postFamilyName(deiceId, familyId);
        return getMessageObservableByPut(url, params, true);
    }

    /**
     * 与公司省区Id 匹配
     *
     * @param city
     * @return
     */
    public Observable<Message> getCompany(String city) {
        // city goes into the URL through UrlOperater.getCompany unchanged; getCityName can emit
        // null, so a null city reaches the builder as is.
        String url = UrlOperater.getCompany(city);

        return getMessageObservableByGet(url);
    }

    /**
     * 系统消息内容
     *
     * @param id
     * @return
     */
    public Observable<Message> getSystemMessageContent(String id) {
        String url = UrlOperater.getSystemMessageContent(id);
        return getMessageObservableByGet(url);
    }

    /**
     * 设备消息
     *
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getDeviceMessages(int page, int pageSize) {
        String url = UrlOperater.getDeviceMessages(page, pageSize);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> getFamilyMessages(int page, int pageSize) {
        String url = UrlOperater.getFamilyMessages(page, pageSize);
        return getMessageObservableByGet(url);
    }


    public Observable<Message> getFamilyContent(long FamilyId) {
        String url = UrlOperater.getFamilyContent(FamilyId);
        return getMessageObservableByGet(url);
    }

    /**
     * @param id
     * @param size
     * @return
     */
    public Observable<Message> putFamilyStatus(long id, int size) {
        // PUT with an empty body; both id and size travel in the URL.
        String url = UrlOperater.putFamilyStatus(id, size);
        return getMessageObservableByPut(url, "", true);
    }

    /**
     * 上传语音信息
     *
     * @param deviceId
     * @param path
     * @param recordId
     * @return
     */
    public Observable<Message> upLoadVoiceTalk(String deviceId, List<File> path, final int recordId) {
        // Voice files are uploaded under the multipart field name file, and recordId comes back in
        // arg1 of the reply, of the failure Message and of the offline Message alike.
        String url = UrlOperater.upLoadVoiceTalk(deviceId);
        return postFileByVoice(url, path, true, recordId);
    }

    /**
     * 上传文字信息
     *
     * @param deviceId
     * @param message
     * @param recordId
     * @return
     */
    public Observable<Message> upLoadTextTalk(String deviceId, String message, int recordId) {
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("message", message);
        String params = JSON.toJSONString(requestBodyMap);
        // recordId travels in arg1 the same way as for upLoadVoiceTalk; the URL comes from
        // UrlOperater.pLoadTextTalk.
        String url = UrlOperater.pLoadTextTalk(deviceId);
        return getMessageObservableByJson(url, params, true, recordId);
    }

    /**
     * @param deviceId
     * @param page
     * @param pageSize
     * @return
     */
    public Observable<Message> getTalkListContent(String deviceId, int page, int pageSize) {
        String url = UrlOperater.getTalkListContent(deviceId, page, pageSize);
        return getMessageObservableByGet(url);
    }

    /**
     * 检查应用版本
     *
     * @param code
     * @return
     */
    public Observable<Message> checkAppVersion(int code) {

        // code is handed to the URL builder; the reply goes through the usual GET path and cache.
        String url = UrlOperater.checkAppVersion(code);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> checkDeviceVersion(String deviceId) {
        String url = UrlOperater.checkDeviceVersion(deviceId);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> updataDevice(String deviceId) {
        String url = UrlOperater.updataDevice(deviceId);
        // URL-only POST with an empty body.
        return getMessageObservableByJson(url, "", true);
    }

    public Observable<Message> getSoundsToBroadcast(String ssid, String pwd) {
        // ssid and password are posted as JSON under the keys ssid and password.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("ssid", ssid);
        requestBodyMap.put("password", pwd);
        String params = JSON.toJSONString(requestBodyMap);
        String url = UrlOperater.voiceLinkSource();
        return getMessageObservableByJson(url, params, true);
    }

    public Observable<Message> getFamilyPhotos(String deviceId, String userId) {
        // Fetched by GET on the URL from UrlOperater.upDatePhotos, with deviceId and userId both
        // in the path or query.
        String url = UrlOperater.upDatePhotos(deviceId, userId);
        return getMessageObservableByGet(url);
    }

    public Observable<Message> deletePhotos(String deviceId, List<String> url) {
        String httpurl = UrlOperater.deletePhotos(deviceId);
        // The list is serialized as a JSON array of strings, for example ["a","b"], and sent as
        // the DELETE body.
        return getMessageObservableDelete(httpurl, JSONArray.toJSONString(url), true);
    }

    public Observable<Message> onBindByQRScan(String url) {
        // The scanned text is used as the full request URL, with the user's headers attached.
        return getMessageObservableByGet(url);
    }

    public Observable<Message> getFamilyPhone(String deviceId) {
        return getMessageObservableByGet(UrlOperater.getFamilyPhone(deviceId));
    }

    public Observable<Message> getFamilyPhoneRecord(String deviceId) {
        return getMessageObservableByGet(UrlOperater.getFamilyPhoneRecord(deviceId));
    }

    public Observable<Message> getFamilyPhoneRecordInfo(String deviceId, int id) {
        // The record id is an int appended by UrlOperater.getFAMILYPHONERECORD.
        return getMessageObservableByGet(UrlOperater.getFAMILYPHONERECORD(deviceId, id));
    }

    public Observable<Message> updatePhone(String deviceId, String userIcon, boolean isCommon, int nicknameId,
                                           String phoneNumber, int id) {

        // isCommon stays a JSON boolean and nicknameId a JSON number; the contact's own id appears
        // only in the URL, and the update is sent as a PUT.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("deviceId", deviceId);
        requestBodyMap.put("icon", userIcon);
        requestBodyMap.put("isCommon", isCommon);
        requestBodyMap.put("nicknameId", nicknameId);
        requestBodyMap.put("phoneNumber", phoneNumber);
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByPut(UrlOperater.updatePhone(id), params, true);
    }

    /**
     * 添加常用号码
     * @param deviceId
     * @param userIcon
     * @param isCommon
     * @param nicknameId
     * @param phoneNumber
     * @return
     */
    public Observable<Message> addPhoneContact(String deviceId, String userIcon, boolean isCommon, int nicknameId,
                                               String phoneNumber) {
        // Same body as updatePhone, but posted to the add URL with no contact id.
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("deviceId", deviceId);
        requestBodyMap.put("icon", userIcon);
        requestBodyMap.put("isCommon", isCommon);
        requestBodyMap.put("nicknameId", nicknameId);
        requestBodyMap.put("phoneNumber", phoneNumber);

        ELog.w("map=" + JSON.toJSONString(requestBodyMap));
        String params = JSON.toJSONString(requestBodyMap);

        return getMessageObservableByJson(UrlOperater.addPhone(), params, true);
    }

    public Observable<Message> getFamilyPhoneNickName() {
        return getMessageObservableByGet(UrlOperater.getFamilyPhoneNick());
    }

    public Observable<Message> getFamilyPhoneInfo(String deviceId) {
        return getMessageObservableByGet(UrlOperater.getFamilyPhoneInfo(deviceId));
    }

    /**
     * 学生列表
     *
     * @return
     */
    public Observable<Message> getStudents() {
        return getMessageObservableByGet(UrlOperater.getStudents());
    }

    public Observable<Message> getAllegteachers() {
        return getMessageObservableByGet(UrlOperater.getAllegteachers());

    }

    public Observable<Message> getMyTeachers() {
        return getMessageObservableByGet(UrlOperater.getMyTeachers());
    }


    public Observable<Message> getTeacherInfo(String id) {
        return getMessageObservableByGet(UrlOperater.getTeacherInfo(id));
    }

    public Observable<Message> getReservations(String classId) {
        return getMessageObservableByGet(UrlOperater.getReservations(classId));

    }

    public Observable<Message> appointMent(String json) {
        // Takes a caller-built JSON string and posts it unchanged to the URL returned by
        // UrlOperater.getStudents.
        return getMessageObservableByJson(UrlOperater.getStudents(), json, true);

    }


    public Observable<Message> getCoursepackage() {

        return getMessageObservableByGet(UrlOperater.getCoursepackage());


    }

    public Observable<Message> getStudentcourse(String studentId, int page, int size) {
        return getMessageObservableByGet(UrlOperater.getStudentcourse(studentId, page, size));
    }


    public Observable<Message> cancelCoursepackage(int courseId) {
        // PUT with an empty body; courseId travels in the URL.
        return getMessageObservableByPut(UrlOperater.cancelCoursepackage(courseId), "", true);
    }

    public Observable<Message> getStudentcourseTotal() {
        return getMessageObservableByGet(UrlOperater.getStudentcourseTotal());
    }

    public Observable<Message> getCourseorder(String key, int payType, int packageId) {
        Map requestBodyMap = new HashMap();
        // packageId and payType are ints, so they stay JSON numbers, and key goes under
        // phoneNumber. payType is also passed as the record id, so a reply for payType 2 arrives
        // with arg1 2.
        requestBodyMap.put("packageId", packageId);
        requestBodyMap.put("payType", payType);
        requestBodyMap.put("phoneNumber", key);
        ELog.w("map=" + JSON.toJSONString(requestBodyMap));
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.getCourseorder(), params, true, payType);
    }

    public Observable<Message> getCourseorderPay(String price, int payType) {
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("payType", payType);
        // The price argument is sent under the key outTradeNo.
        requestBodyMap.put("outTradeNo", price);
        ELog.w("map=" + JSON.toJSONString(requestBodyMap));
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.getCourseorderPay(), params, true);

    }

    /**
     * @param key1
     * @param key2
     * @return
     */
    public Observable<Message> getDevicePhone(String key1, String key2) {

        // PUT with an empty body; key1 and key2 both go into the URL.
        return getMessageObservableByPut(UrlOperater.getDevicePhone(key1, key2), "", true);
    }

    public Observable<Message> getCourseorder() {

        // No-argument overload: a GET on the same URL that the three-argument getCourseorder posts
        // to.
        return getMessageObservableByGet(UrlOperater.getCourseorder());

    }

    public Observable<Message> deleteContact(int id) {
        // DELETE with an empty body; the contact id is only in the URL.
        return getMessageObservableDelete(UrlOperater.getDeleteContact(id), "", true);
    }

    public Observable<Message> getTimelymessage() {
        return getMessageObservableByGet(UrlOperater.getTimelymessage());
    }

    public Observable<Message> sendTimelyMessage(String deviceId, String message) {
        Map requestBodyMap = new HashMap();
        // The text goes under the key message and is posted to the device's timely-message URL.
        requestBodyMap.put("message", message);
        ELog.w("map=" + JSON.toJSONString(requestBodyMap));
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.sendTimelyMessage(deviceId), params, true);
    }

    /**
     * 远程操作设备
     *
     * @param deviceId
     * @param auth     操作类型
     * @param text
     * @return
     */
    public Observable<Message> sendControl(String deviceId, int auth, String text) {

        Map requestBodyMap = new HashMap();
        // auth is sent as a JSON number under type and text as a string under value, in a PUT.
        requestBodyMap.put("type", auth);
        requestBodyMap.put("value", text);
        ELog.w("map=" + JSON.toJSONString(requestBodyMap));
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByPut(UrlOperater.sendControl(deviceId), params, true);

    }

    /**
     * 发送语音消息
     *
     * @param deviceId
     * @param list
     * @param swtitch
     * @return
     */
    public Observable<Message> upLoadTimelyVoiceTalk(String deviceId, List<File> list, final int swtitch) {
        String url = UrlOperater.sendTimelyVoice(deviceId);
        // swtitch is passed as the record id, so it comes back in arg1; the files go under field
        // name file.
        return postFileByVoice(url, list, true, swtitch);
    }

    /**
     * 语音转文字
     *
     * @param deviceId
     * @param list
     * @return
     */
    public Observable<Message> convertVoicetoMessage(String deviceId, List<File> list) {
        String url = UrlOperater.convertVoicetoMessage(deviceId);
        // Record id -1 is passed, so every Message from this upload carries arg1 -1.
        return postFileByVoice(url, list, true, -1);
    }

    /**
     * 闹钟铃声列表
     *
     * @return
     */
    public Observable<Message> getAlarmRings() {
        return getMessageObservableByGet(UrlOperater.getAlarmRings());
    }

    /**
     * 添加闹钟
     *
     * @param deviceId
     * @param repeat
     * @param timeTitle
     * @param songid
     * @param time
     * @return
     */
    public Observable<Message> addAlarm(String deviceId, String repeat, String timeTitle, int songid, String time) {
        Map requestBodyMap = new HashMap();
        requestBodyMap.put("deviceId", deviceId);
        // enable is always sent as true; soundId carries songid as a JSON number, and songname
        // carries timeTitle.
        requestBodyMap.put("enable", true);
        requestBodyMap.put("repeat", repeat);
        requestBodyMap.put("songname", timeTitle);
        requestBodyMap.put("soundId", songid);
        requestBodyMap.put("time", time);
        ELog.w("map=" + JSON.toJSONString(requestBodyMap));
        String params = JSON.toJSONString(requestBodyMap);
        return getMessageObservableByJson(UrlOperater.addAlarm(), params, true);
    }

    /**
     * 闹钟列表
     *
     * @param deviceId
     * @return
     */
    public Observable<Message> getAlarmList(String deviceId) {
        // Alarms for one device, fetched by authenticated GET.
        return getMessageObservableByGet(UrlOperater.getAlarmList(deviceId));

    }


    /**
     * 修改闹钟
     *
     * @return
     */

    public Observable<Message> updateAlarm(int deviceId, String params) {
        // params is sent as the PUT body unchanged, so the caller must pass JSON text; the int
        // argument named deviceId is handed to UrlOperater.updateAlarm.
        return getMessageObservableByPut(UrlOperater.updateAlarm(deviceId), params, true);
    }

    public Observable<Message> deleteAlarm(int id) {

        // DELETE with an empty body; the alarm id is only in the URL.
        return getMessageObservableDelete(UrlOperater.deleteAlarm(id), "", true);
    }
}
