/*
 * Turns app actions into MDPLocationCollectionManager calls: register, pickup, unload with sign
 * and pod, image upload, invoice download and batch invoice confirmation. Each call that carries a
 * position builds it from the position saved in SharedUtils, converted with
 * AMapLocationUtil.gcj02tobd09. load and unLoad do nothing when no position is saved. The
 * callbacks in load, unLoad and unLoadImage are empty, so those outcomes never reach the caller.
 * Only register, getInvoices and confirmInvoice hand results back, the last two through the app's
 * own listener interfaces.
 */
package com.pelmelix.zy.wccyr.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Invoice;
import com.alct.mdp.model.Location;
import com.alct.mdp.response.GetInvoicesResponse;
import com.pelmelix.zy.wccyr.bean.LocationBean;
import com.pelmelix.zy.wccyr.listener.GetInvoicesListener;
import com.pelmelix.zy.wccyr.listener.InvoicesAgreeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * MDP SDK工具类
 */
public class MDPsdkUtils {
    /**
     * 注册sdk
     *
     * @param context
     */
    public static void register(Context context, Identity identity, OnResultListener listener) {
        // The caller's listener is passed straight through, so registration results reach the
        // caller directly.
        MDPLocationCollectionManager.register(context, identity, listener);
    }

    /**
     * 装货
     *
     * @param context
     * @param orderNo 运单编号
     */
    public static void load(final Context context, final String orderNo) {
        // Without a saved position, pickup is skipped silently.
        Location location = getLocation();
        if (location == null) {
            return;
        }
        MDPLocationCollectionManager.pickup(context, orderNo, location, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 定位对象 Location
     *
     * @return
     */
    private static Location getLocation() {
        // Returns null when SharedUtils has no saved position; both callers treat that as a reason
        // to skip their SDK calls.
        Location location = null;
        LocationBean locationBean = SharedUtils.getLocation();
        if (locationBean == null) {
            return location;
        }
        // The converted pair holds longitude at index 0 and latitude at index 1, as the setters
        // below read it.
        double[] latLon = AMapLocationUtil.gcj02tobd09(locationBean.getOriginalLon(), locationBean.getOriginalLat());
        location = new Location();
        location.setBaiduLatitude(latLon[1]);//纬度
        location.setBaiduLongitude(latLon[0]);//经度
        location.setLocation(locationBean.getAddress());  //位置
        // The timestamp is the current time passed through Utils.utc2Local.
        location.setTime(Utils.utc2Local(System.currentTimeMillis()));//时间
        return location;
    }

    /**
     * 卸货、签收、回单
     *
     * @param context
     * @param orderNo       运单编号
     * @param receiveOrders 签收货物列表
     */
    public static void unLoad(final Context context, final String orderNo, List<Goods> receiveOrders) {
        // One location snapshot is reused for all three calls, so unload, sign and pod carry the
        // same coordinates and time.
        Location location = getLocation();
        if (location == null) {
            return;
        }
        // The three calls are issued one after another without waiting on any callback, since
        // every listener here is empty.
        MDPLocationCollectionManager.unload(context, orderNo, location, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
        MDPLocationCollectionManager.sign(context, orderNo, location, receiveOrders, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
        MDPLocationCollectionManager.pod(context, orderNo, location, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });

    }

    /**
     * @param orderNo     运单编号
     * @param uploadImage 上传的图片base64 填入data:
     */
    public static void unLoadImage(final Context context, final String orderNo, final String podImage, final String uploadImage) {
        // The image is built by getImageUnLoad, which reads the position when it is called. Unlike
        // load, a missing position does not stop the upload; it only leaves the coordinates unset.
        Image unLoadImage = getImageUnLoad(uploadImage);//卸货照片
        MDPLocationCollectionManager.uploadUnloadImage(context, orderNo, unLoadImage, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });

        // podImage goes to uploadPODImage, while uploadImage went to uploadUnloadImage above.
        Image podImages = getImageUnLoad(podImage);
        MDPLocationCollectionManager.uploadPODImage(context, orderNo, podImages, new OnResultListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });

    }

    /**
     * 获取电子联单列表
     *
     * @param context
     * @param listener
     */
    public static void getInvoices(final Context context, final GetInvoicesListener listener) {

        //下载电子联单清单
        MDPLocationCollectionManager.getInvoices(context, 1000, 1, new OnDownloadResultListener() {
            @Override
            public void onSuccess(Object o) {
                Log.e("MDPsdkUtils", "getInvoices--success");
                // The result object is cast to GetInvoicesResponse, and a null response ends here
                // without calling the listener.
                GetInvoicesResponse response = (GetInvoicesResponse) o;
                if (response != null) {
                    if (listener != null) {
                        if (response.getDriverInvoices() != null) {
                            Log.e("MDPsdkUtils", "getInvoices--invoiceList size:" + response.getDriverInvoices().size());
                        }
                        // The driver invoice list may be null even on success; it is passed on
                        // unchanged together with the true flag.
                        listener.onResult(response.getDriverInvoices(), true);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Log.e("MDPsdkUtils", "getInvoices--failed,errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                if (listener != null) {
                    // Every failure reports a null list with false, after the SDK error code and
                    // message are logged.
                    listener.onResult(null, false);
                }
            }
        });
    }


    /**
     * 电子联单确认
     *
     * @param context
     * @param listDriverCode
     */
    public static void confirmInvoice(Context context, final List<String> listDriverCode, final InvoicesAgreeListener listener) {
        // A null or empty list returns at once, and the listener is never called.
        if (listDriverCode == null || listDriverCode.size() <= 0) {
            return;
        }

        // All callbacks share successCode and count. The counter lives in an array because
        // anonymous classes can only capture effectively final locals.
        final List<String> successCode = new ArrayList<>();
        final int[] count = {0};
        for (final String invoiceCode : listDriverCode) {
            MDPLocationCollectionManager.confirmInvoice(context, invoiceCode, new OnResultListener() {
                @Override
                public void onSuccess() {
                    Log.d("MDPsdkUtils", "confirmInvoice--success, driverInvoiceCode:" + invoiceCode);
                    successCode.add(invoiceCode);
                    count[0]++;
                    if (listener != null) {
                        // The listener fires once, when the last callback arrives, counting
                        // successes and failures alike. For example, three codes with one success,
                        // one OB030102 failure and one other failure give a count of 3 and a list
                        // of two codes.
                        if (count[0] == listDriverCode.size()) {
                            listener.onResult(successCode);
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    Log.d("MDPsdkUtils", "confirmInvoice--failed, driverInvoiceCode:" + invoiceCode + "errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                    // This error code is treated like a success and its invoice is added to the
                    // list; any other failure is only counted.
                    if ("OB030102".equals(errorCode)) {
                        successCode.add(invoiceCode);
                    }
                    count[0]++;
                    if (listener != null) {
                        if (count[0] == listDriverCode.size()) {
                            listener.onResult(successCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * 构建上传图片对象，扩展名取自base64数据头
     */
    private static Image getImageUnLoad(String uploadImage) {
        // extend stays empty when the string is empty, does not contain "data", or parsing throws.
        String extend = "";
        try {
            if (!TextUtils.isEmpty(uploadImage)) {
                if (uploadImage.contains("data")) {
                    // For "data:image/png;base64,AAA" the prefix is "data:image/png;". The text
                    // after the slash is "png;", and dropping its last character leaves "png". If
                    // "base64" is absent, indexOf gives -1, substring throws, and the catch leaves
                    // extend empty.
                    String sub = uploadImage.substring(0, uploadImage.indexOf("base64"));
                    extend = sub.substring(sub.indexOf("/") + 1, sub.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Image image = new Image();
        image.setFileName(String.valueOf(System.currentTimeMillis()));
        // The whole string, data header included, is stored as the file data.
        image.setFileData(uploadImage);
        image.setFileExt(extend);
        // The two dates come from separate ymd calls, so they can differ if the clock passes a
        // second between them.
        image.setImageTakenDate(ymd());
        image.setTime(ymd());
        LocationBean locationBean = SharedUtils.getLocation();
        if (locationBean != null) {
            // Coordinates are added only when a position is saved; otherwise the image is returned
            // without them.
            double[] latLon = AMapLocationUtil.gcj02tobd09(locationBean.getOriginalLon(), locationBean.getOriginalLat());
            image.setBaiduLatitude(latLon[1]);//纬度
            image.setLocation(locationBean.getAddress());  //位置
            image.setBaiduLongitude(latLon[0]);//经度

        }


        return image;
    }

    private static String ymd() {
        // Formats the current time in the device's default time zone, and a new SimpleDateFormat
        // per call means no formatter instance is shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

}
