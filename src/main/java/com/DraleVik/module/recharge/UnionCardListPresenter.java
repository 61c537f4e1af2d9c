/*
 * Lists the logged-in user's cards and unbinds a chosen card. Both calls read the uid from
 * UserManager, sign their parameters, and run through a progress subscriber before reporting to
 * the view. Load failures and unbind failures go to different view methods, and every request is
 * collected in one composite for onCancel.
 */
package com.DraleVik.module.recharge;

import android.content.Context;

import com.DraleVik.config.SdkConfig;
import com.DraleVik.module.pay.contract.UnionInfoContract;
import com.DraleVik.remote.params.RequestParams;
import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.bean.UnionInfoDao;
import com.DraleVik.remote.network.api.HttpUtils;
import com.DraleVik.remote.network.api.RemoteApiClient;
import com.DraleVik.remote.rx.callback.ProgressSubscriber;
import com.DraleVik.remote.rx.callback.ResultCallback;
import com.DraleVik.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that loads the user's cards and unbinds one of them. Both calls sign with the user
 * token followed by the sign secret.
 */
public class UnionCardListPresenter implements UnionInfoContract.UnionInfoPresenter{
/**
 * Package-private view, assigned once in the constructor.
 */
UnionInfoContract.UnionInfoView view;
private CompositeSubscription subscriptions;
/**
 * Holds only the newest call, while the composite keeps all of them.
 */
private Subscription request;

    public UnionCardListPresenter(UnionInfoContract.UnionInfoView view) {
        this.view = view;
        // The presenter hands itself to the view during construction, before the composite is
        // created.
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void loadCards(Context context) {
        // A logged-in user is required, because getUser() is dereferenced without a check.
        String accessUid = UserManager.getInstance().getUser().getUid();
        // Only the uid goes into the signed query here, and the same uid is also passed to the
        // client separately.
        String params = HttpUtils.buildSignedQuery(RequestParams.userCodeOnlyParams(context, accessUid), SdkConfig.userToken + SdkConfig.signSecret);
        // The response of queryWithExtraType19 is parsed as UnionInfoDao.
        request = RemoteApiClient.getInstance().queryWithExtraType19(params, accessUid,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        UnionInfoDao baseDao = new Gson().fromJson(result, UnionInfoDao.class);
                        // The whole parsed response goes to the view, not just the card list.
                        view.showCards(baseDao);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Load failures go to onError, which is separate from the onUnbindError
                        // used by unbindCard.
                        view.onError(errorMsg);
                    }
                }));
        subscriptions.add(request);
    }

    @Override
    public void unbindCard(Context context, String cardId) {
        // The uid is read again rather than cached, so an unbind always uses the user who is
        // logged in at that moment.
        String accessUid = UserManager.getInstance().getUser().getUid();
        // The card id travels inside the signed query, so it is covered by the signature.
        String params = HttpUtils.buildSignedQuery(RequestParams.cardQueryParams(context, accessUid, cardId), SdkConfig.userToken + SdkConfig.signSecret);
        // The unbind result is parsed as a plain BaseDao, with no card data.
        request = RemoteApiClient.getInstance().queryWithExtraType22(params, accessUid,
                new ProgressSubscriber(true, context, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseDao baseDao = new Gson().fromJson(result, BaseDao.class);
                        // The view gets only the server's message text after an unbind.
                        view.onUnbindSuccess(baseDao.getMsg());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Unbind failures are kept apart from load failures, so the view can tell
                        // the two cases apart.
                        view.onUnbindError(errorMsg);
                    }
                }));
        // Loads and unbinds share one composite, so a single onCancel stops both kinds.
        subscriptions.add(request);
    }

    /**
     * Left empty, so confirming has no effect on pending calls.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // clear() cancels every pending call but leaves the composite usable for new ones.
        subscriptions.clear();
    }
}
