// Stand-in for the payment SDK (com.ixrolia.android): only what the app uses.
package com.ixrolia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View the SDK shows the 3-D Secure page in; the stand-in never opens a page, so it stays as laid
 * out.
 */
public class IxroliaWebView extends FrameLayout {
    public IxroliaWebView(Context context) {
        super(context);
    }

    public IxroliaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
