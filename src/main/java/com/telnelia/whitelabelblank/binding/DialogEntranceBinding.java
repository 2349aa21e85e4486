/*
 * Binds the entrance dialog layout to typed references for its cancel and OK buttons and its
 * entrance text field. inflate creates the views and hands the root to bind. bind resolves four
 * IDs in order and stops at the first one not found, then throws a NullPointerException that names
 * it. The title view must exist for bind to succeed, but the binding exposes only the buttons and
 * the edit field.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ua.com.evos.merci723.R;

public final class DialogEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText entranceEdit;

  @NonNull
  public final Button okButton;

  /**
   * Arguments arrive in the order bind looked them up; the two Button parameters share a type, so
   * swapping them would still compile.
   */
  private DialogEntranceBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText entranceEdit, @NonNull Button okButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.entranceEdit = entranceEdit;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by the addView below, and
    // only when attachToParent is set.
    View root = inflater.inflate(R.layout.dialog_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEntranceBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out of this block always leaves it on the view
    // that could not be found.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.etEntrance;
      EditText entranceEdit = rootView.findViewById(id);
      if (entranceEdit == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      // The lookup still runs even with no field to store the result, so a layout without
      // R.id.title fails to bind.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws
      // ClassCastException.
      return new DialogEntranceBinding((ConstraintLayout) rootView, cancelButton, entranceEdit,
          okButton, title);
    }
    // The message uses the resource name, not the raw integer, to make a layout mismatch easy to
    // trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
