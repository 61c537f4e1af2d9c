/*
 * Shows payment records in a pull-to-refresh list. Every load asks the presenter for the first
 * pageSize records and replaces the whole list with the result. The presenter is kept only through
 * setPresenter, so the presenter built in the constructor has to have called it before
 * onCreateView runs. Load more raises pageSize by 5, and showRecords compares the new size with
 * loadedCount to decide whether anything new arrived. showError shows either the empty label or a
 * finished toast.
 */
package com.DraleVik.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.payment.adapter.PayRecordAdapter;
import com.DraleVik.module.pay.contract.PayRecordContract;
import com.DraleVik.module.recharge.RechargeRecordPresenter;
import com.DraleVik.remote.bean.PayRecordDataDao;
import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.wight.PullToRefresh.OnRefreshListener;
import com.DraleVik.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;

public class PayRecordFragment extends BaseAccountFragment implements View.OnClickListener, PayRecordAdapter.OnCopyClickListener, PayRecordContract.RecordView, OnRefreshListener {

    private RefreshListView recordListView;
    private ArrayList<PayRecordDataDao> recordList;
    private PayRecordAdapter recordAdapter;
    private PayRecordContract.RecordPresenter presenter;
    private TextView noRecordTv;
    /**
     * Total number of records requested per load, not the size of one page: 10 at first, then 15,
     * 20 and so on as load more is used.
     */
    private int pageSize = 10;
    /**
     * Size of the list last shown; stays 0 until a non-empty result has been shown.
     */
    private int loadedCount;
    private boolean isRefresh;//上滑和第一次进入页面都要加载数据，但是获取的数据为空才提示无记录，上滑只提示没有更多数据

    public PayRecordFragment() {
        new RechargeRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate( ResourceUtils.getResourceId(getActivity(), "joy_frg_payrecord", "layout"), container, false);
        recordListView = v.findViewById(ResourceUtils.getIdResId(getActivity(), "payRecordListView"));
        noRecordTv = v.findViewById(ResourceUtils.getIdResId(getActivity(), "payRecord_noRecord"));
        initRecordList();
        // The first load runs with isRefresh still false, so showRecords treats it like a load
        // more. An empty first result matches 0 == loadedCount and gets the no-more toast rather
        // than the empty label.
        presenter.loadRecords(getActivity(), pageSize);
        v.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_pay_record_back")).setOnClickListener(this);
        v.findViewById(ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_pay_record_close")).setOnClickListener(this);
        return v;
    }

    private void initRecordList() {
        recordList = new ArrayList<>();
        recordAdapter = new PayRecordAdapter(recordList);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnRefreshListener(this);
        recordAdapter.setListener(this);
    }

    @Override
    public void setPresenter(PayRecordContract.RecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        presenter.loadRecords(getActivity(), pageSize);
    }

    @Override
    public void onLoadMore() {
        // For example 10 becomes 15; if the result still has the old count, showRecords takes it
        // back down to 10.
        pageSize = pageSize + 5;
        isRefresh = false;
        presenter.loadRecords(getActivity(), pageSize);
    }

    @Override
    public void showRecords(ArrayList<PayRecordDataDao> list) {
        // A load more that brings nothing new takes back its extra page. A refresh always shows
        // what it got, which may be new orders at an unchanged count.
        if (!isRefresh && list.size() == loadedCount) {
            // Keeps pageSize from dropping below its starting 10; a rolled-back 15 returns to 10.
            if (pageSize > 10) {
                pageSize -= 5;
            }
            // Both header and footer are reset because the same result handler serves pull-down
            // refresh and load more.
            recordListView.resetHeader();
            recordListView.resetFooter();
            ToastUtil.showToast(getActivity(), "没有更多数据了");
            return;
        }
        noRecordTv.setVisibility(View.GONE);
        recordListView.resetHeader();
        recordListView.resetFooter();
        // Only on load more with a list already shown: 10 records shown and 11 returned toasts
        // no-more, but the 11 are still shown below.
        if (!isRefresh && (recordList != null && recordList.size() > 0) && ((recordList.size() + 1) == list.size())) {
            ToastUtil.showToast(getActivity(), "没有更多数据了");
        }
        // recordList is the same list the adapter holds, so it is refilled in place and then
        // notified rather than replaced.
        recordList.clear();
        recordList.addAll(list);
        loadedCount = recordList.size();
        recordAdapter.notifyDataSetChanged();

    }

    @Override
    public void showError(String msg) {
        recordListView.resetHeader();
        recordListView.resetFooter();
        // Decided by what was last shown, not by msg: nothing shown yet gives the empty label,
        // otherwise only a toast.
        if (loadedCount <= 0) {
            noRecordTv.setVisibility(View.VISIBLE);
            noRecordTv.setText("暂无充值记录");
        } else {
            ToastUtil.showToast(getActivity(), "数据已加载完成");
        }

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
    public void onCopyClick(int position) {
        // position indexes recordList, which the adapter reads from, so both see the same order.
        final String orderNo = recordList.get(position).getOrderId();
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", orderNo);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showToast(getActivity(), "订单号复制成功");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // View ids are looked up by name at runtime rather than being constants, so they are
        // compared with if-else and not a switch.
        if (id == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_pay_record_back")) {
            navigateBack();
        } else if (id == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_pay_record_close")) {
            finishActivity(getActivity());
        }
    }
}
