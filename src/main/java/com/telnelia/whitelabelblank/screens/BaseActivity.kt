package com.telnelia.whitelabelblank.screens

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.telnelia.whitelabelblank.general.interfaces.CallBack
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base activity: sets the content from the subclass's binding, then runs the setup hooks in onCreate
 * and disposes the subscriptions they started in onDestroy.
 */
abstract class BaseActivity : AppCompatActivity(), CallBack {

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set first, so every hook below can already find its views.
        setContentView(createBinding().root)
        setupDependencies()
        setupActivity()
        setupContent()
        initViews()
        bindListeners()
        setupListeners()
        // The subscription hooks run last, after the views and listeners they feed are set up.
        bindSmsListener(compositeDisposable)
        subscribeData(compositeDisposable)
    }

    /** Inflates the layout binding; by default the one from [inflateBinding]. */
    protected open fun createBinding(): ViewBinding = inflateBinding()

    /** Inflates the layout binding for subclasses that do not override [createBinding]. */
    protected open fun inflateBinding(): ViewBinding =
        throw IllegalStateException("createBinding or inflateBinding must be overridden")

    protected open fun setupDependencies() {}

    protected open fun setupActivity() {}

    protected open fun setupContent() {}

    protected open fun initViews() {}

    protected open fun bindListeners() {}

    protected open fun setupListeners() {}

    protected open fun bindSmsListener(cd: CompositeDisposable) {}

    protected open fun subscribeData(cd: CompositeDisposable) {}

    override fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Disposed, not cleared: a destroyed activity does not come back, and anything added
        // afterwards is disposed at once.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
