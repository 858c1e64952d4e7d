// Stand-in for the outside SDK's TransferActivity (com.noah.pddact), which no registry serves:
// a pass-through screen that starts the intent it wraps and closes.
package com.noah.pddact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

class TransferActivity : Activity() {

    companion object {
        private const val EXTRA_TARGET = "transfer_target"
        private const val EXTRA_TAG = "transfer_tag"

        @JvmStatic
        fun wrapIntent(context: Context, tag: String, intent: Intent): Intent =
            Intent(context, TransferActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TAG, tag)
                .putExtra(EXTRA_TARGET, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getParcelableExtra<Intent>(EXTRA_TARGET)?.let { startActivity(it) }
        finish()
    }
}
