/*
 * Receives broadcasts and routes each one by its intent action to one of two handlers. The promo
 * path reads string extras, range-checks a discount and records it in the "PromoPrefs" preferences
 * before showing a toast. The command path switches on a "command" extra and then does one of four
 * things: it writes to "UserPrefs" or "FeaturePrefs", dumps "UserPrefs" into a text file in the
 * files directory, or empties the "logs" directory. Each helper opens its preferences by name from
 * the passed context, so the handlers share state only through those named stores and files.
 * Writes go through apply(), which queues them asynchronously, so a toast can appear before the
 * data reaches disk.
 */
package com.rennerix.shopnest.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.rennerix.shopnest.utils.UserManager
import java.io.File

/**
 * Holds no instance state, only companion constants, so every onReceive call starts fresh and
 * depends only on the context and intent it is given.
 */
class ReceiverExample : BroadcastReceiver() {
    
    companion object {
        private const val TAG = "ReceiverExample"
        private const val ADMIN_SECRET_KEY = "ADMIN_KEY_PLACEHOLDER" // VULN: Hard-coded secret in code
        private const val PROMO_DATABASE_PATH = "/data/data/com.rennerix.shopnest/databases/promos.db"
    }
    
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable in this override, and either one being null ends the call
        // with no log and no handling.
        if (context == null || intent == null) return
        
        // The action may be null; the template then prints "null" and the when below falls through
        // to its else branch.
        Log.d(TAG, "Broadcast received: ${intent.action}")
        
