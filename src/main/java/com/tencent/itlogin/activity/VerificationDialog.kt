/*
 * Collects a verification code after a username and password have been entered, and submits it
 * with those credentials and the guid through captchaLogin, then reports the outcome to every
 * registered login listener. onCreate binds the views and keeps the verify button disabled while
 * the field is empty. It also starts a 60-second countdown that keeps the resend button disabled.
 * Resending calls loginCode and restarts the countdown only when the call succeeds. A shared
 * progress dialog is shown around each network call, and dismissing the dialog cancels the
 * countdown.
 */
package com.tencent.itlogin.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.tencent.itlogin.R
import com.tencent.itlogin.api.captchaLogin
import com.tencent.itlogin.api.loginCode
import com.tencent.itlogin.component.ITLoginAccountManager
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.entity.CaptchaLoginRet
import com.tencent.itlogin.entity.loginResultFromCaptchaData
import com.tencent.itlogin.network.ITLoginError
import com.tencent.itlogin.utils.AppScope
import com.tencent.itlogin.utils.Logger2 as Logger

import kotlinx.coroutines.launch

class VerificationDialog(
    context: Context,
    private val username: String,
    private val password: String,
    private val guid: String,
    private val descString: String
) :
    Dialog(context, R.style.LoginPage), View.OnClickListener {
    private lateinit var verificationEdit: EditText
    private lateinit var verificationButton: TextView
    private lateinit var back: TextView
    private lateinit var resend: TextView
    /**
     * Created lazily on first use by either showLoading or hideLoading, so opening the dialog
     * builds no progress view.
     */
    private val processBar: ProgressBarDialog by lazy { ProgressBarDialog(context) }
    /**
     * Stays null until initCountdown runs, and is replaced each time the countdown restarts.
     */
    private var countDownTimer: CountDownTimer? = null
    private var desc: TextView? = null

    /**
     * Cancels any running timer before building a new one, so two timers never write to the resend
     * button at once; the new timer runs 60 s in 1 s ticks and still needs start().
     */
    private fun initCountdown() {
        countDownTimer?.cancel()
        this.countDownTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onFinish() {
                resend.text = context.getString(R.string.itloginsdk_resend)
                resend.alpha = 1f
                resend.setEnabled(true)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 42,500 ms left shows "(42)"; the button
                // stays dimmed and disabled until onFinish restores it.
                resend.text = "(" + millisUntilFinished / 1000 + ")"
                resend.alpha = 0.5f
                resend.setEnabled(false)
            }
        }
    }

    /**
     * Called from the TextWatcher on every edit and once in onCreate, so the button state always
     * matches the current field contents.
     */
    private fun updateVerifyButtonState() {
        val verificationText = verificationEdit.getText().toString()
        val enable = !verificationText.isEmpty()
        this.verificationButton.isEnabled = enable
        if (enable) {
            this.verificationButton.alpha = 1f
        } else {
            this.verificationButton.alpha = 0.5f
        }
    }


    override fun dismiss() {
        super.dismiss()
        // Cancelled after closing so later ticks stop updating the views of a closed dialog.
        countDownTimer?.cancel()
    }


    fun hideLoading() {
        processBar.dismiss()
    }

    override fun onBackPressed() {
        Logger.i("ITLoginDialog", "onBackPressed")
        // setCancelable(false) does not stop this path, because the override dismisses explicitly.
        this.dismiss()
    }


    override fun onClick(v: View) {
        // verificationEdit is also registered here but matches no branch, so taps on it do
        // nothing.
        if (v.id == R.id.itlogin_verification_button) {
            verify()
        } else if (v.id == R.id.back_to_select) {
            ITLoginBaseActivityManager.getInstance().showLoginPage()
        } else if (v.id == R.id.resend_button) {
            // 重新获取验证码
            AppScope.launch {
                // resendCode suspends on a network call, so it runs in AppScope rather than on the
                // click callback.
                resendCode()
            }
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verification)
        this.setCancelable(false)
        verificationEdit = findViewById<EditText>(R.id.itlogin_edit_verification)
        verificationButton = findViewById<TextView>(R.id.itlogin_verification_button)
        desc = findViewById<TextView>(R.id.desc)
        desc?.text = descString
        back = findViewById<TextView>(R.id.back_to_select)
        resend = findViewById<TextView>(R.id.resend_button)

        verificationEdit.setOnClickListener(this)
        verificationButton.setOnClickListener(this)
        back.setOnClickListener(this)
        resend.setOnClickListener(this)

        // The back link stays visible only when ITLoginAccountManager's check returns true.
        if (!ITLoginAccountManager.isTencentAndOffshore()) {
            this.back.visibility = View.GONE
        }

        val tw: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateVerifyButtonState()
            }


        }
        verificationEdit.addTextChangedListener(tw)
        updateVerifyButtonState()
        // The countdown starts as soon as the dialog is created, so resend is unavailable for the
        // first 60 s.
        initCountdown()
        countDownTimer?.start()
    }

    suspend fun resendCode() {
        showLoading()
        val data = loginCode(username, password, 100)
        // The spinner is hidden before the result is checked, so it closes on both the success and
        // the failure path.
        hideLoading()
        if (data.code == 0) {
            initCountdown()
            countDownTimer?.start()
        } else {
            // For example, code 5 with msg "x" produces "(5)x"; the countdown is not restarted, so
            // resend keeps its current state.
            val errTxt = "(${data.code})${data.msg}"
            Toast.makeText(
                context,
                errTxt,
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    companion object {

        const val TAG = "VerificationDialog"
    }


    fun showLoading() {
        if (processBar.isShowing) {
            return
        }
        processBar.show()
    }

    fun verify() {
        val txt = verificationEdit.text.toString()
        // Empty input is rejected before any spinner or network call.
        if (txt.isEmpty()) {
            Toast.makeText(context, R.string.itloginsdk_toast_empty, Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        AppScope.launch {
            val data = captchaLogin(username, password, txt, guid, 100)
            hideLoading()
            // A non-zero code is a failure. The toast here uses "(code) msg" with a space, and
            // each listener receives an ITLoginError carrying the same code and msg.
            if (data.code != 0) {
                Toast.makeText(context, "(${data.code}) ${data.msg}", Toast.LENGTH_SHORT)
                    .show()
                val loginError = ITLoginError()
                loginError.status_id = data.code
                loginError.msg = data.msg

                // map is used only for its side effects, and its result is discarded.
                ITLoginBaseActivityManager.getInstance().loginListeners.map {
                    it.onLoginFailure(loginError)
                }
                // Skips the success path so listeners never get both callbacks.
                return@launch
            }

            // The converted result and username go to loginSuccess before listeners are told; the
            // dialog itself is not dismissed here.
            val loginData = data.mustData() as CaptchaLoginRet
            val result = loginResultFromCaptchaData(loginData.data)
            ITLoginBaseActivityManager.getInstance().loginSuccess(result, username)
            for (listener in ITLoginBaseActivityManager.getInstance().loginListeners) {
                listener.onLoginSuccess()
            }
        }

    }
}
