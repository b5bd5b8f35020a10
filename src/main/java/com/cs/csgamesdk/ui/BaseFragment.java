/*
 * Holds the inflater and container that onCreateView receives so that subclasses can inflate by
 * layout name. It then runs the same five steps and returns whatever view setContentView(String)
 * produced.
 */
package com.cs.csgamesdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Base of the SDK's fragments, with the same steps as BaseActivity run from onCreateView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept before the steps run, because loadViewLayout calls setContentView(String), which
        // inflates with them.
        mInflater = inflater;
        mContainer = container;
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        return mContentView;
    }

    public void setContentView(String layoutName) {
        // attachToRoot is false because the fragment manager adds the returned view itself. If
        // loadViewLayout never calls this, mContentView stays null and findViewById(String)
        // throws.
        mContentView = mInflater.inflate(ResourceUtil.getLayoutId(getActivity(), layoutName), mContainer, false);
    }

    public View findViewById(String idName) {
        // Searches only inside this fragment's inflated view, not the whole activity.
        return mContentView.findViewById(ResourceUtil.getId(getActivity(), idName));
    }

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
