/*
 * Binds one option row: a ConstraintLayout root with a checkbox, an icon and a name label. inflate
 * builds the row and calls bind. bind looks up the three children by id, uses the root itself as
 * itemLayout, and either returns the binding or throws with the name of the first missing id.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class ItemFragmentAdditionalParametersOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbOption;

  /**
   * Refers to the same object as rootView, because bind assigns the root here instead of looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  private ItemFragmentAdditionalParametersOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbOption, @NonNull ConstraintLayout itemLayout,
      @NonNull ImageView ivIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbOption = cbOption;
    this.itemLayout = itemLayout;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and adds the row to parent only when attachToParent is true. In
   * that case parent must be non-null.
   */
  @NonNull
  public static ItemFragmentAdditionalParametersOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fragment_additional_parameters_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast for itemLayout happens before the ivIcon and
   * tvName checks, so a wrong root type throws ClassCastException even if those children are
   * missing.
   */
  @NonNull
  public static ItemFragmentAdditionalParametersOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cbOption;
      AppCompatCheckBox cbOption = rootView.findViewById(id);
      if (cbOption == null) {
        break missingId;
      }

      // No lookup is needed for itemLayout, so it can never cause a missing-id error and leaves id
      // unchanged.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemFragmentAdditionalParametersOptionsBinding((ConstraintLayout) rootView,
          cbOption, itemLayout, ivIcon, tvName);
    }
    // After a break, id holds R.id.cbOption, ivIcon or tvName, whichever lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
