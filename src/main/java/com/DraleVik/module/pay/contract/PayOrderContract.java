/*
 * Pairs the pay screen's view and presenter: the presenter starts an Alipay, WeChat or UnionPay
 * request for an order id, and the view answers with one web-pay page per response type or an
 * error message.
 */
package com.DraleVik.module.pay.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.PayViewAlipayDao;
import com.DraleVik.remote.bean.PayViewAlipayUrlDao;
import com.DraleVik.remote.bean.PayViewWechatDao;

public class PayOrderContract {
    public interface OrderView extends BaseView<OrderPresenter> {
        void showWebPay(PayViewAlipayDao alipayDao);
        void showWebPay(PayViewWechatDao wechatDao);
        void showWebPay(PayViewAlipayUrlDao alipayDao);
        void showError(String msg);
    }

    public interface OrderPresenter extends ActionCallback {
        void payAlipay(Context context, String orderId);
        void payWechat(Context context, String orderId);
        void payUnion(Context context, String orderId);
    }
}
