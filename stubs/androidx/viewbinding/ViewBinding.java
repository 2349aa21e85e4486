// Stand-in for androidx.databinding:viewbinding (the ViewBinding interface), which no registry
// here serves: the hand-written binding classes implement it.
package androidx.viewbinding;

import android.view.View;

/** A class holding the views of one layout; getRoot returns the layout's root view. */
public interface ViewBinding {
    View getRoot();
}
