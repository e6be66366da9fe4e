/*
 * Reads a channel id and channel type once, at class initialisation, through
 * Kits.Package.getAppMetaData, and keeps them in static fields that CoreChannelPresent switches
 * on; the nested interfaces hold the accepted type strings and further meta-data key names.
 */
package com.zalnovio.sdk.channel;

import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

/**
 * 渠道类型
 */
public class ChannelManage {

    public static String channelId = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
    public static String channelType = Kits.Package.getAppMetaData("AW_SDK_CHANNEL_TYPE");

    static {
        LogTool.d("channelId:" + channelId);
        LogTool.d("channelType:" + channelType);

        // A type of "0" becomes empty, which matches no ChannelType value, so every dispatch in
        // CoreChannelPresent falls to its default branch.
        if (channelType.equals("0")) {
            channelType = "";
        }
    }

    public interface ChannelType {
        String AW = "aw";
        String HUAWEI = "huawei";
        String AWGB = "awgb";
        String BC = "bc";
        String JUEFENG = "jf";
        String APTOIDE = "aptoide";
        String XIANXIAN = "xianxian";
        String LD = "ld";
        String DLIGHTEK = "dlightek";
        String RUSTORE = "rustore";
        String ONESTORE = "onestore";
    }

    public interface AppMetaDataType {
        String AW_CHANNEL_RS_APPLICATAION_ID = "AW_CHANNEL_RS_APPLICATAION_ID";
        String AW_CHANNEL_XX_APP_ID = "AW_CHANNEL_XX_APP_ID";
        String AW_CHANNEL_APT_PUBLIC_KEY = "AW_CHANNEL_APT_PUBLIC_KEY";
    }

}
