/*
 * Assigns the given IntentDialer to the callUseCase field of a CarInfoView.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import com.telnelia.whitelabelblank.domain.dialer.impl.IntentDialer;

public final class CarInfoBinder {

    public static void bind(final CarInfoView target, final IntentDialer dialer) {
        target.callUseCase = dialer;
    }
}
