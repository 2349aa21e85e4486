package com.telnelia.whitelabelblank;

import ua.com.evos.merci723.R;

/**
 * The styleable attribute sets that the custom views read by index (declared in res/values/attrs.xml).
 */
public final class AppStyleables {
    public static final int[] ActionBarBackTitle = R.styleable.ActionBarBackTitle;
    public static final int[] SelectablePaymentAdditionalRow = R.styleable.SelectablePaymentAdditionalRow;
    public static final int[] MainNavigationButton = R.styleable.MainNavigationButton;
    public static final int[] MenuItemCustomView = R.styleable.MenuItemCustomView;
    public static final int[] ChangePhoneText = R.styleable.ChangePhoneText;
}
