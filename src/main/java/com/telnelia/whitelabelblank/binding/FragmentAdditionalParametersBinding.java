/*
 * Binds the additional-parameters screen to typed references: the back-title action bar, a clean
 * button, comment, phone and time rows, a frame layout and the extra-charges list. inflate builds
 * the views and hands the root to bind. bind looks up eleven IDs in a fixed order, including a
 * nested ConstraintLayout, a divider, a services title and a second frame layout, and all of them
 * must be present even though the holder keeps fields for only seven. The first ID not found ends
 * the process with a NullPointerException naming it.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;
import com.telnelia.whitelabelblank.view.clearabletext.ClearableParameterRowWithLabel;
import com.telnelia.whitelabelblank.view.clearabletext.CommentParameterRow;

import ua.com.evos.merci723.R;

public final class FragmentAdditionalParametersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBackTitle actionBarBackTitle;

  @NonNull
  public final ImageButton cleanButton;

  @NonNull
  public final CommentParameterRow commentRow;

  @NonNull
  public final RecyclerView extraChargesList;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final ClearableParameterRowWithLabel phoneRow;

  @NonNull
  public final ClearableParameterRowWithLabel timeRow;

  /**
   * Parameter order follows the lookup order in bind, not the field order below; phoneRow and
   * timeRow share a type, as do divider, frameLayout3 and frameLayout4, so a swapped argument
   * would compile without error.
   */
  private FragmentAdditionalParametersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBackTitle actionBarBackTitle, @NonNull ImageButton cleanButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull CommentParameterRow commentRow,
      @NonNull ClearableParameterRowWithLabel phoneRow,
      @NonNull ClearableParameterRowWithLabel timeRow, @NonNull FrameLayout divider,
      @NonNull TextView servicesTitle, @NonNull FrameLayout frameLayout3,
      @NonNull FrameLayout frameLayout4, @NonNull RecyclerView extraChargesList) {
    // Only some constructor arguments are stored; the others exist only to keep bind's checks and
    // the constructor's signature aligned.
    this.rootView = rootView;
    this.actionBarBackTitle = actionBarBackTitle;
    this.cleanButton = cleanButton;
    this.commentRow = commentRow;
    this.extraChargesList = extraChargesList;
    this.frameLayout4 = frameLayout4;
    this.phoneRow = phoneRow;
    this.timeRow = timeRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create fitting layout params for the root, while attachToRoot
    // false leaves attaching to the addView call below.
    View root = inflater.inflate(R.layout.fragment_additional_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalParametersBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all eleven lookups one exit; whichever check breaks leaves its ID in
    // id for the error path.
    missingId: {
      id = R.id.actionBarBackTitle;
      ActionBarBackTitle actionBarBackTitle = rootView.findViewById(id);
      if (actionBarBackTitle == null) {
        break missingId;
      }

      id = R.id.cleanButton;
      ImageButton cleanButton = rootView.findViewById(id);
      if (cleanButton == null) {
        break missingId;
      }

      // A view with this ID must exist somewhere under the root, which is itself a
      // ConstraintLayout; findViewById also matches the root if the root carries this ID.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.cprComment;
      CommentParameterRow commentRow = rootView.findViewById(id);
      if (commentRow == null) {
        break missingId;
      }

      // The phone and time rows share a view class, so only their distinct IDs keep them apart;
      // binding them to the wrong IDs would not fail here.
      id = R.id.cprPhone;
      ClearableParameterRowWithLabel phoneRow = rootView.findViewById(id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.cprTime;
      ClearableParameterRowWithLabel timeRow = rootView.findViewById(id);
      if (timeRow == null) {
        break missingId;
      }

      // The divider, services title and frameLayout3 are checked only so the layout must contain
      // them; the binding exposes no field for them.
      id = R.id.fragment_additional_parameters_divider2;
      FrameLayout divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fragment_additional_parameters_servicesTitle;
      TextView servicesTitle = rootView.findViewById(id);
      if (servicesTitle == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = rootView.findViewById(id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.frameLayout4;
      FrameLayout frameLayout4 = rootView.findViewById(id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.rvExtraCharges;
      RecyclerView extraChargesList = rootView.findViewById(id);
      if (extraChargesList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type in the layout raises
      // ClassCastException.
      return new FragmentAdditionalParametersBinding((ConstraintLayout) rootView,
          actionBarBackTitle, cleanButton, constraintLayout, commentRow, phoneRow, timeRow, divider,
          servicesTitle, frameLayout3, frameLayout4, extraChargesList);
    }
    // The missing view is reported by resource name, for example a missing rvExtraCharges shows
    // its "package:id/rvExtraCharges" name, which makes a layout mismatch easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
