/*
 * Presenter for the order comment sheet, backed by the order form store. Attaching a view
 * subscribes to the store's comment stream and shows each value on the UI thread; detaching
 * disposes that subscription. At most one subscription exists at a time. confirm saves the view's
 * trimmed text to the store and closes the view, while cancel closes it without saving.
 */
package com.telnelia.whitelabelblank.order.comment;

import com.telnelia.whitelabelblank.screens.BasePresenter;
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;

import io.reactivex.observers.DisposableObserver;
import javax.inject.Inject;

public final class OrderCommentPresenter extends BasePresenter<OrderCommentPresenter.OrderCommentView> {
    private final OrderFormStoreApi repository;
    private final SchedulerProvider schedulers;
    private DisposableObserver<String> commentSubscription;

    @Inject
    OrderCommentPresenter(final OrderFormStoreApi repository, SchedulerProvider schedulers) {
        this.repository = repository;
        this.schedulers = schedulers;
    }

    private void subscribe() {
        // Disposing first means a repeated attach never leaves two observers writing into the same
        // field.
        unsubscribe();
        commentSubscription = new DisposableObserver<String>() {
            @Override
            public void onNext(String comment) {
                getView().setCommentText(comment);
            }

            @Override
            public void onError(Throwable e) {
                //NO-OP
            }

            @Override
            public void onComplete() {
                //NO-OP
            }
        };
        // Emissions are moved to the UI thread because setCommentText updates an EditText.
        repository.getComment().observeOn(schedulers.ui()).subscribe(commentSubscription);
    }

    private void unsubscribe() {
        // The null check makes this a no-op when nothing is subscribed, as when detach follows a
        // detach.
        if (commentSubscription != null) {
            commentSubscription.dispose();
            commentSubscription = null;
        }
    }

    @Override
    public void detachView() {
        // The base detach runs first, then the comment stream is disposed so no further emission
        // reaches a detached view.
        super.detachView();
        unsubscribe();
    }

    void cancel() {
        getView().close();
    }

    void confirm() {
        String text = getView().getCommentText();
        // Text is trimmed at both ends before saving, so "  hi " is stored as "hi".
        repository.setComment(text.trim());
        getView().close();
    }

    @Override
    public void attachView(OrderCommentView view) {
        super.attachView(view);
        // Subscribing only after the base attach means onNext's getView call finds this view.
        subscribe();
    }

    interface OrderCommentView {

        void setCommentText(String text);

        void close();

        String getCommentText();
    }
}
