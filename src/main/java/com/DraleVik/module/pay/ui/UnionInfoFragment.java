/*
 * Lists the user's saved bank cards for one order and lets them add, unbind or pay with a card.
 * onCreateView sets up an empty list and adapter, then asks the presenter for cards; showCards
 * fills the shared list in place. Unbinding records the tapped position in selectedIndex until the
 * presenter replies, so the success callback knows which row to drop. Picking a card leaves this
 * screen and opens a WebPayFragment whose URL carries the user id, card number and order id.
 */
package com.DraleVik.module.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.DraleVik.util2.ResourceUtils;
import com.DraleVik.module.BaseAccountFragment;
import com.DraleVik.module.pay.contract.UnionInfoContract;
import com.DraleVik.module.payment.adapter.BankCardAdapter;
import com.DraleVik.module.recharge.UnionCardListPresenter;
import com.DraleVik.remote.bean.UnionCardDao;
import com.DraleVik.remote.bean.UnionInfoDao;
import com.DraleVik.user.UserManager;

import java.util.ArrayList;

public class UnionInfoFragment extends BaseAccountFragment implements View.OnClickListener, BankCardAdapter.OnCardActionListener, UnionInfoContract.UnionInfoView {
    private ListView cardListView;
    private RelativeLayout addCardLayout;
    private BankCardAdapter cardAdapter;
    /**
     * Backing list shared with cardAdapter; it is only changed in place, so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<UnionCardDao> cards;
    private String orderId;
    private UnionInfoContract.UnionInfoPresenter presenter;
    public UnionInfoFragment() {
        new UnionCardListPresenter(UnionInfoFragment.this);
    }

    @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"joy_frg_unioninfo","layout"), container, false);
            cardListView = view.findViewById(ResourceUtils.getResourceId(getActivity(),"unionInfoLV","id"));
            addCardLayout = view.findViewById(ResourceUtils.getResourceId(getActivity(),"addCardRlLayout","id"));
            addCardLayout.setOnClickListener(this);
            cards = new ArrayList<>();
            cardAdapter = new BankCardAdapter(cards);
            cardListView.setAdapter(cardAdapter);
            cardAdapter.setListener(this);

            view.findViewById(ResourceUtils.getResourceId(getActivity(), "l_addunioncard_back", "id")).setOnClickListener(this);
            view.findViewById(ResourceUtils.getResourceId(getActivity(), "l_addunioncard_close", "id")).setOnClickListener(this);
            loadCards();
        return view;
    }

    private void loadCards() {
            Bundle bundle = getArguments();
            // Requires arguments with an orderId, as PayFragment's openUnionInfo supplies; a null
            // getArguments() would throw here.
            orderId = bundle.getString("orderId");
            presenter.loadCards(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getResourceId(getActivity(),"addCardRlLayout","id")) {
            // Opens the card entry form on top of this screen.
            replaceFragmentToAccountActivity(new UnionCardFragment(), true);
        } else if (id == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_addunioncard_back")) {
            navigateBack();
        } else if (id == ResourceUtils.getIdResId(getActivity().getApplicationContext(), "l_addunioncard_close")) {
            finishActivity(getActivity());
        }
 }

    @Override
    public void setPresenter(UnionInfoContract.UnionInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCards(UnionInfoDao data) {
        // A null or empty card list leaves the current rows as they are; otherwise the rows are
        // replaced, so three returned cards means exactly those three are shown.
        if(data.getCards() !=null && data.getCards().size()>0){
            cardListView.setVisibility(View.VISIBLE);
            cards.clear();
            cards.addAll(data.getCards());
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUnbindSuccess(String msg) {
        // Acts only when a delete is pending. Example: deleting row 1 of 3 sets selectedIndex to
        // 1, and success removes that row, leaving 2 rows and resetting the index to -1.
        if (selectedIndex != -1) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            cards.remove(selectedIndex);
            cardAdapter.notifyDataSetChanged();
            selectedIndex = -1;
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // Any load error ends the whole host activity after the toast.
        getActivity().finish();
    }

    @Override
    public void onUnbindError(String msg) {
        if (selectedIndex != -1) {
            // Clears the pending index so a later success cannot remove a row.
            selectedIndex = -1;
        }
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onConfirm();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onCancel();
    }
    // Index of the card whose unbind request is pending, -1 if none
    private int selectedIndex = -1;
    @Override
    public void onDeleteClick(int position) {
        // Recorded before the request so onUnbindSuccess or onUnbindError can find the row; the
        // card number, not the position, is sent.
        selectedIndex = position;
        String id = cards.get(position).getCard();
        presenter.unbindCard(getActivity(),id);
    }

    @Override
    public void onItemClick(int position) {
        // Needs a logged-in user, since the uid is read from UserManager's current user.
        String uid = UserManager.getInstance().getUser().getUid();
        String card = cards.get(position).getCard();
        Bundle bundle = new Bundle();
        // orderId was read in loadCards during onCreateView, so it is set before any row can be
        // tapped.
        bundle.putString("url", "https://pay-api.example/Api/Pay/UnionPayNative/userCode/" + uid + "/card/" + card + "/orderId/" + orderId);
        bundle.putString("orderId", orderId);
        // Leaves this screen first, then pushes the web payment page in its place.
        navigateBack();
        WebPayFragment frg =new WebPayFragment();
        frg.setArguments(bundle);
        replaceFragmentToAccountActivity(frg,true);
    }
}
