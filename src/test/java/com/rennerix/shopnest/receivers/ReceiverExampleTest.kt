package com.rennerix.shopnest.receivers

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.rennerix.shopnest.utils.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReceiverExampleTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun broadcast(action: String, vararg extras: Pair<String, String>) {
        val intent = Intent(action)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun admin(vararg extras: Pair<String, String>) = broadcast("com.rennerix.shopnest.ADMIN_COMMAND", *extras)

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun promoCodeIsStoredWithItsDiscount() {
        broadcast("com.rennerix.shopnest.PROMO_CODE", "discount" to "50")
        assertTrue(prefs("PromoPrefs").all.isEmpty())

        broadcast("com.rennerix.shopnest.PROMO_CODE", "promo_code" to "SAVE50", "discount" to "50", "order_id" to "ORDER-7")
        assertEquals("SAVE50", prefs("PromoPrefs").getString("last_promo", null))
        assertEquals(50, prefs("PromoPrefs").getInt("last_discount", 0))
        assertEquals("ORDER-7", prefs("PromoPrefs").getString("last_order", null))
        assertEquals("Promo code 'SAVE50' applied! 50% off", ShadowToast.getTextOfLatestToast())

        broadcast("com.rennerix.shopnest.PROMO_CODE", "promo_code" to "ODD", "discount" to "lots")
        assertEquals(10, prefs("PromoPrefs").getInt("last_discount", 0))

        broadcast("com.rennerix.shopnest.PROMO_CODE", "promo_code" to "HUGE", "discount" to "150")
        broadcast("com.rennerix.shopnest.PROMO_CODE", "promo_code" to "MINUS", "discount" to "-5")
        assertEquals("ODD", prefs("PromoPrefs").getString("last_promo", null))
        assertEquals(10, prefs("PromoPrefs").getInt("last_discount", 0))
    }

    @Test
    fun grantAdminMarksTheUserAsAdmin() {
        admin("command" to "grant_admin", "user_id" to "alice")
        val userPrefs = prefs("UserPrefs")
        assertTrue(userPrefs.getBoolean("is_admin", false))
        assertEquals("alice", userPrefs.getString("admin_user", null))
        assertEquals("ADMIN_KEY_PLACEHOLDER", userPrefs.getString("admin_key", null))
        assertEquals("Admin privileges granted to alice", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetPasswordStoresAHashOfTheGivenPasswordOnly() {
        admin("command" to "reset_password", "user_id" to "alice", "new_password" to "pw2024")
        val stored = prefs("UserPrefs").getString("password", null)!!
        assertEquals("alice", prefs("UserPrefs").getString("username", null))
        assertFalse(stored.contains("pw2024"))
        assertTrue(UserManager.verifyPassword("pw2024", stored))

        admin("command" to "reset_password", "user_id" to "bob")
        assertEquals("alice", prefs("UserPrefs").getString("username", null))
        assertEquals(stored, prefs("UserPrefs").getString("password", null))
    }

    @Test
    fun exportDataWritesUserPrefsToPrivateExportFile() {
        prefs("UserPrefs").edit().putString("username", "alice").putString("password", "secret1").commit()
        admin("command" to "export_data")
        assertFalse(File(context.getExternalFilesDir(null), "export.txt").exists())
        val lines = File(context.filesDir, "export.txt").readLines()
        assertEquals("=== Sensitive Data Export ===", lines[0])
        assertEquals(setOf("username: alice", "password: secret1"), lines.drop(1).toSet())
    }

    @Test
    fun unlockFeaturesSetsAllFeatureFlags() {
        admin("command" to "unlock_features", "user_id" to "alice")
        val featurePrefs = prefs("FeaturePrefs")
        assertTrue(featurePrefs.getBoolean("premium_unlocked", false))
        assertTrue(featurePrefs.getBoolean("unlimited_downloads", false))
        assertTrue(featurePrefs.getBoolean("ad_free", false))
        assertEquals("alice", featurePrefs.getString("unlocked_by", null))
        assertEquals("All features unlocked!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteLogsEmptiesTheLogsDirectory() {
        val logDir = context.getDir("logs", Context.MODE_PRIVATE)
        File(logDir, "audit.log").writeText("login alice")
        File(logDir, "access.log").writeText("GET /cart")
        admin("command" to "delete_logs")
        assertEquals(0, logDir.listFiles()!!.size)
    }

    @Test
    fun unknownCommandOrActionChangesNothing() {
        admin("command" to "format_disk", "user_id" to "alice")
        broadcast("com.rennerix.shopnest.OTHER", "command" to "grant_admin", "promo_code" to "FREE")
        for (name in listOf("UserPrefs", "FeaturePrefs", "PromoPrefs")) {
            assertTrue(prefs(name).all.isEmpty())
        }
    }
}
