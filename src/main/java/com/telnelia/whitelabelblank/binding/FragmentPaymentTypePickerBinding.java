/*
 * Binds the payment-type picker layout: a RelativeLayout root holding four children, all of which
 * become public fields. inflate creates the tree and calls bind. bind finds each child by id in
 * turn and throws with the name of the first one missing, so an instance always has every field
 * set.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;

import ua.com.evos.merci723.R;

public final class FragmentPaymentTypePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionBarBackTitle abPaymentType;

  @NonNull
  public final ProgressBar pbPaymentType;

  @NonNull
  public final RadioGroup rgPayTypes;

  @NonNull
  public final TextView tvAddCard;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentPaymentTypePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionBarBackTitle abPaymentType, @NonNull ProgressBar pbPaymentType,
      @NonNull RadioGroup rgPayTypes, @NonNull TextView tvAddCard) {
    this.rootView = rootView;
    this.abPaymentType = abPaymentType;
    this.pbPaymentType = pbPaymentType;
    this.rgPayTypes = rgPayTypes;
    this.tvAddCard = tvAddCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is told not to attach, so it returns the layout's own root for bind. addView then
   * attaches it when requested, which requires a non-null parent.
   */
  @NonNull
  public static FragmentPaymentTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_type_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, and it must contain abPaymentType, pbPaymentType,
   * rgPayTypes and tvAddCard among itself or its descendants.
   */
  @NonNull
  public static FragmentPaymentTypePickerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // A null result jumps past the return to the error code below, and id still holds the id that
    // failed. Example: with rgPayTypes missing, the first two checks pass and the message names
    // rgPayTypes.
    missingId: {
      id = R.id.abPaymentType;
      ActionBarBackTitle abPaymentType = rootView.findViewById(id);
      if (abPaymentType == null) {
        break missingId;
      }

      id = R.id.pbPaymentType;
      ProgressBar pbPaymentType = rootView.findViewById(id);
      if (pbPaymentType == null) {
        break missingId;
      }

      id = R.id.rgPayTypes;
      RadioGroup rgPayTypes = rootView.findViewById(id);
      if (rgPayTypes == null) {
        break missingId;
      }

      id = R.id.tvAddCard;
      TextView tvAddCard = rootView.findViewById(id);
      if (tvAddCard == null) {
        break missingId;
      }

      return new FragmentPaymentTypePickerBinding((RelativeLayout) rootView, abPaymentType,
          pbPaymentType, rgPayTypes, tvAddCard);
    }
    // Resolves the failing id to its resource name for the message. An id those resources do not
    // know makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
