/*
 * Shows a bottom sheet listing phone numbers and dials the one the user taps. The Dialer is
 * injected from the application component in onAttach. onCreateView hands the list given through
 * setPhones to a PhonesAdapter, with this dialog as its click callback. A tap dismisses the sheet
 * and passes the number to the Dialer, while the back button in the layout only dismisses.
 */
package com.telnelia.whitelabelblank.contactus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.domain.dialer.Dialer;
import com.telnelia.whitelabelblank.ui.decoration.ItemSpacingDecoration;
import com.telnelia.whitelabelblank.settings.json.PhonesItem;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import javax.inject.Inject;

import ua.com.evos.merci723.R;

/**
 * Acts as the adapter's click listener itself, so the adapter reports a chosen number straight
 * back to onPhoneSelected.
 */
public class CallPhonesDialog extends BottomSheetDialogFragment implements PhonesAdapter.OnPhoneClickListener {
    private List<PhonesItem> phones;

    @Inject
    Dialer listener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPhoneSelected(String phone) {
        // The sheet is dismissed before the dial request is made, so it is already closing when
        // the Dialer acts.
        dismiss();
        listener.dial(phone);
    }

    /**
     * Call this before the view is created; the adapter takes the list in onCreateView, and a list set later
     * never reaches it.
     */
    public void setPhones(List<PhonesItem> phones) {
        this.phones = phones;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainApplication) context.getApplicationContext()).getAppComponent().injectCallPhones(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_order_details_call, container, false);

        ImageButton ibBack = layout.findViewById(R.id.ib_back);
        ibBack.setOnClickListener(x -> this.dismiss());
        ItemSpacingDecoration itemDecoration =
            new ItemSpacingDecoration(getContext(), 20.0F, 20.0F, false);
        RecyclerView rvPhones = layout.findViewById(R.id.rv_order_detail_call_phones);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvPhones.setLayoutManager(linearLayoutManager);
        // phones is read only once, here; if setPhones was never called, the adapter receives
        // null.
        PhonesAdapter phonesAdapter = new PhonesAdapter(phones, this);
        rvPhones.setAdapter(phonesAdapter);
        rvPhones.addItemDecoration(itemDecoration);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
