/*
 * Declares the two robot-program HTTP requests as a Retrofit interface, for which HttpManager
 * builds a proxy. Paths have no leading slash, so Retrofit resolves them relative to the base
 * URL's path. Each request sends the user's token and userId as headers and asks the connection to
 * close after the reply.
 */
package com.gallazo.bbtzhuangyuanmao.NetWork;

import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramDownloadBean;
import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpImpl {
    /**
     * Lists shared programs one page at a time; pageNum and pageSize go into the query string.
     */
    @GET("bbt-phone/programming/listShares")
    @Headers({"Content-Type:application/json",
              "Accept:application/json",
              "Connection:close"})
    Call<RobotProgramListBean> getRobotProgramList(@Header("token")     String token,
                                                   @Header("userId")    String userId,
                                                   @Query("pageNum")    int pageNum,
                                                   @Query("pageSize")   int pageSize);

    /**
     * PUT with no request body; shareId is substituted into the path, for example shareId 42 gives
     * bbt-phone/programming/download/42.
     */
    @PUT("bbt-phone/programming/download/{shareId}")
    @Headers({"Content-Type:application/json",
              "Accept:application/json",
              "Connection:close"})
    Call<RobotProgramDownloadBean> downloadRobotProgram(@Header("token")    String token,
                                                        @Header("userId")   String userId,
                                                        @Path("shareId")    int shareId);
}
