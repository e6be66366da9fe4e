/*
 * Reports ad revenue per impression. reportAdmobToFirebaseTaichi and reportMaxToFirebaseTaichi
 * each turn their network's data into a USD value, send it at once as Ad_Impression_Revenue
 * through ChannelReportPresent, and then run the same list of thresholds. The two private helpers
 * keep one running total per event name in SPUtils storage, add the value to it, and then either
 * report and reset or store the new total. Both entry points use the same names, so revenue from
 * AdMob and from AppLovin MAX adds into the same stored totals, which live in SPUtils between
 * calls.
 */
package com.zalnovio.sdk.ui.present;

import com.applovin.mediation.MaxAd;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.google.android.gms.ads.AdValue;

import java.util.HashMap;

/**
 * Turns each paid ad impression into one raw revenue event plus threshold events. Each threshold
 * event fires only once its own running total reaches its limit.
 */
public class AdsRevenueReportPresent {
    /**
     * Each of these strings is both the stored total's key and the reported event name, so
     * renaming a value changes both the event and the key its total is read from.
     */
    public static String TOTAL_ADS_RENENUE_TEST = "Total_Ads_Renenue_test";
    public static String TOTAL_ADS_RENENUE_001 = "Total_Ads_Renenue_001";
    public static String TOTAL_ADS_RENENUE_002 = "Total_Ads_Renenue_002";
    public static String TOTAL_ADS_RENENUE_005 = "Total_Ads_Renenue_005";
    public static String TOTAL_ADS_RENENUE_010 = "Total_Ads_Renenue_010";

    public static String IAA_REVENUE_TEST_0002 = "iaa_revenue_test_0002";
    public static String IAA_REVENUE_TEST_0001 = "iaa_revenue_test_0001";
    public static String IAA_REVENUE_TEST_00005 = "iaa_revenue_test_00005";
    public static String IAA_REVENUE_TEST_00001 = "iaa_revenue_test_00001";

    public static String IAA_REVENUE_02 = "iaa_revenue_02";
    public static String IAA_REVENUE_03 = "iaa_revenue_03";
    public static String IAA_REVENUE_04 = "iaa_revenue_04";
    public static String IAA_REVENUE_05 = "iaa_revenue_05";
    public static String IAA_REVENUE_06 = "iaa_revenue_06";
    public static String IAA_REVENUE_08 = "iaa_revenue_08";
    public static String IAA_REVENUE_10 = "iaa_revenue_10";

    public static String IAA_GET_02 = "iaa_get_02";
    public static String IAA_GET_03 = "iaa_get_03";
    public static String IAA_GET_04 = "iaa_get_04";
    public static String IAA_GET_05 = "iaa_get_05";
    public static String IAA_GET_06 = "iaa_get_06";
    public static String IAA_GET_08 = "iaa_get_08";
    public static String IAA_GET_10 = "iaa_get_10";


