package com.belbetia.hlqh.oss.service;

import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belbetia.hlqh.oss.view.UIDisplayer;
import com.belbetia.hlqh.response.UploadGoodsBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts pictures into a bucket of the object store with the given client and shows each upload's
 * progress and result through the UIDisplayer.
 */
public class OssService {

    private final OSS oss;
    private final String bucket;
    private final UIDisplayer displayer;
    private String callbackAddress;

    /**
     * The picture list and the two text fields are the post form's; the uploads here only need
     * the paths they are given.
     */
    public OssService(OSS oss, String bucket, UIDisplayer displayer, List<UploadGoodsBean> img_uri,
                      EditText et_title, EditText et_content) {
        this.oss = oss;
        this.bucket = bucket;
        this.displayer = displayer;
    }

    /** The URL the store calls back after each upload (the upload request names it). */
    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    /**
     * Uploads localFile under the key object. showImage 1 also shows the picture; index and count
     * number the upload in the result text.
     */
    public void asyncPutImage(final String object, final String localFile, int showImage, final int index, final int count) {
        if (TextUtils.isEmpty(object) || TextUtils.isEmpty(localFile) || !new File(localFile).isFile()) {
            displayer.uploadFail("上传失败：找不到文件 " + localFile);
            return;
        }
        displayer.uploadStart();
        if (1 == showImage) {
            displayer.displayImage(localFile);
        }
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        if (!TextUtils.isEmpty(callbackAddress)) {
            Map<String, String> callbackParam = new HashMap<>();
            callbackParam.put("callbackUrl", callbackAddress);
            callbackParam.put("callbackBody", "filename=${object}");
            put.setCallbackParam(callbackParam);
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                displayer.updateProgress(totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                displayer.updateProgress(100);
                displayer.uploadComplete("上传成功 " + (index + 1) + "/" + count + "：" + object);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                String reason = serviceException != null ? serviceException.getErrorCode()
                        : clientException != null ? clientException.getMessage() : "";
                displayer.uploadFail("上传失败 " + (index + 1) + "/" + count + "：" + reason);
            }
        });
    }
}
