/*
 * Gives typed access to the views of the payment-balance layout, whose root is a
 * LinearLayoutCompat. inflate builds the tree and passes it to bind. bind checks eight child ids
 * in a fixed order and either builds the binding or throws with the name of the first id it could
 * not find. Seven of those children become public non-null fields. The view under
 * view_add_price_textCash must exist, but it is not kept.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.button.ProgressButton;

import ua.com.evos.merci723.R;

public final class FragmentPaymentBalanceBinding implements ViewBinding {
  /**
   * Holds the object handed to bind, cast to LinearLayoutCompat, and is returned by getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ProgressButton pbPayDebt;

  @NonNull
  public final ProgressButton pbPayDebtDisabled;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final ProgressButton pbWithdraw;

  @NonNull
  public final ProgressButton pbWithdrawDisabled;

  @NonNull
  public final TextView tvBalanceInfo;

  @NonNull
  public final TextView tvBalanceSum;

  /**
   * viewAddPriceTextCash is a required argument but gets no field, so any code that needs that
   * view has to find it again from getRoot.
   */
  private FragmentPaymentBalanceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ProgressButton pbPayDebt, @NonNull ProgressButton pbPayDebtDisabled,
      @NonNull ProgressBar pbProgress, @NonNull ProgressButton pbWithdraw,
      @NonNull ProgressButton pbWithdrawDisabled, @NonNull TextView tvBalanceInfo,
      @NonNull TextView tvBalanceSum, @NonNull TextView viewAddPriceTextCash) {
    this.rootView = rootView;
    this.pbPayDebt = pbPayDebt;
    this.pbPayDebtDisabled = pbPayDebtDisabled;
    this.pbProgress = pbProgress;
    this.pbWithdraw = pbWithdraw;
    this.pbWithdrawDisabled = pbWithdrawDisabled;
    this.tvBalanceInfo = tvBalanceInfo;
    this.tvBalanceSum = tvBalanceSum;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so that the inflater returns the layout root rather than parent,
   * then attaches it manually. If attachToParent is true, parent must not be null.
   */
  @NonNull
  public static FragmentPaymentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be a LinearLayoutCompat. Any other root type makes the cast in the return
   * throw ClassCastException, even when every child is present.
   */
  @NonNull
  public static FragmentPaymentBalanceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // The order of the checks decides which id is reported. If both pbProgress and tvBalanceSum
    // are missing, the message names pbProgress, because it is checked first and the break skips
    // every later lookup.
    missingId: {
      id = R.id.pbPayDebt;
      ProgressButton pbPayDebt = rootView.findViewById(id);
      if (pbPayDebt == null) {
        break missingId;
      }

      id = R.id.pbPayDebtDisabled;
      ProgressButton pbPayDebtDisabled = rootView.findViewById(id);
      if (pbPayDebtDisabled == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.pbWithdraw;
      ProgressButton pbWithdraw = rootView.findViewById(id);
      if (pbWithdraw == null) {
        break missingId;
      }

      id = R.id.pbWithdrawDisabled;
      ProgressButton pbWithdrawDisabled = rootView.findViewById(id);
      if (pbWithdrawDisabled == null) {
        break missingId;
      }

      id = R.id.tvBalanceInfo;
      TextView tvBalanceInfo = rootView.findViewById(id);
      if (tvBalanceInfo == null) {
        break missingId;
      }

      id = R.id.tvBalanceSum;
      TextView tvBalanceSum = rootView.findViewById(id);
      if (tvBalanceSum == null) {
        break missingId;
      }

      // Because of this check, bind still fails on a layout that lacks this view, even though the
      // binding does not store it.
      id = R.id.view_add_price_textCash;
      TextView viewAddPriceTextCash = rootView.findViewById(id);
      if (viewAddPriceTextCash == null) {
        break missingId;
      }

      return new FragmentPaymentBalanceBinding((LinearLayoutCompat) rootView, pbPayDebt,
          pbPayDebtDisabled, pbProgress, pbWithdraw, pbWithdrawDisabled, tvBalanceInfo,
          tvBalanceSum, viewAddPriceTextCash);
    }
    // Only a break reaches this line. id then holds the last id that was tried, and its resource
    // name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
