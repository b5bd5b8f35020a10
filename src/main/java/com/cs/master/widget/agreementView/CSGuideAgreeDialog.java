/*
 * Shows a non-cancelable agreement dialog whose body text turns three bracketed titles into
 * tappable links, each opening CSAgreement with its own type code and URL. findViewById must fill
 * the view fields before processLogic builds the linked text and setListener attaches this dialog
 * as the button handler. Agree sets the agreed flag, reports agreeSuccess and dismisses. Refuse
 * first asks for confirmation in a plain AlertDialog, and only its exit button reports rejectError
 * and ends the process.
 */
package com.cs.master.widget.agreementView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cs.master.callback.OpenAppProtocolCallBack;

/**
 * The first-start agreement prompt: links to the user agreement, privacy policy and child
 * protection rules (opened in CSAgreement), "agree" closes it, "refuse" ends the game after a
 * confirmation.
 */
public class CSGuideAgreeDialog extends CSBaseDialog {

    /**
     * Each title is used both when the body text is built and as the search key in link(), so the
     * spans always land on the words they name.
     */
    private static final String USER = "《用户协议》";
    private static final String PRIVACY = "《隐私政策》";
    private static final String CHILD = "《儿童隐私保护指引》";

    /**
     * Passed to CSAgreement as the "typeUrl" extra; all three are null when the one-argument
     * constructor is used.
     */
    private final String userUrl;
    private final String privacyUrl;
    private final String childUrl;
    private TextView tvContent;
    private View btnRefuse;
    private View btnAgree;
    private OpenAppProtocolCallBack callBack;
    /**
     * Becomes true only through the agree button; leaving the dialog any other way keeps it false.
     */
    private boolean agreed;

    public CSGuideAgreeDialog(Context context) {
        this(context, null, null, null);
    }

    public CSGuideAgreeDialog(Context context, String userUrl, String privacyUrl, String childUrl) {
        super(context, 0.8f);
        this.userUrl = userUrl;
        this.privacyUrl = privacyUrl;
        this.childUrl = childUrl;
        // Back presses and outside taps cannot close the dialog, so only one of its buttons can
        // end it.
        setCancelable(false);
    }

    /** Told of the player's answer: agreeSuccess on agree, rejectError before the game ends on refuse. */
    public void setCallBack(OpenAppProtocolCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean isAgreed() {
        return agreed;
    }

    @Override
    protected void loadLayout() {
        setContentView("csgame_new_agreement_view");
    }

    @Override
    protected void findViewById() {
        // Views are looked up by resource name string, and tvContent must be set here before
        // processLogic uses it.
        tvContent = (TextView) findViewById("tv_agree_content");
        btnRefuse = findViewById("btn_agree_refuse");
        btnAgree = findViewById("btn_agree_ok");
    }

    @Override
    protected void processLogic() {
        // Each title occurs exactly once in this text, which is what lets indexOf in link() find
        // its single range.
        String text = "欢迎来到游戏！请您阅读并同意" + USER + "、" + PRIVACY + "和" + CHILD
                + "，了解我们如何收集、使用和保护您的个人信息。";
        SpannableString span = new SpannableString(text);
        link(span, text, USER, "yhxy", userUrl);
        link(span, text, PRIVACY, "ysxy", privacyUrl);
        link(span, text, CHILD, "etyx", childUrl);
        tvContent.setText(span);
        // Without LinkMovementMethod the ClickableSpans are drawn but taps on them are never
        // delivered.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString span, String text, String word, final String type, final String url) {
        // indexOf gives the first match, e.g. USER starts after the 14 characters before it, so
        // its span covers 14 to 20 (six characters).
        int start = text.indexOf(word);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CSAgreement.class);
                // "type" carries the fixed code passed in ("yhxy", "ysxy" or "etyx") and "typeUrl"
                // carries the possibly null URL.
                intent.putExtra("type", type);
                intent.putExtra("typeUrl", url);
                getContext().startActivity(intent);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void setListener() {
        btnAgree.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnAgree) {
            // The flag is set before the callback runs, so a callback that reads isAgreed()
            // already sees true.
            agreed = true;
            if (callBack != null) {
                callBack.agreeSuccess("1", "同意协议");
            }
            dismiss();
        } else if (v == btnRefuse) {
            // The negative button has no listener, so it only closes this alert and leaves the
            // agreement dialog open for another choice.
            new AlertDialog.Builder(getContext())
                    .setMessage("不同意" + USER + "和" + PRIVACY + "将无法进行游戏，是否退出游戏？")
                    .setNegativeButton("我再看看", null)
                    .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callBack != null) {
                                // The callback has to run first, because nothing after the process
                                // kill executes.
                                callBack.rejectError("0", "拒绝协议");
                            }
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    })
                    .show();
        }
    }
}
