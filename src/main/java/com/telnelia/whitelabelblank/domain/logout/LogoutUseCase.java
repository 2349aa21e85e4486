package com.telnelia.whitelabelblank.domain.logout;

/**
 * Ends the user's session on this device.
 */
public interface LogoutUseCase {
    /**
     * Returns nothing, so callers get neither a result nor an error.
     */
    void logout();
}
