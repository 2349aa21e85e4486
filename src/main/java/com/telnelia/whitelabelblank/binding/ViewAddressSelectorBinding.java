/*
 * Binds the address-selector layout, whose root is a LinearLayout. inflate builds the tree and
 * hands it to bind. bind checks sixteen child ids in a fixed order and either builds the binding
 * or throws with the name of the first id it could not find. Ten of those children become public
 * non-null fields. The three icons, llButtons, rlItemFrom and rlItemTo must be present but are not
 * stored, so code needing them has to look them up from getRoot.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class ViewAddressSelectorBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout, and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibAddAddress;

  @NonNull
  public final ImageButton ibHomeAddress;

  @NonNull
  public final ImageButton ibWorkAddress;

  @NonNull
  public final LinearLayout llFavButtons;

  @NonNull
  public final ProgressBar pbAddressFrom;

  @NonNull
  public final RelativeLayout rlInterItem;

  @NonNull
  public final TextView tvAddressFrom;

  @NonNull
  public final TextView tvAddressTo;

  @NonNull
  public final TextView tvEntrance;

  @NonNull
  public final TextView tvInter;

  /**
   * Private, and called only from bind with non-null arguments. ivIconFrom, ivIconInter, ivIconTo,
   * llButtons, rlItemFrom and rlItemTo are accepted but have no field of their own.
   */
  private ViewAddressSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibAddAddress, @NonNull ImageButton ibHomeAddress,
      @NonNull ImageButton ibWorkAddress, @NonNull ImageView ivIconFrom,
      @NonNull ImageView ivIconInter, @NonNull ImageView ivIconTo,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llFavButtons,
      @NonNull ProgressBar pbAddressFrom, @NonNull RelativeLayout rlInterItem,
      @NonNull RelativeLayout rlItemFrom, @NonNull RelativeLayout rlItemTo,
      @NonNull TextView tvAddressFrom, @NonNull TextView tvAddressTo, @NonNull TextView tvEntrance,
      @NonNull TextView tvInter) {
    this.rootView = rootView;
    this.ibAddAddress = ibAddAddress;
    this.ibHomeAddress = ibHomeAddress;
    this.ibWorkAddress = ibWorkAddress;
    this.llFavButtons = llFavButtons;
    this.pbAddressFrom = pbAddressFrom;
    this.rlInterItem = rlInterItem;
    this.tvAddressFrom = tvAddressFrom;
    this.tvAddressTo = tvAddressTo;
    this.tvEntrance = tvEntrance;
    this.tvInter = tvInter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater returns the layout's own root because attachToRoot is false. The root is then
   * attached to parent by hand when requested, which requires parent to be non-null.
   */
  @NonNull
  public static ViewAddressSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_address_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. Any other type fails at the closing cast, and only after all
   * sixteen lookups have succeeded.
   */
  @NonNull
  public static ViewAddressSelectorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // Each check sets id first, so a break leaves the failing id for the message. Example: if
    // ibHomeAddress and tvInter are both missing, ibAddAddress passes, the break happens at
    // ibHomeAddress, and tvInter is never looked up.
    missingId: {
      id = R.id.ibAddAddress;
      ImageButton ibAddAddress = rootView.findViewById(id);
      if (ibAddAddress == null) {
        break missingId;
      }

      id = R.id.ibHomeAddress;
      ImageButton ibHomeAddress = rootView.findViewById(id);
      if (ibHomeAddress == null) {
        break missingId;
      }

      id = R.id.ibWorkAddress;
      ImageButton ibWorkAddress = rootView.findViewById(id);
      if (ibWorkAddress == null) {
        break missingId;
      }

      // This check and the icon checks after it make bind fail on layouts without these icons,
      // even though the binding does not keep them.
      id = R.id.ivIconFrom;
      ImageView ivIconFrom = rootView.findViewById(id);
      if (ivIconFrom == null) {
        break missingId;
      }

      id = R.id.ivIconInter;
      ImageView ivIconInter = rootView.findViewById(id);
      if (ivIconInter == null) {
        break missingId;
      }

      id = R.id.ivIconTo;
      ImageView ivIconTo = rootView.findViewById(id);
      if (ivIconTo == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = rootView.findViewById(id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llFavButtons;
      LinearLayout llFavButtons = rootView.findViewById(id);
      if (llFavButtons == null) {
        break missingId;
      }

      id = R.id.pbAddressFrom;
      ProgressBar pbAddressFrom = rootView.findViewById(id);
      if (pbAddressFrom == null) {
        break missingId;
      }

      id = R.id.rlInterItem;
      RelativeLayout rlInterItem = rootView.findViewById(id);
      if (rlInterItem == null) {
        break missingId;
      }

      id = R.id.rlItemFrom;
      RelativeLayout rlItemFrom = rootView.findViewById(id);
      if (rlItemFrom == null) {
        break missingId;
      }

      id = R.id.rlItemTo;
      RelativeLayout rlItemTo = rootView.findViewById(id);
      if (rlItemTo == null) {
        break missingId;
      }

      id = R.id.tvAddressFrom;
      TextView tvAddressFrom = rootView.findViewById(id);
      if (tvAddressFrom == null) {
        break missingId;
      }

      id = R.id.tvAddressTo;
      TextView tvAddressTo = rootView.findViewById(id);
      if (tvAddressTo == null) {
        break missingId;
      }

      id = R.id.tvEntrance;
      TextView tvEntrance = rootView.findViewById(id);
      if (tvEntrance == null) {
        break missingId;
      }

      id = R.id.tvInter;
      TextView tvInter = rootView.findViewById(id);
      if (tvInter == null) {
        break missingId;
      }

      // Several parameters share a type, such as three ImageButtons, three RelativeLayouts and
      // four TextViews. Reordering these arguments would still compile but would attach the wrong
      // views to the fields, so this order must match the constructor's parameter order.
      return new ViewAddressSelectorBinding((LinearLayout) rootView, ibAddAddress, ibHomeAddress,
          ibWorkAddress, ivIconFrom, ivIconInter, ivIconTo, llButtons, llFavButtons, pbAddressFrom,
          rlInterItem, rlItemFrom, rlItemTo, tvAddressFrom, tvAddressTo, tvEntrance, tvInter);
    }
    // Only a break reaches this line. The failing id is turned into its resource name, and
    // getResourceName throws if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
