/*
 * Contract for changing the user's name, reported as a Completable.
 */
package com.telnelia.whitelabelblank.domain.profile;

public interface UserNameUpdater {
    io.reactivex.Completable updateName(String name);
}
