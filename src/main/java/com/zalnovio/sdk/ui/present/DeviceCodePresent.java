/*
 * Works out one device identifier and stores it in Constants.OAID, trying sources in a fixed
 * order: an advertising id already held in Constants.ADID, then an MD5 of the Android ID prefixed
 * "aid-", then the first 8 hex characters of the Widevine DRM unique id prefixed "wid-", and
 * finally a random id kept in SharedPreferences. Constants.OAID_IS_RANDOM_CREATE is true only
 * after that last fallback. initADId fetches the Google advertising id on a background executor
 * and, holding the same class lock as checkDeviceId, installs it as both ADID and OAID unless an
 * ADID is already set. Every branch notifies AwInSDKNotifier except checkDeviceId's ADID branch,
 * which returns without notifying.
 */
package com.zalnovio.sdk.ui.present;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.AdvertisingIdUtil;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MD5Util;
import com.zalnovio.sdk.util.SPUtils;

import java.util.UUID;

/**
 * <br> ClassName:   DeviceCodePresent 设备码相关类
 * <p>
 */
public class DeviceCodePresent {


    /**
     * Turns each byte into two lowercase hex characters, high nibble first, so the output is twice
     * the input length; for example the bytes {-1, 10} give "ff0a". A null or empty array gives
     * "".
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a sign-extended negative byte into 0..255, so v >>> 4 and v & 0x0F
            // both stay within 0..15 and index the 16-character table safely.
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = "0123456789abcdef".charAt(v >>> 4);
            hexChars[i * 2 + 1] = "0123456789abcdef".charAt(v & 0x0F);
        }
        return new String(hexChars);
    }

    /**
     * Synchronized on the class object, the same lock that initADId's background task takes before
     * it writes ADID and OAID.
     */
    public static synchronized void checkDeviceId() {
        if (!Kits.Empty.check(Constants.ADID)) {
            Constants.OAID = Constants.ADID;
            Constants.OAID_IS_RANDOM_CREATE = false;
            return;
        }

        String androidId = getAndroidId();
        if (!Kits.Empty.check(androidId)) {
            Constants.OAID = "aid-" + androidId;
            Constants.OAID_IS_RANDOM_CREATE = false;
            AwInSDKNotifier.notifyDeviceId();
            return;
        }
        String widevineId = getWidevineId();
        if (!Kits.Empty.check(widevineId)) {
            // The hex string holds two characters per byte, so 8 characters keep only the first 4
            // bytes of the DRM id.
            Constants.OAID = "wid-" + widevineId.substring(0, 8);
            Constants.OAID_IS_RANDOM_CREATE = false;
            AwInSDKNotifier.notifyDeviceId();
            return;
        }
        // The random id is read back from SharedPreferences when present, so repeated fallbacks on
        // the same install reuse one id rather than making a new one each time.
        Constants.OAID = generateRandomDeviceId();
        Constants.OAID_IS_RANDOM_CREATE = true;
        AwInSDKNotifier.notifyDeviceId();
        LogTool.d("无可用标识，随机生成设备码：" + Constants.OAID);
    }

    public static void createRandomCustomId() {
        // Shares the same stored random id as the OAID fallback, so CUSTOM_ID and a random OAID
        // end up equal.
        Constants.CUSTOM_ID = generateRandomDeviceId();
    }

    /**
     * 生成随机设备码
     *
     * @return 随机生成的设备码
     */
    public static String generateRandomDeviceId() {
        String randomId = SPUtils.getRandomId();
        if (Kits.Empty.check(randomId)) {
            // 生成新的基础随机码
            randomId = UUID.randomUUID().toString();

            // 替换前8位为SDK标识
            if (randomId.length() > 8) {
                // A UUID string is 36 characters, so the first 8 (the group before the first dash)
                // are replaced by the 8-character marker and the length stays 36, e.g.
                // "1b4e28ba-2fa1-..." becomes "awsdksdk-2fa1-...".
                randomId = "awsdksdk" + randomId.substring(8);
            }
            SPUtils.setRandomId(randomId);
            LogTool.e("生成新随机设备码：" + randomId);
        }
        return randomId;
    }

    /**
     * Android ID
     * 每个App不一定一样，如果设备重置，也有可能会变
     *
     * @return ANDROID_ID 的MD5值，不可用时为空串
     */
    public static String getAndroidId() {
        String androidId = "";
        try {
            String id = Settings.Secure.getString(AwInSDK.mApplication.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null id or this one fixed value counts as unavailable, and "" is returned without
            // hashing, which sends checkDeviceId on to the Widevine source.
            if (id == null || id.equals("9774d56d682e549c")) {
                return "";
            }
            // Only the MD5 digest leaves this method, never the raw Android ID; on an exception
            // the result stays "".
            androidId = MD5Util.md5Encode(id);
        } catch (Exception e) {
            LogTool.e("Android ID获取失败", e);
        }
        return androidId;
    }

    /**
     * 获取Widevine DRM ID
     */
    public static String getWidevineId() {
        MediaDrm mediaDrm = null;
        String drmId = "";
        final UUID WIDEVINE_UUID = UUID.fromString("EDEF8BA9-79D6-4ACE-A3C8-27DCD51D21ED");
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);

            // Reads the Widevine device unique id as raw bytes, which are then hex-encoded.
            byte[] deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            drmId = bytesToHex(deviceUniqueId);
        } catch (UnsupportedSchemeException e) {
            LogTool.e("设备不支持Widevine DRM: " + e.getMessage());
        } catch (Exception e) {
            LogTool.e("Widevine ID获取异常: " + e.getClass().getSimpleName() + ", " + e.getMessage());
        } finally {
            // 释放MediaDrm资源
            if (mediaDrm != null) {
                // Runs in finally, so the MediaDrm session is released whether or not the property
                // read succeeded; a failure during release is only logged.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mediaDrm.release();
                    } else {
                        mediaDrm.release();
                    }
                } catch (Exception e) {
                    LogTool.e("MediaDrm关闭异常: " + e.getMessage());
                }
            }
        }
        return drmId;
    }

    public static void initADId() {

        AppExecutors.getInstance().networkIO().execute(() -> {
            String adId = AdvertisingIdUtil.getGoogleAdId(AwInSDK.mApplication);
            // Empty ids and ids beginning with zero groups are dropped, leaving OAID to whatever
            // checkDeviceId chose.
            if (Kits.Empty.check(adId) || adId.startsWith("00000000") || adId.startsWith("0000-")) {
                return;
            }
            // Taken on checkDeviceId's lock, so its fallback id cannot overwrite the ADID.
            synchronized (DeviceCodePresent.class) {
                // 已有ADID时只通知，不覆盖
                if (!Kits.Empty.check(Constants.ADID)) {
                    // An ADID already set is left in place; listeners are told again without any
                    // value changing.
                    AwInSDKNotifier.notifyDeviceId();
                    return;
                }
                Log.d(LogTool.TAG_PUBLIC, "获取ADId1:" + adId);
                Constants.ADID = adId;
                Constants.OAID = Constants.ADID;
                Constants.OAID_IS_RANDOM_CREATE = false;
                AwInSDKNotifier.notifyDeviceId();
            }
        });

    }

}
