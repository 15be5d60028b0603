// Stands in for the MDP SDK's result callback.
package com.alct.mdp.callback;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMsg);
}
