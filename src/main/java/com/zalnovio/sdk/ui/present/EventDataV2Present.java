/*
 * Keeps a queue of pending analytics events in SharedPreferences under "aw_sdk_sp_user_event" as a
 * JSON list of EventData records, one per account, each carrying channel, device id, a combined
 * app and SDK version, and an events list. saveEventData reads the stored list and appends the
 * event to the logged-in user's record (from SPUtils.getUserInfo), to the first account-less
 * record when no user is known, or to a new record, then rewrites the whole list through
 * refreshLocalEvent. clearEventData takes a list of records and removes every stored event whose
 * account, timestamp and event name match one of them. Each change is a full read, edit and
 * rewrite of the JSON string.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDataV2Present {


    /**
     * 刷新保存要上报的数据
     *
     * @param list
     */
    public static void refreshLocalEvent(List<EventData> list) {
        // Replaces the whole stored value with the serialized list, so callers must pass the
        // complete list and not just the changed records.
        String saveValue = FastJsonUtils.toJson(list);
        SPUtils.save("aw_sdk_sp_user_event", saveValue);
        LogTool.v("aw_event", "保存要上报的数据：" + saveValue);
    }

    /**
     * 新增角色事件，翻译成List，上报时按{account, channel_id, app_ver, [{event,timestamp},{event,timestamp}]}
     * 新增角色事件
     *
     * @param userInfo  用户信息
     * @param dataList  要保存的list
     * @param eventsBean 事件名
     */
    private static void addNewUserEvent(LoginResultBean.DataBean userInfo, List<EventData> dataList, EventData.EventsBean eventsBean) {
        // Builds a record holding one event; unique_id stays unset when there is no user or the
        // account is empty, and such a record is where later saves without user info are placed.
        EventData eventData = new EventData();
        if (userInfo != null && !Kits.Empty.check(userInfo.account)) {
            eventData.unique_id = userInfo.account;
        }
        String channelId = Constants.CHANNEL_ID;
        // Channel falls back to "0" when Constants.CHANNEL_ID is empty.
        eventData.channel_id = (Kits.Empty.check(channelId) ? "0" : channelId);
        String imei = Constants.IMEI;
        String oaid = Constants.OAID;
        // Prefers the IMEI and otherwise uses the OAID chosen by DeviceCodePresent.checkDeviceId.
        eventData.device_id  = Kits.Empty.check(imei) ? oaid : imei;
        // Joins the host app version and the SDK version with "&", e.g. "1.2.0" and "3.1" give
        // "1.2.0&3.1".
        eventData.app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
        eventData.events = new ArrayList<>();
        eventData.events.add(eventsBean);
        dataList.add(eventData);
    }


    public static List<EventData> getLocalEventList() {
        String localEvent = SPUtils.getValue("aw_sdk_sp_user_event");
        if (Kits.Empty.check(localEvent)) {
            // Returns null, not an empty list, when nothing is stored; callers test the result
            // with Kits.Empty.check.
            return null;
        }
        return FastJsonUtils.toList(localEvent, EventData.class);
    }

    /**
     * 上报数据时，保存一次（即删除上报的数据，并保存）
     *
     * @param data
     */
    public static void clearEventData(List<EventData> data) {
        if (Kits.Empty.check(data)) {
            return;
        }
        List<EventData> localEventList = getLocalEventList();
        if (Kits.Empty.check(localEventList)) {
            return;
        }
        // Edits the freshly read stored list through iterators so records and events can be
        // removed during the walk.
        for (Iterator<EventData> it = localEventList.iterator(); it.hasNext(); ) {
            EventData datum = it.next();
            if (datum == null) {
                continue;
            }
            String account = datum.unique_id;
            if (Kits.Empty.check(account)) {
                //不应该有这种情况，此为兜底
                it.remove();
                continue;
            }
            List<EventData.EventsBean> userEvents2 = datum.events;
            if (Kits.Empty.check(userEvents2)) {
                it.remove();
                continue;
            }
            //此时，account不为空，userEvents2里的数据肯定不为空，再遍历data，如果都找到，做删除处理
            for (int i = 0; i < data.size(); i++) {
                EventData datum1 = data.get(i);
                String account2 = datum1.unique_id;
                if (account2 != null && account.equals(account2)) {
                    List<EventData.EventsBean> removeEvent = datum1.events;
                    if (!Kits.Empty.check(removeEvent)) {
                        for (Iterator<EventData.EventsBean> it2 = userEvents2.iterator(); it2.hasNext(); ) {
                            EventData.EventsBean itemBean2 = it2.next();
                            for (EventData.EventsBean removeBean : removeEvent) {
                                if (removeBean.timestamp == itemBean2.timestamp && removeBean.event.equals(itemBean2.event)) {
                                    it2.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A record whose events were all removed in this pass stays in the list with an empty
        // events list; it is dropped by the empty-events check on a later clearEventData call.
        SPUtils.save("aw_sdk_sp_user_event", FastJsonUtils.toJson(localEventList));
    }

    /**
     * 保存要上报的数据Key
     * 新增要统计的数据Key(比如进入游戏时,保存一个事件key==entergame，则上报时,会上传这个key的轨迹)
     *
     * @param saveEventKey 要保存的数据Key
     */
    public static void saveEventData(String saveEventKey) {
        if (Kits.Empty.check(saveEventKey)) {
            // An empty key is logged and nothing is stored.
            LogTool.e("保存要上报的数据Key为空");
            return;
        }
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = saveEventKey;
        saveEventData(eventsBean);
    }


    /**
     * 保存要上报的数据Key
     *
     * @param userEventBean 要保存的数据Key
     */
    public static void saveEventData(EventData.EventsBean userEventBean) {
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        //初始化游戏，没有保存数据的情况下，保存的数据格式为{channel_id="aaa",app_ver="bb",events:[{"event":"进入游戏","timestamp":14561616}]}

        List<EventData> localEventList = getLocalEventList();
        // Covers both "nothing stored yet" and "no logged-in user"; a user with an existing list
        // takes the else branch.
        if (Kits.Empty.check(localEventList) || dataBean == null) {
            //没有当前角色的历史记录，说明是新增角色
            if (!Kits.Empty.check(localEventList) && dataBean == null) {
                //没有用户信息时，把事件加到第一条无账号的记录里
                for (EventData eventData : localEventList) {
                    // The event goes into the first record with no account; if there is none the
                    // loop ends and a new account-less record is added below.
                    if (Kits.Empty.check(eventData.unique_id)) {
                        if (eventData.events == null) {
                            eventData.events = new ArrayList<>();
                        }
                        eventData.events.add(userEventBean);
                        refreshLocalEvent(localEventList);
                        return;
                    }
                }
            } else {
                // Reached when the stored list is empty, whether or not a user is known.
                localEventList = new ArrayList<>();
            }
            addNewUserEvent(dataBean, localEventList, userEventBean);
            refreshLocalEvent(localEventList);
        } else {
            boolean addNewUserEvent = true;
            // With more than 50 records, the 5 oldest are dropped and a new record is appended
            // without looking for the user's existing one, e.g. 51 records become 46 and then 47.
            if (localEventList.size() > 50) {//记录最多50条
                //超过50条，就先把最早的5条删除，然后再加新增的
                List<EventData> eventsList = localEventList.subList(0, 5);
                // Clearing the subList view removes those elements from localEventList itself.
                eventsList.clear();
                addNewUserEvent(dataBean, localEventList, userEventBean);
                refreshLocalEvent(localEventList);
                return;
            }
            for (int i = 0; i < localEventList.size(); i++) {
                EventData eventData = localEventList.get(i);
                String dataBeanAccount = eventData.unique_id;
                if (!Kits.Empty.check(dataBeanAccount) && dataBeanAccount.equals(dataBean.account)) {
                    List<EventData.EventsBean> userEvents = eventData.events;
                    // An existing record has its channel, device id and version refreshed on every
                    // save, so it reflects the values current at the latest event.
                    eventData.channel_id = (Kits.Empty.check(Constants.CHANNEL_ID) ? "0" : Constants.CHANNEL_ID);
                    eventData.device_id = Kits.Empty.check(Constants.IMEI) ? Constants.OAID : Constants.IMEI;
                    eventData.app_ver = Kits.Package.getVersionName() + "&" + Constants.SDKVersionName.VERSION_NAME;
                    if (Kits.Empty.check(userEvents)) {
                        userEvents = new ArrayList<>();
                    } else if (userEvents.size() > 100) {//列表不能超过100条
                        //超过100条，就先把最早的5条删除，然后再加新增的
                        List<EventData.EventsBean> eventsList = userEvents.subList(0, 5);
                        // With more than 100 events in the record, the 5 oldest are removed before
                        // appending, e.g. 101 become 96 and then 97.
                        eventsList.clear();
                    }
                    userEvents.add(userEventBean);
                    eventData.events = userEvents;
                    refreshLocalEvent(localEventList);
                    addNewUserEvent = false;//存在当前用户，不需要新增当前用户数据，跳出循环
                    break;
                }
            }
            //当前用户的历史数据里没有此新增用户
            if (addNewUserEvent) {
                // Reached when no stored record carries the user's account, so the user gets a new
                // record at the end of the list.
                addNewUserEvent(dataBean, localEventList, userEventBean);
                refreshLocalEvent(localEventList);
            }
        }
    }
}
