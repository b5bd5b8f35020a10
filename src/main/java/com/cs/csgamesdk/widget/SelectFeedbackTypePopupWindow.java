/*
 * Shows a pop-up list of three fixed feedback types and reports the one the player taps.
 * processLogic fills the list found by findViewById. A tap reads the label from the adapter,
 * passes it to the listener if one is set, and then closes the pop-up.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cs.csgamesdk.util.ResourceUtil;

public class SelectFeedbackTypePopupWindow extends BasePopupWindow {

    /**
     * 点击项回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped label exactly as it appears in the list.
         */
        void onItemClick(String selectQuesion);
    }

    private OnItemClickListener mItemClickListener;
    private ListView mLvSelectQuestion;
    private ArrayAdapter<String> mAdapter;

    public SelectFeedbackTypePopupWindow(Context context, int defaultWidth) {
        super(context, defaultWidth);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void loadViewLayout() {
        setContentView("cs_popup_selectquestion");
    }

    @Override
    public void findViewById() {
        mLvSelectQuestion = (ListView) findViewById("cs_lv_selectquestion");
    }

    @Override
    public void setListener() {
        mLvSelectQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter by position, so it is always one of the strings given in
                // processLogic.
                String selectQuestion = (String) parent.getAdapter().getItem(position);

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(selectQuestion);
                }

                // Closes whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    public void processLogic() {
        String[] strs = new String[]{
                "游戏建议",
                "BUG反馈",
                "举报玩家"
        };

        // Each row uses the cs_adapter_selectquesion layout, and its label goes into the
        // txt_selectqueston_question text view, both resolved by name through ResourceUtil.
        mAdapter = new ArrayAdapter<String>(mContext, ResourceUtil.getLayoutId(mContext,"cs_adapter_selectquesion"), ResourceUtil.getId(mContext, "txt_selectqueston_question"),
                strs);

        mLvSelectQuestion.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {

    }
}
