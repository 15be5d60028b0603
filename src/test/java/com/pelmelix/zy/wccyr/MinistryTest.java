/*
 * Robolectric tests for the ministry location start and stop actions, which also move the MDP
 * invoice of the same shipment through its steps, plus the ministry SDK's init refusals. notes
 * builds a transport command in the {"infos":[...]} shape that HyptInfo and GoodsInfo both read.
 */
package com.pelmelix.zy.wccyr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alct.mdp.model.Invoice;
import com.hdgq.locationlib.LocationOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MinistryTest {
    /** Two notes of one shipment; the first carries the MDP fields. */
    static String notes(String no) {
        // The note is written with single quotes and turned into double quotes at the end. The
        // second note differs only in serialNumber 0001, and the driver ID is D plus the shipment
        // number, so each shipment gets its own driver.
        String note = "{'shippingNoteNumber':'" + no + "','serialNumber':'0000','startCountrySubdivisionCode':'110105',"
                + "'endCountrySubdivisionCode':'110108','driverIdcard':'D" + no + "','goodsName':'钢铁','quantity':1,"
                + "'receivedQuantity':'1','unit':1,'base64Url':['data:image/png;base64,AA','data:image/jpeg;base64,BB']}";
        return ("{'infos':[" + note + "," + note.replace("0000", "0001") + "]}").replace('\'', '"');
    }

    static String call(Page page, String action, String json) {
        return page.call(action, json).get(0);
    }

    @Test
    public void ministrySdkLocationStart() {
        Page page = MdpTest.page();
        // Start answers 0 and leaves the shipment's MDP invoice with only the pickup step.
        // Starting the same shipment again fails with ministry code 100004.
        assertTrue(call(page, "ministrySdkLocationStart", notes("YS1")).contains("'status':'0'"));
        Invoice invoice = MdpTest.invoices(9, 1).get(0);
        assertEquals("YS1" + Arrays.asList("pickup"), invoice.getShipmentCode() + invoice.getSteps());
        assertTrue(call(page, "ministrySdkLocationStart", notes("YS1")).contains("'status':'1', 'msg':\"失败，[100004]"));
    }

    @Test
    public void ministrySdkLocationStop() {
        Page page = MdpTest.page();
        call(page, "ministrySdkLocationStart", notes("YT1"));
        // Stop answers 0, and the invoice then lists unload, sign, POD and both image steps in
        // order. A second stop fails with 100005, and a null command fails with 5001.
        assertTrue(call(page, "ministrySdkLocationStop", notes("YT1")).contains("'status':'0'"));
        assertEquals(Arrays.asList("pickup", "unload", "sign", "pod", "unloadImage", "podImage"),
                MdpTest.invoices(9, 1).get(0).getSteps());
        assertTrue(call(page, "ministrySdkLocationStop", notes("YT1")).contains("'status':'1', 'msg':\"失败，[100005]"));
        assertTrue(call(page, "ministrySdkLocationStop", null).contains("'status':'1', 'msg':\"失败，[5001]参数不合法"));
    }

    @Test
    public void refusals() {
        Page page = MdpTest.page();
        MdpTest.R r = new MdpTest.R();
        // Both init calls (one with environment test, one with an empty secret) must fail with
        // 100001. A note with an empty end subdivision code is refused with 100003.
        LocationOpenApi.init(null, "id", "secret", "E1", "test", r);
        assertEquals("100001", r.v);
        LocationOpenApi.init(null, "id", "", "E1", "debug", r);
        assertEquals("100001", r.v);
        assertTrue(call(page, "ministrySdkLocationStart", notes("YR1").replaceFirst("110108", "")).contains("[100003]"));
    }
}
