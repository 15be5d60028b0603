package com.alct.mdp;
import android.content.Context; import com.alct.mdp.callback.*; import com.alct.mdp.model.*; import java.util.List;
public class MDPLocationCollectionManager {
public static void register(Context c, Identity i, OnResultListener l){}
public static void pickup(Context c, String s, Location loc, OnResultListener l){}
public static void unload(Context c, String s, Location loc, OnResultListener l){}
public static void pod(Context c, String s, Location loc, OnResultListener l){}
public static void sign(Context c, String s, Location loc, List<Goods> g, OnResultListener l){}
public static void uploadUnloadImage(Context c, String s, Image i, OnResultListener l){}
public static void uploadPODImage(Context c, String s, Image i, OnResultListener l){}
public static void getInvoices(Context c, int size, int index, OnDownloadResultListener l){}
public static void confirmInvoice(Context c, String code, OnResultListener l){}
}
