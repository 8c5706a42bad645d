/*
 * Lets a user compose a post with a title, body text and up to nine picked photos, uploads the
 * photos to Alibaba Cloud OSS, then submits the post with the uploaded object paths. The list
 * img_uri is shared state: it backs the photo grid and holds the picked photos as UploadGoodsBean
 * entries, followed by a null placeholder that renders the add tile while fewer than nine photos
 * are present. The BaseActivity hooks look up views, read the stored session values, build the OSS
 * client and adapter, and wire the buttons. On publish, uploadImage uploads each photo through
 * OssManager and counts the successes; once every photo has succeeded, postContent sends the
 * title, content and comma-joined paths to the server.
 */
package com.belbetia.hlqh.activity.talks;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.dialog.GifDialog;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.oss.manager.OssManager;
import com.belbetia.hlqh.oss.provider.OSSAuthCredentialsProvider;
import com.belbetia.hlqh.oss.response.TokenResponse;
import com.belbetia.hlqh.oss.service.ImageService;
import com.belbetia.hlqh.oss.service.OssService;
import com.belbetia.hlqh.oss.view.UIDisplayer;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.UploadGoodsBean;
import com.belbetia.hlqh.utils.DbTOPxUtils;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.PictureGridView;
import com.zzti.fengyongge.imagepicker.PhotoPreviewActivity;
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;
import com.zzti.fengyongge.imagepicker.util.CommonUtils;
import com.zzti.fengyongge.imagepicker.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscriber;

/**
 * 文件描述： 文件使用阿里oss上传
 */

public class PostActivity extends BaseActivity {
    private EditText et_title, et_content;
    private PictureGridView my_imgs_GV;
    private UIDisplayer mUIDisplayer;
    private ImageService mIMGService;
    private OssService mService;
    GridImgAdapter gridImgsAdapter;
    /**
     * Side length in pixels of each square grid tile: a third of the screen width after three 2dp
     * gaps. For example, a 1080 px screen where 2dp is 6 px gives (1080 - 18) / 3 = 354.
     */
    private int screen_widthOffset;
    private OssManager ossManager;
    private String user_id;
    private String session_id;
    /**
     * PhotoModel list handed to the preview screen; entries are appended and removed in step with
     * the photo entries of img_uri, so an index means the same photo in both lists.
     */
    private List<PhotoModel> single_photos = new ArrayList<>();
    /**
     * Photo entries in pick order, then at most one null placeholder at the end for the add tile;
     * with nine photos there is no placeholder.
     */
    private List<UploadGoodsBean> img_uri = new ArrayList<>();
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Region name chosen by initRegion; getImgEndpoint reads it to pick the matching image
     * endpoint.
     */
    private String mRegion = "";
    private String mImgEndpoint = "http://oss-cn-shanghai.aliyuncs.com";
    private final String mBucket = "hlqh";
    private String mPicturePath = "";
    private GifDialog gifDialog;

    private static final String FILE_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "oss/test";
    private static final String FILE_PATH = FILE_DIR + "hlqh.zip";

