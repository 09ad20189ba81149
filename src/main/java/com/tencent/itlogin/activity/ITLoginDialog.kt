/*
 * Shows a non-cancelable login dialog with two routes: a quick login that gets an SSO code and
 * hands it to Scheme.open, or an account form whose mode (token or Tai) and environment are picked
 * from an action sheet. Form submission runs on AppScope coroutines. In the offshore environment
 * it calls loginCode and moves on to a verification page; otherwise it calls login and passes the
 * LoginResult to ITLoginBaseActivityManager. Failures are toasted and reported to every registered
 * login listener, and the back key reports a cancel. Views are bound in onCreate, so the mode and
 * state methods need onCreate to have run first.
 */
package com.tencent.itlogin.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.tencent.itlogin.R
import com.tencent.itlogin.api.EnvironmentConfig
import com.tencent.itlogin.api.EnvironmentManager
import com.tencent.itlogin.api.getSSOCode
import com.tencent.itlogin.api.login
import com.tencent.itlogin.component.ITLoginAccountManager
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.di.Storage
import com.tencent.itlogin.entity.LoginResult
import com.tencent.itlogin.network.ITLoginError
import com.tencent.itlogin.utils.AppScope
import com.tencent.itlogin.utils.ITLoginConfig
import com.tencent.itlogin.utils.Logger2 as Logger
import com.tencent.itlogin.utils.Scheme
import com.tencent.itlogin.utils.hideKeyboard
import com.tencent.itlogin.utils.isMOAInstalled
import com.tencent.itlogin.utils.stringResource

import common.ssoRequestParam

import kotlinx.coroutines.launch

/**
 * Acts as its own View.OnClickListener, so every button registered in onCreate is routed through
 * the single onClick by view id.
 */
class ITLoginDialog(context: Context) : Dialog(context, R.style.LoginPage), View.OnClickListener {
    companion object {
        const val TAG = "ITLoginDialog"
    }

    /**
     * Built lazily on first use. showLoading and hideLoading go through it, and quickLogin shows
     * and dismisses it directly.
     */
    private val processBar by lazy {
        ProgressBarDialog(context)
    }

    private lateinit var itloginTitle: TextView
    private lateinit var itloginQuickLogin: TextView
    private lateinit var itloginLogin: TextView
    private lateinit var protectedByItlogin: TextView
    private lateinit var itloginLogo: ImageView
    private lateinit var itloginEditAccount: EditText
    private lateinit var itloginEditPassword: EditText
    private lateinit var backButton: TextView
    private lateinit var switchButton: TextView

    private var isOutlook = false

    /**
     * Form views that the mode methods hide or show as one group. It is filled once in onCreate.
     */
    private val editListView = ArrayList<View>()

