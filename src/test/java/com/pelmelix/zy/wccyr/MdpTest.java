/*
 * Robolectric tests of the MDP freight SDK calls and of the page actions built on them. pick
 * registers a driver and picks up a shipment, invoices reads a page of the driver's invoices, and
 * page() stores a location fix first so that actions reading SharedUtils find one. refusals walks
 * through the SDK's error codes for missing identity or data, wrong step order, and invoice
 * confirmation.
 */
package com.pelmelix.zy.wccyr;

import static com.alct.mdp.MDPLocationCollectionManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Invoice;
import com.alct.mdp.model.Location;
import com.alct.mdp.response.GetInvoicesResponse;
import com.pelmelix.zy.wccyr.bean.LocationBean;
import com.pelmelix.zy.wccyr.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MdpTest {
    /** Records "ok" or the failure code; fits both SDKs' listeners. */
    static class R implements com.alct.mdp.callback.OnResultListener, com.hdgq.locationlib.listener.OnResultListener {
        /**
         * Tests read this right after each call, relying on the listener being called before the
         * call returns. Each result overwrites the last one.
         */
        String v;

        public void onSuccess() {
            v = "ok";
        }

        public void onFailure(String code, String msg) {
            v = code;
        }
    }

    static Page page() {
        Page page = new Page();
        // Only the address is set; the coordinates stay 0.
        LocationBean fix = new LocationBean();
        fix.setAddress("北京");
        SharedUtils.setLocation(fix);
        return page;
    }

    static R pick(String driver, String shipment) {
        R r = new R();
        Identity id = new Identity();
        id.setDriverIdentity(driver);
        // register and pickup share one R, and the later pickup's outcome is what callers check:
        // for example ok on a first pickup and MD0004 on a repeat, as refusals shows.
        register(null, id, r);
        pickup(null, shipment, new Location(), r);
        return r;
    }

    static List<Invoice> invoices(int size, int index) {
        final List<Invoice> out = new ArrayList<>();
        // size and index page the invoice list. The list is filled inside onSuccess and is
        // complete on return only when that runs during the call; a failure leaves it empty.
        getInvoices(null, size, index, new OnDownloadResultListener() {
            public void onSuccess(Object o) {
                out.addAll(((GetInvoicesResponse) o).getDriverInvoices());
            }

            public void onFailure(String code, String msg) {
            }
        });
        return out;
    }

    @Test
    public void registerJob() {
        Page page = page();
        // A filled driver ID gets status 0, and an empty one gets status 1.
        assertTrue(page.call("register", "{\"driverIdCard\":\"R1\"}").get(0).contains("'status':'0'"));
        assertTrue(page.call("register", "{\"driverIdCard\":\"\"}").get(0).contains("'status':'1'"));
        // send queues an action without answering it yet. checkFirstTimeLogin is queued behind it,
        // and after one main-looper task the last loaded URL must carry the first call's id with
        // status 0.
        String first = page.send("register", "{\"driverIdCard\":\"R2\"}");
        page.send("checkFirstTimeLogin", null);   // comes before register is answered
        ShadowLooper.runMainLooperOneTask();
        assertTrue(page.web().getLastLoadedUrl().contains("(\"" + first + "\",{'status':'0'"));
    }

    @Test
    public void invoicesGetList() {
        Page page = page();
        pick("L1", "SL1");
        String answer = page.call("invoicesGetList", null).get(0);
        // The list answer must include the shipment that was just picked up.
        assertTrue(answer, answer.contains("'status':'0'") && answer.contains("\"shipmentCode\":\"SL1\""));
    }

    @Test
    public void invoicesSetAgree() {
        Page page = page();
        pick("A1", "SA1");
        // The first invoice on page 1 (9 per page) gives a real code; NOPE is an unknown one.
        String code = invoices(9, 1).get(0).getDriverInvoiceCode();
        String json = "{\"driverInvoiceCode\":[\"" + code + "\",\"NOPE\"]}";
        String data = "'data':[\"" + code + "\"]";
        // Only the known code appears in data, and a repeat call returns the same data. A null
        // parameter gets the empty-parameter message.
        assertTrue(page.call("invoicesSetAgree", json).get(0).contains(data));
        assertTrue(page.call("invoicesSetAgree", json).get(0).contains(data));
        assertTrue(page.call("invoicesSetAgree", null).get(0).contains("参数为空"));
    }

    @Test
    public void refusals() {
        R r = new R();
        // Codes in order: register without identity gives MD0001; pickup with no shipment gives
        // MD0003; unload before pickup gives MD0005; a first pickup gives ok and a repeat gives
        // MD0004; sign and POD image upload with empty data give MD0003; an unknown invoice gives
        // OB030101; the first confirm gives ok and the second gives OB030102.
        register(null, new Identity(), r);
        assertEquals("MD0001", r.v);
        assertEquals("MD0003", pick("F1", null).v);
        unload(null, "SF1", new Location(), r);
        assertEquals("MD0005", r.v);
        assertEquals("ok", pick("F1", "SF1").v);
        assertEquals("MD0004", pick("F1", "SF1").v);
        sign(null, "SF1", new Location(), new ArrayList<>(), r);
        assertEquals("MD0003", r.v);
        uploadPODImage(null, "SF1", new Image(), r);
        assertEquals("MD0003", r.v);
        confirmInvoice(null, "NOPE", r);
        assertEquals("OB030101", r.v);
        String code = invoices(9, 1).get(0).getDriverInvoiceCode();
        confirmInvoice(null, code, r);
        assertEquals("ok", r.v);
        confirmInvoice(null, code, r);
        assertEquals("OB030102", r.v);
        // With F1 holding two shipments, page 2 of size 1 is SF2. After F2 registers and picks up,
        // confirming F1's code gives OB030101 again.
        pick("F1", "SF2");
        assertEquals("SF2", invoices(1, 2).get(0).getShipmentCode());
        pick("F2", "SF3");
        confirmInvoice(null, code, r);
        assertEquals("OB030101", r.v);
    }
}
