package com.telnelia.whitelabelblank.domain.profile;

public interface UserNameUpdater {
    /**
     * Completes when the new name has been sent.
     */
    e.a.b_2 updateName(String name);
}
