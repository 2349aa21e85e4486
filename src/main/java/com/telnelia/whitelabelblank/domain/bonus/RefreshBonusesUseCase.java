package com.telnelia.whitelabelblank.domain.bonus;

/**
 * Asks the order server for the user's bonus balance again.
 */
public interface RefreshBonusesUseCase {
    /**
     * Returns at once; callers read the refreshed balance from its model.
     */
    void execute();
}
