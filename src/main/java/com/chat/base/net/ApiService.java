package com.chat.base.net;

import com.chat.base.net.entity.PresignRequest;
import com.chat.base.net.entity.PresignResultEntity;
import com.chat.base.net.entity.UploadFileUrl;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The file API: the signed upload URL for an object path, and a presigned direct-upload URL.
 */
public interface ApiService {
    @GET
    Observable<UploadFileUrl> getUploadFileUrl(@Url String url);

    @POST
    Observable<PresignResultEntity> presignUpload(@Url String url, @Body PresignRequest request);
}
