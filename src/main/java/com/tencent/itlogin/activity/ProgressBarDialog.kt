package com.tencent.itlogin.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.tencent.itlogin.R

/** The SDK's loading spinner, shown while a login request runs. */
class ProgressBarDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_bar)
        setCancelable(false)
    }
}
