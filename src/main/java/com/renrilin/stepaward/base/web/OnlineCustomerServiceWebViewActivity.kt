/*
 * start launches the screen from the given context. onCreate builds a WebView in code and loads
 * the service path on the URL that AppInfoReporter builds, the same builder NetRequest uses.
 */
package com.renrilin.stepaward.base.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.AppInfoReporter

/**
 * The online customer service: the backend's service page in a WebView.
 */
class OnlineCustomerServiceWebViewActivity : Activity() {

    companion object {
        const val SERVICE_PATH = "/service"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OnlineCustomerServiceWebViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(AppInfoReporter.buildUrl(SERVICE_PATH))
    }
}
