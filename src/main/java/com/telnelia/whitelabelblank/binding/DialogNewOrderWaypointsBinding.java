/*
 * Binds the new-order waypoints dialog layout to its add-point button, OK button and route list.
 * inflate creates the view tree and passes its root to bind. bind finds three views by ID, in a
 * fixed order, and builds the holder only when all are present. A missing view stops the process
 * and raises a NullPointerException carrying that view's resource name.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class DialogNewOrderWaypointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addPointButton;

  @NonNull
  public final Button okButton;

  /**
   * The RecyclerView is exposed as-is; adapter and layout manager setup are left to the caller.
   */
  @NonNull
  public final RecyclerView routeList;

  private DialogNewOrderWaypointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addPointButton, @NonNull Button okButton, @NonNull RecyclerView routeList) {
    this.rootView = rootView;
    this.addPointButton = addPointButton;
    this.okButton = okButton;
    this.routeList = routeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewOrderWaypointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent but attachToRoot false yields a root with the parent's layout
    // params that is still detached until addView runs.
    View root = inflater.inflate(R.layout.dialog_new_order_waypoints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewOrderWaypointsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so the error path after the block knows
    // which view was absent; if rvRouteList is missing, id ends as R.id.rvRouteList.
    missingId: {
      id = R.id.btnAddPoint;
      Button addPointButton = rootView.findViewById(id);
      if (addPointButton == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.rvRouteList;
      // findViewById searches the root and its descendants, so the list may sit at any depth of
      // the layout.
      RecyclerView routeList = rootView.findViewById(id);
      if (routeList == null) {
        break missingId;
      }

      // The cast fixes the layout's root type as ConstraintLayout; changing the root in the layout
      // file would make this throw ClassCastException.
      return new DialogNewOrderWaypointsBinding((ConstraintLayout) rootView, addPointButton,
          okButton, routeList);
    }
    // getResourceName yields a "package:type/entry" string for the ID that failed, which becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
