package com.telnelia.whitelabelblank.model.user.metrics;

/**
 * The user's bonus balance as last read from the order server.
 */
public interface BonusesInfoModel {
    /**
     * Overwritten with the profile's bonusesAmount each time ApiStore loads the user profile.
     */
    double getValue();

    void setValue(double value);
}
