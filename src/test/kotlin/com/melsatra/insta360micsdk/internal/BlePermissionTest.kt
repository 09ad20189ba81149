/*
 * Checks BindingSource.requestBluetoothPermission under Robolectric. The request runs on
 * Dispatchers.IO and starts BlePermissionActivity, and the test drives that activity before
 * waiting for the result. The first call, made before any permission is denied, gets GRANTED,
 * which also shows in permissionState. The second call denies BLUETOOTH_SCAN and BLUETOOTH_CONNECT
 * and answers the activity's request with denials, expecting DENIED_ALWAYS.
 */
package com.melsatra.insta360micsdk.internal

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import com.melsatra.connection.data.ble.BlePermissionActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Asking for the Bluetooth permissions goes through BlePermissionActivity and its request 12041. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlePermissionTest {

    @OptIn(DelicateCoroutinesApi::class)
    private fun request(manager: BindingSource, answer: (BlePermissionActivity) -> Unit): BluetoothPermission {
        val app = RuntimeEnvironment.getApplication()
        val job = GlobalScope.async(Dispatchers.IO) { manager.requestBluetoothPermission() }
        // One 5 s deadline covers both waiting for the activity and waiting for the answer.
        val end = System.currentTimeMillis() + 5000
        // nextStartedActivity returns the next start Robolectric recorded, or null, so the loop
        // polls until the IO coroutine has launched the activity.
        var started = shadowOf(app).nextStartedActivity
        while (started == null) {
            check(System.currentTimeMillis() < end) { "no activity started" }
            Thread.sleep(5)
            started = shadowOf(app).nextStartedActivity
        }
        assertEquals(BlePermissionActivity::class.java.name, started.component!!.className)
        // Builds the activity from the very intent that was started and takes it through setup, so
        // the test can then answer it.
        val activity = Robolectric.buildActivity(BlePermissionActivity::class.java, started).setup().get()
        answer(activity)
        // Anything the activity posts to the main looper runs only in these idle calls, so the
        // result may depend on them.
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    @Test
    fun grantedPermissionsAnswerAtOnceAndDeniedOnesAreReported() {
        MicRadio().install(RuntimeEnvironment.getApplication())
        val manager = BindingSource()
        // No answer is given here; the call has to return GRANTED without the test touching the
        // activity.
        assertEquals(BluetoothPermission.GRANTED, request(manager) {})
        assertEquals(BluetoothPermission.GRANTED, manager.permissionState.value)

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        )
        val denied = request(manager) { activity ->
            val asked = shadowOf(activity).lastRequestedPermission
            // The request code is 12041, and the denial is sent back with that code and the same
            // permission list.
            assertEquals(12041, asked.requestCode)
            activity.onRequestPermissionsResult(
                12041, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED },
            )
        }
        // Not granted, and the activity may not ask again: denied for good.
        assertEquals(BluetoothPermission.DENIED_ALWAYS, denied)
    }
}