    /**
     * Takes an AdMob AdValue, reports it as one raw event, then feeds the dollar amount to every
     * threshold below.
     */
    public static void reportAdmobToFirebaseTaichi(AdValue adValue){
        HashMap<String,Object> params = new HashMap<>();

        // AdMob reports micro-units, so 1,500 micros becomes 0.0015.
        double value=adValue.getValueMicros()/1000000.0;

        int precisionType = adValue.getPrecisionType();
        // Stays "Invalid" when the precision code matches none of the four listed types.
        String adValuePrecision = "Invalid";
        switch (precisionType) {
            case AdValue.PrecisionType.ESTIMATED:
                adValuePrecision = "ESTIMATED";
                break;
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                adValuePrecision = "PUBLISHER_PROVIDED";
                break;
            case AdValue.PrecisionType.PRECISE:
                adValuePrecision = "PRECISE";
                break;
            case AdValue.PrecisionType.UNKNOWN:
                adValuePrecision = "UNKNOWN";
                break;
        }

        params.put("value",value);
        // Currency is always sent as "USD" here.
        params.put("currency","USD");
        params.put("precisionType",adValuePrecision);
        // The raw event always goes out first, whatever the thresholds do. Its params carry the
        // precision label, while the MAX path sends network and ad-unit fields instead.
        ChannelReportPresent.eventReport("Ad_Impression_Revenue",params);
        // Every event name below keeps its own stored running total, so these calls do not affect
        // each other and one impression can fire several of them.
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_TEST,0.001);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_001,0.01);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_002,0.02);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_005,0.05);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_010,0.1);

        // Example with a 0.0015 impression and stored totals of 0: the 0.001 and 0.0002 events
        // fire with 0.0015 each and reset, while every higher limit just stores 0.0015.
        adRevenueReport(value,IAA_REVENUE_TEST_0002,0.0002);
        adRevenueReport(value,IAA_REVENUE_02,0.02);
        adRevenueReport(value,IAA_REVENUE_03,0.03);
        adRevenueReport(value,IAA_REVENUE_04,0.04);
        adRevenueReport(value,IAA_REVENUE_05,0.05);
        adRevenueReport(value,IAA_REVENUE_06,0.06);
        adRevenueReport(value,IAA_REVENUE_08,0.08);
        adRevenueReport(value,IAA_REVENUE_10,0.1);

        // The iaa_get limits run from 0.2 to 1 and take many impressions to reach. The int 1 on
        // the last call is widened to 1.0.
        adRevenueReport(value,IAA_GET_02,0.2);
        adRevenueReport(value,IAA_GET_03,0.3);
        adRevenueReport(value,IAA_GET_04,0.4);
        adRevenueReport(value,IAA_GET_05,0.5);
        adRevenueReport(value,IAA_GET_06,0.6);
        adRevenueReport(value,IAA_GET_08,0.8);
        adRevenueReport(value,IAA_GET_10,1);


    }

    public static void reportMaxToFirebaseTaichi(MaxAd ad){
        HashMap<String,Object> params = new HashMap<>();

        // MaxAd revenue is used as is, with no micro-unit conversion.
        double value=ad.getRevenue();

        params.put("ad_platform", "appLovin");
        // Network name, format display name and ad unit id go into the raw event only; the
        // thresholds get just the value.
        params.put("ad_source", ad.getNetworkName());
        params.put("ad_format", ad.getFormat().getDisplayName());
        params.put("ad_unit_name", ad.getAdUnitId());
        params.put("value",value);
        params.put("currency","USD");
        ChannelReportPresent.eventReport("Ad_Impression_Revenue",params);

        // These use the same limits and event names as the AdMob path, so both paths feed the same
        // totals.
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_TEST,0.001);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_001,0.01);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_002,0.02);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_005,0.05);
        taichiAdsRevenueReport(value,TOTAL_ADS_RENENUE_010,0.1);

        adRevenueReport(value,IAA_REVENUE_TEST_0002,0.0002);

        adRevenueReport(value,IAA_REVENUE_02,0.02);
        adRevenueReport(value,IAA_REVENUE_03,0.03);
        adRevenueReport(value,IAA_REVENUE_04,0.04);
        adRevenueReport(value,IAA_REVENUE_05,0.05);
        adRevenueReport(value,IAA_REVENUE_06,0.06);
        adRevenueReport(value,IAA_REVENUE_08,0.08);
        adRevenueReport(value,IAA_REVENUE_10,0.1);

        adRevenueReport(value,IAA_GET_02,0.2);
        adRevenueReport(value,IAA_GET_03,0.3);
        adRevenueReport(value,IAA_GET_04,0.4);
        adRevenueReport(value,IAA_GET_05,0.5);
        adRevenueReport(value,IAA_GET_06,0.6);
        adRevenueReport(value,IAA_GET_08,0.8);
        adRevenueReport(value,IAA_GET_10,1);
    }


    /**
     * Adds value to the stored total for this event name. Once the total reaches revenue_limit,
     * the whole total is reported and the store reset to 0; below it, the new total is kept. With
     * a 0.01 limit and three 0.004 impressions, totals run 0.004, 0.008, then 0.012 is reported. A
     * single 0.25 impression against a 0.1 limit fires one event carrying 0.25, not two events.
     */
    private static void taichiAdsRevenueReport(double value,String eventName,double revenue_limit){

        // The sum is narrowed to float before both the comparison and the store, so very small
        // amounts lose precision as they pile up.
        float totalRevenue= (float) (SPUtils.getCurrentTaichiTroasCache(eventName)+value);
        // Because the test is >=, a total exactly equal to the limit also fires.
        if (totalRevenue>=revenue_limit){
            HashMap<String,Object> params = new HashMap<>();
            // The reported value is the accumulated total as a Float, not the current impression
            // alone.
            params.put("value",totalRevenue);
            params.put("currency","USD");
            ChannelReportPresent.eventReport(eventName,params);
            // Resetting to 0 loses nothing, because anything above the limit already went out
            // inside the total: after 0.012 is sent against 0.01, the next total starts from 0,
            // not 0.002.
            SPUtils.saveCurrentTaichiTroasCache(eventName,0);
        }else {
            SPUtils.saveCurrentTaichiTroasCache(eventName,totalRevenue);
        }
    }

    /**
     * Same accumulate-and-reset rule as taichiAdsRevenueReport, plus a debug log after each
     * report.
     */
    private static  void adRevenueReport(double value,String eventName,double revenue_limit){
        // This helper uses the same SPUtils key space as taichiAdsRevenueReport, but the two never
        // share an event name in the calls above, so each total is kept by one helper.
        float totalRevenue= (float) (SPUtils.getCurrentTaichiTroasCache(eventName)+value);
        if (totalRevenue>=revenue_limit){
            HashMap<String,Object> params = new HashMap<>();
            params.put("value",totalRevenue);
            params.put("currency","USD");
            ChannelReportPresent.eventReport(eventName,params);
            SPUtils.saveCurrentTaichiTroasCache(eventName,0);
            // Read back after the reset, so this shows what is stored once the event has fired.
            LogTool.d("adRevenueReport--"+eventName+"---iaa_ads_renenue_Cache="+SPUtils.getCurrentTaichiTroasCache(eventName));
        }else {
            SPUtils.saveCurrentTaichiTroasCache(eventName,totalRevenue);
        }
    }


}
