/*
 * Shows a bottom action sheet with two login choices, PIN token and TAI login, plus a cancel
 * button. Choosing an option reports its index to the optional listener and then closes the sheet.
 * The layout background and cancel button close it without a callback. ITLoginAccountManager's
 * account flags decide which options are shown.
 */
package com.tencent.itlogin.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.tencent.itlogin.R
import com.tencent.itlogin.component.ITLoginAccountManager

class ActionSheetDialog(context: Context) : Dialog(context, R.style.LoginTransparent) {
    private lateinit var pinToken: View
    private lateinit var pinTokenLine: View
    private lateinit var taiLogin: View
    private lateinit var taiLoginLine: View

    /**
     * When no listener is set, tapping an option only dismisses the dialog.
     */
    private var onActionClickListener: OnActionClickListener? = null

    @SuppressLint("MissingInflatedId")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_actionsheet)
        // Tapping the outer sheet area closes it without reporting a choice.
        findViewById<View>(R.id.dialog_actionsheet).setOnClickListener { dismiss() }
        pinToken = findViewById(R.id.pin_token)
        pinTokenLine = findViewById(R.id.pin_token_line)
        pinToken.setOnClickListener {
            // Index 0 means PIN token. Index 1 means TAI login.
            onActionClickListener?.onActionClick(0)
            dismiss()
        }

        taiLogin = findViewById(R.id.tai_login)
        taiLoginLine = findViewById(R.id.tai_login_line)
        taiLogin.setOnClickListener {
            onActionClickListener?.onActionClick(1)
            dismiss()
        }

        findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }

        // The checks run in order and later ones win. For example, if all three flags are true,
        // the first two hide both options and the third shows them again.
        if (ITLoginAccountManager.isOffshore()) {
            pinToken.visibility = View.GONE
            pinTokenLine.visibility = View.GONE
        }
        
        if (ITLoginAccountManager.isTencent()) {
            taiLogin.visibility = View.GONE
            taiLoginLine.visibility = View.GONE
        }

        if (ITLoginAccountManager.isTencentAndOffshore()) {

            pinToken.visibility = View.VISIBLE
            pinTokenLine.visibility = View.VISIBLE

            taiLogin.visibility = View.VISIBLE
            taiLoginLine.visibility = View.VISIBLE
        }
    }

    /**
     * The click lambdas read this field when a tap happens, so it can be set before or after
     * onCreate.
     */
    fun setOnActionClickListener(onActionClickListener: OnActionClickListener) {
        this.onActionClickListener = onActionClickListener
    }
}
