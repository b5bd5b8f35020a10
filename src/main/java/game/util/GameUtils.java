/*
 * Holds process-wide client state: the clientRunning flag that CallJsUtil checks before forwarding
 * battery and focus events, and the GameClientVO filled by JsCallJavaFunc.sendUserInfo. It also
 * flattens a user-info object into JSON for JS.
 */
package game.util;

import com.cs.master.entity.user.CSMasterGotUserInfo;

import game.cfg.MainifestCfg;
import game.vo.GameClientVO;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameUtils{
    public static boolean clientRunning=false;
    public static GameClientVO clientVO = new GameClientVO();

    public static JSONObject resetGotUserInfo(CSMasterGotUserInfo info){
        JSONObject jb = new JSONObject();
        try {
            jb.put("age",info.getAge());
            jb.put("userName",info.getUserName());
            jb.put("status",info.getStatus());
            jb.put("token",info.getToken());
            jb.put("monney",info.getMonney());
            jb.put("timestamp",info.getTimestamp());
            jb.put("register_time",info.getRegister_time());
            jb.put("extra",info.getExtra());
            jb.put("register",info.getRegister());
            jb.put("session_id",info.getSession_id());
            jb.put("pay_times",info.getPay_times());
            jb.put("chanenelUid",info.getChanenelUid());
            // Two fields come from outside the user info: the meta-data platform and the server
            // name last stored by JsCallJavaFunc.freshReq. That name is null until freshReq runs,
            // and org.json drops a key whose value is null.
            jb.put("platform", MainifestCfg.ins().getPlatform());
            jb.put("serverName", JsCallJavaFunc.serverName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jb;
    }
}
