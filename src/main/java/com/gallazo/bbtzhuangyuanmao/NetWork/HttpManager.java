/*
 * Sends the two robot-program requests declared in HttpImpl and turns each reply into a callback.
 * The shared instance builds a Retrofit proxy against UrlOperater.SERVER_URL once, in its
 * constructor, and each request reuses that proxy. Every request reads the current user's token
 * and userId from MainApplication at call time, queues the call asynchronously, and reports the
 * result, the server's message, an empty string, or the failure's message.
 */
package com.gallazo.bbtzhuangyuanmao.NetWork;

import android.util.Log;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramDownloadBean;
import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramListBean;
import com.gallazo.bbtzhuangyuanmao.model.UserInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    private static final String TAG = HttpManager.class.getSimpleName();

    /**
     * volatile makes sure a thread that sees a non-null value also sees the fully built object,
     * which the double-checked locking in instance() depends on.
     */
    private static volatile HttpManager mInstance = null;
    private HttpImpl postRoute;

    /**
     * Exactly one of the two methods is called per request, and only when a non-null callback was
     * passed.
     */
    public interface RobotProgramResultCallback {
        void onResult(RobotProgramListBean bean);
        void onError(String error);
    }

    public interface DownloadResultCallback {
        void onSuccess();
        void onError(String error);
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static HttpManager instance() {
        if(mInstance==null){
            synchronized (HttpManager.class){
                if(mInstance==null){
                    mInstance = new HttpManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * The constructor is public, so calling new HttpManager() builds a separate client and proxy
     * rather than returning the shared one.
     */
    public HttpManager() {
        postRoute = getHttpImpl(UrlOperater.SERVER_URL);
    }

    private HttpImpl getHttpImpl(String url) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, message);
            }
        });
        // NONE keeps request and response lines, headers and bodies out of the device log.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Connects time out after 15 seconds and reads or writes after 20;
        // retryOnConnectionFailure lets OkHttp retry some failed connection attempts on its own.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Retrofit rejects a base URL that does not end in a slash, so SERVER_URL's form decides
        // whether construction succeeds; the Gson converter builds the response beans from JSON.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpImpl.class);
    }

    /**
     * Returns at once; the outcome arrives later through the callback, which Retrofit on Android
     * runs on the main thread.
     */
    public void getRobotProgramList(int pageNum, int pageSize, RobotProgramResultCallback callback) {
        UserInfo userInfo = MainApplication.getInstance().getUserInfo();

        Call<RobotProgramListBean> call = postRoute.getRobotProgramList(userInfo.getToken(), userInfo.getUserId(), pageNum, pageSize);
        call.enqueue(new Callback<RobotProgramListBean>() {
            @Override
            public void onResponse(Call<RobotProgramListBean> call, Response<RobotProgramListBean> response) {
                if (callback != null) {
                    // body() is null for a non-2xx HTTP status or an empty body, and both cases
                    // end in onError with an empty string.
                    RobotProgramListBean robotProgramListBean = response.body();
                    if (robotProgramListBean != null ) {
                        // statusCode 0 means success: a reply with statusCode 0 reaches onResult,
                        // while statusCode 1 with message "x" reaches onError("x").
                        if (robotProgramListBean.getStatusCode() == 0) {
                            callback.onResult(robotProgramListBean);
                        } else {
                            callback.onError(robotProgramListBean.getMessage());
                        }
                    } else {
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<RobotProgramListBean> call, Throwable t) {
                if (callback != null) {
                    // Called for network errors and for replies Gson cannot convert; getMessage()
                    // may be null.
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as getRobotProgramList, but success passes no data: only statusCode is checked and
     * the reply's other content is not forwarded.
     */
    public void downloadProgram(int shareId, DownloadResultCallback callback) {
        UserInfo userInfo = MainApplication.getInstance().getUserInfo();

        Call<RobotProgramDownloadBean> call = postRoute.downloadRobotProgram(userInfo.getToken(), userInfo.getUserId(), shareId);
        call.enqueue(new Callback<RobotProgramDownloadBean>() {
            @Override
            public void onResponse(Call<RobotProgramDownloadBean> call, Response<RobotProgramDownloadBean> response) {
                if (callback != null) {
                    RobotProgramDownloadBean robotProgramDownloadBean = response.body();
                    if (robotProgramDownloadBean != null ) {
                        if (robotProgramDownloadBean.getStatusCode() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onError(robotProgramDownloadBean.getMessage());
                        }
                    } else {
                        // An empty string here means no body came back, as opposed to a server
                        // message or an exception text.
                        callback.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call<RobotProgramDownloadBean> call, Throwable t) {
                if (callback != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }
}
