/*
 * Checks FileNameBuilder's static helpers and instance members under Robolectric, so Android's
 * Base64 and the application's files directory work in a JVM test. Each test builds its own input,
 * from a byte rule list to an AES-CBC sealed response and a ResConfig. Each test then asserts both
 * the matching result and the null or fallback result for input that does not qualify.
 */
package app.meldatia.bridge

import android.app.Application
import android.util.Base64
import app.core.AppGlobals
import galderel.ResConfig
import garlaria.setting.GarlaRiaSetting
import garlaria.setting.SettingBuilder
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import proto.input.ClientType
import proto.input.ErrorCode

/** FileNameBuilder's merged bodies: rule lookup, the GarlaRia response decryption, resource paths, enum maps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileNameBuilderTest {
    /**
     * Turns each label into its bytes, the form findRuleMatch takes for the label sequence.
     */
    private fun labels(vararg parts: String) = parts.map { it.toByteArray() }.toTypedArray()

    @Test
    fun aRuleMatchesOnlyTheWholeDottedLabelSequence() {
        // Rules are newline-separated, including a trailing newline after the last one.
        val rules = "a.b\nc\nco.uk\n".toByteArray()
        assertEquals("a.b", FileNameBuilder.findRuleMatch(rules, labels("a", "b"), 0))
        // Starting at index 1 skips "x", so the labels from there, co and uk, form the rule co.uk.
        assertEquals("co.uk", FileNameBuilder.findRuleMatch(rules, labels("x", "co", "uk"), 1))
        // "co" alone matches neither "co.uk", whose first label it is, nor "c", of which it is a
        // longer label.
        assertNull(FileNameBuilder.findRuleMatch(rules, labels("co"), 0))
    }

    @Test
    fun aSuccessfulResponseWithAKeyIsDecryptedAndAnyOtherGivesNull() {
        val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
        val iv = ByteArray(16) { 7 }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
        // The sealed layout is the 16-byte IV followed by the ciphertext, which decryptResponse
        // accepts as is.
        val sealed = iv + cipher.doFinal("{\"configs\":[1]}".toByteArray())
        val response = JSONObject().put("ret_code", 0).put("cipher_text", Base64.encodeToString(sealed, Base64.NO_WRAP))
        val setting = GarlaRiaSetting(SettingBuilder())

        assertEquals(1, FileNameBuilder.decryptResponse(response, key, setting)!!.getJSONArray("configs").getInt(0))
        assertNull(FileNameBuilder.decryptResponse(response, null, setting))
        // Parsing a copy keeps the original response untouched, so only ret_code differs: a
        // nonzero code gives null even with a valid key.
        assertNull(FileNameBuilder.decryptResponse(JSONObject(response.toString()).put("ret_code", 3), key, setting))
    }

    @Test
    fun resourcePathsDropBlankSegmentsAndDefaultTheStore() {
        // The expected root lies under this application's files directory, so the global
        // application is set before any path is built.
        AppGlobals.application = RuntimeEnvironment.getApplication()
        val config = object : ResConfig {
            override fun resId() = "r"
            override fun version() = "3"
            override fun storeDir(): String? = null
            override fun appId() = "a"
            override fun appKey() = "k"
            override fun env() = " "
        }
        val root = File(RuntimeEnvironment.getApplication().filesDir, "res_hub").absolutePath
        // buildPath is a member extension on ResConfig, so it needs a FileNameBuilder receiver in
        // scope.
        with(FileNameBuilder(0)) {
            // Trace: appId a, appKey k, the default store for a null storeDir, type t, resId r,
            // version 3, then r_3 plus the suffix; the blank env adds no segment.
            assertEquals("$root/a/k/store/t/r/3/r_3.zip", config.buildPath("t", ".zip"))
            // A null suffix yields the directory alone, ending in a slash.
            assertEquals("$root/a/k/store/t/r/3/", config.buildPath("t", null))
        }
    }

    @Test
    fun variant19MapsErrorCodesAndTheOthersClientTypes() {
        // With argument 6, number 2 resolves to ClientType.CGS and an unknown number such as 9
        // gives null; with 19 the numbers resolve to ErrorCode instead.
        assertEquals(ClientType.CGS, FileNameBuilder(6).findValueByNumber(2))
        assertNull(FileNameBuilder(6).findValueByNumber(9))
        assertEquals(ErrorCode.forNumber(1), FileNameBuilder(19).findValueByNumber(1))
    }
}
