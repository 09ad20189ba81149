/*
 * Drives AccessoryController's wallpaper calls under Robolectric with no device attached. A
 * preview made from a 240 x 208 PNG writes the device bin and a PNG meta file. Setting a wallpaper
 * fails at once. Each test builds its own controller and releases it at the end.
 */
package com.melsatra.insta360micsdk.wallpaper

import android.graphics.Bitmap
import com.melsatra.accessory.transport.ble.BlePlatformEnv
import com.melsatra.insta360micsdk.AccessoryController
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The facade's wallpaper extension: a local dithered preview, and the set flow's early failures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WallpaperExtensionTest {
    /**
     * A fresh directory for each test instance, suffixed with nanoTime so runs don't share files;
     * it is never deleted.
     */
    private val dir = File(System.getProperty("java.io.tmpdir"), "wallpaper-" + System.nanoTime()).apply { mkdirs() }

    private fun controller(): AccessoryController {
        // The platform context is set before each controller is built.
        BlePlatformEnv.appContext = RuntimeEnvironment.getApplication()
        return AccessoryController("auth-1", "user-1")
    }

    @Test
    fun aPreviewWritesTheDeviceBinAndThePngMeta() = runBlocking {
        val image = File(dir, "in.png")
        image.outputStream().use {
            Bitmap.createBitmap(240, 208, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFFF0000.toInt()) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val bin = File(dir, "out.bin")
        val meta = File(dir, "out.png")
        val controller = controller()
        // The bin and meta paths are outputs; the call writes both files.
        val preview = controller.generateWallpaperPreview(image.path, bin.path, meta.path, isNeedDither = false)
        // Two pixels a byte: 240 x 208 pixels give 24960 bytes.
        assertEquals(240 * 208 / 2, bin.length().toInt())
        // The meta file holds exactly the PNG bytes that the preview returns.
        assertTrue(meta.readBytes().contentEquals(preview.previewPng))
        controller.release()
    }

    @Test
    fun settingAWallpaperWithoutADeviceFailsWith7000() = runBlocking {
        val controller = controller()
        // No device: the set flow ends at once with 7000; an empty bin would end it with 7224.
        val states = controller.setWallpaper(File(dir, "b").path, File(dir, "m").path).toList()
        // single also checks that no other state was emitted before the failure.
        assertEquals(7000, (states.single() as WallpaperSetState.Failed).exception.code)
        controller.release()
    }
}
