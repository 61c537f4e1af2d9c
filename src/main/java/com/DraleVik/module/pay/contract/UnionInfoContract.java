/*
 * Pairs a saved-card list view with a presenter that loads the cards and unbinds one by card
 * number; unbind results get their own success and error callbacks, apart from load errors.
 */
package com.DraleVik.module.pay.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.UnionInfoDao;

public class UnionInfoContract {
    public interface UnionInfoView extends BaseView<UnionInfoPresenter> {
        void showCards(UnionInfoDao data);
        void onUnbindSuccess(String msg);
        void onError(String msg);
        void onUnbindError(String msg);
    }

    public interface UnionInfoPresenter extends ActionCallback {
        void loadCards(Context context);
        void unbindCard(Context context,String card);
    }
}
