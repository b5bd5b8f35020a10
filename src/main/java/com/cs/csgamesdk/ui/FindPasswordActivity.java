/*
 * Runs a three-page password recovery screen: a ViewPager whose adapter builds MobileFindFragment,
 * QuestionFindFragment and AccountFindFragment for positions 0, 1 and 2. A RadioGroup of three
 * tabs is kept in step with the pager: swiping a page checks the matching button, and checking a
 * button moves the pager. getExtraParams reads an optional userName from the launching intent, and
 * every page fragment receives it as its "userName" argument. The back image finishes the
 * activity.
 */
package com.cs.csgamesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cs.csgamesdk.util.ResourceUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

//找回密码
public class FindPasswordActivity extends BaseActivity {

    /**
     * Null when the intent has no extras or no userName; it is passed on unchanged to every page.
     */
    private String mUserName;
    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private ImageView mImgBack;

    /**
     * 查找View
     */
    @Override
    protected void findViewById() {
        mViewPager = (ViewPager) findViewById("cs_vpager");
        mRadioGroup = (RadioGroup) findViewById("cs_findpwd_rgroup");
        mImgBack = (ImageView) findViewById("img_findpwd_back");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_activity_findpwd");
    }

    @Override
    protected void processLogic() {

        // The adapter uses getSupportFragmentManager(), so page fragments belong to this
        // activity's fragment manager.
        mViewPager.setAdapter(new FindPasswordPagerAdapter(getSupportFragmentManager()));

    }

    @Override
    protected void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page-to-button mapping: 0 mobile, 1 question, 2 account; it must match both the
                // adapter's order and the id checks in onCheckedChanged.
                switch (position) {
                    case 0:
                        mRadioGroup.check(ResourceUtil
                                .getId(mContext, "cs_findpwd_mobilefindpwd"));
                        break;
                    case 1:
                        mRadioGroup
                                .check(ResourceUtil.getId(mContext, "cs_findpwd_questionfindpwd"));
                        break;
                    case 2:
                        mRadioGroup.check(ResourceUtil.getId(mContext, "cs_findpwd_accountfindpwd"));
                        break;
                }
            }

        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids are resolved by name through ResourceUtil on every change; an id that
                // matches none of the three leaves the pager where it is.
                if (checkedId == ResourceUtil.getId(mContext, "cs_findpwd_mobilefindpwd")) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == ResourceUtil.getId(mContext,
                        "cs_findpwd_questionfindpwd")) {
                    mViewPager.setCurrentItem(1);
                } else if (checkedId == ResourceUtil.getId(mContext,
                        "cs_findpwd_accountfindpwd")) {
                    mViewPager.setCurrentItem(2);
                }
            }

        });

        // The activity itself is the click listener, and onClick below recognises the back image
        // by its id.
        mImgBack.setOnClickListener(this);
    }

    /**
     * 回调点击监听
     */
    @Override
    public void onClick(View v) {
        // 返回键
        if (v.getId() == ResourceUtil.getId(mContext, "img_findpwd_back")) {
            finish();
        }
    }

    @Override
    protected void getExtraParams() {
        // mUserName is read when the adapter builds a page, so each fragment receives the value
        // held at that moment.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserName = bundle.getString("userName");
        }
    }

    private final class FindPasswordPagerAdapter extends FragmentPagerAdapter {

        public FindPasswordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount returns 3, so the pager only requests positions 0 to 2, and each of these
            // assigns a fragment.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MobileFindFragment();
                    break;
                case 1:
                    fragment = new QuestionFindFragment();
                    break;
                case 2:
                    fragment = new AccountFindFragment();
                    break;
            }

            // Each page gets its own Bundle under the same "userName" key, so all three fragments
            // read the name the same way.
            Bundle bundle = new Bundle();
            bundle.putString("userName", mUserName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
