package com.telnelia.whitelabelblank.screens

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telnelia.whitelabelblank.general.interfaces.CallBack
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base fragment: runs the view hooks and then the subscription hooks from onViewCreated, and
 * disposes the subscriptions they started in onDestroyView.
 */
abstract class BaseFragment : Fragment(), CallBack {

    /**
     * Shared by every view the fragment creates; it is only cleared, never disposed, so it stays
     * usable.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View hooks run first, so the subscription hooks below find their views set up.
        initViews(view)
        setupViews(view)
        // This one-argument hook is not the framework's onViewCreated; it is called only from
        // here, after the views are initialised.
        onViewCreated(view)
        onViewReady(view)
        subscribeAddress(compositeDisposable)
        bindDisposables(compositeDisposable)
        // Each hook that takes the CompositeDisposable adds its subscriptions to it, so they end
        // with the view.
        bindData(compositeDisposable)
        bindStreams(compositeDisposable)
        subscribeData(compositeDisposable)
        bindSubscriptions(compositeDisposable)
        subscribe(compositeDisposable)
        subscribeToDraftOrder(compositeDisposable)
    }

    protected open fun initViews(view: View) {}

    protected open fun setupViews(view: View) {}

    protected open fun onViewCreated(view: View) {}

    protected open fun onViewReady(view: View) {}

    protected open fun subscribeAddress(cd: CompositeDisposable) {}

    protected open fun bindDisposables(cd: CompositeDisposable) {}

    protected open fun bindData(cd: CompositeDisposable) {}

    protected open fun bindStreams(cd: CompositeDisposable) {}

    protected open fun subscribeData(cd: CompositeDisposable) {}

    protected open fun bindSubscriptions(cd: CompositeDisposable) {}

    protected open fun subscribe(cd: CompositeDisposable) {}

    protected open fun subscribeToDraftOrder(cd: CompositeDisposable) {}

    override fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /** Pops this fragment off the host's back stack. */
    fun closeFragment() {
        // Pops the top entry of the parent manager's back stack, which is this fragment only if it
        // was added last with addToBackStack; the pop runs asynchronously.
        parentFragmentManager.popBackStack()
    }

    /** Same as [closeFragment]. */
    fun closeScreen() {
        closeFragment()
    }

    /** Same as [closeFragment]. */
    fun navigateBack() {
        closeFragment()
    }

    /** Same as [closeFragment]. */
    fun goBack() {
        closeFragment()
    }

    override fun onDestroyView() {
        // clear, not dispose: the fragment may create its view again from the back stack.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
