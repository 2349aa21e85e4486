/*
 * Binds the looking-for-car screen to its cancel button, car animation, order details list,
 * preorder car image, preorder time text and status text. Its root is a ConstraintLayout. inflate
 * creates the view tree and passes the root to bind, which resolves seven IDs in a fixed order,
 * the back-title action bar among them. The holder is built only if every view is found; otherwise
 * a NullPointerException names the first ID that failed.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;
import com.telnelia.whitelabelblank.view.button.ProgressButton;
import com.telnelia.whitelabelblank.view.order.OrderDetailsList;

import ua.com.evos.merci723.R;

public final class FragmentLookingForCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LottieAnimationView reference; starting or stopping the animation is left to the caller.
   */
  @NonNull
  public final LottieAnimationView carAnimation;

  /**
   * A ProgressButton rather than a plain Button, looked up under R.id.btnCancelButton.
   */
  @NonNull
  public final ProgressButton cancelButton;

  @NonNull
  public final OrderDetailsList orderDetailList;

  @NonNull
  public final ImageView preorderCarImage;

  @NonNull
  public final TextView preorderTimeText;

  @NonNull
  public final TextView statusText;

  /**
   * Parameters follow bind's lookup order: the action bar comes second but is not stored, and
   * preorderTimeText and statusText share a type, so swapping them would compile.
   */
  private FragmentLookingForCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressButton cancelButton, @NonNull ActionBarBackTitle backButton,
      @NonNull ImageView preorderCarImage, @NonNull LottieAnimationView carAnimation,
      @NonNull OrderDetailsList orderDetailList, @NonNull TextView preorderTimeText,
      @NonNull TextView statusText) {
    // Field assignment order differs from parameter order; each field is set by name, so
    // reordering these lines has no effect.
    this.rootView = rootView;
    this.carAnimation = carAnimation;
    this.cancelButton = cancelButton;
    this.orderDetailList = orderDetailList;
    this.preorderCarImage = preorderCarImage;
    this.preorderTimeText = preorderTimeText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLookingForCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_looking_for_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLookingForCarBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so breaking out on a miss leaves that view's ID for the error
    // message; a missing status text leaves id at R.id.tvStatusText.
    missingId: {
      id = R.id.btnCancelButton;
      ProgressButton cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      // The action bar must exist for bind to succeed, though no field keeps it.
      id = R.id.fragment_looking_for_car_backButton;
      ActionBarBackTitle backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivPreorderCar;
      ImageView preorderCarImage = rootView.findViewById(id);
      if (preorderCarImage == null) {
        break missingId;
      }

      // The assignment to LottieAnimationView means a view of another class under this ID throws
      // ClassCastException, not the missing-view error.
      id = R.id.lavAnimationCar;
      LottieAnimationView carAnimation = rootView.findViewById(id);
      if (carAnimation == null) {
        break missingId;
      }

      id = R.id.llOrderDetailList;
      OrderDetailsList orderDetailList = rootView.findViewById(id);
      if (orderDetailList == null) {
        break missingId;
      }

      id = R.id.tvPreorderTime;
      TextView preorderTimeText = rootView.findViewById(id);
      if (preorderTimeText == null) {
        break missingId;
      }

      id = R.id.tvStatusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new FragmentLookingForCarBinding((ConstraintLayout) rootView, cancelButton, backButton,
          preorderCarImage, carAnimation, orderDetailList, preorderTimeText, statusText);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
