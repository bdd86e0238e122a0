package com.telrenex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.bean.AnalysisBean;
import com.telrenex.app.beans.bean.AnalysisEventListBean;
import com.telrenex.app.service.UploadService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @description app 事件记录器
 */
public class EventTracker {
    private static EventTracker instance;
    /**
     * Events buffered in memory until the delayed save writes them to the database. The
     * copy-on-write list lets the io-thread save run while callers keep adding.
     */
    static List<AnalysisEventListBean> pendingEvents = new CopyOnWriteArrayList();
    /**
     * Zero means no save is scheduled yet. Otherwise it holds the elapsedRealtime of the last
     * scheduling, and gates new timers to one per 10 s.
     */
    static long lastSaveTime = 0;
    private Context context;

    private EventTracker(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation. Only the first context passed is ever kept.
     */
    private static EventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker(context);
                }
            }
        }
        return instance;
    }

    public static void init(Context context){
        getInstance(context);
    }

    private static void fillCommonFields(AnalysisEventListBean bean){
        // Every event gets its timestamp, user and channel before caller-supplied fields are
        // applied, so a map key of the same name overrides them.
        bean.access_time_v = System.currentTimeMillis();
        bean.user_id = AppContext.getInstance().getUserId();
        bean.channel_code = AppContext.getInstance().getChannelCode();
    }

    private static void trackButtonEvent(String button,Map<String,String> args){
        AnalysisEventListBean bean =new AnalysisEventListBean();
        bean.button_code = button;
        fillCommonFields(bean);
        applyFields(args,bean);
        addEvent(bean);
    }

    public static void trackPageView(String pageCode, Map<String,String>...fields){
        // Type 1 is recorded for page views and 0 for page ends. Only the first extra map is
        // used.
        recordAccess(pageCode,1,fields.length==0?null:fields[0]);
    }
    public static void trackPageEnd(String pageCode, Map<String,String>...fields){
        recordAccess(pageCode,0,fields.length==0?null:fields[0]);
    }
    public static void trackButton(String button_code,Map<String,String> args){
        trackButtonEvent(button_code,args);
    }
    public static void trackEvent(Map<String,String> args){
        trackButtonEvent("",args);
    }

    private static void recordAccess(String page, int type,Map<String,String> args){
        AnalysisEventListBean bean =new AnalysisEventListBean();
        bean.page_code = page;
        bean.access_time_type = (short) type;
        fillCommonFields(bean);
        applyFields(args,bean);
        addEvent(bean);
    }


    /**
     * 按 key 反射写入同名字段
     */
    private static void applyFields(Map<String,String> args, AnalysisEventListBean bean) {
        if(args!=null&&args.size()>0){
            Class<?> sup = bean.getClass();
            Set<String>ss=args.keySet();
            Iterator<String>it=ss.iterator();
            while(it.hasNext()){
                String fname=it.next();
                try {
                    Field field =sup.getDeclaredField(fname);
                    if(field!=null){
                        field.setAccessible(true);
                        field.set(bean,args.get(fname));
                    }

                } catch (NoSuchFieldException e) {
                    AppLog.logException("",e);
                } catch (IllegalAccessException e) {
                    AppLog.logException("",e);
                }
            }
        }
    }

    public static AnalysisBean loadRecent(int size){
        return new AnalysisBean(queryEvents(size));
    }

    private static List<AnalysisEventListBean> queryEvents(int size){
        // Reads at most size rows starting from row 0 of the stored events.
        return AppContext.getInstance().getDb().query(QueryBuilder.create(AnalysisEventListBean.class).limit(0,size));
    }

    private static void addEvent(AnalysisEventListBean bean){
        // A null bean first flushes the buffer to the database, then is itself appended as null.
        if(bean == null){//保存已缓存的所有事件
            AppContext.getInstance().getDb().save(pendingEvents);
            pendingEvents.clear();
        }
        pendingEvents.add(bean);
        // Schedules at most one save per 10 s window. Events added while a timer is pending ride
        // along with that save.
        if(lastSaveTime == 0 || SystemClock.elapsedRealtime() - lastSaveTime > 10*1000){
            lastSaveTime = SystemClock.elapsedRealtime();
            Observable.timer(10, TimeUnit.SECONDS).take(1).observeOn(Schedulers.io()).subscribe(integer -> saveAndUpload());
        }

    }

    public static void logDebug(String name,String debugInfo){
        Map<String,String> map = new HashMap<>();
        map.put("otherInfo",name+"-----------"+debugInfo);
        AppLog.logCategory(debugInfo);
        // The button code gets the name plus "-details:" appended, and the combined text goes into
        // the otherInfo field.
        trackButton(name+"-details:",map);
    }


    public static void saveAndUpload() {
        AppLog.logInfo(Thread.currentThread() + "---debug--save at " + new Date().toString() + "----" + JSON.toJSON(pendingEvents));
        // Saves a snapshot, then removes only the saved events. Anything added meanwhile stays
        // buffered for the next save.
        lastSaveTime = 0;
        List<AnalysisEventListBean> saved = new ArrayList<>(pendingEvents);
        AppContext.getInstance().getDb().save(saved);
        pendingEvents.removeAll(saved);

        // Starts the upload service after each save so stored events are sent.
        AppContext.getAppContext().startService(new Intent(AppContext.getAppContext(), UploadService.class));
    }
}
