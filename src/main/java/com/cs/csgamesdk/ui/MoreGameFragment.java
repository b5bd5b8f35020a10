/*
 * Shows a layout whose lv_moregame view routes clicks to group(). The nested LoadPicThread makes
 * an HTTP GET for the current game and reads one line of the reply as a key, then posts it through
 * the pic_hdl Handler. PicHandler appends that key to a fixed deep-link URI and starts an activity
 * for it, ignoring any failure.
 */
package com.cs.csgamesdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更多游戏Fragment
 */

public class MoreGameFragment extends BaseFragment {

    private RelativeLayout mRlayoutOnline;
    /**
     * Copied from the SDK's static CSGameSDK.mGameParams in processLogic; LoadPicThread reads the
     * game name from it.
     */
    private GameParams mGameParams;

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getActivity(), "lv_moregame")) {
            group();
        }
    }

    @Override
    protected void findViewById() {
        mRlayoutOnline = (RelativeLayout) findViewById("lv_moregame");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fragment_more_game");
    }

    @Override
    protected void processLogic() {
        mGameParams = CSGameSDK.mGameParams;
    }

    @Override
    protected void setListener() {
        mRlayoutOnline.setOnClickListener(this);
    }

    private void group() {
    }


    class LoadPicThread extends Thread {

        private String groupKey;

        @Override
        public void run() {
            try {

                HttpClient httpclient = new DefaultHttpClient();
                // The game name goes into both the query string and a "game" header, and is
                // appended without URL encoding.
                String url = "http://s.sdk-host.example/api/qq_group.php?game=" + mGameParams.getGame();

                HttpGet httpget = new HttpGet(url);
                httpget.addHeader("game", mGameParams.getGame());
                HttpResponse response = httpclient.execute(httpget);
                // Only an HTTP 200 reply is read; any other status ends the thread with nothing
                // posted.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            inputStream));
                    // Only the first line of the body becomes the key; readLine returns null when
                    // the body is empty.
                    groupKey = reader.readLine();

                    L.e("qq群key", groupKey);

                    // obtainMessage takes a pooled Message bound to pic_hdl, so handleMessage runs
                    // on that handler's looper thread rather than on this worker thread.
                    Message msg = pic_hdl.obtainMessage();
                    msg.obj = groupKey;
                    pic_hdl.sendMessage(msg);
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }


    }

    class PicHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            // The key is concatenated raw onto an already percent-encoded query value, so it must
            // not need encoding itself.
            String Key = (String) msg.obj;

            Intent intent = new Intent();
            //mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DKEY
            intent.setData(Uri
                    .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                            + Key));
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {

                // startActivity throws when no installed app handles the scheme; any such
                // exception is caught and ignored, so nothing is shown to the user.
                startActivity(intent);
            } catch (Exception e) {
            }

        }
    }

    /**
     * The handler that LoadPicThread posts the key to.
     */
    private Handler pic_hdl;

    public void HttpGetData() {
    }

    @Override
    protected void getExtraParams() {

    }
}
