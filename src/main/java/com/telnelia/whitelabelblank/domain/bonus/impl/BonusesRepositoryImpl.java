package com.telnelia.whitelabelblank.domain.bonus.impl;

import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase;
import com.telnelia.whitelabelblank.network.store.ApiStore;

/**
 * Refreshes the bonus balance by reloading the user profile, which stores it in ApiStore.
 */
public class BonusesRepositoryImpl implements RefreshBonusesUseCase {
    private final ApiStore apiStore;

    /**
     * Constructing it makes no request; each execute() call sends a fresh profile request.
     */
    public BonusesRepositoryImpl(final ApiStore apiStore) {
        this.apiStore = apiStore;
    }

    @Override
    public void execute() {
        // The request starts at once; its answer reaches the bonus model through ApiStore.
        apiStore.getUserProfile().request(true, true);
    }
}
