/*
 * Runs the app's web front end in one full-screen WebView and gives pages a JavaScript bridge
 * named "wccyr" for native work: location, QR scanning, identity checks, transport SDK start and
 * stop, invoices, location upload and exit. Each bridge call is checked against the current page's
 * scheme and host, its callback id is stored per action, and its work is posted to the main looper
 * through mHandler. Results go back to the page by evaluating window.h5_native.nativeCallback with
 * that id and a JS object literal. Page lifecycle callbacks keep mPageUrl current, which gates
 * every bridge call, and they drive the progress bar, wait dialog and retry panel. File choosers,
 * the scanner and the camera report back through onActivityResult or onRequestPermissionsResult,
 * which complete the pending web request.
 */
package com.pelmelix.zy.wccyr.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Invoice;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmelix.zy.wccyr.BuildConfig;
import com.pelmelix.zy.wccyr.R;
import com.pelmelix.zy.wccyr.bean.GoodsBean;
import com.pelmelix.zy.wccyr.bean.GoodsInfo;
import com.pelmelix.zy.wccyr.listener.GetInvoicesListener;
import com.pelmelix.zy.wccyr.listener.InvoicesAgreeListener;
import com.pelmelix.zy.wccyr.service.UploadLocationService;
import com.pelmelix.zy.wccyr.utils.AMapLocationUtil;
import com.pelmelix.zy.wccyr.utils.CLog;
import com.pelmelix.zy.wccyr.utils.DialogHelper;
import com.pelmelix.zy.wccyr.utils.HyptsdkUtils;
import com.pelmelix.zy.wccyr.utils.LocationUtil;
import com.pelmelix.zy.wccyr.utils.MDPsdkUtils;
import com.pelmelix.zy.wccyr.utils.SharedUtils;
import com.pelmelix.zy.wccyr.utils.StatusBarUtil;
import com.pelmelix.zy.wccyr.utils.Utils;
import com.pelmelix.zy.wccyr.utils.VersionUpdateManager;
import com.pelmelix.zy.wccyr.view.ProgressView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the retry panel, which is the only view given this
 * listener.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The WebView currently on screen. onCreateWindow swaps in a popup and onCloseWindow swaps the
     * opener back, so every method reading this field acts on the front-most window.
     */
    private WebView mWebView;
    private ProgressView mProgressView;
    /**
     * Retry panel. Its tag holds the URL that onClick reloads: first the start URL, then the URL
     * of each failed load.
     */
    private RelativeLayout rlRetry;
    private FrameLayout mFlWebViewParent;
    /**
     * Start URL. Besides being loaded, it is the reference whose scheme and authority isAppPage
     * compares the current page against.
     */
    private String mLoadUrl;
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Origin, as protocol plus host, of the last page sent through overrideUrlLoading's general
     * branch. It is sent as the Referer header, and payment pages reuse it as is.
     */
    private String mRefer = "";
    private Dialog mExitDialog;

    /**
     * Pending file-chooser callbacks from the web side, one for single-Uri choosers and one for
     * array choosers. onActivityResult answers whichever is set and then clears both.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private final int FILECHOOSER_RESULTCODE = 1001;
    private final int REQUEST_CODE_QRCODE = 1002;
    /**
     * Set by the choosePicType bridge action and reset after each file chooser result, so it
     * applies to the next chooser only.
     */
    private boolean chooseOnlyCamera;//标示是否 只启动系统相机

    /**
     * Set to the WebView's URL on every progress change. No method in this class reads it.
     */
    public String mIndexUrl = "";
    /**
     * Written by onPageStarted and onCloseWindow, and read by isAppPage at the start of the bridge
     * methods, before any work is posted to the main looper. volatile makes the latest write
     * visible wherever those methods run.
     */
    private volatile String mPageUrl = "";   // 当前页面地址，只有本站页面可调用桥接

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;
    public AMapLocationUtil locationUtil;
    /**
     * One-shot flag for the AMap position callback. It is set true when a "location" request
     * starts and false after the first result is delivered, so repeated fixes do not send repeated
     * replies.
     */
    private boolean isLocation = true;
    /**
     * Maps each bridge action name to the callback id of its most recent call that had an id.
     * Asynchronous results (location, QR scan, identity check) look their id up here when they
     * arrive, so a newer call with the same action takes over the reply.
     */
    private HashMap<String, String> pluginHm = new HashMap<String, String>();
    /**
     * Callback id of the last bridge call, whatever its action.
     */
    public String mPluginId;
    private UploadLocationService uploadLocationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        StatusBarUtil.StatusBarLightMode(this);
        // initViews must run before loadUrl, because loadUrl writes rlRetry's tag and loads into
        // mWebView.
        initViews();
        loadUrl();

        // The wait dialog is dismissed by onPageFinished, by an SSL or load error, by a download,
        // or by any bridge reply.
        showWaitDialog();

        if (BuildConfig.MINISTRY_SDK_ENABLE){
            Log.i("国家部委SDK", "onCreate: 初始化");
            HyptsdkUtils.init(MainActivity.this);
        } else {
            Log.i("国家部委SDK", "onCreate: 未启用, 不初始化");
        }

        // Created here so it exists before any bridge runnable uses it. Those runnables are queued
        // on the main looper and cannot run until onCreate returns.
        locationUtil = new AMapLocationUtil(false);
        if (BuildConfig.UPLOAD_LOCATION_ENABLE){
            Log.i("启用位置上传功能", "onCreate: 初始化");
            // Created only when the build flag is on. startUpload destroys and replaces this
            // instance, and stopUpload destroys it.
            uploadLocationService = new UploadLocationService(MainActivity.this);
        }
    }



    public static ArrayList<String> mLoadHistoryUrls = new ArrayList<>();

    /**
     * 加载首页url
     */
    public void loadUrl() {
        // The _dc query carries the current time, so each launch requests a distinct URL. The tag
        // set next lets the retry panel reload this URL if the first load fails.
        mLoadUrl = "https://app.example/loginForApp.html?orgId=2804619336095942321&_dc=" + System.currentTimeMillis();
        rlRetry.setTag(mLoadUrl);
        try {
            URL url = new URL(mLoadUrl);
            String domain = url.getHost();
            mRefer = url.getProtocol() + "://" + domain;
        } catch (Exception e) {

        }
        mWebView.loadUrl(mLoadUrl);
    }

    /**
     * 初始化view
     */
    public void initViews() {
        mWebView = findViewById(R.id.wv_main);
        mFlWebViewParent = findViewById(R.id.fl_webview_parent);
        mProgressView = findViewById(R.id.pv_progress);
        rlRetry = findViewById(R.id.rl_retry);
        rlRetry.setOnClickListener(this);
        // Settings, the bridge and the clients are attached here, before loadUrl starts the first
        // navigation.
        initWebViewSetting(mWebView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_retry) {
            showWaitDialog();
            // Reloads the tag, which onReceivedError replaces with the failing URL. Retry
            // therefore repeats the navigation that failed, not always the start page.
            mWebView.loadUrl((String) rlRetry.getTag());
        }
    }

    private void test() {
        String jsonStr = "{\n" +
                "    \"infos\":[\n" +
                "        {\n" +
                "            \"shippingNoteNumber\":\"YD202011050001\",\n" +
                "            \"startCountrySubdivisionCode\":\"110105\",\n" +
                "            \"endCountrySubdivisionCode\":\"110108\",\n" +
                "            \"serialNumber\":\"0000\",\n" +
                "            \"goodsName\":\"钢铁\",\n" +
                "            \"quantity\":1,\n" +
                "            \"receivedQuantity\":\"1\",\n" +
                "            \"damageQuantity\":\"0\",\n" +
                "            \"lostQuantity\":\"0\",\n" +
                "            \"unit\":1\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        GoodsInfo object = JSON.parseObject(jsonStr, GoodsInfo.class);
        if (object != null) {
            List<GoodsBean> infos = object.getInfos();
            if (infos != null && infos.size() > 0) {
                GoodsBean goodsInfoBean = infos.get(0);
                String shippingNoteNumber = goodsInfoBean.getShippingNoteNumber();
                MDPsdkUtils.load(this, shippingNoteNumber);
            }
        }
    }

    /**
     * 提供给前端调用 action 接口
     *
     * @param action   事件名
     * @param pluginId 回调id
     * @param json     Base64 编码的参数
     */
    @JavascriptInterface
    public void execute(final String action, String pluginId, String json) {
        Log.i(TAG, "桥接调用发起：action="+action+", pluginId="+pluginId);
        // Calls from a page whose scheme or host differ from the start URL's are dropped with no
        // reply. Before the first page starts, mPageUrl is empty and has no scheme, so every call
        // is dropped.
        if (!isAppPage()) {
            return;
        }
        this.mPluginId = pluginId;
        // Local copy captured by the runnable and the SDK listeners, so their replies go to this
        // call's id even if a later call overwrites the field.
        final String mPluginId = pluginId;   // 异步结果回调本次调用的id
        // An empty id is not stored, so asynchronous replies for that action still go to the id of
        // the previous call that had one.
        if (!TextUtils.isEmpty(pluginId)) {
            if (pluginHm == null) {
                pluginHm = new HashMap<String, String>();
            }
            pluginHm.put(action, pluginId);
        }

        if (!TextUtils.isEmpty(json)) {
            // The payload arrives Base64 encoded and is turned back into text with the platform
            // default charset. An empty or null payload becomes "", so each branch can test it
            // with TextUtils.isEmpty.
            byte[] decode = Base64.decode(json, Base64.DEFAULT);
            json = new String(decode);
            Log.d(TAG, "要解析的json字段 ===" + json);
        } else {
            json = "";
        }

        final String finalJson = json;
        // Work runs on the main looper because it touches dialogs, views and activity starts. An
        // exception inside, such as malformed JSON, is caught at the end and only logged, and then
        // no reply is sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if ("personalAuth".equals(action)) {
                        if (!TextUtils.isEmpty(finalJson)) {
                            JSONObject object = JSONObject.parseObject(finalJson);
                            String token = object.getString("token");
                            // The reply for a non-empty token comes later from personalAuth's
                            // listener. An empty payload is answered at once with status 0.
                            personalAuth(token);
                        } else {
                            callBackPluginId(mPluginId, "{'status':'0'}");
                        }
                    } else if ("showWaitDialog".equals(action)) {
                        showWaitDialog();
                    } else if ("hideWaitDialog".equals(action)) {
                        hideWaitDialog();
                    } else if ("startMiniProgram".equals(action)) {   // 微信开启小程序
                        if (!TextUtils.isEmpty(finalJson)) {
                            JSONObject object = JSONObject.parseObject(finalJson);
                            startMiniProgram(object);
                        }
                    } else if ("startQRCode".equals(action)) {   // 开启二维码扫描界面
                        // Without camera permission, request code 5 is used, and
                        // onRequestPermissionsResult opens the scanner if the user grants it. The
                        // scan result arrives in onActivityResult under REQUEST_CODE_QRCODE.
                        if (checkCameraPermission()) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, ScannerActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_QRCODE);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 5);
                        }
                    } else if ("exit".equals(action)) {   //退出应用
                        mExitDialog = DialogHelper.showDialogCenter(MainActivity.this, "确定要退出？", "确定", "取消", new DialogHelper.ButtonClick() {
                            @Override
                            public void onClick(boolean isRight) {
                                if (isRight) {
                                    finish();
                                    // System.exit after finish ends the whole process, not only
                                    // this activity.
                                    System.exit(0);
                                }
                            }
                        });
                    } else if ("location".equals(action)) {   //定位
                        if (BuildConfig.AMAP_POSITION_ENABLE){
                            // Re-arms the one-shot flag for each request so the callback below
                            // delivers exactly one result.
                            isLocation = true;
                            // 高德定位
                            locationUtil.getLocation(MainActivity.this);
                            CLog.e(TAG, "locationCallBack mPluginId:" + pluginHm.get(action) +"是否进入了Location方法中");
                            // The callback reads the id from pluginHm when the fix arrives, not
                            // the id captured for this run.
                            locationUtil.setPositionCallBack(new AMapLocationUtil.PositionCallBack() {
                                @Override
                                public void getLocationRsp(String result) {
                                    CLog.e(TAG, "locationCallBack mPluginId:Location定位成功");
                                    if (isLocation){
                                        String mPluginId = pluginHm.get(action);
                                        CLog.e(TAG, "locationCallBack mPluginId:" + mPluginId + ",json:" + result);
                                        Log.i(TAG, "高德高精度定位：getLocationRsp: 定位结束，回调H5，json="+result);
                                        callBackPluginId(mPluginId, result);
                                        isLocation = false;
                                    }
                                }
                            });
                        } else {
                            // 老定位
                            String locationMsg = LocationUtil.getLocation(MainActivity.this);
                            CLog.e(TAG, "locationCallBack mPluginId:" + mPluginId + ",location:" + locationMsg);
                            callBackPluginId(mPluginId, locationMsg);
                            Log.i(TAG, "老GPS定位：获取的位置："+locationMsg);
                        }
                    } else if ("checkFirstTimeLogin".equals(action)) {   //检查第一次登录状态
                        boolean isFirstLogin = checkFirstTimeLogin();
                        // Replies are single-quoted JS object literals rather than strict JSON.
                        // callBackH5 evaluates them as script, so the quotes are accepted.
                        callBackPluginId(mPluginId, isFirstLogin ? "{'status':'0','isFirstLogin':'1'}" : "{'status':'0','isFirstLogin':'0'}");
                    } else if ("setFirstTimeLogin".equals(action)) {   //设置第一次登录状态
                        // Permission prompts are raised before the flag is written. They are
                        // asynchronous, so the reply goes out without waiting for the user's
                        // choices.
                        requestPermission();
                        boolean isUpdated = setFirstTimeLogin();
                        callBackPluginId(mPluginId, isUpdated ? "{'status':'0','updated':'1'}" : "{'status':'0','updated':'0'}");
                    } else if ("ministrySdkLocationStart".equals(action)) {
                        // With isBdEnable on, the driver ID of the first info entry is registered
                        // with the MDP SDK. Only after registration succeeds is the shipment
                        // started with that entry's shipping note number, and failures are only
                        // logged. This path runs whatever the national SDK flag below says.
                        if (BuildConfig.isBdEnable){
                            GoodsInfo object = JSON.parseObject(finalJson, GoodsInfo.class);
                            if (object != null) {
                                List<GoodsBean> infos = object.getInfos();
                                if (infos != null && infos.size() > 0) {
                                    final GoodsBean goodsInfoBean = infos.get(0);
                                    String driverIdcard = goodsInfoBean.getDriverIdcard();

                                    Identity identity = new Identity();
                                    identity.setAppIdentity("");
                                    identity.setAppKey("");
                                    identity.setDriverIdentity(driverIdcard);
                                    identity.setEnterpriseCode("");
                                    MDPsdkUtils.register(MainActivity.this, identity, new OnResultListener() {
                                        @Override
                                        public void onSuccess() {
                                            // 开始运输
                                            MDPsdkUtils.load(MainActivity.this, goodsInfoBean.getShippingNoteNumber());
                                        }
                                        @Override
                                        public void onFailure(String errCode, String message) {
                                            Log.e(TAG, "register--onFailure--s1:" + message);
                                        }
                                    });
                                }
                            }
                        }

                        // This return ends only the runnable. Status 5002 tells the page the
                        // national SDK is off, even if the MDP path above ran.
                        if (!BuildConfig.MINISTRY_SDK_ENABLE){
                            callBackPluginId(mPluginId, "{'status':'5002','msg':'[1]App未启用国家部委SDK位置上传功能'}");
                            return;
                        }

                        // Success replies status 0. Failure replies status 1 with the SDK's code
                        // and message quoted through toJsString: code E1 with message "timeout"
                        // gives the text "失败，[E1]timeout".
                        HyptsdkUtils.start(MainActivity.this, finalJson, new com.hdgq.locationlib.listener.OnResultListener() {
                            @Override
                            public void onSuccess() {
                                callBackPluginId(mPluginId, "{'status':'0', 'msg':'成功'}");
                            }
                            @Override
                            public void onFailure(String errorCode, String message) {
                                String msg = String.format("[%s]%s", errorCode, message);
                                callBackPluginId(mPluginId, "{'status':'1', 'msg':" + toJsString("失败，" + msg) + "}");
                            }
                        });
                    } else if ("ministrySdkLocationStop".equals(action)) {
                        if (BuildConfig.isBdEnable){
                            GoodsInfo object = JSON.parseObject(finalJson, GoodsInfo.class);
                            if (object != null) {
                                List<GoodsBean> infos = object.getInfos();
                                if (infos != null && infos.size() > 0) {
                                    final GoodsBean goodsInfoBean = infos.get(0);
                                    List<String> fileIDs = goodsInfoBean.getBase64Url();

                                    // Only the first info entry is reported, as a single Goods
                                    // built from its fields.
                                    List<Goods> goodsList = new ArrayList<>();
                                    Goods goods = new Goods();
                                    goods.setGoodsName(goodsInfoBean.getGoodsName());
                                    goods.setQuantity(goodsInfoBean.getQuantity());
                                    goods.setReceivedQuantity(goodsInfoBean.getReceivedQuantity());
                                    goods.setDamageQuantity(goodsInfoBean.getDamageQuantity());
                                    goods.setLostQuantity(goodsInfoBean.getLostQuantity());
                                    goods.setUnit(goodsInfoBean.getUnit());
                                    goodsList.add(goods);
                                    MDPsdkUtils.unLoad(MainActivity.this, goodsInfoBean.getShippingNoteNumber(), goodsList);

                                    //卸货
                                    String podImage = "";
                                    String unloadImage = "";
                                    // The first two entries of the Base64Url list supply the two
                                    // images. With fewer than two entries both stay empty strings,
                                    // and unLoadImage is still called.
                                    if (fileIDs != null && fileIDs.size() > 1){
                                        podImage = fileIDs.get(0);
                                        unloadImage = fileIDs.get(1);
                                    }
                                    MDPsdkUtils.unLoadImage(MainActivity.this, goodsInfoBean.getShippingNoteNumber(), podImage, unloadImage);
                                }
                            }
                        }

                        if (!BuildConfig.MINISTRY_SDK_ENABLE){
                            callBackPluginId(mPluginId, "{'status':'5002','msg':'[1]App未启用国家部委SDK位置上传功能'}");
                            return;
                        }

                        // Mirrors the start branch: status 0 on success, status 1 with the quoted
                        // SDK code and message on failure, and 5002 when the national SDK is off.
                        HyptsdkUtils.stop(MainActivity.this, finalJson, new com.hdgq.locationlib.listener.OnResultListener() {
                            @Override
                            public void onSuccess() {
                                callBackPluginId(mPluginId, "{'status':'0', 'msg':'成功'}");
                            }
                            @Override
                            public void onFailure(String errorCode, String message) {
                                String msg = String.format("[%s]%s", errorCode, message);
                                callBackPluginId(mPluginId, "{'status':'1', 'msg':" + toJsString("失败，" + msg) + "}");
                            }
                        });
                    }
                    // 开启运输自动位置上传功能
                    else if ("startUpload".equals(action)) {
                        if (BuildConfig.UPLOAD_LOCATION_ENABLE){
                            // The payload is stored both as report and as head bean. Any running
                            // service is then destroyed and a new one created, so the new service
                            // reads the stored payload. This branch sends no reply when the flag
                            // is on.
                            SharedUtils.setReport(finalJson);
                            SharedUtils.setHeadBean(finalJson);
                            if (uploadLocationService != null){
                                uploadLocationService.onDestroy();
                            }
                            uploadLocationService = new UploadLocationService(MainActivity.this);
                        } else {
                            callBackPluginId(mPluginId, "{'status':'5002','msg':'[1]App未启用位置上传功能'}");
                        }
                    }
                    // 关闭运输自动位置上传功能
                    else if ("stopUpload".equals(action)) {
                        if (BuildConfig.UPLOAD_LOCATION_ENABLE){
                            // Clears the stored report and destroys the service. The field keeps
                            // its reference, so a later startUpload calls onDestroy on it again
                            // before replacing it.
                            SharedUtils.setReport(null);
                            if (uploadLocationService != null){
                                uploadLocationService.onDestroy();
                            }
                        } else {
                            callBackPluginId(mPluginId, "{'status':'5002','msg':'[1]App未启用位置上传功能'}");
                        }
                    }
                    else if ("choosePicType".equals(action)) {
                        if (!TextUtils.isEmpty(finalJson)) {
                            JSONObject object = JSONObject.parseObject(finalJson);
                            // getIntValue yields 0 for a missing key, so only an explicit type 1
                            // selects camera-only and every other value selects the gallery
                            // picker.
                            int type = object.getIntValue("type");
                            chooseOnlyCamera = type == 1;
                        }
                        callBackPluginId(mPluginId, "{'status':'0', 'msg':'成功'}");
                    } else if ("invoicesGetList".equals(action)) {
                        // With isBdEnable off, the invoice-list, invoice-agree and register
                        // actions return without any reply.
                        if (!BuildConfig.isBdEnable){
                            return;
                        }
                        MDPsdkUtils.getInvoices(MainActivity.this, new GetInvoicesListener() {
                            @Override
                            public void onResult(List<Invoice> listInvoice, boolean isSuccess) {
                                if (isSuccess){
                                    if (listInvoice != null){
                                        String datas = JSON.toJSONString(listInvoice);
                                        callBackPluginId(mPluginId, "{'status':'0', 'msg':'成功', 'data':"+datas+"}");
                                    } else {
                                        callBackPluginId(mPluginId, "{'status':'1', 'msg':'失败', 'data':''}");
                                    }
                                } else {
                                    callBackPluginId(mPluginId, "{'status':'1', 'msg':'失败', 'data':''}");
                                }
                            }
                        });
                    } else if ("invoicesSetAgree".equals(action)) {
                        if (!BuildConfig.isBdEnable){
                            return;
                        }
                        if (!TextUtils.isEmpty(finalJson)) {
                            JSONObject object = JSONObject.parseObject(finalJson);
                            JSONArray codes = object.getJSONArray("driverInvoiceCode");

                            // The codes go to the SDK as strings. The reply carries whatever list
                            // the listener returns, serialized by fastjson.
                            List<String> list = codes.toJavaList(String.class);
                            MDPsdkUtils.confirmInvoice(MainActivity.this, list, new InvoicesAgreeListener() {
                                @Override
                                public void onResult(List<String> data) {
                                    String datas = JSON.toJSONString(data);
                                    callBackPluginId(mPluginId, "{'status':'0', 'msg':'成功', 'data':"+datas+"}");
                                }
                            });
                        } else {
                            callBackPluginId(mPluginId, "{'status':'1', 'msg':'参数为空'}");
                        }
                    } else if ("register".equals(action)) {
                        if (!BuildConfig.isBdEnable){
                            return;
                        }
                        if (!TextUtils.isEmpty(finalJson)) {
                            JSONObject object = JSONObject.parseObject(finalJson);
                            String driverIdCard = object.getString("driverIdCard");

                            // App identity, app key and enterprise code are sent empty; only the
                            // driver identity comes from the payload.
                            Identity identity = new Identity();
                            identity.setAppIdentity("");
                            identity.setAppKey("");
                            identity.setDriverIdentity(driverIdCard);
                            identity.setEnterpriseCode("");
                            MDPsdkUtils.register(MainActivity.this, identity, new OnResultListener() {
                                @Override
                                public void onSuccess() {
                                    Log.e(TAG, "register--onSuccess--");
                                    callBackPluginId(mPluginId, "{'status':'0', 'msg':'成功'}");
                                }
                                @Override
                                public void onFailure(String errCode, String message) {
                                    Log.e(TAG, "register--onFailure--s1:" + message);
                                    callBackPluginId(mPluginId, "{'status':'1', 'msg':'失败'}");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * callbackHandler
     *
     * @param mPluginId
     * @param json
     */
    public void callBackPluginId(String mPluginId, String json) {
        // Every reply hides the wait dialog first, so a dialog opened through the showWaitDialog
        // action is closed by the next reply of any action.
        hideWaitDialog();
        callBackH5(mPluginId, json);
    }

    /**
     * 执行h5回调
     *
     * @param mPluginId
     * @param json
     */
    protected void callBackH5(String mPluginId, String json) {
        // With an empty id nothing is sent. The id is quoted by toJsString, but json is inserted
        // raw and must be a valid JS expression: id "p1" with "{'status':'0'}" gives
        // window.h5_native.nativeCallback("p1",{'status':'0'}).
        if (!TextUtils.isEmpty(mPluginId)) {
            CLog.e(TAG, "locationCallBack mPluginId:" + mPluginId +",callBackH5");
            Log.d(TAG, "callBackH5 ：" + json);
            String js = "window.h5_native.nativeCallback(" + toJsString(mPluginId) + "," + json + ")";
            // Runs the script by loading a javascript: URL into the current front WebView.
            mWebView.loadUrl("javascript:" + js);
        }
    }

    /**
     * 当前页面是否本站页面（与首页同协议、同域名）
     */
    private boolean isAppPage() {
        Uri page = Uri.parse(mPageUrl);
        Uri home = Uri.parse(mLoadUrl);
        return TextUtils.equals(page.getScheme(), home.getScheme())
                && TextUtils.equals(page.getEncodedAuthority(), home.getEncodedAuthority());
    }

    /**
     * 将文本转为JS字符串字面量
     */
    private static String toJsString(String value) {
        return JSON.toJSONString(value).replace("%", "\\u0025");
    }

    /**
     * 检查应用是否第一次登录
     *
     * @return true-第一次登录，false-已登录
     */
    public boolean checkFirstTimeLogin() {
        SharedPreferences sp = getSharedPreferences("wlhy", MODE_PRIVATE);
        // A missing key defaults to "1", so a fresh install reports first login until
        // setFirstTimeLogin writes "0".
        String isFirstTimeLogin = sp.getString("firstTimeLogin", "1");
        // 返回 1 表示首次登录，否则不是首次登录
        if ("1".equals(isFirstTimeLogin)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * sp 设置第一次登录
     *
     * @return true-设置成功，false-设置失败
     */
    public boolean setFirstTimeLogin() {
        SharedPreferences sp = getSharedPreferences("wlhy", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("firstTimeLogin", "0");
        // commit writes synchronously and returns whether the write succeeded. That boolean
        // becomes the reply's updated flag.
        return editor.commit();
    }

    /**
     * 蚂蚁金服个人实名校验开启
     */
    public void personalAuth(String token) {
        // The SDK reports through the listener, which may fire well after this method returns.
        RPSDK.start(token, getApplicationContext(),
                new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit, String code) {
                        Log.d(TAG, "callBackPluginId:" + mPluginId + " status:" + RPSDK.AUDIT.AUDIT_PASS);
                        // Replies to the id of the most recent personalAuth call stored in
                        // pluginHm, with the SDK's result code quoted as a JS string.
                        callBackPluginId(pluginHm.get("personalAuth"), "{'status':" + toJsString(code) + "}");
                    }
                });
    }

    /**
     * 微信开启小程序
     */
    public void startMiniProgram(JSONObject object) {
        // Reads originalId, path and type from the bridge payload. A missing key yields null.
        String userName = object.getString("originalId");   //原始ID
        String path = object.getString("path");   //小程序页面路径
        String type = object.getString("type");   //小程序类型 上线版 | 其他版

        //微信AppID
        String wxAppId = "WX_APP_ID_PLACEHOLDER";
        //创建 api
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getApplicationContext(), wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;  //（可选，根据小程序页面需求传值）拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于带 path 分享的卡片可在此处取值。
        // A non-numeric type throws NumberFormatException, which execute's catch logs, and no
        // reply is sent.
        req.miniprogramType = !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 0;   //（可选0：正式版，1：测试版，2：体验版）
        wxapi.sendReq(req);
    }

    /**
     * 根据url的动作来判断处理事件
     */
    private boolean overrideUrlLoading(WebView view, String url) {
        // Returns true when the URL was handled here, either by launching an external handler or
        // by loading with headers. It returns false only for an empty URL or when an exception
        // escapes a branch, and then shouldOverrideUrlLoading loads the URL plainly.
        try {
            Log.d(TAG, "开始调用：shouldOverrideUrlLoading==" + url);
            String lowerUrl;
            if (!TextUtils.isEmpty(url)) {
                // Matching uses the lower-cased copy, but the original url is what gets parsed and
                // launched.
                lowerUrl = url.toLowerCase();
            } else {
                return false;
            }
            //tel:
            if (lowerUrl.startsWith("tel:")
                    || lowerUrl.startsWith("sms:")
                    || lowerUrl.startsWith("smsto:")
                    || lowerUrl.startsWith("mms:")
                    || lowerUrl.startsWith("mmsto:")) {
                // Phone and messaging schemes go to the system handler.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 100);
                return true;
            } else if (lowerUrl.startsWith("alipays:") || lowerUrl.startsWith("alipay")) {
                try {
                    // If no app handles the scheme, startActivity throws and a toast is shown
                    // instead. The URL is still reported as handled, so the WebView does not try
                    // to load it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Toast.makeText(this, "未检测到支付宝客户端，请安装后重试!", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (lowerUrl.contains("platformapi/startapp")) {

                // intent: URIs are parsed into an Intent. Adding BROWSABLE and clearing component
                // and selector lets the system resolve it only to activities that accept browsable
                // links, not to a class named in the URI. If no activity matches, the outer catch
                // returns false.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            } else if (lowerUrl.contains("weixin://")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "无法跳转到微信，请检查您是否安装并启动了微信！", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (lowerUrl.contains("taobao://")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "无法跳转到淘宝，请检查您是否安装并启动了淘宝！", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else if (lowerUrl.contains("openapp.jdmoble://")) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "无法跳转到京东，请检查您是否安装并启动了京东！", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                //如果url 是 http://wx.tenpay.com/ 微信支付的url
                Map<String, String> extraHeaders = new HashMap<String, String>();
                if (lowerUrl.contains("wx.tenpay.com")) {
                    Log.d(TAG, "调用微信支付 。。。。。");
                    if (!TextUtils.isEmpty(mRefer)) {
                        extraHeaders.put("Referer", mRefer);
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                try {
                    URL url1 = new URL(url);
                    String domain = url1.getHost();
                    mRefer = url1.getProtocol() + "://" + domain;
                    extraHeaders.put("Referer", mRefer);
                    view.loadUrl(url, extraHeaders);
                } catch (Exception e) {
                    view.loadUrl(url);
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applied to the main WebView, to every popup, and again to an opener when it is restored.
     */
    public void initWebViewSetting(WebView webView) {


        WebSettings settings = webView.getSettings();

        //添加userAgent
        settings.setUserAgentString(settings.getUserAgentString() + ";wccyr/" + Utils.getVersionName());

        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // App cache size is unbounded. The cache, database and geolocation paths are private app
        // directories created by getDir.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int mixedContentMode = settings.getMixedContentMode();
            settings.setMixedContentMode(mixedContentMode);
        }
        // Exposes this activity's @JavascriptInterface methods, execute and exitApp, to page
        // scripts as window.wccyr.
        webView.addJavascriptInterface(this, "wccyr");

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes interfaces that the platform may add on its own, so only "wccyr" is left as
            // a bridge.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 去选择图片
     */
    public void choosePic() {
        // Camera-only mode takes a picture under FILECHOOSER_RESULTCODE. Without permission it
        // requests code 6, and onRequestPermissionsResult takes the picture if the user grants it.
        // Otherwise the gallery grid opens under the same request code.
        if (chooseOnlyCamera) {
            if (checkCameraPermission()) {
                ImagePicker.getInstance().takePicture(MainActivity.this, FILECHOOSER_RESULTCODE);
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 6);
            }
        } else {
            Intent intent = new Intent(MainActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * 提供给前端调用 退出接口
     */
    @JavascriptInterface
    public void exitApp() {
        // Applies the same page check as execute.
        if (!isAppPage()) {
            return;
        }
        finish();
        System.exit(0);
    }

    /**
     * 回调方法接收选择照片及扫码的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.v(TAG, TAG + " # " + "onActivityResult # " + "requestCode=" + requestCode + " # " + "resultCode=" + resultCode);
            if (requestCode == FILECHOOSER_RESULTCODE) {
                Uri result = null;
                // The gallery picker reports RESULT_CODE_ITEMS, and only the first selected image
                // is passed on.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    File captureFile = new File(images.get(0).path);
                    Uri uri = Uri.fromFile(captureFile);
                    //发送广播通知图片增加了
                    MainActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    result = Uri.fromFile(captureFile);
                }
                // Camera-only mode uses the picker's capture file when the camera returned
                // RESULT_OK.
                if (chooseOnlyCamera) {
                    if (resultCode == Activity.RESULT_OK) {
                        File captureFile = ImagePicker.getInstance().getTakeImageFile();
                        Uri uri = Uri.fromFile(captureFile);
                        //发送广播通知图片增加了
                        MainActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        result = Uri.fromFile(captureFile);
                    }
                }
                // One pending callback is answered, the single-Uri one first. With no result, null
                // or an empty array is still delivered, which completes the page's pending file
                // request.
                if (result != null) {
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(result);
                    } else if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(new Uri[]{result});
                    }
                } else {
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(null);
                    } else if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(new Uri[0]);
                    }
                }
                chooseOnlyCamera = false;
            } else if (requestCode == REQUEST_CODE_QRCODE) {
                // A null intent gets no reply. A missing "result" extra replies status 1.
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        // 扫码内容转义为JS字符串字面量，避免注入
                        String quoted = JSON.toJSONString(result).replace("%", "\\u0025");
                        callBackPluginId(pluginHm.get("startQRCode"), "{'status':'0','result':" + quoted + "}");
                    } else {
                        callBackPluginId(pluginHm.get("startQRCode"), "{'status':'1'}");
                    }
                }
            }
            // Both callbacks are cleared for every request code, including QR scans, so a callback
            // is answered at most once.
            uploadFile = null;
            uploadFiles = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkCameraPermission() {
        int permission = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * web chrome client
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * onReceivedTitle
         *
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 处理定位权限请求
         *
         * @param origin
         * @param callback
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissionsCallback callback) {
            callback.invoke(origin, true, true);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grows the database quota to twice the estimated size: an estimate of 5 MB gives a 10
            // MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grows the app cache quota to twice the required storage.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        /**
         * 进度条进度监听
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            CLog.e(TAG, "加载进度...." + newProgress);

            // At 100 the bar is hidden. Otherwise it shows the current progress, and onPageStarted
            // makes it visible again for the next load.
            if (newProgress == 100) {
                mProgressView.setVisibility(View.GONE);
            } else {
                mProgressView.setProgress(newProgress);
            }
            mIndexUrl = view.getUrl();
        }

        /**
         * All three openFileChooser variants fill the single-Uri callback, while onShowFileChooser
         * fills the array callback. All four route to choosePic, whose result is handled in
         * onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            Log.i("test", "openFileChooser 1");
            uploadFile = uploadMsg;
            choosePic();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.i("test", "openFileChooser 2");
            uploadFile = uploadMsg;
            choosePic();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            Log.i("test", "openFileChooser 3");
            uploadFile = uploadMsg;
            choosePic();
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.e("test", "openFileChooser 4:" + filePathCallback.toString());
            uploadFiles = filePathCallback;
            choosePic();
            // Returning true promises that filePathCallback will be answered, which
            // onActivityResult does.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Log.e(TAG, "onCreateWindow ");
            WebView opener = mWebView;
            mWebView = new WebView(MainActivity.this);
            mWebView.setTag(opener);   // 关闭窗口时回到打开它的页面
            initWebViewSetting(mWebView);
            Log.e(TAG, "onCreateWindow getChildCount :" + mFlWebViewParent.getChildCount());
            mFlWebViewParent.addView(mWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebView);
            resultMsg.sendToTarget();
            // Before this step the parent holds [opener, popup]. removeViewAt(0) leaves [popup],
            // and the opener stays alive only through the popup's tag.
            mFlWebViewParent.removeViewAt(0);
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Log.e(TAG, "onCreateWindow ");
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.removeAllViewsInLayout();
                mWebView.destroy();
                mFlWebViewParent.removeView(mWebView);
                Log.e(TAG, "onCloseWindow getChildCount :" + mFlWebViewParent.getChildCount());
                mWebView = (WebView) mWebView.getTag();
                mFlWebViewParent.addView(mWebView);
                initWebViewSetting(mWebView);
                mPageUrl = mWebView.getUrl();
            }
        }
    }

    public void exit() {
        // Double press to exit: a press at t ms shows the toast and sets exitTime to t. A second
        // press at t+1500 is within 1800 ms and finishes the app, while one at t+2000 shows the
        // toast again.
        if (System.currentTimeMillis() - exitTime > 1800) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * web view client
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extras) {
            return super.shouldInterceptRequest(view, request, extras);
        }

        /**
         * 拦截url跳转，未处理的url由当前webview加载
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView does not load by itself. URLs not handled by
            // overrideUrlLoading are loaded explicitly here.
            if (!overrideUrlLoading(view, url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The page URL is recorded as soon as a load starts, so bridge calls from the new page
            // are judged by its own origin. The retry panel is hidden and the progress bar
            // restarts.
            mPageUrl = url;
            rlRetry.setVisibility(View.GONE);
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            hideWaitDialog();
            mProgressView.setProgress(100);
            mProgressView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load. Only the wait dialog is hidden; the retry
            // panel is not shown.
            handler.cancel();
            hideWaitDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hideWaitDialog();
            // Shows the retry panel and stores the failing URL as its tag for onClick.
            rlRetry.setVisibility(View.VISIBLE);
            rlRetry.setTag(failingUrl);
            mProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * web view download listener
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            hideWaitDialog();
            rlRetry.setVisibility(View.GONE);
            try {
                // Downloads are handed to the system as a view intent. If no app can handle it,
                // the exception is ignored.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroys only the current front WebView.
            mWebView.destroy();
        }
        super.onDestroy();
    }


    /**
     * 判断权限，若未授权则请求授权
     */
    private void requestPermission() {
        // Request codes 1 to 4 match the cases in onRequestPermissionsResult. Each permission is
        // requested separately and only if missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        // Location is requested only when neither fine nor coarse location is granted.
        if (
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有授权，编写申请权限代码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cases 1 to 4 only show a toast on denial. Case 5 resumes the QR scan started by
        // startQRCode, and case 6 resumes the camera-only capture from choosePic. Only the first
        // grant result is checked.
        switch (requestCode) {
            case 1: //READ_PHONE_STATE
            case 2: //ACCESS_FINE_LOCATION
            case 3: //WRITE_EXTERNAL_STORAGE
            case 4: //CAMERA
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意权限
                } else {
                    // 权限拒绝，提示用户开启权限
                    Toast.makeText(this, "权限被禁止或拒绝,app将无法正常使用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ScannerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_QRCODE);
                } else {
                    // 权限拒绝，提示用户开启权限
                    Toast.makeText(this, "权限被禁止或拒绝,app将无法正常使用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.getInstance().takePicture(MainActivity.this, FILECHOOSER_RESULTCODE);
                } else {
                    // 权限拒绝，提示用户开启权限
                    Toast.makeText(this, "权限被禁止或拒绝,app将无法正常使用", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * @param event
     * @return
     * @description 重写 dispatchKeyEvent 用于捕捉返回键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Back is consumed completely, since both its down and up events return true. Only the
            // first down event, with repeat count 0, acts: it goes back in WebView history or
            // falls through to the double-press exit. Other keys, and any exception, go to super.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            exit();
                        }
                    }
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void setListeners() {
        // Hook from BaseActivity; here it only starts the version update check.
        Log.i(TAG, "setListeners: 设置监听器");
        VersionUpdateManager.checkUpdate(this);
    }

    /**
     * Bound to the main looper, and execute posts its bridge work through it. A message with what
     * 2 shows the WebView, while 0 and 1 do nothing.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 0:
                    break;
                case 2:
                    mWebView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
