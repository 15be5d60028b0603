/*
 * Receives a downloaded invoice list and whether the download succeeded.
 */
package com.pelmelix.zy.wccyr.listener;

import com.alct.mdp.model.Invoice;

import java.util.List;

public interface GetInvoicesListener {
    void onResult(List<Invoice> listInvoice, boolean isSuccess);
}
