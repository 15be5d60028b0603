// Stands in for the MDP SDK's driver e-invoice (电子联单); it also records the shipment's steps.
package com.alct.mdp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a driver e-invoice's three codes, a confirmed flag and the live list of steps, which
 * callers change through getSteps.
 */
public class Invoice {
    private final String driverIdentity;
    private final String driverInvoiceCode;
    private final String shipmentCode;
    private final List<String> steps = new ArrayList<>();
    private boolean confirmed;

    public Invoice(String driverIdentity, String driverInvoiceCode, String shipmentCode) {
        this.driverIdentity = driverIdentity;
        this.driverInvoiceCode = driverInvoiceCode;
        this.shipmentCode = shipmentCode;
    }

    public String getDriverIdentity() {
        return driverIdentity;
    }

    public String getDriverInvoiceCode() {
        return driverInvoiceCode;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public List<String> getSteps() {
        return steps;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
