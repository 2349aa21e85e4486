/*
 * Shows a web page inside the app, reading its address and toolbar title from the "url" and
 * "title" fragment arguments. Once the view exists, the toolbar, the WebView settings and then the
 * page load run in that order, so the client that hides the progress bar is in place before
 * loading starts. The binding exists only between onCreateView and onDestroyView, and WebView
 * callbacks that can arrive later read the nullable field instead.
 */
package com.telnelia.whitelabelblank.contactus2

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telnelia.whitelabelblank.binding.FragmentWebViewBinding
import com.telnelia.whitelabelblank.screens.BaseFragment

class TaxiInfoFragment : BaseFragment() {

    private var url: String? = null
    private var title: String? = null
    private var _binding: FragmentWebViewBinding? = null
    /**
     * Throws when read outside the window between onCreateView and onDestroyView, because _binding
     * is null then.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Either argument may be absent; with no url nothing is loaded, and with no title the
        // toolbar keeps its layout text.
        url = arguments?.getString("url")
        title = arguments?.getString("title")
        setupToolbar()
        setupWebView()
        loadPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = FragmentWebViewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be released while the fragment instance itself may
        // stay alive.
        _binding = null
    }

    private fun loadPage(){
        url?.let {
            // Shown before loading starts, and hidden again in onPageFinished.
            binding.progressBar.visibility = View.VISIBLE
            binding.wvTaxiInfo.loadUrl(it)
        }
    }

    private fun setupToolbar() {
        title?.let {
            binding.actionBar.setTitle(it)
        }
        binding.actionBar.setOnBackButtonClickListener { closeFragment() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.wvTaxiInfo.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            domStorageEnabled = true
            loadsImagesAutomatically = true
            allowFileAccess = false
            databaseEnabled = false
        }

        // All navigation stays inside this WebView.
        binding.wvTaxiInfo.webViewClient = object : WebViewClient() {
            // Older string callback: the link opens in this same view, and returning true tells
            // the WebView the app has handled it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    view?.loadUrl(url)
                }
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // The request-based variant used on newer API levels, with the same behaviour.
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A page finishing after onDestroyView has no progress bar left to hide.
                _binding?.progressBar?.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?,
            ) {
                super.onReceivedSslError(view, handler, error)
                Log.e("onReceivedSslError", error.toString())
            }
        }
    }

}
