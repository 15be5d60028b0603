// Stands in for the MDP SDK's download result callback.
package com.alct.mdp.callback;

public interface OnDownloadResultListener {
    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMsg);
}
