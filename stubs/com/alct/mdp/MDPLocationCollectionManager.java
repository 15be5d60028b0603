// Stands in for the MDP location-collection SDK and its platform, kept in memory.
package com.alct.mdp;

import android.content.Context;
import android.text.TextUtils;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Invoice;
import com.alct.mdp.model.Location;
import com.alct.mdp.response.GetInvoicesResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MDPLocationCollectionManager {
    private static String driver;
    // shipment code -> its e-invoice, which records the shipment's steps
    private static final Map<String, Invoice> SHIPMENTS = new LinkedHashMap<>();

    /**
     * Every method here answers its listener at once on the calling thread from these static
     * fields, whereas the real SDK sends each call to the MDP platform and answers when the
     * platform replies; register accepts any non-empty driver id and overwrites the previous one.
     */
    public static void register(Context context, Identity identity, OnResultListener listener) {
        if (TextUtils.isEmpty(identity.getDriverIdentity())) {
            listener.onFailure("MD0001", "司机身份证号为空");
            return;
        }
        driver = identity.getDriverIdentity();
        listener.onSuccess();
    }

    public static void pickup(Context context, String shipmentCode, Location location, OnResultListener listener) {
        if (driver == null) {
            listener.onFailure("MD0002", "司机未注册");
        } else if (TextUtils.isEmpty(shipmentCode) || location == null) {
            listener.onFailure("MD0003", "运单号或位置为空");
        } else if (SHIPMENTS.containsKey(shipmentCode)) {
            listener.onFailure("MD0004", "运单已提货");
        } else {
            Invoice invoice = new Invoice(driver, String.format("EI%06d", SHIPMENTS.size() + 1), shipmentCode);
            invoice.getSteps().add("pickup");
            SHIPMENTS.put(shipmentCode, invoice);
            listener.onSuccess();
        }
    }

    public static void unload(Context context, String shipmentCode, Location location, OnResultListener listener) {
        step(shipmentCode, location != null, "unload", listener);
    }

    public static void sign(Context context, String shipmentCode, Location location, List<Goods> goods, OnResultListener listener) {
        step(shipmentCode, location != null && goods != null && !goods.isEmpty(), "sign", listener);
    }

    public static void pod(Context context, String shipmentCode, Location location, OnResultListener listener) {
        step(shipmentCode, location != null, "pod", listener);
    }

    public static void uploadUnloadImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        step(shipmentCode, !TextUtils.isEmpty(image.getFileData()), "unloadImage", listener);
    }

    public static void uploadPODImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        step(shipmentCode, !TextUtils.isEmpty(image.getFileData()), "podImage", listener);
    }

    private static void step(String shipmentCode, boolean valid, String name, OnResultListener listener) {
        Invoice invoice = SHIPMENTS.get(shipmentCode);
        if (driver == null) {
            listener.onFailure("MD0002", "司机未注册");
        } else if (invoice == null) {
            listener.onFailure("MD0005", "运单未提货");
        } else if (!valid) {
            listener.onFailure("MD0003", "参数不全");
        } else {
            invoice.getSteps().add(name);
            listener.onSuccess();
        }
    }

    public static void getInvoices(Context context, int pageSize, int pageIndex, OnDownloadResultListener listener) {
        if (driver == null || pageSize < 1 || pageIndex < 1) {
            listener.onFailure("MD0006", "司机未注册或分页参数错误");
            return;
        }
        List<Invoice> mine = new ArrayList<>();
        for (Invoice invoice : SHIPMENTS.values()) {
            if (driver.equals(invoice.getDriverIdentity())) {
                mine.add(invoice);
            }
        }
        int from = Math.min(mine.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(mine.size(), from + pageSize);
        listener.onSuccess(new GetInvoicesResponse(new ArrayList<>(mine.subList(from, to))));
    }

    public static void confirmInvoice(Context context, String driverInvoiceCode, OnResultListener listener) {
        for (Invoice invoice : SHIPMENTS.values()) {
            if (driver != null && driver.equals(invoice.getDriverIdentity()) && invoice.getDriverInvoiceCode().equals(driverInvoiceCode)) {
                if (invoice.isConfirmed()) {
                    listener.onFailure("OB030102", "电子联单已确认");
                } else {
                    invoice.setConfirmed(true);
                    listener.onSuccess();
                }
                return;
            }
        }
        listener.onFailure("OB030101", "电子联单不存在");
    }
}
