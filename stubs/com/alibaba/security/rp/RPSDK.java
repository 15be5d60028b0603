package com.alibaba.security.rp;
import android.content.Context;
public class RPSDK {
public enum AUDIT { AUDIT_PASS, AUDIT_FAIL }
public interface RPCompletedListener { void onAuditResult(AUDIT audit, String code); }
public static void start(String token, Context c, RPCompletedListener l){}
}
