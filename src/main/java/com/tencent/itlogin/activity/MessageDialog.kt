/*
 * The Builder collects the texts and click actions, and build() hands the builder itself to the
 * dialog. The dialog reads its fields only in onCreate, on first show, to fill dialog_common. So a
 * Builder field changed after build() but before the first show still takes effect.
 */
package com.tencent.itlogin.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.itlogin.R

/** The SDK's message box (dialog_common): a title, a message and up to two buttons. */
class MessageDialog private constructor(context: Context, private val builder: Builder) :
    Dialog(context, R.style.LoginTransparent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        findViewById<TextView>(R.id.dialog_common_title).text = builder.title
        findViewById<TextView>(R.id.dialog_common_message).text = builder.message
        bind(findViewById(R.id.dialog_common_positive), builder.positiveText, builder.positive)
        bind(findViewById(R.id.dialog_common_negative), builder.negativeText, builder.negative)
    }

    /**
     * A null text hides the button, and the Builder's setters always set text and action together.
     * Because each setter takes a non-null text, a button stays hidden only if its setter was
     * never called.
     */
    private fun bind(button: TextView, text: String?, action: ((Dialog) -> Unit)?) {
        if (text == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.text = text
        // When action is null the tap dismisses the dialog. An action receives this dialog and
        // must dismiss it itself if the dialog should close.
        button.setOnClickListener { if (action != null) action(this) else dismiss() }
    }

    class Builder(private val context: Context) {
        var title: String? = null
        var message: String? = null
        var positiveText: String? = null
        var positive: ((Dialog) -> Unit)? = null
        var negativeText: String? = null
        var negative: ((Dialog) -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setMessage(message: String) = apply { this.message = message }
        fun setPositiveButton(text: String, action: (Dialog) -> Unit) = apply { positiveText = text; positive = action }
        fun setNegativeButton(text: String, action: (Dialog) -> Unit) = apply { negativeText = text; negative = action }
        fun build() = MessageDialog(context, this)
    }
}
