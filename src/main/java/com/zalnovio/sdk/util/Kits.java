/*
 * Static helpers grouped by topic: input checks, key-ordered maps, package and process queries,
 * query-string edits, and launching other apps' screens. getKeyHashValue and the Package helpers
 * read the Application from AwInSDK.mApplication, so that field must be set before they are
 * called. Failures end in a log line or a fallback value ("" or 0); these helpers do not throw
 * them. The App launchers all go through one private start method, which logs a missing target
 * activity.
 */
package com.zalnovio.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Base64;

import com.zalnovio.sdk.AwInSDK;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Small helpers shared across the SDK.
 */
public class Kits {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Email verification codes are 6 digits.
     */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{6}$");
    /**
     * One shared generator for createRandom6. It is not reseeded per call.
     */
    private static final Random RANDOM = new Random();

    /**
     * The same entries, sorted by key, as signing needs them.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // TreeMap orders String keys naturally, so "app_id" comes before "sign" and "sign" before
        // "timestamp". The copy leaves the caller's map unchanged. A null key in the input throws.
        return new TreeMap<>(map);
    }

    public static boolean isLibraryImported(String className) {
        try {
            // Class.forName also runs the class's static initializer. Any Throwable, including a
            // linkage error, counts as "not imported".
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean checkVerifyCode(String code) {
        // In Java, \d matches only ASCII 0–9 by default. "012345" passes; "12345" and "1234567"
        // fail.
        return code != null && VERIFY_CODE.matcher(code).matches();
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline. isConnected is false
        // while a network is still connecting.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLandscapeScreen(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Logs the app's signing key hashes in the form Facebook asks for (Base64 of SHA-1).
     */
    public static void getKeyHashValue() {
        try {
            Application app = AwInSDK.mApplication;
            // GET_SIGNATURES fills info.signatures with the app's signing certificates. Each
            // certificate gets its own log line.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest for each signature keeps the hashes separate. "SHA" selects SHA-1,
                // whose 20-byte digest prints as 28 Base64 characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                LogTool.d("KeyHash:" + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            LogTool.e("KeyHash: " + e);
        }
    }

    /**
     * Six random digits, new on every call.
     */
    public static String createRandom6() {
        // nextInt(1000000) gives 0..999999, and %06d pads with leading zeros, so 42 becomes
        // "000042". Locale.US keeps the digits ASCII on any device locale.
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    /**
     * The url with the query parameter key set to value, replacing any earlier value.
     */
    public static String changeParamForKey(String url, String key, String value) {
        // The query of an opaque uri such as "mailto:x" cannot be read, so getQueryParameterNames
        // throws for it.
        Uri uri = Uri.parse(url);
        // clearQuery drops the whole query. The loop adds back every other parameter, with all of
        // its repeated values, in the order the parameters first appear.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) continue;
            for (String v : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, v);
            }
        }
        builder.appendQueryParameter(key, value);
        return builder.build().toString();
    }

    public static class Empty {

        /**
         * True for null, and for an empty CharSequence, Collection or Map.
         */
        public static boolean check(Object o) {
            if (o == null) return true;
            if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
            if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
            if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
            // Any other type, such as a number or an array, counts as non-empty, even an array of
            // length zero.
            return false;
        }
    }

    public static class Package {

        /**
         * The manifest meta-data value as text (numbers too), "" when the key is missing.
         */
        public static String getAppMetaData(String key) {
            try {
                Application app = AwInSDK.mApplication;
                ApplicationInfo info = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // A missing bundle or key gives "", which a caller cannot tell apart from a value
                // that really is "".
                if (metaData == null || !metaData.containsKey(key)) return "";
                // String.valueOf turns a non-string meta-data value into text, so an integer 123
                // becomes "123".
                return String.valueOf(metaData.get(key));
            } catch (Exception e) {
                return "";
            }
        }

        public static String getVersionName() {
            try {
                String name = packageInfo().versionName;
                // A null versionName becomes "", so the app_ver field in getBaseParamsMap is never
                // null.
                return name == null ? "" : name;
            } catch (Exception e) {
                return "";
            }
        }

        public static int getVersionCode() {
            try {
                // Any failure gives 0, including a missing AwInSDK.mApplication, whose
                // NullPointerException the catch also takes.
                return packageInfo().versionCode;
            } catch (Exception e) {
                return 0;
            }
        }

        public static String getProcessName(Context context) {
            // From Android P on, Application.getProcessName answers directly; the package name is
            // used if it returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String name = Application.getProcessName();
                return name == null ? context.getPackageName() : name;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Before P, scans the running processes for this process's pid. With no match it falls
            // back to the package name.
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == Process.myPid()) return process.processName;
            }
            return context.getPackageName();
        }

        public static boolean isApplicationInstall(Context context, String packageName) {
            try {
                // Flag 0 asks for no extra fields: only whether the package can be found matters.
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Throws instead of catching, so each version getter picks its own fallback.
         */
        private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
            Application app = AwInSDK.mApplication;
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        }
    }

    public static class App {

        /**
         * Both times are in seconds; compared as local calendar days.
         */
        public static boolean isSameDay(long time1, long time2) {
            Calendar c1 = Calendar.getInstance();
            // Seconds are multiplied by 1000 as a long, so large values do not overflow int. Both
            // calendars use the device's default time zone.
            c1.setTimeInMillis(time1 * 1000L);
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(time2 * 1000L);
            // Year and day-of-year must both match. The same day-of-year in two different years
            // differs by year, so it is not the same day.
            return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        }

        public static void openBrowser(Activity activity, String url) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        public static void startSystemEmail(Activity activity, String email) {
            start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        }

        public static void startSystemTel(Activity activity, String tel) {
            start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
        }

        /**
         * Opens the installed app; when it is not installed, opens url (e.g. its store page).
         */
        public static void startApplication(Activity activity, String packageName, String url) {
            // getLaunchIntentForPackage is null when the package is absent or has no launcher
            // activity, and the url is opened instead.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                start(activity, intent);
            } else {
                openBrowser(activity, url);
            }
        }

        /**
         * Only ActivityNotFoundException is caught and logged. Any other exception from
         * startActivity still reaches the caller.
         */
        private static void start(Activity activity, Intent intent) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogTool.e(e);
            }
        }
    }
}
