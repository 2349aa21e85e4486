package com.telnelia.whitelabelblank.domain.di;

/**
 * Drops the app's object graph, so that the next screen gets one built for the current session.
 */
public interface DropDiUseCase {
    /**
     * DropDiModule binds this to DropDiUseCaseImpl, built from the Context.
     */
    void execute();
}
