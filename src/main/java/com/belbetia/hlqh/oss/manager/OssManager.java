package com.belbetia.hlqh.oss.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.oss.provider.OSSAuthCredentialsProvider;
import com.belbetia.hlqh.utils.Util;

/**
 * Uploads local files into the "hlqh" bucket of the object store at HttpMethods.OSS_ENDPOINT, with
 * temporary credentials fetched for the logged-in user; the listener is called on the main thread.
 */
public class OssManager {

    private static final String BUCKET = "hlqh";

    /** Upload progress and result of the file at index. */
    public interface OnUploadListener {
        void onProgress(int index, long num, long total);

        void onSuccess(int index, String uploadPath, String imageUrl);

        void onFailure(int index);
    }

    private static final OssManager INSTANCE = new OssManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OssManager() {
    }

    public static OssManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the local file localPath under the key uploadPath. The client is made for the session
     * stored now, so a later login uploads with its own credentials.
     */
    public void upload(Context context, final int index, final String uploadPath, String localPath,
                        final OnUploadListener listener) {
        String userId = Util.getString(context, Constants.USER_ID);
        String sessionId = Util.getString(context, Constants.SESSION_ID);
        OSSAuthCredentialsProvider provider = new OSSAuthCredentialsProvider(
                HttpMethods.HLQH_BASE_URL + "f/file/getToken?userId=" + userId, userId, sessionId);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxErrorRetry(2);
        // For an IP endpoint (the setting may name one) the SDK sends this as the Host header.
        conf.setIpWithHeader(Uri.parse(HttpMethods.OSS_ENDPOINT).getHost());
        final OSS oss = new OSSClient(context.getApplicationContext(), HttpMethods.OSS_ENDPOINT, provider, conf);

        PutObjectRequest put = new PutObjectRequest(BUCKET, uploadPath, localPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(index, currentSize, totalSize);
                    }
                });
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                final String imageUrl = oss.presignPublicObjectURL(BUCKET, uploadPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(index, uploadPath, imageUrl);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                OSSLog.logError("upload of " + uploadPath + " failed: "
                        + (clientException != null ? clientException : serviceException));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(index);
                    }
                });
            }
        });
    }
}
