/*
 * Pairs a card-entry view with a presenter that submits one filled-in card and reports a status
 * string on success or a message on failure.
 */
package com.DraleVik.module.pay.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.UnionCardDao;

public class UnionCardContract {
    public interface UnionCardView extends BaseView<UnionCardPresenter> {
        void onSuccess(String status);
        void onError(String msg);
    }

    public interface UnionCardPresenter extends ActionCallback {
        void submitCard(Context context, UnionCardDao unionCard);
    }
}
