/*
 * Pairs the real-name view with its presenter. loadRealName fetches the name and ID card already
 * on record into showRealNameInfo, or reports onQueryFailed. submitRealName sends a name and ID
 * number and answers through onRealNameSuccess or onRealNameFailed.
 */
package com.DraleVik.module.user.contract;

import android.content.Context;

import com.DraleVik.module.BaseView;

/**
 * 实名认证: RealNamePresenterImpl ↔ RealNameFragment.
 */
public class RealNameContract {

    public interface RealNameView extends BaseView<RealNamePresenter> {
        void onRealNameSuccess(String msg);

        void onRealNameFailed(String msg);

        /**
         * RealNamePresenterImpl passes the server's values here unchecked, so either argument can
         * be null.
         */
        void showRealNameInfo(String name, String idCard);

        void onQueryFailed(String msg);
    }

    public interface RealNamePresenter {
        void start();

        void detach();

        // 查询已认证的实名信息
        void loadRealName(Context context);

        void submitRealName(Context context, String name, String id);
    }
}
