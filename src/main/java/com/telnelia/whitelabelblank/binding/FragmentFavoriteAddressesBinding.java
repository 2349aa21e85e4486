/*
 * Binds the favorite-addresses screen to its add-address floating action button and its address
 * list, with a RelativeLayout root. inflate builds the view tree and passes the root to bind. bind
 * looks up three IDs in a fixed order, including the action bar, and creates the holder only if
 * all three exist. The first absent view raises a NullPointerException that names its ID.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ua.com.evos.merci723.R;

public final class FragmentFavoriteAddressesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addAddressFab;

  @NonNull
  public final RecyclerView favoriteAddressesList;

  /**
   * The action-bar argument is received so bind's checks and this signature line up; it is not
   * stored as a field.
   */
  private FragmentFavoriteAddressesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addAddressFab,
      @NonNull ActionBarBackTitle favoriteAddressesActionBar,
      @NonNull RecyclerView favoriteAddressesList) {
    this.rootView = rootView;
    this.addAddressFab = addAddressFab;
    this.favoriteAddressesList = favoriteAddressesList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching the root is done by addView, and only
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorite_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteAddressesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id holding the ID it searched for, for example
    // R.id.rvFavAddresses if the list is absent.
    missingId: {
      id = R.id.fabAddAddress;
      FloatingActionButton addAddressFab = rootView.findViewById(id);
      if (addAddressFab == null) {
        break missingId;
      }

      // The action bar must be present for binding to succeed even though no field holds it.
      id = R.id.favorite_addresses_action_bar;
      ActionBarBackTitle favoriteAddressesActionBar = rootView.findViewById(id);
      if (favoriteAddressesActionBar == null) {
        break missingId;
      }

      id = R.id.rvFavAddresses;
      RecyclerView favoriteAddressesList = rootView.findViewById(id);
      if (favoriteAddressesList == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FragmentFavoriteAddressesBinding((RelativeLayout) rootView, addAddressFab,
          favoriteAddressesActionBar, favoriteAddressesList);
    }
    // The ID is turned into its "package:type/entry" name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