    /**
     * The account is trimmed but the password is not, so an account of "  " becomes "" and only
     * raises the empty toast, with no request sent. The environment read inside the coroutine
     * decides between the two-step code login and the direct login.
     */
    private fun login() {
        val account = itloginEditAccount.text.toString().trim()
        val pwd = itloginEditPassword.text.toString()
        if (account.isEmpty() || pwd.isEmpty()) {
            Toast.makeText(context, R.string.itloginsdk_toast_empty, Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        AppScope.launch(block = {
            if (EnvironmentManager.currentEnvironment == EnvironmentConfig.offshore) {
                // loginCode hides the loading dialog itself, so this branch needs no hideLoading
                // of its own.
                loginCode(account, pwd)
            } else {
                val ret = login(account, pwd)
                // Hidden before either outcome is handled, so the spinner never outlives the
                // request.
                hideLoading()
                if (ret.code != 0) {
                    // The toast text is the code in brackets followed by the message; code 1001
                    // with msg "bad" shows "(1001)bad".
                    Toast.makeText(context, "(${ret.code})" + ret.msg, Toast.LENGTH_SHORT).show()
                    val error = ITLoginError()
                    error.status_id = ret.code
                    error.msg = ret.msg
                    ITLoginBaseActivityManager.getInstance().loginListeners.forEach {
                        it.onLoginFailure(error)
                    }
                } else {
                    // Only reached when code is 0, where the payload is cast to LoginResult.
                    ITLoginBaseActivityManager.getInstance()
                        .loginSuccess(ret.mustData() as LoginResult)
                    ITLoginBaseActivityManager.getInstance().loginListeners.forEach {
                        it.onLoginSuccess()
                    }
                }
            }
        })
    }

    /**
     * Without the external app installed, only an explanatory dialog appears and no request is
     * made.
     */
    private fun quickLogin() {
        if (!isMOAInstalled()) {
            showMessageDialog()
            return
        }
        AppScope.launch(block = {
            processBar.show()
            val tips: String = ssoRequestParam()
            if (ITLoginAccountManager.isTencentAndOffshore()) {
                // When isTencentAndOffshore holds, the environment is reset to tencentEnterprise.
                // It switches to offshore only if Scheme.checkMOAODC returns true, and all of this
                // is settled before getSSOCode is called.
                EnvironmentManager.currentEnvironment = EnvironmentConfig.tencentEnterprise
                if (Scheme.checkMOAODC(context)) {
                    EnvironmentManager.currentEnvironment = EnvironmentConfig.offshore
                }
            }
            val codeRet = getSSOCode(ssoRequestParam())
            processBar.dismiss()
            if (codeRet.code != 0) {
                // An empty server message falls back to the generic login-fail string in the
                // toast. The listeners still receive the raw, possibly empty, message.
                val msg = codeRet.msg
                Toast.makeText(
                    context,
                    if (msg.isEmpty()) stringResource(R.string.itloginsdk_login_fail) else msg,
                    Toast.LENGTH_SHORT
                ).show()
                val error = ITLoginError()
                error.status_id = codeRet.code
                error.msg = codeRet.msg
                ITLoginBaseActivityManager.getInstance().loginListeners.forEach {
                    it.onLoginFailure(error)
                }
            } else {
                // On success the code string and the earlier tips go to Scheme.open, and no
                // listener is called from here.
                Scheme.open(context, codeRet.mustData() as String, tips)
            }
        })
    }

    /**
     * A dialog with a single confirm button whose only action is to dismiss.
     */
    private fun showMessageDialog() {
        val messageDialog = MessageDialog.Builder(context)
            .setTitle(stringResource(R.string.itloginsdk_quick_login))
            .setMessage(stringResource(R.string.itloginsdk_tip_message))
            .setPositiveButton(
                stringResource(
                    R.string.itloginsdk_confirm
                )
            ) { dialog -> dialog.dismiss() }
            .build()
        messageDialog.show()
    }

    /**
     * Hides the form and shows the quick-login button and backButton. The title uses
     * ITLoginConfig.title unless it is null or empty, in which case the choose-method string is
     * used.
     */
    private fun showQuickLogin() {
        editListView.forEach {
            it.visibility = View.GONE
        }
        itloginQuickLogin.visibility = View.VISIBLE
        backButton.visibility = View.VISIBLE
        if (!ITLoginConfig.title.isNullOrEmpty()) {
            itloginTitle.visibility = View.VISIBLE
            itloginTitle.text = ITLoginConfig.title
        } else {
            itloginTitle.text = stringResource(R.string.itloginsdk_choose_method)
        }
    }

    /**
     * Form mode used with the offshore environment. It clears the password so a value typed in the
     * other mode is not kept, uses a text password field, and labels the button "next" because
     * offshore submission continues to a verification page.
     */
    private fun showTaiLogin() {
        editListView.forEach {
            it.visibility = View.VISIBLE
        }
        itloginQuickLogin.visibility = View.GONE
        backButton.visibility = View.GONE
        itloginEditPassword.setText("")
        itloginTitle.text = stringResource(R.string.itloginsdk_password_login)
        itloginEditAccount.hint = stringResource(R.string.itloginsdk_account)
        itloginEditPassword.hint = stringResource(R.string.itloginsdk_password)

        itloginEditPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        itloginLogin.text = stringResource(R.string.itloginsdk_next)
    }

    /**
     * Form mode used with tencentEnterprise. It uses a numeric password field, clears the
     * password, and labels the button as a direct login.
     */
    private fun showTokenLogin() {
        editListView.forEach {
            it.visibility = View.VISIBLE
        }
        itloginQuickLogin.visibility = View.GONE
        backButton.visibility = View.GONE
        itloginTitle.text = stringResource(R.string.itloginsdk_pin_token_login)
        itloginEditAccount.hint = stringResource(R.string.itloginsdk_username)
        itloginEditPassword.hint = stringResource(R.string.itloginsdk_pin_token)
        itloginEditPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        itloginEditPassword.setText("")
        itloginLogin.text = stringResource(R.string.itloginsdk_login)
    }

    /**
     * The button is enabled only when both fields are non-empty, and dimmed to half alpha
     * otherwise. The account is not trimmed here, so "  " enables the button while login() still
     * rejects it.
     */
    private fun updateLoginButtonState() {
        val isAccountEmpty = itloginEditAccount.text.toString().isEmpty()
        val isPasswordEmpty = itloginEditPassword.text.toString().isEmpty()
        itloginLogin.isEnabled = !isAccountEmpty && !isPasswordEmpty
        itloginLogin.alpha = if (itloginLogin.isEnabled) 1.0f else 0.5f
    }

    fun hideLoading() {
        processBar.dismiss()
    }

    /**
     * On code 0 the guid and tip from ret.data are passed with the typed credentials to the
     * verification page. A null data there throws through the !! operator.
     */
    suspend fun loginCode(account: String, pwd: String) {
        val ret = com.tencent.itlogin.api.loginCode(account, pwd, 100)
        hideLoading()
        if (ret.code != 0) {
            Toast.makeText(context, "(${ret.code})" + ret.msg, Toast.LENGTH_SHORT).show()
            val error = ITLoginError()
            error.status_id = ret.code
            error.msg = ret.msg
            ITLoginBaseActivityManager.getInstance().loginListeners.forEach {
                it.onLoginFailure(error)
            }
        } else {
            ITLoginBaseActivityManager.getInstance().showVerificationPage(account, pwd, ret.data!!.data.guid, ret.data!!.data.tip)
        }
    }

    /**
     * super is not called, so pressing back does not close the dialog here. The only effect is
     * onLoginCancel on each listener.
     */
    override fun onBackPressed() {
        Logger.i(TAG, "onBackPressed")
        ITLoginBaseActivityManager.getInstance().loginListeners.forEach {
            it.onLoginCancel()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.itlogin_quick_login -> {
                quickLogin()
            }

            R.id.back_to_quick_login -> {
                v.hideKeyboard()
                showQuickLogin()
            }

            R.id.itlogin_login -> {
                login()
            }

            // The listener is attached right after show(). Index 0 selects tencentEnterprise with
            // the token form, index 1 selects offshore with the Tai form, and any other index does
            // nothing.
            R.id.back_to_select -> {
                val sheetDialog = ActionSheetDialog(context)
                sheetDialog.show()
                sheetDialog.setOnActionClickListener(object : OnActionClickListener {
                    override fun onActionClick(index: Int) {
                        when (index) {
                            0 -> {
                                EnvironmentManager.currentEnvironment = EnvironmentConfig.tencentEnterprise
                                showTokenLogin()
                            }

                            1 -> {
                                EnvironmentManager.currentEnvironment = EnvironmentConfig.offshore
                                showTaiLogin()
                            }
                        }
                    }
                })
            }

            R.id.protected_by_itlogin -> {
                WebActivity.start(context)
            }
        }
    }

    /**
     * Cancel-by-touch is turned off, and the form views start hidden, so the dialog first opens on
     * the quick-login view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_itlogin)
        setCancelable(false)
        itloginTitle = findViewById(R.id.desc)
        itloginQuickLogin = findViewById(R.id.itlogin_quick_login)
        itloginLogin = findViewById(R.id.itlogin_login)
        itloginLogo = findViewById(R.id.tencent_logo)
        protectedByItlogin = findViewById(R.id.protected_by_itlogin)
        itloginEditAccount = findViewById(R.id.itlogin_edit_account)
        itloginEditPassword = findViewById(R.id.itlogin_edit_password)
        backButton = findViewById(R.id.back_to_select)
        switchButton = findViewById(R.id.back_to_quick_login)
        editListView.add(itloginEditAccount)
        editListView.add(itloginEditPassword)
        editListView.add(itloginLogin)
        editListView.add(switchButton)
        editListView.add(itloginEditAccount)
        editListView.add(findViewById(R.id.edit_background))
        editListView.add(findViewById(R.id.edit_line))
        editListView.forEach {
            it.visibility = View.GONE
        }
        itloginQuickLogin.setOnClickListener(this)
        itloginLogin.setOnClickListener(this)
        switchButton.setOnClickListener(this)
        protectedByItlogin.setOnClickListener(this)
        if (!ITLoginConfig.title.isNullOrEmpty()) {
            itloginTitle.visibility = View.VISIBLE
            itloginTitle.text = ITLoginConfig.title
        }
        if (ITLoginConfig.logo != 0) {
            itloginLogo.setImageResource(ITLoginConfig.logo)
        }
        backButton.setOnClickListener(this)
        // The stored username is filled in before the watcher is attached, so this setText does
        // not trigger it. The call at the end of onCreate sets the initial button state instead.
        itloginEditAccount.setText(Storage.username)
        itloginEditAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Newlines are stripped and the cursor is moved to the end, so "abc\n" becomes
                // "abc" with the cursor at 3. setText re-enters this callback, but the second pass
                // finds no newline and stops.
                if (s.toString().contains("\n")) {
                    val stripped = s.toString().replace("\n", "")
                    itloginEditAccount.setText(stripped)
                    itloginEditAccount.setSelection(stripped.length)
                }
                updateLoginButtonState()
            }

        })
        itloginEditPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same newline stripping as the account field, which keeps Enter keystrokes out of
                // the password.
                if (s.toString().contains("\n")) {
                    val stripped = s.toString().replace("\n", "")
                    itloginEditPassword.setText(stripped)
                    itloginEditPassword.setSelection(stripped.length)
                }
                updateLoginButtonState()
            }

        })
        updateLoginButtonState()
    }

    /**
     * Skips show() while the dialog is already visible, so repeated submits do not stack calls on
     * it.
     */
    fun showLoading() {
        if (processBar.isShowing) {
            return
        }
        processBar.show()
    }
}
