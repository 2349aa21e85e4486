package com.telnelia.whitelabelblank.model.user;

import io.reactivex.Observable;

/**
 * Tells when the session is cleared.
 */
public interface SessionEvents {
    /**
     * Only the fact of an emission is meaningful; the item type is left open.
     */
    Observable<?> observeChanges();
}
