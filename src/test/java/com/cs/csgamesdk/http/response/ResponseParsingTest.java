/*
 * Parses JSON literals shaped like server replies into response beans with fastjson, and calls
 * JAsyncHttpResponseHandler's methods by hand in the order an HTTP client would. Together these
 * check field mapping, nested and list data, and the order and kind of callbacks reaching a
 * DataCallback. No network is used.
 */
package com.cs.csgamesdk.http.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.httplibrary.JAsyncHttpResponseHandler;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.FastJsonParser;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Replies in the shapes the servers send, read through the beans and the response handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParsingTest {

    @Test
    public void userInfoReply_givesTheFieldsTheUserCentreReads() {
        // Fields map by name, including underscored and mixed-case keys, and numeric values fill
        // int getters.
        UserInfoResponse r = JSON.parseObject("{\"status\":\"0\",\"msg\":\"\",\"data\":{\"username\":\"player1\","
                + "\"bind_cellphone\":1,\"phone\":\"138****5678\",\"idCardNumber\":\"1101**********1234\","
                + "\"name\":\"张*\",\"age\":20,\"question\":\"q1\",\"photo\":\"http://img.example/a.png\"}}",
                UserInfoResponse.class);
        assertEquals("0", r.getStatus());
        assertEquals("player1", r.getData().getUsername());
        assertEquals(1, r.getData().getBind_cellphone());
        assertEquals(20, r.getData().getAge());
        assertEquals("1101**********1234", r.getData().getIdCardNumber());
    }

    @Test
    public void nestedAndListReplies_fillTheExistingEntities() {
        // Nested objects under data fill the response's entity beans.
        EmulatorLimitResponse limit = JSON.parseObject(
                "{\"status\":\"0\",\"data\":{\"SIMULATOR_LOGIN_DISABLE\":1,\"SIMULATOR_REG_DISABLE\":0}}",
                EmulatorLimitResponse.class);
        assertEquals(1, limit.getData().getSIMULATOR_LOGIN_DISABLE());
        assertEquals(0, limit.getData().getSIMULATOR_REG_DISABLE());

        KefuInfoResponse kefu = JSON.parseObject("{\"status\":\"1\",\"data\":{\"kefuAddr\":{\"content\":"
                + "\"https://kf.example/\"},\"wechatPublic\":{\"content\":\"\",\"image\":\"https://i.example/w.png\"},"
                + "\"privacy_agreement\":{\"content\":\"https://p.example/ysxy.html\"}}}", KefuInfoResponse.class);
        assertEquals("https://kf.example/", kefu.getData().getKefuAddr().getContent());
        assertEquals("https://i.example/w.png", kefu.getData().getWechatPublic().getImage());
        assertEquals("https://p.example/ysxy.html", kefu.getData().getPrivacy_agreement().getContent());

        // A data array becomes a list of entity beans.
        GiftListResponse gifts = JSON.parseObject("{\"status\":\"1\",\"data\":[{\"id\":\"7\",\"name\":\"新手礼包\","
                + "\"number\":\"12\",\"status\":1,\"type\":\"phone\",\"gift_number\":\"ABC\",\"end_date\":\"2026-12-31\"}]}",
                GiftListResponse.class);
        assertEquals(1, gifts.getData().get(0).getStatus());
        assertEquals("phone", gifts.getData().get(0).getType());
        assertEquals("ABC", gifts.getData().get(0).getGift_number());

        // A reply with an error status still parses, with status kept as the string "-1002" and
        // data filled.
        GetGiftResponse got = JSON.parseObject("{\"status\":\"-1002\",\"msg\":\"请先实名\",\"data\":{\"gift_number\":\"X1\"}}",
                GetGiftResponse.class);
        assertEquals("-1002", got.getStatus());
        assertEquals("X1", got.getData().getGift_number());
    }

    @Test
    public void responseHandler_drivesTheCallback_fromTheParsedBody() {
        final List<String> events = new ArrayList<>();
        final Object[] parsed = new Object[1];
        JAsyncHttpResponseHandler<RealNameCheckResponse> handler = new JAsyncHttpResponseHandler<>(
                new FastJsonParser<>(RealNameCheckResponse.class), new DataCallback<RealNameCheckResponse>() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, RealNameCheckResponse r) {
                        events.add("success " + statusCode);
                        parsed[0] = r;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String body, Exception t) {
                        events.add("failure " + statusCode + " " + body);
                    }
                });

        // Calls are made directly in the order start, success, failure, finish.
        handler.onStart();
        // A JSON body is parsed, and onSuccess gets status 200 with the bean.
        handler.onSuccess(200, new Header[0], "{\"status\":\"1\",\"msg\":\"ok\",\"pi\":\"pi-9\"}".getBytes());
        // A body that does not parse as this bean goes to onFailure instead, keeping status 200
        // and the raw body text.
        handler.onSuccess(200, new Header[0], "<html>busy</html>".getBytes());
        // A transport failure passes its status and its body bytes as a string.
        handler.onFailure(502, (Header[]) null, "bad gateway".getBytes(), new RuntimeException("502"));
        handler.onFinish();

        assertEquals("pi-9", ((RealNameCheckResponse) parsed[0]).getPi());
        // Start and finish each arrive once, around the three result callbacks, in call order.
        assertEquals("[start, success 200, failure 200 <html>busy</html>, failure 502 bad gateway, finish]",
                events.toString());
    }

    @Test
    public void rawStringParser_givesTheBodyAsIs() {
        // With String as the target the body comes back unchanged, an empty body gives null for a
        // bean type, and CSResponse beans are Response instances.
        assertEquals("{\"tokenId\":\"t\"}", new FastJsonParser<>(String.class).parse("{\"tokenId\":\"t\"}"));
        assertNull(new FastJsonParser<>(Response.class).parse(""));
        assertTrue(JSON.parseObject("{\"status\":\"0\"}", CSResponse.class) instanceof Response);
    }
}
