/*
 * Builds the list of accounts for password recovery when BaseFragment runs its steps in
 * onCreateView: processLogic reads the login-history store, puts the latest entries first and
 * gives them to LoginAccountAdapter.
 */
package com.cs.csgamesdk.ui;

import android.view.View;
import android.widget.ListView;

import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.Collections;
import java.util.List;

/**
 * Third page of password recovery: the accounts this device logged in with, newest first (at most
 * five); a row copies its name.
 */
public class AccountFindFragment extends BaseFragment {

    private ListView mLvAccount;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_fragment_accountfind");
    }

    @Override
    protected void findViewById() {
        mLvAccount = (ListView) findViewById("lv_accountfind_account");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        List<Account> accounts = CommonUtil.getAllAccount("csloginhistory");
        if (accounts == null) {
            // getAllAccount gives null when there is no history file or it cannot be read, so the
            // list is left without an adapter.
            return;
        }
        // The store keeps the oldest account first, because saveAccount appends. Example: a..g
        // reversed gives g, f, e, d, c, b, a.
        Collections.reverse(accounts);
        if (accounts.size() > 5) {
            // subList is a view of the reversed list. With the seven accounts above it keeps g, f,
            // e, d and c.
            accounts = accounts.subList(0, 5);
        }
        mLvAccount.setAdapter(new LoginAccountAdapter(getActivity(), accounts));
    }
}
