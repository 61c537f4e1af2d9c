/*
 * Shows an order's amount, subject and open pay methods, parsed from the JSON string in the host
 * activity's pay_info intent extra, and starts payment for the chosen method. Tapping a list row
 * marks it selected and starts payment at once, while the pay button reuses the last selection.
 * Methods 1, 2 and 4 go to the presenter, whose answers come back through the showWebPay overloads
 * and open a WebPayFragment with the returned code URL; method 3 opens UnionInfoFragment with the
 * order id instead. Back and close both show the cancel-pay dialog.
 */
package com.DraleVik.module.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.util2.ToastUtil;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.payment.adapter.PayTypeAdapter;
import com.DraleVik.module.pay.contract.PayOrderContract;
import com.DraleVik.module.recharge.PayOrderPresenter;
import com.DraleVik.remote.bean.PayOrderDao;
import com.DraleVik.remote.bean.PayTypeDao;
import com.DraleVik.remote.bean.PayViewAlipayDao;
import com.DraleVik.remote.bean.PayViewAlipayUrlDao;
import com.DraleVik.remote.bean.PayViewWechatDao;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PayFragment extends BaseAccountFragment implements View.OnClickListener, AdapterView.OnItemClickListener,PayOrderContract.OrderView {
    private TextView amountText;
    private TextView productNameText;
    private ListView typeList;

    /**
     * Builds a PayOrderPresenter with this view; the presenter field itself is only assigned in
     * setPresenter, and onClick, onItemClick, onResume and onDestroy dereference it.
     */
    public PayFragment() {
        new PayOrderPresenter(this);
    }

    private PayTypeAdapter typeAdapter;
    private PayOrderDao payInfo;
    private ArrayList<PayTypeDao> payTypes;
    /**
     * Id of the chosen pay type, not a list position; onClick and onItemClick switch on it (1, 2,
     * 3 or 4).
     */
    int selectedType;

    private Button payButton;

    private PayOrderContract.OrderPresenter presenter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"joy_frg_payview","layout"), container, false);

        amountText = view.findViewById(ResourceUtils.getIdResId(getActivity(),"amountTV"));
        productNameText = view.findViewById(ResourceUtils.getIdResId(getActivity(),"productNameTV"));
        payButton = view.findViewById(ResourceUtils.getIdResId(getActivity(),"PayBtn"));
        typeList = view.findViewById(ResourceUtils.getIdResId(getActivity(),"typeLV"));

        view.findViewById(ResourceUtils.getIdResId(getActivity(),"l_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPayDialog(getActivity());
            }
        });

        payButton.setOnClickListener(this);

        // Runs after the views are bound, since loadPayInfo writes into amountText,
        // productNameText and typeList.
        loadPayInfo();

        return view;
    }

   public void loadPayInfo(){
        // Needs the extra to hold a PayOrderDao JSON object; a missing extra makes fromJson return
        // null and the next line throws.
        String pay_info = getActivity().getIntent().getStringExtra("pay_info");
        Gson gson = new Gson();
         payInfo = gson.fromJson(pay_info , PayOrderDao.class);
        amountText.setText("\u00a5" + payInfo.getAmount());
        productNameText.setText(payInfo.getSubject());
        PayTypeDao[] payTypes = payInfo.getPayType();
        this.payTypes = new ArrayList<>();
        // Only pay types with a non-zero close flag are offered
        for (PayTypeDao pt : payTypes) {
            if (pt.getClose() != 0) {
                this.payTypes.add(pt);
            }
        }
        // Preselects the first open type, so at least one type must pass the filter or get(0)
        // throws. Example: types with ids 1, 2, 4 and close flags 0, 1, 1 leave ids 2 and 4, so
        // WeChat (2) starts selected.
        this.payTypes.get(0).setSelected(true);
        selectedType = this.payTypes.get(0).getId();
        typeAdapter = new PayTypeAdapter(this.payTypes);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The pay button's id is looked up by name at runtime, the same way onCreateView found the
        // view.
        if (id == ResourceUtils.getResourceId(getActivity(), "PayBtn", "id")) {
            // Dispatch by the selected pay type id
            switch (selectedType) {
                case 1:
                    presenter.payAlipay(getActivity(), payInfo.getOrderId());
                    break;
                case 2:
                    presenter.payWechat(getActivity(), payInfo.getOrderId());
                    break;
                case 3:
                    openUnionInfo(payInfo.getOrderId());
                    break;
                case 4:
                    presenter.payUnion(getActivity(), payInfo.getOrderId());
                    break;
                // Any id outside 1 to 4 only shows a toast asking the user to pick a method.
                default:
                    ToastUtil.showToast(getActivity(), "请选择支付方式");
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every row's flag before setting the tapped one, so exactly one row is marked
        // selected when the adapter redraws.
        selectedType = payTypes.get(position).getId();
        for (int i = 0; i < payTypes.size(); i++) {
            payTypes.get(i).setSelected(false);
        }
        payTypes.get(position).setSelected(true);
        typeAdapter.notifyDataSetChanged();
        // Unlike the button path, a tap starts payment right away with the new selection.
        switch (selectedType) {
            case 1:
                presenter.payAlipay(getActivity(), payInfo.getOrderId());
                break;
            case 2:
                presenter.payWechat(getActivity(), payInfo.getOrderId());
                break;
            case 3:
                openUnionInfo(payInfo.getOrderId());
                break;
            case 4:
                presenter.payUnion(getActivity(), payInfo.getOrderId());
                break;
            default:
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "请选择支付方式");
                }
                break;
        }
    }

    @Override
    public void setPresenter(PayOrderContract.OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showWebPay(PayViewAlipayDao alipayDao) {
        Bundle bundle = new Bundle();
        // The code URL becomes the page WebPayFragment loads; the pay URL travels under the
        // orderId key.
        bundle.putString("url",alipayDao.getCodeUrl());
        bundle.putString("orderId",alipayDao.getPayUrl());
        WebPayFragment frg =new WebPayFragment();
        frg.setArguments(bundle);
        replaceFragmentToAccountActivity(frg,true);
    }

    @Override
    public void showWebPay(PayViewWechatDao wechatDao) {
        Bundle bundle = new Bundle();
        bundle.putString("url",wechatDao.getCodeUrl());
        bundle.putString("orderId",wechatDao.getPayUrl());
        WebPayFragment frg =new WebPayFragment();
        frg.setArguments(bundle);
        replaceFragmentToAccountActivity(frg,true);
    }

    /**
     * UnionInfoFragment reads this orderId in loadCards and later builds its card pay URL from it.
     */
    private void openUnionInfo(String orderId){
        UnionInfoFragment frg =new UnionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        frg.setArguments(bundle);
        replaceFragmentToAccountActivity(frg,true);
    }

    @Override
    public void showWebPay(PayViewAlipayUrlDao alipayDao) {
        Bundle bundle = new Bundle();
        bundle.putString("url",alipayDao.getCodeUrl());
        bundle.putString("orderId",alipayDao.getPayUrl());
        WebPayFragment frg =new WebPayFragment();
        frg.setArguments(bundle);
        replaceFragmentToAccountActivity(frg,true);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle to the presenter: onConfirm on each resume, onCancel when the
        // fragment is destroyed.
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
    }

    @Override
    public boolean isBackHandled() {
        showCancelPayDialog(getActivity());
        // Returning true tells the caller the back press was consumed by the cancel dialog.
        return true;
    }
}
