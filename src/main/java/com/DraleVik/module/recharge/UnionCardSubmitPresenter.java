/*
 * Submits a card for the logged-in user to the server and passes the server's answer back to the
 * view. The constructor registers this presenter with its view. Each submitCard call then builds a
 * query signed with userToken plus signSecret and sends it through RemoteApiClient with a progress
 * subscriber. The returned subscription is kept in a shared CompositeSubscription, so onCancel can
 * drop every pending request at once. On success the body is parsed as BaseDao. On failure the
 * error text is passed through.
 */
package com.DraleVik.module.recharge;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.pay.contract.UnionCardContract;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.bean.UnionCardDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that submits a card to the server and reports the outcome to the view through
 * onSuccess or onError.
 */
public class UnionCardSubmitPresenter implements UnionCardContract.UnionCardPresenter {
    UnionCardContract.UnionCardView view;
    /**
     * Holds every submit still in flight; onCancel empties it with clear(), which unsubscribes
     * them all.
     */
    private CompositeSubscription subscriptions;
    /**
     * Only the most recent submit is kept here; earlier ones are reachable only through
     * subscriptions.
     */
    private Subscription request;

    public UnionCardSubmitPresenter(UnionCardContract.UnionCardView view) {
        this.view = view;
        // setPresenter runs before subscriptions is assigned, so the view must not cancel from
        // inside setPresenter.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    /**
     * Intentionally empty: confirming has no effect in this presenter.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // clear() cancels a pending submit and still lets later submits be added.
        subscriptions.clear();
    }

    @Override
    public void submitCard(Context context, UnionCardDao card) {
        // A logged-in user is required, because getUser() is dereferenced without a check.
        String accessUid = UserManager.getInstance().getUser().getUid();
        // The signing key is the two config strings joined, userToken first and signSecret second.
        String param = HttpUtils.buildSignedQuery(RequestParams.unionCardParams(context, accessUid, card), SdkConfig.userToken + SdkConfig.signSecret);
        request = RemoteApiClient.getInstance().queryWithExtraType20(param, accessUid,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Gson maps only the "Msg" field into BaseDao; a body that is not valid
                        // JSON makes fromJson throw instead of reaching the view.
                        BaseDao baseDao = new Gson().fromJson(result, BaseDao.class);
                        // Only the server's message text reaches the view. The other fields of the
                        // response are not used.
                        view.onSuccess(baseDao.getMsg());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The error text goes to the view unchanged.
                        view.onError(errorMsg);
                    }
                }));
        // Added so onCancel can stop a submit that is still in flight.
        subscriptions.add(request);
    }

}
