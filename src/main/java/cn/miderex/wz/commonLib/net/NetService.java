package cn.miderex.wz.commonLib.net;

import cn.miderex.wz.commonLib.bean.BaseResp;
import cn.miderex.wz.commonLib.bean.IndexUrlResp;
import cn.miderex.wz.commonLib.bean.IpAndTimeResp;
import cn.miderex.wz.commonLib.bean.UpdateInfoResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface NetService {

    /**
     * 更新信息
     */
    @POST("/wearn/sys/getUpdateInfo")
    Observable<UpdateInfoResp> getUpdateInfo(@Body Map params);

    /**
     * 获取域名
     */
    @POST("wearn/sys/getIndexUrl")
    Observable<IndexUrlResp> getIndexUrl(@Body Map params);

    /**
     * 获取时间和ip
     */
    @POST("/wearn/sys/getIpAndTime")
    Observable<IpAndTimeResp> getIpAndTime(@Body Map params);

    @POST("/wearn/task/clientNotice")
    Observable<BaseResp> clientNotice(@Body Map params);

    @POST("/wearn/task/clientExclusion")
    Observable<BaseResp> clientExclusion(@Body Map params);

    /**
     * 文件上传
     */
    @Multipart
    @POST
    Observable<BaseResp> uploadMessage(@Url String url
            , @Part("log") RequestBody log
            , @Part MultipartBody.Part file);


    @POST
    Observable<BaseResp> uploadH5Message(@Url String url, @Body Map params);


    /**
     * An absolute URL overrides the base URL for this call only.
     */
    @POST("http://www.sogou.com/debug/print")
    Observable<BaseResp> printTest(@Body Map params);


}
