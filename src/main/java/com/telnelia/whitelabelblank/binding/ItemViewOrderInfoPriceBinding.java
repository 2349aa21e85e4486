/*
 * Binds the order-info price row, which has a LinearLayoutCompat root with six children that all
 * become public fields. inflate creates the row and calls bind. bind finds each child by id in a
 * fixed order and throws with the name of the first one missing, so a returned binding never has a
 * null field.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class ItemViewOrderInfoPriceBinding implements ViewBinding {
  /**
   * The inflated root, cast to LinearLayoutCompat. It is returned by getRoot and is a different
   * reference from llPrice.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton ibPriceEdit;

  @NonNull
  public final ImageView ivPaymentType;

  /**
   * Found by id, unlike the root. findViewById also checks rootView itself, so a root carrying the
   * llPrice id would be returned here.
   */
  @NonNull
  public final LinearLayoutCompat llPrice;

  @NonNull
  public final TextView tvPriceAddSum;

  @NonNull
  public final TextView tvPriceCaption;

  @NonNull
  public final TextView tvPriceSum;

  /**
   * Every argument is stored, and there is one field for each child that bind resolves.
   */
  private ItemViewOrderInfoPriceBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageButton ibPriceEdit, @NonNull ImageView ivPaymentType,
      @NonNull LinearLayoutCompat llPrice, @NonNull TextView tvPriceAddSum,
      @NonNull TextView tvPriceCaption, @NonNull TextView tvPriceSum) {
    this.rootView = rootView;
    this.ibPriceEdit = ibPriceEdit;
    this.ivPaymentType = ivPaymentType;
    this.llPrice = llPrice;
    this.tvPriceAddSum = tvPriceAddSum;
    this.tvPriceCaption = tvPriceCaption;
    this.tvPriceSum = tvPriceSum;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * The inflater does not attach, so it returns the row's own root. addView attaches it afterwards
   * when asked, which needs a non-null parent.
   */
  @NonNull
  public static ItemViewOrderInfoPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_order_info_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat, or the closing cast throws ClassCastException after all
   * six lookups have passed.
   */
  @NonNull
  public static ItemViewOrderInfoPriceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // Because id is reassigned before each lookup, a break always leaves the failing id in it.
    // Example: if only tvPriceCaption is missing, four checks pass, and the message names
    // tvPriceCaption.
    missingId: {
      id = R.id.ibPriceEdit;
      ImageButton ibPriceEdit = rootView.findViewById(id);
      if (ibPriceEdit == null) {
        break missingId;
      }

      id = R.id.ivPaymentType;
      ImageView ivPaymentType = rootView.findViewById(id);
      if (ivPaymentType == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayoutCompat llPrice = rootView.findViewById(id);
      if (llPrice == null) {
        break missingId;
      }

      id = R.id.tvPriceAddSum;
      TextView tvPriceAddSum = rootView.findViewById(id);
      if (tvPriceAddSum == null) {
        break missingId;
      }

      id = R.id.tvPriceCaption;
      TextView tvPriceCaption = rootView.findViewById(id);
      if (tvPriceCaption == null) {
        break missingId;
      }

      id = R.id.tvPriceSum;
      TextView tvPriceSum = rootView.findViewById(id);
      if (tvPriceSum == null) {
        break missingId;
      }

      // Reached only when all six children were found.
      return new ItemViewOrderInfoPriceBinding((LinearLayoutCompat) rootView, ibPriceEdit,
          ivPaymentType, llPrice, tvPriceAddSum, tvPriceCaption, tvPriceSum);
    }
    // Turns the failing numeric id into its resource name for the message. getResourceName throws
    // if the id is unknown to those resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
