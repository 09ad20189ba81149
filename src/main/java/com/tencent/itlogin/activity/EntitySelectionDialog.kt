/*
 * Shows a full-page dialog where the user picks either the Tencent or the offshore entity before
 * logging in. Each choice sets EnvironmentManager.currentEnvironment and then asks
 * ITLoginBaseActivityManager to show the login page. Back press does not close the dialog; it
 * tells every registered login listener that login was cancelled.
 */
package com.tencent.itlogin.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.itlogin.R
import com.tencent.itlogin.api.EnvironmentConfig
import com.tencent.itlogin.api.EnvironmentManager
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.utils.Logger2

class EntitySelectionDialog(context: Context) : Dialog(context,R.style.LoginPage), View.OnClickListener {

    private lateinit var tencentLogo: ImageView
    private lateinit var loginDesc: TextView
    private lateinit var tencentLogin: ConstraintLayout
    private lateinit var odcLogin: ConstraintLayout

    companion object {
        const val TAG: String = "EntitySelectionActivity"
    }

    /**
     * super is not called, so Back leaves the dialog open. Only the onLoginCancel callbacks run.
     */
    override fun onBackPressed() {
        Logger2.i(TAG, "onBackPressed")
        for (listener in ITLoginBaseActivityManager.getInstance().loginListeners) {
            listener.onLoginCancel()
        }
    }

    /**
     * The environment is assigned before showLoginPage is called. This dialog does not dismiss
     * itself here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tencent_entity -> {
                EnvironmentManager.currentEnvironment = EnvironmentConfig.tencentEnterprise
                ITLoginBaseActivityManager.getInstance().showLoginPage()
            }

            R.id.odc_entity -> {
                EnvironmentManager.currentEnvironment = EnvironmentConfig.offshore
                ITLoginBaseActivityManager.getInstance().showLoginPage()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.entity_selection)

        tencentLogo = findViewById(R.id.tencent_logo)
        loginDesc = findViewById(R.id.desc)
        tencentLogin = findViewById(R.id.tencent_entity)
        odcLogin = findViewById(R.id.odc_entity)

        // Both entity rows share onClick, which tells them apart by view id.
        tencentLogin.setOnClickListener(this)
        odcLogin.setOnClickListener(this)
    }

}
