/*
 * Binds the address input layout: a RelativeLayout root with a clear button and an autocomplete
 * text input. inflate builds the tree and calls bind. bind finds both children by id and either
 * returns the binding or throws with the name of the first id it could not find.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.address.InstantAutoComplete;

import ua.com.evos.merci723.R;

public final class ViewAddressInputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibClear;

  @NonNull
  public final InstantAutoComplete tvInput;

  /**
   * Private, so only bind can create instances, and only after both children are confirmed
   * present.
   */
  private ViewAddressInputBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibClear,
      @NonNull InstantAutoComplete tvInput) {
    this.rootView = rootView;
    this.ibClear = ibClear;
    this.tvInput = tvInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding for the inflated root. If attachToParent is true, parent must be non-null
   * for addView.
   */
  @NonNull
  public static ViewAddressInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_address_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains both ibClear and tvInput.
   */
  @NonNull
  public static ViewAddressInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.ibClear;
      ImageButton ibClear = rootView.findViewById(id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.tvInput;
      // The target type here is InstantAutoComplete. A view with this id but a different class
      // makes the assignment throw ClassCastException instead of taking the missing-id path.
      InstantAutoComplete tvInput = rootView.findViewById(id);
      if (tvInput == null) {
        break missingId;
      }

      return new ViewAddressInputBinding((RelativeLayout) rootView, ibClear, tvInput);
    }
    // id holds R.id.ibClear or R.id.tvInput, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
