package com.telnelia.whitelabelblank.screens;

/**
 * Base of the app's presenters: holds the view from attachView until detachView.
 */
public class BasePresenter<V> {
    private V view;

    public V getView() {
        // Null before attachView and after detachView; check isViewAttached or use a null-safe
        // call.
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
