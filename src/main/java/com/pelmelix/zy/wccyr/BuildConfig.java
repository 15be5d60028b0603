package com.pelmelix.zy.wccyr;

/**
 * 构建配置（按 Gradle 生成的样子手写）
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.pelmelix.zy.wccyr";
    public static final String VERSION_NAME = "1.0.0";
    // 国家部委SDK位置上传
    public static final boolean MINISTRY_SDK_ENABLE = true;
    // 运输中定时位置上传
    public static final boolean UPLOAD_LOCATION_ENABLE = true;
    // 高德定位（关闭时用系统GPS定位）
    public static final boolean AMAP_POSITION_ENABLE = true;
    // MDP（安联）SDK
    public static final boolean isBdEnable = true;
}
