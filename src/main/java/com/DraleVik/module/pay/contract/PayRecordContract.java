/*
 * Declares how the pay record screen and its presenter talk to each other. The presenter loads
 * records for a given page size, and the view receives either a list of PayRecordDataDao entries
 * or an error message.
 */
package com.DraleVik.module.pay.contract;

import android.content.Context;

import com.DraleVik.module.ActionCallback;
import com.DraleVik.module.BaseView;
import com.DraleVik.remote.bean.PayRecordDataDao;

import java.util.ArrayList;

/**
 * View/presenter pair for listing pay records. The presenter reaches the view through
 * BaseView, and ActionCallback supplies its lifecycle hooks.
 */
public class PayRecordContract {
    public interface RecordView extends BaseView<RecordPresenter> {
        void showRecords(ArrayList<PayRecordDataDao> data);
        void showError(String msg);
    }

    public interface RecordPresenter extends ActionCallback {
        void loadRecords(Context context, int pageSize);
    }
}
