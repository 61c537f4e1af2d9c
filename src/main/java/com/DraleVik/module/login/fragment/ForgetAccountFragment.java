/*
 * Shows a list of accounts in a ListView backed by ForgetAccountAdapter, with two back controls.
 * onCreateView asks the presenter for accounts as soon as the list view is found. The presenter
 * answers through showAccounts, which builds a new adapter, or through showMessage, which shows a
 * toast. onResume forwards onConfirm and onDestroy forwards onCancel to the presenter.
 */
package com.DraleVik.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.login.adapter.ForgetAccountAdapter;
import com.DraleVik.module.login.contract.ForgetAccountContract;
import com.DraleVik.module.login.presenter.FindAccountPresenter;
import com.DraleVik.remote.bean.UserInfoDao;
import com.DraleVik.util2.ResourceUtils;

import java.util.List;

public class ForgetAccountFragment extends BaseAccountFragment implements View.OnClickListener, ForgetAccountContract.ForgetAccountView {

    private ListView listView;
    private ForgetAccountAdapter accountAdapter;

    private ForgetAccountContract.ForgetAccountPresenter presenter;

    /**
     * The new FindAccountPresenter is not stored here. The presenter field is set only through
     * setPresenter, and the calls in onCreateView, onResume and onDestroy need it to have run
     * first.
     */
    public ForgetAccountFragment() {
        new FindAccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "joy_frg_forget_account"), null);
        listView = view.findViewById(ResourceUtils.getIdResId(getActivity(), "l_frg_forget_account_listView"));
        // Loading starts only after listView is assigned, because showAccounts sets the adapter on
        // it.
        presenter.loadAccounts(getActivity());

        view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_forget_account_back")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_forget_account_back2")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
    }

    @Override
    public void setPresenter(ForgetAccountContract.ForgetAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccounts(List<UserInfoDao> accounts) {
        // Each result gets a fresh adapter that replaces the old one, so the whole list is
        // redrawn.
        accountAdapter = new ForgetAccountAdapter(accounts);
        listView.setAdapter(accountAdapter);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        // Resource ids are looked up by name at run time, so they cannot be switch constants. Both
        // back ids lead to the same navigateBack.
        int id = v.getId();
        if (id == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_forget_account_back")) {
            navigateBack();
        }
        if (id == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_forget_account_back2")) {
            navigateBack();
        }
    }
}
