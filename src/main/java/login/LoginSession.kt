/*
 * Bundles the activity and holder for one login flow and owns its two SDK listeners, which read
 * the holder back through this session when callbacks arrive. The static helpers read the SDK
 * manager's weakly held login page dialogs by reflection.
 */
package login

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.widget.g0_2
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import java.lang.ref.WeakReference

/**
 * 登录会话：保存 Activity、持有者以及登录 / KeepAlive 两个监听。
 */
class LoginSession(
    val activity: Activity,
    val holder: g0_2,
) {
    /** 主页面登录结果监听。 */
    val loginListener: LoginListener = LoginListener(this)

    /** 后台 KeepAlive 结果监听。 */
    val authListener: KeepAliveAuthListener = KeepAliveAuthListener(this)

    /** 从 ITLoginBaseActivityManager 读取当前登录凭证，没有则返回 null。 */
    fun currentCredential(): LoginCredential? {
        val loginInfo = ITLoginBaseActivityManager.getInstance().getLoginInfo()
        if (loginInfo != null) {
            // A null key is stored as an empty string, so callers must check the key and not only
            // whether a credential was returned.
            val key = loginInfo.key ?: ""
            return LoginCredential(loginInfo.accountType, key)
        }
        return null
    }

    companion object {
        /** ITLoginBaseActivityManager 中以弱引用保存登录相关页面的字段名。 */
        @JvmField
        val weakPageFieldNames: List<String> =
            listOf("weakSelectionPage", "weakLoginPage", "weakVerificationPage")

        /** 反射读取指定弱引用字段，引用的是 Dialog 时返回它。 */
        @JvmStatic
        @Throws(IllegalAccessException::class, NoSuchFieldException::class)
        fun findPageDialog(fieldName: String): Dialog? {
            // getDeclaredField throws NoSuchFieldException when the field is absent. A value that
            // is not a WeakReference, a cleared reference, or a referent that is not a Dialog all
            // give null.
            val field = ITLoginBaseActivityManager::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            val value = field.get(ITLoginBaseActivityManager.getInstance())
            val reference = value as? WeakReference<*>
            return reference?.get() as? Dialog
        }
    }
}