    /**
     * Successful uploads in the current publish round; uploadImage posts the content only when
     * this equals the photo count.
     */
    private int uploadedCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only the layout is set here; views, data and listeners are set up in the overridden
        // hooks below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
    }

    /**
     * Finds the form fields and grid, and builds UIDisplayer from the image view, progress bar,
     * result text and GifDialog; initOSS later hands that displayer to OssService.
     */
    @Override
    protected void findViewById() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        my_imgs_GV = (PictureGridView) findViewById(R.id.my_goods_GV);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ProgressBar bar = (ProgressBar) findViewById(R.id.bar);
        TextView textView = (TextView) findViewById(R.id.tv_upload_result);
        gifDialog = new GifDialog(PostActivity.this);
        mUIDisplayer = new UIDisplayer(imageView, bar, textView, this, gifDialog);
    }

    /**
     * Uses my_imgs_GV and mUIDisplayer, so the views must already have been found before this
     * runs.
     */
    @Override
    protected void getData() {
        user_id = Util.getString(this, Constants.USER_ID);
        session_id = Util.getString(this, Constants.SESSION_ID);
        initRegion();
        Util.ScreenMap = Util.getScreenSize(this, this);
        // Width minus three 2dp gaps, divided by three, so three tiles fit across one row.
        screen_widthOffset = (getWindowManager().getDefaultDisplay().getWidth()
                - DbTOPxUtils.dip2px(this, 2) * 3) / 3;

        // Must come after user_id and session_id are read, because initOSS builds the token URL
        // and credential provider from them.
        mService = initOSS(HttpMethods.OSS_ENDPOINT, mBucket, mUIDisplayer);
        ossManager = initOssManager(HttpMethods.OSS_ENDPOINT, mBucket);
        mService.setCallbackAddress("http://oss-demo.aliyuncs.com:23450");
        gridImgsAdapter = new GridImgAdapter();
        my_imgs_GV.setAdapter(gridImgsAdapter);
        // Seeds the grid with only the placeholder, so a new post starts with just the add tile.
        img_uri.add(null);
        gridImgsAdapter.notifyDataSetChanged();
    }

    /**
     * Requests a token with userId in the options and user_id/session_id in the headers; on status
     * "200" it only logs the key id and expiration, and its onError and onCompleted do nothing.
     */
    private void intToken() {
        Map<String, String> options = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        options.put("userId", user_id);
        header.put("user_id", user_id);
        header.put("session_id", session_id);
        Subscriber<TokenResponse> subscriber = new Subscriber<TokenResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TokenResponse tokenResponse) {
                if ("200".equals(tokenResponse.getStatus())) {
                    TokenResponse.DataBean data = tokenResponse.getData();
                    String accessKeyId = data.getAccessKeyId();
                    String expiration = data.getExpiration();
                    Log.d("fan", "user_id的值: " + user_id + "\naccessKeyId:" + accessKeyId
                            + "\nexpiration:" + expiration);
                }
            }
        };
        HttpMethods.getInstance().getToken(subscriber, options, header);
    }

    /**
     * 根据区域选择 得到正确的图片输入输出服务器地址
     */
    private void initRegion() {
        // The tested string is a constant, so only the oss-cn-shanghai branch is ever taken;
        // mRegion is assigned before getImgEndpoint runs because that method reads it.
        if (TextUtils.isEmpty("http://oss-cn-shanghai.aliyuncs.com"))
            return;
        if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-cn-hangzhou")) {
            mRegion = "杭州";
            mImgEndpoint = getImgEndpoint();
        } else if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-cn-qingdao")) {
            mRegion = "青岛";
            mImgEndpoint = getImgEndpoint();
        } else if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-cn-beijing")) {
            mRegion = "北京";
            mImgEndpoint = getImgEndpoint();
        } else if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-cn-shenzhen")) {
            mRegion = "深圳";
            mImgEndpoint = getImgEndpoint();
        } else if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-us-west-1")) {
            mRegion = "美国";
            mImgEndpoint = getImgEndpoint();
        } else if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-cn-shanghai")) {
            mRegion = "上海";
            mImgEndpoint = getImgEndpoint();
        } else if ("http://oss-cn-shanghai.aliyuncs.com".contains("oss-cn-shanghai")) {
            mRegion = "上海";
            mImgEndpoint = getImgEndpoint();
        } else {
            Toast.makeText(this, "错误的区域", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the region name in mRegion to its image-service endpoint; for an unmatched name it
     * shows an alert with that name and returns an empty string.
     */
    private String getImgEndpoint() {
        String resultImgEndpoint = "";
        if (mRegion.equals("杭州")) {
            resultImgEndpoint = "http://img-cn-hangzhou.aliyuncs.com";
        } else if (mRegion.equals("青岛")) {
            resultImgEndpoint = "http://img-cn-qingdao.aliyuncs.com";
        } else if (mRegion.equals("北京")) {
            resultImgEndpoint = "http://img-cn-beijing.aliyuncs.com";
        } else if (mRegion.equals("深圳")) {
            resultImgEndpoint = "http://img-cn-shenzhen.aliyuncs.com";
        } else if (mRegion.equals("美国")) {
            resultImgEndpoint = "http://img-us-west-1.aliyuncs.com";
        } else if (mRegion.equals("上海")) {
            resultImgEndpoint = "http://img-cn-shanghai.aliyuncs.com";
        } else {
            new AlertDialog.Builder(this).setTitle("错误的区域").setMessage(mRegion).show();
        }
        return resultImgEndpoint;
    }

    /**
     * Returns null, so the ossManager field stays null; uploadImage reaches the manager through
     * OssManager.getInstance() instead.
     */
    private OssManager initOssManager(String endpoint, String bucketName) {
        return null;
    }

    /**
     * Builds the OSS client for the asyncPutImage path: credentials come from the app server's
     * getToken endpoint, which receives the userId query plus user_id and session_id.
     */
    private OssService initOSS(String endpoint, final String bucket, UIDisplayer displayer) {
        String stsServer = HttpMethods.HLQH_BASE_URL + "f/file/getToken?";
        //从app服务器获取token
        stsServer = stsServer + user_id;
        OSSCredentialProvider credentialProvider;


        if (TextUtils.isEmpty(stsServer)) {
            credentialProvider = new OSSAuthCredentialsProvider(HttpMethods.HLQH_BASE_URL + "f/file/getToken?userId=" + user_id,
                    user_id,session_id);
        } else {
            credentialProvider = new OSSAuthCredentialsProvider(HttpMethods.HLQH_BASE_URL + "f/file/getToken?userId=" + user_id,
                    user_id, session_id);
        }
        String bucket1;
        bucket1 = "hlqh";
        if (TextUtils.isEmpty(bucket1)) {
            bucket1 = bucket;
        }
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后重试次数2次
        // For an IP endpoint (the setting may name one) the SDK sends this as the Host header.
        conf.setIpWithHeader(Uri.parse(endpoint).getHost());
        // The client combines the endpoint, the token-based credentials and the timeout,
        // concurrency and retry limits set above.
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();

        // OssService is given the img_uri list and both edit texts along with the client, bucket
        // and displayer.
        return new OssService(oss, bucket1, displayer, img_uri, et_title, et_content);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.post_v);
    }

    @Override
    protected void setOnClickListener() {
        // The title bar's right-hand text view becomes the publish button.
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.post1);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_title.getText().toString();
                String content = et_content.getText().toString();
                // Both title and content must be non-empty; otherwise only a toast is shown and
                // nothing is uploaded or posted.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    // The dialog stays up until postContent's callbacks close it or an image
                    // upload fails.
                    showDialog(PostActivity.this);
                    String urlList = "";
                    if (img_uri.size() > 0) {
                        // Size 1 can only be the lone placeholder, because one photo always brings
                        // a null after it, so the post goes out with an empty picture list.
                        if(img_uri.size() == 1){
                            postContent(title, content, "");
                        }else {
                            int imageCount = 0;
                            // 最后一项不是添加按钮（null）时，列表里全是图片
                            if (img_uri.get(img_uri.size() - 1) != null) {
                                imageCount = img_uri.size();
                            } else {
                                imageCount = img_uri.size() - 1;
                            }
                            for (int i = 0; i < imageCount; i++) {
                                String standardTime = Util.getFormatTime2(System.currentTimeMillis());
                                String uuid = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                                uuid = uuid + "-" + standardTime + "-" + i + ".jpg";
                                String uploadFilePath = "postbar/" + uuid;
                                // uploadImage later assigns each bean a fresh postbar/ path before
                                // uploading.
                                img_uri.get(i).setResultUrl(uploadFilePath);
                            }
                            uploadImage(img_uri);
                        }
                    }

                    // Joins the current result paths for logging only; the picture list actually
                    // sent is built in uploadImage's success callback.
                    int imageCount = 0;
                    if (img_uri.size() > 0 && img_uri.get(img_uri.size() - 1) != null) {
                        imageCount = img_uri.size();
                    } else {
                        imageCount = img_uri.size() - 1;
                    }
                    for (int i = 0; i < imageCount; i++) {
                        String resultUrl = img_uri.get(i).getResultUrl();
                        urlList = urlList + resultUrl + ",";
                        Log.d("fan", "上传之后的地址: " + urlList);
                    }
                    if (!TextUtils.isEmpty(urlList)) {
                        // Drops the trailing comma, e.g. "a,b," becomes "a,b"; an empty string is
                        // left as is.
                        urlList = urlList.substring(0, urlList.length() - 1);
                    }
                    Log.d("fan", "urlList拼接: " + urlList);
                } else {
                    Toast.makeText(PostActivity.this, "标题和内容不能为空", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Uploads every photo through OssService under the test/fqj/ prefix instead of postbar/,
        // without posting anything.
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_uri.size() > 0) {
                    int imageCount = 0;
                    if (img_uri.get(img_uri.size() - 1) != null) {
                        imageCount = img_uri.size();
                    } else {
                        imageCount = img_uri.size() - 1;
                    }
                    for (int i = 0; i < imageCount; i++) {
                        String standardTime = Util.getFormatTime2(System.currentTimeMillis());
                        String uuid = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
                        uuid = uuid + "-" + standardTime + "-" + i + ".jpg";
                        String uploadFilePath = "test/fqj/" + uuid;
                        String img_url = img_uri.get(i).getUrl();
                        Log.d("fan", "点击上传图片地址: " + img_url);

                        img_uri.get(i).setResultUrl(uploadFilePath);
                        // Passes the photo index i and the full list size; with three photos plus
                        // placeholder that size is 4, not 3.
                        mService.asyncPutImage(uploadFilePath, img_url, 1, i, img_uri.size());
                    }
                } else {
                    Toast.makeText(PostActivity.this, "未选择图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Expects a non-empty list, since it reads the last entry; each photo gets its own
     * asynchronous upload and callback.
     */
    private void uploadImage(final List<UploadGoodsBean> multi_uploadGoodslist) {
        // 每次发布重新计数，重试时不算上次成功的图片
        uploadedCount = 0;
        int imageCount = 0;
        if (img_uri.get(img_uri.size() - 1) != null) {
            imageCount = img_uri.size();
        } else {
            imageCount = img_uri.size() - 1;
        }
        for (int i = 0; i < imageCount; i++) {

            final UploadGoodsBean bean = multi_uploadGoodslist.get(i);
            String standardTime = Util.getFormatTime2(System.currentTimeMillis());
            String uuid = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
            // Object key: the 32-character UUID without dashes, the formatted time, the index and
            // .jpg, e.g. postbar/<uuid>-<time>-2.jpg for the third photo.
            uuid = uuid + "-" + standardTime + "-" + i + ".jpg";
            String uploadFilePath = "postbar/" + uuid;
            bean.setResultUrl(uploadFilePath);
            String img_url = bean.getUrl();
            // Copied into a final local so the anonymous listener can compare the success count
            // against it.
            final int finalImageCount = imageCount;
            OssManager.getInstance().upload(this, i, uploadFilePath, img_url, new OssManager.OnUploadListener() {
                @Override
                public void onProgress(final int index, long num, long total) {
                    Log.d("fan", "position = " + index + " onProgress = " + num);
                }

                @Override
                public void onSuccess(final int index, String uploadPath, String imageUrl) {
                    Log.d("fan", "成功position = " + index + " imageUrl = " + imageUrl + "\n uploadPath = " + uploadPath);
                    // Every success adds one, so the post is sent only after every photo in this
                    // round has reported success.
                    uploadedCount = uploadedCount + 1;
                    Log.d("number", "number: " + uploadedCount + "\ncount:" + finalImageCount);
                    // 全部图片上传完成后再发布
                    if (uploadedCount == finalImageCount) {
                        String urlList = "";
                        String content = et_content.getText().toString();
                        String title = et_title.getText().toString();
                        // Same photo-count rule as above, so the placeholder never enters the
                        // joined list.
                        for (int j = 0; j < (img_uri.size() > 0 && img_uri.get(img_uri.size() - 1) != null
                                ? img_uri.size() : img_uri.size() - 1); j++) {
                            String resultUrl = img_uri.get(j).getResultUrl();
                            urlList = urlList + resultUrl + ",";
                            Log.d("fan", "上传之后的地址: " + urlList);
                        }

                        if (!TextUtils.isEmpty(urlList)) {
                            urlList = urlList.substring(0, urlList.length() - 1);
                        }
                        Log.d("fan", "200urlList拼接: " + urlList);
                        // Sent once per round, when the count reaches the photo total; because
                        // that check is for equality, a late extra success does not post again.
                        postContent(title, content, urlList);
                    }
                }

                @Override
                public void onFailure(int index) {
                    Log.d("fan", "失败" + "position = " + index);
                    Toast.makeText(PostActivity.this, "第" + index + "张图上传失败，请重试", Toast.LENGTH_SHORT).show();
                    closeDialog();
                }
            });
        }
    }

    /**
     * Sends userId, title, the body under the key "context" and the comma-joined picture paths,
     * with user_id and session_id as headers.
     */
    public void postContent(String title, String content, String pictureUrl) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        options.put("userId", user_id);
        options.put("title", title);
        options.put("context", content);
        options.put("pictureUrl", pictureUrl);
        header.put("user_id", user_id);
        header.put("session_id", session_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Both completion and error close the dialog opened by the publish button.
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onErrorToast(PostActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // On "200" the activity finishes; any other status shows the server's message and
                // keeps the form for another try.
                if ("200".equals(response.getStatus())) {
                    Toast.makeText(PostActivity.this, "发布成功，请等待审核", Toast.LENGTH_SHORT).show();
                    PostActivity.this.finish();
                } else {
                    Toast.makeText(PostActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().post(subscriber, options, header);
    }


    /**
     * Request code 0 comes from the add tile; other codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // With no data, for example when the picker is cancelled, the list and grid stay
                // unchanged.
                if (data != null) {
                    Bundle bundleExtra = data.getExtras();
                    List<String> path = (List<String>) bundleExtra.getSerializable("photos");

                    if (img_uri.size() > 0) {
                        // Removes the trailing placeholder so the new photos follow the existing
                        // ones and the placeholder can be re-added at the end.
                        img_uri.remove(img_uri.size() - 1);
                    }
                    for (int i = 0; i < path.size(); i++) {
                        String img_url = path.get(i);
                        Log.d("fan", "图片地址: " + img_url);
                        img_uri.add(new UploadGoodsBean(img_url, false));
                    }
                    // Mirrors the new paths into single_photos in the same order, keeping the
                    // index match with img_uri.
                    for (int i = 0; i < path.size(); i++) {
                        PhotoModel photoModel = new PhotoModel();
                        photoModel.setOriginalPath(path.get(i));
                        photoModel.setChecked(true);
                        single_photos.add(photoModel);
                    }
                    // Re-adds the add tile only while there are fewer than nine photos: 2 existing
                    // plus 5 new gives size 7, then 8 with the placeholder; 9 photos leave no add
                    // tile.
                    if (img_uri.size() < 9) {
                        img_uri.add(null);
                    }

                    gridImgsAdapter.notifyDataSetChanged();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 九宫格图片适配器
     */
    class GridImgAdapter extends BaseAdapter implements ListAdapter {

        @Override
        public int getCount() {
            return img_uri.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder{
            ImageView add_IB;
            ImageView delete_IV;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View myView = LayoutInflater.from(PostActivity.this).inflate(R.layout.activity_addstory_img_item,
                    null);
            ViewHolder holder= null;
            if(myView !=null){
                holder = new ViewHolder();
                myView = LayoutInflater.from(PostActivity.this).inflate(R.layout.activity_addstory_img_item,
                        null);
                myView.setTag(holder);
            }else{
                holder = (ViewHolder)myView.getTag();
            }
            holder.add_IB = (ImageView) myView.findViewById(R.id.add_IB);
            holder.delete_IV = (ImageView) myView.findViewById(R.id.delete_IV);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(screen_widthOffset,
                    screen_widthOffset);
            myView.setLayoutParams(param);

            if (img_uri.get(position) == null) {
                holder.delete_IV.setVisibility(View.GONE);

                String url = "drawable://" + R.mipmap.add_img398;
                ImageLoader.getInstance().displayImage(url, holder.add_IB);

                holder.add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent selectorIntent = new Intent(PostActivity.this, PhotoSelectorActivity.class);
                        selectorIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Remaining room out of nine: three photos plus placeholder gives size 4
                        // and a limit of 9 - 3 = 6.
                        selectorIntent.putExtra("limit", 9 - (img_uri.size() - 1));
                        startActivityForResult(selectorIntent, 0);
                    }
                });

            } else {
                ImageLoader.getInstance().displayImage("file://" + img_uri.get(position).getUrl(), holder.add_IB);
                holder.delete_IV.setOnClickListener(new View.OnClickListener() {
                    private boolean is_addNull;

                    @Override
                    public void onClick(View v) {
                        // Assumes a placeholder must be re-added until the scan finds one still in
                        // the list.
                        is_addNull = true;
                        String img_url = img_uri.remove(position).getUrl();
                        // Removes the same index from single_photos so the two lists stay aligned.
                        single_photos.remove(position);
                        for (int i = 0; i < img_uri.size(); i++) {
                            if (img_uri.get(i) == null) {
                                is_addNull = false;
                            }
                        }
                        // With nine photos there was no placeholder; deleting one leaves eight, so
                        // a null is appended to bring back the add tile.
                        if (is_addNull) {
                            img_uri.add(null);
                        }
                        // Passes the removed photo's local path to FileUtils.DeleteFolder after
                        // both lists are updated.
                        FileUtils.DeleteFolder(img_url);

                        gridImgsAdapter.notifyDataSetChanged();
                    }
                });

                holder.add_IB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preview on the tapped photo: the whole single_photos list, the
                        // start position, and isSave false.
                        Bundle temp_bundle = new Bundle();
                        temp_bundle.putSerializable("photos", (Serializable) single_photos);
                        temp_bundle.putInt("position", position);
                        temp_bundle.putBoolean("isSave", false);
                        CommonUtils.launchActivity(PostActivity.this, PhotoPreviewActivity.class, temp_bundle);
                    }
                });
            }

            return myView;
        }
    }

}
