/*
 * Checks for a newer version on a background thread. It fetches a JSON record from the server's
 * /version path and compares its versionName with the app's. If the remote one is newer, it shows
 * an update dialog on the UI thread, and accepting opens downloadUrl through an ACTION_VIEW
 * intent. Any failure (network, parsing, or a version that is not dotted numbers) is only logged.
 */
package com.pelmelix.zy.wccyr.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * 启动时检查新版本，有则弹框提示下载
 */
public class VersionUpdateManager {
    private static final String TAG = "VersionUpdateManager";

    public static void checkUpdate(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server base comes from the wccyr.server system property, with a built-in
                    // default.
                    String server = System.getProperty("wccyr.server", "https://app.example");
                    InputStream in = new URL(server + "/version").openStream();
                    // The \A delimiter makes next() return the whole stream as one token. An empty
                    // body makes next() throw, which lands in the catch.
                    final JSONObject info = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    final String name = info.getString("versionName");
                    // Only a strictly greater remote version prompts the user. An equal or older
                    // one just returns.
                    if (compare(name, Utils.getVersionName()) <= 0) {
                        Log.i(TAG, "已是最新版本：" + name);
                        return;
                    }
                    // The dialog must be built on the UI thread, and the activity must still be
                    // alive when the reply arrives.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.showDialogCenter(activity, "发现新版本 " + name + "，是否更新？", "更新", "取消", new DialogHelper.ButtonClick() {
                                @Override
                                public void onClick(boolean isRight) {
                                    if (isRight) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getString("downloadUrl"))));
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Log.i(TAG, "检查更新失败：" + e);
                }
            }
        }).start();
    }

    /**
     * Compares dotted numeric versions field by field, treating missing fields as 0, and returns
     * the first non-zero difference. For example, 1.0.10 against 1.0.9 gives 1, 1.0 against 1.0.0
     * gives 0, and 1.2 against 1.10 gives -8. A non-numeric field throws NumberFormatException.
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
