/*
 * Gives typed, non-null access to the child views of the new-order layout, whose root must be a
 * ConstraintLayout. Callers either call inflate, which builds the view tree and hands it to bind,
 * or call bind directly on a tree that already exists. bind looks up twelve child ids below the
 * root and then either builds the binding or throws with the name of the first id it could not
 * find. Seven of those children and the root become fields. The other five are only checked for
 * presence and passed to the private constructor.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.address.AddressSelector;
import com.telnelia.whitelabelblank.view.button.ProgressButton;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector;
import com.telnelia.whitelabelblank.view.price.PriceSelector;
import com.telnelia.whitelabelblank.view.price.TaximeterPriceCustomView;
import com.telnelia.whitelabelblank.view.selectabletext.SelectablePaymentAdditionalRow;

import ua.com.evos.merci723.R;

public final class FragmentNewOrderBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout, and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final ProgressButton btnDone;

  @NonNull
  public final RadioGroup groupOrderType;

  @NonNull
  public final PriceSelector priceSelector;

  @NonNull
  public final RadioButton radioTypeCity;

  @NonNull
  public final SelectablePaymentAdditionalRow rowPaymentAdditional;

  @NonNull
  public final TaximeterPriceCustomView taximeterPriceView;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   * addressSelector, carTypeSelector, the price container, guideline and radioTypeAddress have no
   * field here, so code that needs them must look them up again from getRoot.
   */
  private FragmentNewOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddressSelector addressSelector, @NonNull ImageButton btnClear,
      @NonNull ProgressButton btnDone, @NonNull CarTypeSelector carTypeSelector,
      @NonNull FrameLayout fragmentNewOrderPriceContainer, @NonNull RadioGroup groupOrderType,
      @NonNull Guideline guideline, @NonNull PriceSelector priceSelector,
      @NonNull RadioButton radioTypeAddress, @NonNull RadioButton radioTypeCity,
      @NonNull SelectablePaymentAdditionalRow rowPaymentAdditional,
      @NonNull TaximeterPriceCustomView taximeterPriceView) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDone = btnDone;
    this.groupOrderType = groupOrderType;
    this.priceSelector = priceSelector;
    this.radioTypeCity = radioTypeCity;
    this.rowPaymentAdditional = rowPaymentAdditional;
    this.taximeterPriceView = taximeterPriceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the inflater returns the layout's own root instead of
   * parent, then adds that root to parent by hand when asked. Passing parent still lets the
   * inflater create layout params that suit it. When attachToParent is true, parent must be
   * non-null or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentNewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that holds the required ids, for example one made by inflate. rootView
   * itself must be a ConstraintLayout, or the cast in the final return throws ClassCastException
   * after every lookup has passed.
   */
  @NonNull
  public static FragmentNewOrderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // id is set before each lookup, so when a null result breaks out of this labeled block, id
    // still holds the id that failed. Example: if only btnDone is absent, addressSelector and
    // btnClear pass, and the break leaves id equal to R.id.btnDone.
    missingId: {
      id = R.id.addressSelector;
      // findViewById is generic over the target type, so a view that has the right id but the
      // wrong class causes a ClassCastException here rather than the missing-id error.
      AddressSelector addressSelector = rootView.findViewById(id);
      if (addressSelector == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageButton btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ProgressButton btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.carTypeSelector;
      CarTypeSelector carTypeSelector = rootView.findViewById(id);
      if (carTypeSelector == null) {
        break missingId;
      }

      id = R.id.fragment_new_order_price_container;
      FrameLayout fragmentNewOrderPriceContainer = rootView.findViewById(id);
      if (fragmentNewOrderPriceContainer == null) {
        break missingId;
      }

      id = R.id.groupOrderType;
      RadioGroup groupOrderType = rootView.findViewById(id);
      if (groupOrderType == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.priceSelector;
      PriceSelector priceSelector = rootView.findViewById(id);
      if (priceSelector == null) {
        break missingId;
      }

      id = R.id.radioTypeAddress;
      RadioButton radioTypeAddress = rootView.findViewById(id);
      if (radioTypeAddress == null) {
        break missingId;
      }

      id = R.id.radioTypeCity;
      RadioButton radioTypeCity = rootView.findViewById(id);
      if (radioTypeCity == null) {
        break missingId;
      }

      id = R.id.rowPaymentAdditional;
      SelectablePaymentAdditionalRow rowPaymentAdditional = rootView.findViewById(id);
      if (rowPaymentAdditional == null) {
        break missingId;
      }

      id = R.id.taximeterPriceView;
      TaximeterPriceCustomView taximeterPriceView = rootView.findViewById(id);
      if (taximeterPriceView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new FragmentNewOrderBinding((ConstraintLayout) rootView, addressSelector, btnClear,
          btnDone, carTypeSelector, fragmentNewOrderPriceContainer, groupOrderType, guideline,
          priceSelector, radioTypeAddress, radioTypeCity, rowPaymentAdditional, taximeterPriceView);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // name, and throws Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
