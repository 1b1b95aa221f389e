/*
 * Defines the Retrofit calls behind the password login flows, each returning the reply as an
 * RxJava Observable. Encoded paths keep the slashes in the path unescaped, so one method can serve
 * many endpoints. POST sends a request body, and GET sends a state token header.
 */
package com.cyvotia.pwlogin;

import com.authncenter.common.bean.rsp.LoginRsp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 功能:网络请求实现
 */

public interface PWLoginApi {

    @POST("{url}")
    Observable<LoginRsp> postLogin(@Path(value = "url", encoded = true) String url, @Body Object object,
                                   @Header("X-sdk-version") String version);

    @GET("{url}")
    Observable<LoginRsp> getLogin(@Path(value = "url", encoded = true) String url, @Header("X-state-token") String token,
                                  @Header("X-sdk-version") String version);

}
