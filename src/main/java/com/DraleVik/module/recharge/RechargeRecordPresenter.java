/*
 * Loads the current user's recharge records for a payment-record view. The constructor registers
 * the presenter with its view. loadRecords builds a signed query from the user's uid and a page
 * size, sends it, and adds the resulting subscription to a composite so that onCancel can stop any
 * pending load. The JSON reply is parsed with Gson into record objects and passed to the view, and
 * an empty or failed result becomes an error message.
 */
package com.DraleVik.module.recharge;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.pay.contract.PayRecordContract;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.PayRecordDao;
import com.DraleVik.remote.bean.PayRecordDataDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RechargeRecordPresenter implements PayRecordContract.RecordPresenter {
    PayRecordContract.RecordView view;
    private CompositeSubscription subscriptions;
    /**
     * Holds only the latest request; each loadRecords call overwrites it, and the composite still
     * tracks all of them.
     */
    private Subscription request;

    public RechargeRecordPresenter(PayRecordContract.RecordView view) {
        this.view = view;
        // Registering here means the view has its presenter before any load is started.
        this.view.setPresenter(this);
        // Created once per presenter, so every request from loadRecords lands in the same
        // composite.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // clear() unsubscribes every pending request but keeps the composite usable, so
        // loadRecords can run again after a cancel.
        subscriptions.clear();
    }

    @Override
    public void loadRecords(Context context, int pageSize) {
        // Requires a logged-in user, since the uid is read straight from the current user object.
        String accessUid = UserManager.getInstance().getUser().getUid();
        // The signing key is the user token and the sign secret joined into one string.
        String param = HttpUtils.buildSignedQuery(RequestParams.lengthParams(context, accessUid, pageSize), SdkConfig.userToken + SdkConfig.signSecret);
        request = RemoteApiClient.getInstance().queryWithExtraType14(param, accessUid,
                new ProgressSubscriber(false, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        PayRecordDao payDao = new Gson().fromJson(result, PayRecordDao.class);
                        // The parsed array is copied element by element into a list, because the
                        // view takes a list.
                        PayRecordDataDao[] dataDaos = payDao.getData();
                        // A response with zero records, or with no record array, ends in the error
                        // branch below, so the view never receives an empty list.
                        ArrayList<PayRecordDataDao> data = new ArrayList<>();
                        if (dataDaos != null) {
                            for (PayRecordDataDao s: dataDaos) {
                                data.add(s);
                            }
                        }
                        if(data !=null && data.size() > 0){
                            view.showRecords(data);
                        }else {
                            view.showError("暂无充值记录");
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The server's failure text goes to the view unchanged, through the same
                        // error path as an empty result.
                        view.showError(errorMsg);
                    }
                }));
        // Adding the request here is what lets onCancel stop it before it completes.
        subscriptions.add(request);
    }
}
