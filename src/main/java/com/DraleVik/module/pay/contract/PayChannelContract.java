package com.DraleVik.module.pay.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.PayRecordDataDao;

import java.util.ArrayList;

/**
 * View/presenter pair for listing pay channels. The presenter reaches the view through
 * BaseView, and ActionCallback supplies its lifecycle hooks.
 */
public class PayChannelContract {
    public interface ChannelView extends BaseView<ChannelPresenter> {
        void showChannels(ArrayList<PayRecordDataDao> data);
        void showError(String msg);
    }

    public interface ChannelPresenter extends ActionCallback {
        void loadChannels(Context context, int status);
    }
}
