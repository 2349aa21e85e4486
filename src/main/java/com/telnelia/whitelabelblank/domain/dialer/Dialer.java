/*
 * Contract for starting a phone call to a given number.
 */
package com.telnelia.whitelabelblank.domain.dialer;

/**
 * Returns whether a dialer could be opened.
 */
public interface Dialer {
    boolean dial(String phone);
}
