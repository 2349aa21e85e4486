/*
 * Decides what the name dialog shows and does. An empty name means one button and any other text
 * means two. Save or cancel starts a name update and closes the view at once, without waiting for
 * the update to finish. Cancel submits the value from getDefaultName, which is null.
 */
package com.telnelia.whitelabelblank.order.form.name;

import com.telnelia.whitelabelblank.domain.profile.UserNameUpdater;
import com.telnelia.whitelabelblank.screens.BasePresenter;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;

import io.reactivex.CompletableObserver;
import javax.inject.Inject;
import io.reactivex.disposables.Disposable;

public class NamePresenter extends BasePresenter<NamePresenter.NameView> {

    private final UserNameUpdater repository;
    private final SchedulerProvider schedulers;

    @Override
    public void detachView() {
        super.detachView();
    }

    interface NameView {
        void onCancelled();
        void onSaved();
        void showSingleButton();
        void showTwoButtons();
    }

    @Inject
    public NamePresenter(UserNameUpdater repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    void cancel() {
        // Cancel still writes a name, the null from getDefaultName, before closing.
        saveName(getDefaultName());
        getView().onCancelled();
    }

    void onNameChanged(String s) {
        // Null and "" give the single button; a lone space has length 1 and gives two.
        if (s == null || s.length() == 0) {
            getView().showSingleButton();
        } else {
            getView().showTwoButtons();
        }
    }

    void save(String s) {
        saveName(s);
        getView().onSaved();
    }

    // Fire and forget: the result of the update is ignored
    private void saveName(String name) {
        // The Disposable from onSubscribe is not kept, so detaching the view cannot cancel an
        // update already started.
        repository.updateName(name)
                .observeOn(schedulers.ui())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private String getDefaultName() {
        return null;
    }
}
