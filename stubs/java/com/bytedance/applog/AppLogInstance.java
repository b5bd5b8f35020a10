// Stand-in for an AppLog SDK instance: init/start/onEventV3/setHeaderInfo/flush post the SDK's
// EventBus events (applog_init_begin ... applog_event_upload_eid) and write log lines to the
// registered ILogProcessors. Saved events are uploaded in batches (flush, or 5 s after an event once
// started); the upload fails: no server is here.
package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.log.EventBus;
import com.bytedance.applog.log.LogInfo;
import com.bytedance.applog.log.LogProcessorHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AppLogInstance implements IAppLogInstance {
    private static int nextId;

    private InitConfig config;
    private String appId = "";
    private boolean started;
    private boolean encrypt;
    private final JSONObject header = new JSONObject();
    private final List<JSONObject> saved = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable batch = this::flush;

    private static void post(String event, Object data) {
        EventBus.global.get().emit(event, data);
    }

    private void log(int level, int category, String message) {
        LogProcessorHolder.dispatch(new LogInfo(appId, level, category, message, null));
    }

    private static synchronized int nextId() {
        return ++nextId;
    }

    private JSONObject tagged(JSONObject event, String id) throws Exception {
        JSONObject copy = new JSONObject(event.toString());
        copy.put("$$APP_ID", appId);
        copy.put("$$EVENT_TYPE", "EVENT_V3");
        copy.put("$$EVENT_LOCAL_ID", id);
        return copy;
    }

    @Override
    public synchronized void init(Context context, InitConfig cfg) {
        if (config != null) {
            log(3, 0, "init again ignored");
            return;
        }
        config = cfg;
        appId = cfg.getAid();
        try {
            JSONObject c = new JSONObject();
            c.put("AppLog版本号", "stand-in");
            c.put("AppLog版本地区", "国内");
            c.put("服务域名配置", cfg.getUriConfig() == 0 ? "SaaS默认" : "自定义");
            c.put("全埋点开关", cfg.isAutoTrackEnabled());
            c.put("AB实验开关", cfg.isAbEnable());
            c.put("H5打通开关", false);
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("channel", cfg.getChannel());
            data.put("config", c);
            post("applog_init_begin", data);
        } catch (Exception ignored) {
        }
        log(2, 0, "init appId=" + appId + " channel=" + cfg.getChannel());
        post("applog_init_end", appId);
        if (cfg.isAutoStart()) {
            start();
        }
    }

    @Override
    public synchronized void start() {
        if (config == null || started) {
            return;
        }
        started = true;
        log(2, 0, "start");
        post("applog_start_end", appId);
    }

    @Override
    public void onResume(Context context) {
        log(1, 0, "onResume " + context.getClass().getName());
    }

    void onPause(Context context) {
        log(1, 0, "onPause " + context.getClass().getName());
    }

    @Override
    public synchronized void onEventV3(String event, JSONObject params) {
        if (config == null) {
            return;
        }
        try {
            String id = String.valueOf(nextId());
            JSONObject e = new JSONObject();
            e.put("event", event);
            e.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            e.put("local_time_ms", System.currentTimeMillis());
            e.put("$$EVENT_LOCAL_ID", id);
            post("applog_event_receive", tagged(e, id));
            saved.add(e);
            post("applog_event_save_db", tagged(e, id));
            log(1, 4, "event " + event + " " + e.getJSONObject("params"));
            if (started) {
                handler.removeCallbacks(batch);
                handler.postDelayed(batch, 5000);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public synchronized void setHeaderInfo(String key, String value) {
        try {
            header.put(key, value);
            JSONObject data = new JSONObject();
            data.put("appId", appId);
            data.put("header", new JSONObject(header.toString()));
            post("applog_set_header", data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setEncryptAndCompress(boolean enable) {
        encrypt = enable;
    }

    /** Packs the saved events and tries to upload them; with no server the upload fails. */
    @Override
    public synchronized void flush() {
        if (!started || saved.isEmpty()) {
            return;
        }
        try {
            JSONArray events = new JSONArray();
            JSONArray ids = new JSONArray();
            for (JSONObject e : saved) {
                String id = e.getString("$$EVENT_LOCAL_ID");
                post("applog_event_pack", tagged(e, id));
                JSONObject plain = new JSONObject(e.toString());
                plain.remove("$$EVENT_LOCAL_ID");
                events.put(plain);
                ids.put(id);
            }
            String nid = "req" + nextId();
            JSONObject body = new JSONObject();
            body.put("header", header);
            body.put("event_v3", events);
            JSONObject reqHeader = new JSONObject();
            reqHeader.put("Content-Type", "application/json");
            JSONObject begin = new JSONObject();
            begin.put("appId", appId);
            begin.put("nid", nid);
            begin.put("url", "https://applog.example/service/2/app_log/?aid=" + appId);
            begin.put("data", encrypt ? null : body);
            begin.put("header", reqHeader);
            begin.put("method", 1);
            begin.put("time", System.currentTimeMillis());
            post("applog_do_request_begin", begin);
            log(4, 11, "upload failed: no analytics server");
            JSONObject end = new JSONObject();
            end.put("appId", appId);
            end.put("nid", nid);
            end.put("statusCode", -1);
            end.put("responseString", "no analytics server");
            end.put("time", System.currentTimeMillis());
            post("applog_do_request_end", end);
            JSONObject result = new JSONObject();
            result.put("$$APP_ID", appId);
            result.put("$$EVENT_LOCAL_ID_ARRAY", ids);
            result.put("$$UPLOAD_STATUS", "failed");
            post("applog_event_upload_eid", result);
        } catch (Exception ignored) {
        }
    }
}
