/*
 * Collects bank card details in a form, checks that each field is filled, and hands them to the
 * presenter as a UnionCardDao whose card type comes from a radio group. The presenter reports back
 * through onSuccess, which toasts the status and pops the back stack, or onError, which only
 * toasts. Back returns to the previous screen and close ends the host activity.
 */
package com.DraleVik.module.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.pay.contract.UnionCardContract;
import com.DraleVik.module.recharge.UnionCardSubmitPresenter;
import com.DraleVik.remote.bean.UnionCardDao;

public class UnionCardFragment extends BaseAccountFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UnionCardContract.UnionCardView {
    private RadioGroup typeGroup;
    private RadioButton cardTypeButton;
    private EditText cardNumberInput;
    private EditText holderNameInput;
    private EditText idCardInput;
    private EditText expiryInput;
    private EditText phoneInput;
    private UnionCardContract.UnionCardPresenter presenter;
    /**
     * 1 when the cardRB button is checked, 2 for any other button; onCheckedChanged keeps it in
     * step with the radio group.
     */
    private int cardType;

    @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"joy_frg_unioncard","layout"), container, false);

            typeGroup = view.findViewById(ResourceUtils.getResourceId(getActivity(),"typeRG","id"));
            cardTypeButton =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"cardRB","id"));
            cardNumberInput =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"unioncardET","id"));
            holderNameInput =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"userNameET","id"));
            idCardInput =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"idcardET","id"));
            expiryInput =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"timeET","id"));
            phoneInput =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"phoneET","id"));
            submitButton =  view.findViewById(ResourceUtils.getResourceId(getActivity(),"AddBtn","id"));

            view.findViewById(ResourceUtils.getResourceId(getActivity(), "l_unioncard_back", "id")).setOnClickListener(this);
            view.findViewById(ResourceUtils.getResourceId(getActivity(), "l_unioncard_close", "id")).setOnClickListener(this);
            submitButton.setOnClickListener(this);
            // The listener is attached before check() so the initial check also passes through
            // onCheckedChanged.
            typeGroup.setOnCheckedChangeListener(this);
            typeGroup.check(cardTypeButton.getId());
            // check() fires onCheckedChanged, which already stores type 1 for cardRB.
            cardType = 1;
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name at runtime on each click, the same way onCreateView found these
        // views.
        if (id == ResourceUtils.getResourceId(getActivity(),"AddBtn","id")) {
            submitCard();
        } else if (id == ResourceUtils.getResourceId(getActivity(),"l_unioncard_back","id")) {
            navigateBack();
        } else if (id == ResourceUtils.getResourceId(getActivity(),"l_unioncard_close","id")) {
            finishActivity(getActivity());
        }
    }

    @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Example: the user picks the second button, whose id differs from cardRB's, so
            // cardType becomes 2; picking cardRB again sets 1.
            cardType = checkedId == cardTypeButton.getId() ? 1 : 2;
        }

        private void submitCard() {
            // Each value is trimmed first, so leading or trailing spaces never reach the checks or
            // the request.
            String cardNumber = cardNumberInput.getText().toString().trim();
            String holderName = holderNameInput.getText().toString().trim();
            String idCard = idCardInput.getText().toString().trim();
            String expiry = expiryInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            // Checks run in form order and return at the first field stringIsEmpty flags, so
            // nothing is sent until all five pass.
            if (stringIsEmpty(cardNumber, "银行卡不能为空")) {
                return;
            }
            if (stringIsEmpty(holderName, "持卡人姓名不能为空")) {
                return;
            }
            if (stringIsEmpty(idCard, "身份证不能为空")) {
                return;
            }
            if (stringIsEmpty(expiry, "有效期不能为空")) {
                return;
            }
            if (stringIsEmpty(phone, "手机号码不能为空")) {
                return;
            }
            UnionCardDao unionCard = new UnionCardDao();
            unionCard.setCard(cardNumber);
            unionCard.setName(holderName);
            unionCard.setIdCard(idCard);
            unionCard.setExpDate(expiry);
            unionCard.setMobile(phone);
            // After a user change in the radio group, cardType holds the type onCheckedChanged
            // stored: 1 for cardRB, 2 for any other button.
            unionCard.setType(cardType);
            // The presenter answers through onSuccess or onError below.
            presenter.submitCard(getActivity(),unionCard);
        }

    @Override
    public void setPresenter(UnionCardContract.UnionCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String status) {
        Toast.makeText(getActivity(), status, Toast.LENGTH_SHORT).show();
        // Leaves the form by popping the fragment back stack once the card is accepted.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onError(String msg) {
        // Errors keep the form open with the typed values, so the user can correct them and submit
        // again.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }

     public UnionCardFragment() {
        // Builds the presenter with this view; the presenter field is set only in setPresenter and
        // is used by submitCard, onResume and onDestroy.
        new UnionCardSubmitPresenter(UnionCardFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume and destroy to the presenter as onConfirm and onCancel.
        presenter.onConfirm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
    }

    /**
     * Bound in onCreateView like the other views, which also attaches this fragment as its click
     * listener.
     */
    private Button submitButton;
}
