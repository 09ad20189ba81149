/*
 * Feeds synthetic ARGB_8888 bitmaps to FsDither.dither and judges the output only by its pixels.
 * Every output pixel must belong to the palette in DitherThresholds.DEFAULT that the chosen
 * DitherSource allows. solid fills a bitmap with one colour, and pixels copies a bitmap into a
 * row-major int array so the assertions can scan it.
 */
package com.melsatra.insta360.trc.fsdither

import android.graphics.Bitmap
import ditherparams.DitherSource
import ditherparams.DitherThresholds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The wallpaper dither through FsDither's native method (the fsdither stand-in library). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FsDitherTest {

    private fun solid(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun pixels(bitmap: Bitmap) =
        IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

    @Test
    fun everyOutputPixelIsAPaletteColourOfTheChosenLevels() {
        val palette = DitherThresholds.DEFAULT
        val six = setOf(palette.first, palette.second, palette.third, palette.fourth, palette.fifth, palette.sixth)
        val gradient = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888)
        // Red rises by 32 per column, green falls by 30 per column and blue rises by 60 per row.
        // For example, x = 7, y = 3 gives rgb(224, 45, 180), so the input covers many colours.
        for (x in 0 until 8) for (y in 0 until 4) gradient.setPixel(x, y, android.graphics.Color.rgb(x * 32, 255 - x * 30, y * 60))

        val normal = FsDither.dither(gradient, DitherSource.NORMAL)
        assertNotNull(normal)
        // dither can return null, so the result is asserted non-null before its width is read.
        assertEquals(8, normal!!.width)
        assertTrue(pixels(normal).all { it in six })

        val twoLevels = pixels(FsDither.dither(gradient, DitherSource.SE_JIE_2)!!)
        // SE_JIE_2 limits the output to two colours, BLACK and WHITE.
        assertTrue(twoLevels.all { it == palette.BLACK || it == palette.WHITE })
    }

    @Test
    fun mixedGreyDiffusesIntoBlackAndWhiteAndPureColoursStay() {
        val grey = pixels(FsDither.dither(solid(10, 10, 0xFF808080.toInt()), DitherSource.SE_JIE_2)!!)
        val whites = grey.count { it == DitherThresholds.DEFAULT.WHITE }
        // A 10x10 grey gives 100 pixels, and diffusion should make roughly half of them white, so
        // any count from 40 to 60 passes.
        assertTrue("about half white, got $whites", whites in 40..60)
        val red = pixels(FsDither.dither(solid(3, 3, 0xFFFF0000.toInt()), DitherSource.NORMAL)!!)
        // A colour that is already in the palette leaves nothing to diffuse, so all nine pixels
        // stay RED.
        assertTrue(red.all { it == DitherThresholds.DEFAULT.RED })
    }
}
