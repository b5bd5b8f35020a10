// Stand-in for the AppLog SDK's game report helper (com.bytedance.applog.game.GameReportHelper):
// each report becomes an onEventV3 event on the default AppLog stand-in instance.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class GameReportHelper {

    private static void report(String event, Object... kv) {
        JSONObject p = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                p.put((String) kv[i], kv[i + 1]);
            }
        } catch (Exception ignored) {
        }
        AppLog.onEventV3(event, p);
    }

    public static void onEventLogin(String method, boolean success) {
        report("login", "method", method, "is_success", success);
    }

    public static void onEventRegister(String method, boolean success) {
        report("register", "method", method, "is_success", success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        report("purchase", "content_type", type, "content_name", name, "content_id", id, "content_num", num,
                "payment_channel", channel, "currency", currency, "is_success", success, "currency_amount", amount);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    public static void onEventCreateGameRole(String roleId) {
        report("create_role", "role_id", roleId);
    }
}
