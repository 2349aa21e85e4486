/*
 * Binds the edit-address screen to its save button, address, comment, entrance and name text
 * fields, progress bar and action-bar toolbar. Its root is a RelativeLayout. inflate builds the
 * views and passes the root to bind, which looks up seven IDs in order and builds the holder only
 * if each is found. The first ID not found raises a NullPointerException naming it.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;
import com.telnelia.whitelabelblank.view.button.ProgressButton;

import ua.com.evos.merci723.R;

public final class FragmentEditAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four EditText fields share a type, so only the IDs used in bind decide which field maps to
   * which input.
   */
  @NonNull
  public final EditText addressEdit;

  @NonNull
  public final EditText commentEdit;

  @NonNull
  public final EditText entranceEdit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final ProgressButton saveButton;

  @NonNull
  public final ActionBarBackTitle toolbar;

  /**
   * Parameters run in bind's lookup order, not field order; the four EditText parameters are
   * interchangeable to the compiler, so a swap would silently rebind, for example, the comment
   * field to the name input.
   */
  private FragmentEditAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressButton saveButton, @NonNull EditText addressEdit,
      @NonNull ActionBarBackTitle toolbar, @NonNull EditText commentEdit,
      @NonNull EditText entranceEdit, @NonNull EditText nameEdit,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addressEdit = addressEdit;
    this.commentEdit = commentEdit;
    this.entranceEdit = entranceEdit;
    this.progressBar = progressBar;
    this.nameEdit = nameEdit;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root pick up the parent's layout
    // params; addView below then attaches it only when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddressBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its search, so a break carries the exact ID that failed to
    // the message code after the block.
    missingId: {
      id = R.id.btnSave;
      ProgressButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText addressEdit = rootView.findViewById(id);
      if (addressEdit == null) {
        break missingId;
      }

      // The toolbar is found under its own ID and typed as ActionBarBackTitle; a view of another
      // class there fails with ClassCastException.
      id = R.id.editAddressToolbar;
      ActionBarBackTitle toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.editComment;
      EditText commentEdit = rootView.findViewById(id);
      if (commentEdit == null) {
        break missingId;
      }

      id = R.id.editEntrance;
      EditText entranceEdit = rootView.findViewById(id);
      if (entranceEdit == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText nameEdit = rootView.findViewById(id);
      if (nameEdit == null) {
        break missingId;
      }

      // The progress bar is looked up last, so a layout missing several views reports only the
      // first missing one in lookup order, here btnSave if it is absent.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a root of another type throws ClassCastException.
      return new FragmentEditAddressBinding((RelativeLayout) rootView, saveButton, addressEdit,
          toolbar, commentEdit, entranceEdit, nameEdit, progressBar);
    }
    // getResourceName turns the ID into a readable name so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
