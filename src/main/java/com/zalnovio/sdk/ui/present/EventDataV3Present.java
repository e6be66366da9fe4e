/*
 * Keeps a per-account queue of pending EventV3Data records as JSON in SharedPreferences under
 * "aw_sdk_sp_user_event_v3", plus a snapshot under "aw_sdk_sp_user_event_v3_temporary" used for
 * reporting. saveEventData appends each event to the logged-in user's record, to the first
 * account-less record, or to a new record. saveTemporaryReportEvent copies the pending list into
 * the snapshot and empties every record's events in the pending key. getReportEventList reads the
 * snapshot and caps each record at 60 events, and clearEventData removes matched events from the
 * snapshot. While isTemporary is true, refreshLocalEvent does not write but re-runs saveEventData
 * for the same event 1500 ms later on the main looper.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.bean.EventV3Data;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDataV3Present {


    /**
     * 刷新保存要上报的数据
     *
     * @param list
     */
    public static void refreshLocalEvent(List<EventV3Data> list, EventV3Data.EventsBean eventsBean) {
        // When the flag is set the caller's list is not written; the event is saved again from
        // scratch after 1500 ms against a freshly read list, and if the flag is still set then it
        // is deferred again.
        if (isTemporary) {
            //说明正在上报数据阶段，保存数据的操作延迟1500ms
            MainLooper.getInstance().postDelayed(() -> {
                LogTool.v("aw_event", "正在上报数据，延迟1500ms重新走一遍保存");
                saveEventData(eventsBean);
            }, 1500);
        } else {
            String saveValue = FastJsonUtils.toJson(list);
            SPUtils.save("aw_sdk_sp_user_event_v3", saveValue);
            LogTool.v("aw_event", "保存要上报的数据：" + saveValue);
        }
    }

    /**
     * 正在转存或清理待上报数据时为true，此时新的保存会延迟执行
     */

    public static volatile boolean isTemporary = false;

    /**
     * 新增角色事件，翻译成List，上报时按{account, channel_id, app_ver, [{event,timestamp},{event,timestamp}]}
     * 新增角色事件
     *
     * @param userInfo  用户信息
     * @param dataList  要保存的list
     * @param eventsBean 事件名
     */
    private static void addNewUserEvent(LoginResultBean.DataBean userInfo, List<EventV3Data> dataList, EventV3Data.EventsBean eventsBean) {
        // Unlike records updated in saveEventData, a new record gets no reg_time or ad_* fields;
        // those are filled on a later save that finds this record for the same user.
        EventV3Data eventData = new EventV3Data();
        if (userInfo != null && !Kits.Empty.check(userInfo.account)) {
            eventData.user_id = userInfo.account;
        }
        String imei = Constants.IMEI;
        String oaid = Constants.OAID;
        eventData.device_id = Kits.Empty.check(imei) ? oaid : imei;
        // App and SDK versions go into separate fields here rather than one joined string.
        eventData.app_ver = Kits.Package.getVersionName();
        eventData.sdk_ver = Constants.SDKVersionName.VERSION_NAME;
        eventData.events = new ArrayList<>();
        eventData.events.add(eventsBean);
        dataList.add(eventData);
    }


    public static List<EventV3Data> getLocalEventList() {
        String localEvent = SPUtils.getValue("aw_sdk_sp_user_event_v3");
        if (Kits.Empty.check(localEvent)) {
            return null;
        }
        // Returns null when nothing is stored; callers test the result with Kits.Empty.check.
        return FastJsonUtils.toList(localEvent, EventV3Data.class);
    }



    public static List<EventV3Data> getReportEventList() {
        // Reads the upload snapshot, not the pending list.
        String localEvent = SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");
        List<EventV3Data> localEventList = FastJsonUtils.toList(localEvent, EventV3Data.class);
        if (Kits.Empty.check(localEventList)) {
            // An empty snapshot is refilled from the pending key, but this call still returns
            // null; the moved events are returned by the next call.
            saveTemporaryReportEvent();
            return null;
        }
        boolean allEmpty = true;
        for (EventV3Data v3Data : localEventList) {
            if (!Kits.Empty.check(v3Data.events)) {
                allEmpty = false;
                // Only the returned copy is trimmed to 60 events; the stored snapshot keeps all of
                // them, so with 75 events the first 60 are returned, clearEventData removes those,
                // and 15 remain for the next report.
                if (v3Data.events.size() > 60) {
                    LogTool.d("数据上报事件超过60条，取前60条");
                    v3Data.events = v3Data.events.subList(0, 60);
                }
            }
        }
        // A snapshot whose records all have empty events counts as empty and triggers a new
        // snapshot, again returning null this time.
        if (allEmpty) {
            saveTemporaryReportEvent();
            return null;
        }
        return localEventList;
    }

    public static List<EventV3Data> getTemporaryReportEvent() {
        String localEvent = SPUtils.getValue("aw_sdk_sp_user_event_v3_temporary");
        if (Kits.Empty.check(localEvent)) {
            return null;
        }
        return FastJsonUtils.toList(localEvent, EventV3Data.class);
    }

    /**
     * The snapshot key is overwritten with the pending value, so in getReportEventList it is only
     * reached once the snapshot holds no events.
     */
    public static synchronized void saveTemporaryReportEvent() {
        // Saves made while the flag is true are deferred through refreshLocalEvent instead of
        // writing to the pending key; a save already past that check finishes first, on the
        // class lock.
        isTemporary = true;
        String localEvent = SPUtils.getValue("aw_sdk_sp_user_event_v3");
        if (Kits.Empty.check(localEvent)) {
            isTemporary = false;
            return;
        }
        // The raw pending string is copied, so the snapshot matches the pending list exactly at
        // this moment.
        SPUtils.save("aw_sdk_sp_user_event_v3_temporary", localEvent);
        List<EventV3Data> localEventList = getLocalEventList();
        if (!Kits.Empty.check(localEventList)) {
            // Records keep their user_id and other fields but lose their events, so later saves
            // still find the user's record and append to it.
            for (EventV3Data eventV3Data : localEventList) {
                eventV3Data.events.clear();
            }
        }
        SPUtils.save("aw_sdk_sp_user_event_v3", FastJsonUtils.toJson(localEventList));

        isTemporary = false;
    }

    /**
     * 上报数据时，保存一次（即删除上报的数据，并保存）
     *
     * @param data
     */
    public static void clearEventData(List<EventV3Data> data) {
        if (Kits.Empty.check(data)) {
            return;
        }
        // The snapshot is read before the flag is set; the method is not synchronized, and the
        // flag only makes saves made in the meantime defer their write.
        List<EventV3Data> localEventList = getTemporaryReportEvent();
        isTemporary = true;
        if (Kits.Empty.check(localEventList)) {
            isTemporary = false;
            return;
        }
        for (Iterator<EventV3Data> it = localEventList.iterator(); it.hasNext(); ) {
            EventV3Data datum = it.next();
            if (datum == null) {
                continue;
            }
            String account = datum.user_id;
            if (Kits.Empty.check(account)) {
                //不应该有这种情况，此为兜底
                it.remove();
                continue;
            }
            List<EventV3Data.EventsBean> userEvents2 = datum.events;
            if (Kits.Empty.check(userEvents2)) {
                it.remove();
                continue;
            }
            //此时，account不为空，userEvents2里的数据肯定不为空，再遍历data，如果都找到，做删除处理
            for (int i = 0; i < data.size(); i++) {
                EventV3Data datum1 = data.get(i);
                String account2 = datum1.user_id;
                if (account2 != null && account.equals(account2)) {
                    List<EventV3Data.EventsBean> removeEvent = datum1.events;
                    if (!Kits.Empty.check(removeEvent)) {
                        for (Iterator<EventV3Data.EventsBean> it2 = userEvents2.iterator(); it2.hasNext(); ) {
                            EventV3Data.EventsBean itemBean2 = it2.next();
                            for (EventV3Data.EventsBean removeBean : removeEvent) {
                                // A snapshot event is removed only when a passed-in event for the
                                // same account has the same event_time, event_id and event_flag.
                                if (removeBean.event_time == itemBean2.event_time
                                        && removeBean.event_id.equals(itemBean2.event_id)
                                        && removeBean.event_flag.equals(itemBean2.event_flag)) {
                                    it2.remove();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Records whose events were all removed in this pass stay with empty lists and are dropped
        // on a later call by the empty-events check.
        SPUtils.save("aw_sdk_sp_user_event_v3_temporary", FastJsonUtils.toJson(localEventList));
        isTemporary = false;
    }

    /**
     * 保存要上报的数据Key
     * 新增要统计的数据Key(比如进入游戏时,保存一个事件key==entergame，则上报时,会上传这个key的轨迹)
     *
     * @param saveEventKey 要保存的数据Key
     */
    public static void saveEventData(String saveEventKey) {
        if (Kits.Empty.check(saveEventKey)) {
            LogTool.e("保存要上报的数据Key为空");
            return;
        }
        EventV3Data.EventsBean eventsBean = new EventV3Data.EventsBean();
        eventsBean.event_id = saveEventKey;
        saveEventData(eventsBean);
    }


    /**
     * 保存要上报的数据Key
     *
     * @param userEventBean 要保存的数据Key
     */
    public static synchronized void saveEventData(EventV3Data.EventsBean userEventBean) {
        // Only the "sys.exception" and "sys.startup" events get project_alias added to their
        // properties before storing.
        if (userEventBean.event_id.equals("sys.exception") || userEventBean.event_id.equals("sys.startup")){
            userEventBean.properties.put("project_alias", Constants.GAME_ALIAS);
        }
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        //初始化游戏，没有保存数据的情况下，保存的数据格式为{channel_id="aaa",app_ver="bb",events:[{"event":"进入游戏","timestamp":14561616}]}
        List<EventV3Data> localEventList = getLocalEventList();
        // Covers both "nothing pending" and "no logged-in user"; with an empty list a new list is
        // started, and with no user the first account-less record takes the event.
        if (Kits.Empty.check(localEventList) || dataBean == null) {
            //没有当前角色的历史记录，说明是新增角色
            if (!Kits.Empty.check(localEventList) && dataBean == null) {
                //没有用户信息时，把事件加到第一条无账号的记录里
                for (EventV3Data eventData : localEventList) {
                    if (Kits.Empty.check(eventData.user_id)) {
                        if (eventData.events == null) {
                            eventData.events = new ArrayList<>();
                        }
                        eventData.events.add(userEventBean);
                        refreshLocalEvent(localEventList, userEventBean);
                        return;
                    }
                }
            } else {
                localEventList = new ArrayList<>();
            }
            addNewUserEvent(dataBean, localEventList, userEventBean);
            refreshLocalEvent(localEventList, userEventBean);
        } else {
            boolean addNewUserEvent = true;
            // This path sets no limit on records or on events per record; events leave the pending
            // key only when saveTemporaryReportEvent moves them into the snapshot.
            for (int i = 0; i < localEventList.size(); i++) {
                EventV3Data eventData = localEventList.get(i);
                String dataBeanAccount = eventData.user_id;
                if (!Kits.Empty.check(dataBeanAccount) && dataBeanAccount.equals(dataBean.account)) {
                    List<EventV3Data.EventsBean> userEvents = eventData.events;
                    eventData.device_id = Kits.Empty.check(Constants.IMEI) ? Constants.OAID : Constants.IMEI;
                    eventData.app_ver = Kits.Package.getVersionName();
                    eventData.sdk_ver = Constants.SDKVersionName.VERSION_NAME;
                    // Registration time and ad attribution fields are copied from the stored login
                    // data every time the user's record receives an event.
                    eventData.reg_time = dataBean.new_game_user_regtime;
                    eventData.ad_platform = dataBean.ad_platform;
                    eventData.ad_account_id = dataBean.ad_account_id;
                    eventData.ad_plan_id = dataBean.ad_plan_id;
                    eventData.ad_creative_id = dataBean.ad_creative_id;
                    eventData.ad_material_id = dataBean.ad_material_id;
                    eventData.ad_site = dataBean.ad_site;
                    if (Kits.Empty.check(userEvents)) {
                        userEvents = new ArrayList<>();
                    }
                    userEvents.add(userEventBean);
                    eventData.events = userEvents;
                    refreshLocalEvent(localEventList, userEventBean);
                    addNewUserEvent = false;//存在当前用户，不需要新增当前用户数据，跳出循环
                    break;
                }
            }
            //当前用户的历史数据里没有此新增用户
            if (addNewUserEvent) {
                // Reached when no stored record carries the user's account, so a new record for
                // the user is appended and the list rewritten.
                addNewUserEvent(dataBean, localEventList, userEventBean);
                refreshLocalEvent(localEventList, userEventBean);
            }
        }
    }
}
