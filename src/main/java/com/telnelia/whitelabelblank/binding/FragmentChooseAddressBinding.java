/*
 * Binds the choose-address screen to references for its autocomplete address field, map, action
 * buttons, floating action button, error screen, progress bar and no-address label. inflate
 * creates the view tree and passes it to bind. bind resolves sixteen IDs in a fixed order,
 * including a divider, error icon, pin anchor, top label layout, frame layout, back button and
 * image view that the holder does not keep as fields. Every lookup must succeed; the first ID not
 * found raises a NullPointerException naming it.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.com.evos.merci723.R;

public final class FragmentChooseAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutocompleteAddressText addressAutocomplete;

  @NonNull
  public final Button goToMapButton;

  @NonNull
  public final Button viaCityButton;

  /**
   * The error screen is itself a ConstraintLayout nested under the root, so it can be shown or
   * hidden as one block.
   */
  @NonNull
  public final ConstraintLayout errorScreen;

  @NonNull
  public final FloatingActionButton choiceAddressFab;

  @NonNull
  public final ImageButton geoButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The map is a plain MapView reference; the binding does nothing to drive its lifecycle.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final TextView noAddressText;

  /**
   * Parameters follow bind's lookup order; several share a type (goToMapButton and viaCityButton,
   * geoButton and backButton, errorIcon and imageView, the three FrameLayouts), so mixing them up
   * would still compile.
   */
  private FragmentChooseAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutocompleteAddressText addressAutocomplete, @NonNull Button goToMapButton,
      @NonNull Button viaCityButton, @NonNull ConstraintLayout errorScreen,
      @NonNull FloatingActionButton choiceAddressFab, @NonNull FrameLayout entranceDivider,
      @NonNull ImageView errorIcon, @NonNull ImageButton geoButton, @NonNull FrameLayout pinAnchor,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout topLabelLayout,
      @NonNull FrameLayout frameLayout4, @NonNull ImageButton backButton,
      @NonNull ImageView imageView, @NonNull MapView map, @NonNull TextView noAddressText) {
    // Nine of the sixteen views become fields; the rest are passed in only because bind requires
    // them.
    this.rootView = rootView;
    this.addressAutocomplete = addressAutocomplete;
    this.goToMapButton = goToMapButton;
    this.viaCityButton = viaCityButton;
    this.errorScreen = errorScreen;
    this.choiceAddressFab = choiceAddressFab;
    this.geoButton = geoButton;
    this.progressBar = progressBar;
    this.map = map;
    this.noAddressText = noAddressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; the root joins the parent only
    // through the addView call when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseAddressBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search keeps the ID that failed in hand when control breaks out; for
    // example, a missing map view leaves id at R.id.map.
    missingId: {
      id = R.id.address_autocomplete;
      AutocompleteAddressText addressAutocomplete = rootView.findViewById(id);
      if (addressAutocomplete == null) {
        break missingId;
      }

      id = R.id.btnGoToMap;
      Button goToMapButton = rootView.findViewById(id);
      if (goToMapButton == null) {
        break missingId;
      }

      id = R.id.btnViaCity;
      Button viaCityButton = rootView.findViewById(id);
      if (viaCityButton == null) {
        break missingId;
      }

      id = R.id.clErrorScreen;
      ConstraintLayout errorScreen = rootView.findViewById(id);
      if (errorScreen == null) {
        break missingId;
      }

      id = R.id.fabChoiceAddress;
      FloatingActionButton choiceAddressFab = rootView.findViewById(id);
      if (choiceAddressFab == null) {
        break missingId;
      }

      // The next several views are checked for presence only, yet a layout without any one of them
      // still fails to bind.
      id = R.id.fragment_choose_address_entrance_divider;
      FrameLayout entranceDivider = rootView.findViewById(id);
      if (entranceDivider == null) {
        break missingId;
      }

      id = R.id.fragment_choose_address_errorIcon;
      ImageView errorIcon = rootView.findViewById(id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.fragment_choose_address_geoButton;
      ImageButton geoButton = rootView.findViewById(id);
      if (geoButton == null) {
        break missingId;
      }

      id = R.id.fragment_choose_address_pinAnchor;
      FrameLayout pinAnchor = rootView.findViewById(id);
      if (pinAnchor == null) {
        break missingId;
      }

      id = R.id.fragment_choose_address_progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.fragment_choose_address_topLabelLayout;
      RelativeLayout topLabelLayout = rootView.findViewById(id);
      if (topLabelLayout == null) {
        break missingId;
      }

      // This ID is shared by name with the additional-parameters layout, but findViewById resolves
      // it only within this root, so the two never clash.
      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = rootView.findViewById(id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.ibBackButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.map;
      // The lookup assigns to MapView, so a view with this ID of an unrelated class fails with
      // ClassCastException, not with the missing-view error.
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.tvNoAddress;
      TextView noAddressText = rootView.findViewById(id);
      if (noAddressText == null) {
        break missingId;
      }

      // The root cast fixes ConstraintLayout as the layout's root type; any other root throws
      // ClassCastException.
      return new FragmentChooseAddressBinding((ConstraintLayout) rootView, addressAutocomplete,
          goToMapButton, viaCityButton, errorScreen, choiceAddressFab, entranceDivider, errorIcon,
          geoButton, pinAnchor, progressBar, topLabelLayout, frameLayout4, backButton, imageView,
          map, noAddressText);
    }
    // The resource name gives a readable "package:type/entry" string for the message in place of
    // the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