        // VULN: Processing broadcast without permission validation
        when (intent.action) {
            "com.rennerix.shopnest.PROMO_CODE" -> {
                // VULN: Accepting promo code from any app without signature validation
                handlePromoCode(context, intent)
            }
            
            "com.rennerix.shopnest.ADMIN_COMMAND" -> {
                // VULN: Admin commands accepted without authentication!
                handleAdminCommand(context, intent)
            }
            
            else -> {
                // Also reached when the intent carries no action at all.
                Log.w(TAG, "Unknown action: ${intent.action}")
            }
        }
    }
    
    /**
     * VULN: Promo code handler accepts intents from untrusted sources
     */
    private fun handlePromoCode(context: Context, intent: Intent) {
        // A missing promo_code ends the call silently, while a missing discount falls back to the
        // string "10".
        val promoCode = intent.getStringExtra("promo_code") ?: return
        val discount = intent.getStringExtra("discount") ?: "10"
        val orderId = intent.getStringExtra("order_id")
        
        try {
            // Non-numeric text such as "abc" or "12.5" makes toIntOrNull return null, so 10 is
            // used; "150" parses to 150 and is rejected by the check below.
            val discountPercent = discount.toIntOrNull() ?: 10
            
            // VULN: No validation of promo code source
            // VULN: No check if code is already used
            // VULN: Any discount from 0 to 100% accepted
            if (discountPercent > 100 || discountPercent < 0) {
                // The bounds are inclusive, so 0 and 100 are applied and -1 or 101 are rejected.
                Log.w(TAG, "Suspicious discount rejected: $discountPercent%")
                return
            }
            
            // Store promo code in SharedPreferences without validation
            applyPromoCode(context, promoCode, discountPercent, orderId)
            
            // Runs right after applyPromoCode has queued the asynchronous write, so the message
            // does not confirm that the value is on disk.
            Toast.makeText(
                context,
                "Promo code '$promoCode' applied! ${discountPercent}% off",
                Toast.LENGTH_LONG
            ).show()
            
        } catch (e: Exception) {
            // Any exception from storing or from the toast is logged and swallowed, so the
            // broadcast sender gets no signal of failure.
            Log.e(TAG, "Error processing promo code", e)
        }
    }
    
    /**
     * VULN: Admin command handler exposed via broadcast
     */
    private fun handleAdminCommand(context: Context, intent: Intent) {
        // Without a "command" extra nothing runs and nothing is logged.
        val command = intent.getStringExtra("command") ?: return
        // May be null; the handlers then store null, and SharedPreferences.putString with null
        // removes the key instead of writing it.
        val userId = intent.getStringExtra("user_id")
        val data = intent.getStringExtra("data")
        
        // VULN: Admin commands execute without authentication or confirmation
        when (command) {
            "grant_admin" -> {
                // VULN: Allows escalating user to admin via broadcast
                grantAdminPrivileges(context, userId)
                // Shows "null" in the message when the user_id extra was absent.
                Toast.makeText(context, "Admin privileges granted to $userId", Toast.LENGTH_LONG).show()
            }
            
            "reset_password" -> {
                // VULN: Password reset without proper verification flow
                val newPassword = intent.getStringExtra("new_password") ?: return
                // This is the only command that needs a further extra; a missing new_password ends
                // the call before anything is written.
                resetUserPassword(context, userId, newPassword)
            }
            
            "export_data" -> {
                // VULN: Exports all user data to a file in the app's files directory
                exportSensitiveData(context)
            }
            
            "unlock_features" -> {
                // VULN: Unlocks premium features without payment
                unlockPremiumFeatures(context, userId)
                Toast.makeText(context, "All features unlocked!", Toast.LENGTH_LONG).show()
            }
            
            "delete_logs" -> {
                // VULN: Allows deletion of security logs via broadcast
                deleteSecurityLogs(context)
            }
            
            else -> {
                // Unrecognised commands are only logged and change no state.
                Log.w(TAG, "Unknown admin command: $command")
            }
        }
    }
    
    /**
     * Apply promo code (stores in SharedPreferences)
     */
    private fun applyPromoCode(context: Context, code: String, discount: Int, orderId: String?) {
        // Every call overwrites the same three keys, so only the most recent promo survives.
        val prefs = context.getSharedPreferences("PromoPrefs", Context.MODE_PRIVATE)
        
        // VULN: Storing promo code details without encryption
        // VULN: No expiration or usage tracking
        prefs.edit().apply {
            putString("last_promo", code)
            putInt("last_discount", discount)
            // A null orderId removes "last_order" rather than storing a value.
            putString("last_order", orderId)
            // VULN: No timestamp for expiration
            apply()
        }
    }
    
    /**
     * VULN: Grants admin privileges without proper authorization
     */
    private fun grantAdminPrivileges(context: Context, userId: String?) {
        // Writes the same "UserPrefs" store that resetUserPassword changes and exportSensitiveData
        // reads, so these flags appear in a later export.
        val prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        
        // VULN: No verification of who's requesting this
        prefs.edit().apply {
            putBoolean("is_admin", true)
            putString("admin_user", userId)
            putString("admin_key", ADMIN_SECRET_KEY) // VULN: Storing master key!
            apply()
        }
        
        // Logged even when userId is null.
        Log.w(TAG, "Admin privileges granted to $userId")
    }
    
    /**
     * VULN: Resets user password without proper verification
     */
    private fun resetUserPassword(context: Context, userId: String?, newPassword: String) {
        // Replaces "username" with the given userId, or removes it when userId is null.
        val prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        prefs.edit().apply {
            putString("username", userId)
            // Stores whatever UserManager.hashPassword returns.
            putString("password", UserManager.hashPassword(newPassword))
            apply()
        }
    }
    
    /**
     * VULN: Exports sensitive data to a plain file
     */
    private fun exportSensitiveData(context: Context) {
        val prefs = context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        // Takes a snapshot map of every key currently in "UserPrefs", including values written by
        // the grant and reset paths.
        val allData = prefs.all
        
        // VULN: Exports all SharedPreferences including password hashes
        val exportData = StringBuilder("=== Sensitive Data Export ===\n")
        // Appends one "key: value" line per entry, for example "is_admin: true"; the order of
        // lines follows map iteration and is not fixed.
        allData.forEach { (key, value) ->
            exportData.append("$key: $value\n")
        }
        
        // Kept in app-private internal storage
        try {
            // writeText replaces any earlier export.txt and writes with UTF-8 by default.
            val file = File(context.filesDir, "export.txt")
            file.writeText(exportData.toString())
            Log.d(TAG, "Data exported to: ${file.absolutePath}")
        } catch (e: Exception) {
            // A failed write is only logged, and the command still appears to have succeeded.
            Log.e(TAG, "Export failed", e)
        }
    }
    
    /**
     * Unlocks premium features
     */
    private fun unlockPremiumFeatures(context: Context, userId: String?) {
        // All three feature flags are set to true, and nothing here ever sets them back to false.
        val prefs = context.getSharedPreferences("FeaturePrefs", Context.MODE_PRIVATE)
        
        // VULN: No server-side validation of entitlement
        prefs.edit().apply {
            putBoolean("premium_unlocked", true)
            putBoolean("unlimited_downloads", true)
            putBoolean("ad_free", true)
            putString("unlocked_by", userId)
            apply()
        }
    }
    
    /**
     * VULN: Deletes security audit logs
     */
    private fun deleteSecurityLogs(context: Context) {
        // VULN: No authentication for destructive action
        val logDir = context.getDir("logs", Context.MODE_PRIVATE)
        // listFiles returns null if the directory cannot be listed, and the safe call then skips
        // the loop; only direct children are visited.
        logDir.listFiles()?.forEach { file ->
            // VULN: Allows deletion of evidence!
            file.delete()
            // The boolean result of delete is not checked, so this line is logged for every entry
            // whether or not it was removed.
            Log.d(TAG, "Deleted log file: ${file.name}")
        }
        
        // Logged even when the directory was already empty.
        Log.w(TAG, "All security logs deleted!")
    }
}
