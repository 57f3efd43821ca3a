/*
 * Turns a comma-separated template string, usually read from a string resource, into an analytics
 * event and passes it to WDUT. The click and exposure entry points resolve the resource and choose
 * event 2101 or 2201. sendUserLog then splits the template and overrides its fields with itemId,
 * source and args. startSendUserLog builds the nested JSON payload and report type before
 * tracking.
 */
package com.jalnelix.android.lib.wdaccount.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.api.UTEventInfo;
import com.jalnelix.android.lib.ut.core.ReportType;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ACSendStatisticsLog {
    private    static Logger logger = LoggerFactory.getLogger("SendStatisticsLog");
    /**
     * Click event id; startSendUserLog adds action_name and arg1 only for this id.
     */
    private static final int EVENT_2101 = 2101;
    /**
     * Exposure event id; it gets only the params payload.
     */
    private static final int EVENT_2201 = 2201;

    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(50),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Private, so the class is used only through its static methods.
     */
    private ACSendStatisticsLog(){

    }

    /**
     * 发送按钮点击的数据
     */
    public static void sendClickLog(Context context,int resId,
                              String itemId, String source,String... args) {
        // The short form passes bDelay false and bForceSend true.
        sendClickLog(context,false,true,resId,itemId,source,args);
    }

    public static void sendClickLog(Context context,boolean bDelay,boolean bForceSend,int resId,
                              String itemId, String source,String... args) {
        sendUserLog(EVENT_2101, bDelay,bForceSend, context.getString(resId), itemId,
                source, args);
    }

    /**
     * 发送页面曝光的数据
     */
    public static void sendExposureLog(Context context, int resId,
                                 String itemId, String source, String... args) {
        // Unlike clicks, exposures default bDelay to true; both default to forcing immediate
        // reporting.
        sendExposureLog(context,true,true,resId,itemId,source,args);
    }

    public static void sendExposureLog(Context context,boolean bDelay,boolean bForceSend, int resId,
                                 String itemId, String source, String... args) {
        sendUserLog(EVENT_2201, bDelay,bForceSend,context.getString(resId), itemId, source, args);
    }

    /**
     * logTemplate 为逗号分隔的 do,do_type,do_id,theme_id[,source[,page]]，
     * theme_id 中的 {n} 由 args 依次替换
     */
    public static void sendUserLog(int eventid,boolean bDelay,boolean bForceSend,String logTemplate, String itemId,
                              String source, String... args) {
        // A null or empty template sends nothing.
        if (TextUtils.isEmpty(logTemplate)) {
            return;
        }

        // String.split drops trailing empty fields, so "a,b,c,d,," yields four parts, not six.
        String[] logArr = logTemplate.split(",");

        // Templates need do, do_type, do_id and theme_id; shorter ones are dropped without
        // logging.
        if(logArr.length < 4){
            return;
        }
        // A non-empty itemId replaces the do_id given in the template.
        if(!TextUtils.isEmpty(itemId)){
            logArr[2]=itemId;
        }
        // Source only replaces a fifth field that the template already has; four-field templates
        // get source as a separate argument at the call below.
        if(logArr.length > 4 && !TextUtils.isEmpty(source)){
            logArr[4]=source;
        }
        if (args != null && args.length > 0) {

            for (int i = 0; i < args.length; i++) {

                // Placeholders match argument positions: theme "t_{0}_{1}" with args "a","b"
                // becomes "t_a_b". Unmatched placeholders stay, extra args change nothing, and a
                // null arg inserts the text null.
                logArr[3] = logArr[3].replace("{" + i + "}", args[i] + "");
            }
        }
        if(logArr.length==4){
            startSendUserLog(eventid, logArr[0],logArr[1],logArr[2],logArr[3],source,bDelay,bForceSend);
        }else if(logArr.length==5){
            startSendUserLog(eventid, logArr[0],logArr[1],logArr[2],logArr[3],logArr[4],bDelay,bForceSend);
        }else{
            // With six or more fields the sixth becomes page and any further fields are ignored.
            startSendUserLog(eventid, logArr[0],logArr[1],logArr[2],logArr[3],logArr[4],logArr[5],bDelay,bForceSend);
        }
    }

    public static void startSendUserLog(final int eventid,
                                         final String dostr, final String type,
                                         final String itemId, final String more,
                                         final String source,boolean bDelay,boolean bForceSend) {
        // Page defaults to an empty string.
        startSendUserLog(eventid,dostr, type,itemId, more,source,"", bDelay,bForceSend);
    }

    public static void startSendUserLog(final int eventid,
                                         final String dostr, final String type,
                                         final String itemId, final String more,
                                         final String source,final String page,boolean bDelay,boolean bForceSend) {
        logger.d("startSendUserLog:dostr="+dostr+"#**#type="+type+"#**#itemId="+itemId+"#**#more="
                +more+"#**#source="+source
                +"#**#bSend="+bDelay+"#**#bForceSend="+bForceSend);
        // The payload shape is {params:{more:{do,do_type,do_id,theme_id,source,page}}}. A JSON
        // failure is only logged, so the event is still sent with whatever was built.
        final JSONObject data =new JSONObject();
        try {
            JSONObject moreJson = new JSONObject();
                moreJson.put("do", dostr);
                moreJson.put("do_type", type);
                moreJson.put("do_id", itemId);
                moreJson.put("theme_id", more);
                moreJson.put("source",source);
                moreJson.put("page",page);
            data.put("more",moreJson);
            logger.d("_log_for_test_:" +moreJson.toString());
        } catch (Exception e){
            logger.e(e);
        }
        UTEventInfo.Builder builder = new UTEventInfo.Builder();
        JSONObject log = new JSONObject();
        try {
            log.put("params", data);
        } catch (Exception ex) {
            LoggerFactory.getDefaultLogger().e(ex);
        }
        // bForceSend chooses immediate upload; otherwise the event is batched.
        if(bForceSend){
            builder.setReportType(ReportType.IMMEDIATELY);
        } else {
            builder.setReportType(ReportType.BATCH);
        }
        builder.setModule("account");
        // For clicks, action_name repeats do_id and arg1 carries the theme_id after placeholder
        // substitution.
        if(eventid == EVENT_2101){
            try {
                log.put("action_name", itemId);
            } catch (Exception ex) {
                LoggerFactory.getDefaultLogger().e(ex);
            }
            builder.setArg1(more);
        }
        builder.setEventId(eventid);
        builder.setArgs(log);
        UTEventInfo info = builder.build();
        // The built event goes to WDUT, which handles reporting by the chosen type.
        WDUT.trackEvent(info);
    }
}
