/*
 * Sends a panel pay result to the game's Bundle callback held by owner: success passes the order
 * id under key_order_id, and failure passes the error info unchanged.
 */
package com.lib.csmaster.sdk;

import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;

/**
 * 把面板支付结果转交给游戏的支付回调
 */
class PayCallBackAdapter implements CSMasterCallBack<CSMasterGotPayInfo>{
     final  PayCallBackOwner owner;
    PayCallBackAdapter(PayCallBackOwner owner){
        this.owner = owner;
    }
    @Override
    public void onSuccess(CSMasterGotPayInfo data) {
        Bundle bundle = new Bundle();
        bundle.putString("key_order_id", data.getOrderId());
        owner.masterPayCallBack.onSuccess(bundle);
    }

    @Override
    public void onFailed(CSMasterErrorInfo faile) {
        owner.masterPayCallBack.onFailed(faile);
    }
}
