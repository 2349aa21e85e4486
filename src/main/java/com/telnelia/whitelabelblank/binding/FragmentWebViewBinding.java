/*
 * Binds the web-view screen layout, which has a ConstraintLayout root with three children: an
 * action bar, a progress bar and a WebView. inflate builds the tree and calls bind. bind either
 * returns a binding with every field non-null or throws with the name of the first missing id.
 */
package com.telnelia.whitelabelblank.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle;

import ua.com.evos.merci723.R;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionBarBackTitle actionBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView wvTaxiInfo;

  /**
   * Private, so instances come only from bind, once all three lookups have succeeded.
   */
  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBackTitle actionBar, @NonNull ProgressBar progressBar,
      @NonNull WebView wvTaxiInfo) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.progressBar = progressBar;
    this.wvTaxiInfo = wvTaxiInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding whether or not the root was attached. When attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the final cast fails after the lookups.
   */
  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The resource id is action_bar, while the field is actionBar. Renaming the id in the layout
      // means changing this reference.
      id = R.id.action_bar;
      ActionBarBackTitle actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.wvTaxiInfo;
      WebView wvTaxiInfo = rootView.findViewById(id);
      if (wvTaxiInfo == null) {
        break missingId;
      }

      return new FragmentWebViewBinding((ConstraintLayout) rootView, actionBar, progressBar,
          wvTaxiInfo);
    }
    // id holds whichever of the three lookups failed, and it is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
