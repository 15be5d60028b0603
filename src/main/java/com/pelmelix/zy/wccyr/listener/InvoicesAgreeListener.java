/*
 * Receives the invoice codes counted as confirmed after a batch confirmation.
 */
package com.pelmelix.zy.wccyr.listener;

import java.util.List;

public interface InvoicesAgreeListener {
    void onResult(List<String> successCode);
}
