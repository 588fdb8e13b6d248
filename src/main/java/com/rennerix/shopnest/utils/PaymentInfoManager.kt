/*
 * Stores one set of card details per username in a private SharedPreferences file, under flat keys
 * made from the username plus a suffix. Values are written as Base64 text by encodeBase64 and read
 * back through decodeBase64. A saved_at timestamp is stored alongside them, but nothing here reads
 * it. hasPaymentInfo and deletePaymentInfo use the same key names, while clearAllPaymentInfo wipes
 * the whole file for every user.
 */
package com.rennerix.shopnest.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log

object PaymentInfoManager {
    
    private const val PREFS_NAME = "ShopNestPayment"
    private const val TAG = "PaymentInfoManager"
    
    /**
     * Save payment information for a user
     */
    fun savePaymentInfo(
        context: Context,
        username: String,
        cardNumber: String,
        expiry: String,
        cvv: String
    ) {
        val prefs = getPreferences(context)
        
        // Card data is only Base64-encoded, not encrypted
        val encodedCardNumber = encodeBase64(cardNumber)
        val encodedExpiry = encodeBase64(expiry)
        val encodedCvv = encodeBase64(cvv)
        
        // All four keys go through one editor, so they are committed together; saving again for
        // the same username overwrites the earlier values.
        prefs.edit().apply {
            putString("${username}_card_number", encodedCardNumber)
            putString("${username}_expiry", encodedExpiry)
            putString("${username}_cvv", encodedCvv)
            putLong("${username}_saved_at", System.currentTimeMillis())
            apply()
        }
        
        Log.i(TAG, "Payment info saved for: $username")
    }
    
    /**
     * Get saved payment information for a user
     */
    fun getPaymentInfo(context: Context, username: String): PaymentInfo? {
        val prefs = getPreferences(context)
        
        val encodedCardNumber = prefs.getString("${username}_card_number", null)
        val encodedExpiry = prefs.getString("${username}_expiry", null)
        val encodedCvv = prefs.getString("${username}_cvv", null)
        
        // Returns null unless all three values are present, so a partial set yields null rather
        // than a partial PaymentInfo.
        if (encodedCardNumber != null && encodedExpiry != null && encodedCvv != null) {
            // Decode the Base64 encoded data
            val cardNumber = decodeBase64(encodedCardNumber)
            val expiry = decodeBase64(encodedExpiry)
            val cvv = decodeBase64(encodedCvv)
            
            return PaymentInfo(
                cardNumber = cardNumber,
                expiry = expiry,
                cvv = cvv
            )
        }
        
        Log.d(TAG, "No saved payment info for user: $username")
        return null
    }
    
    /**
     * Check if user has saved payment information
     */
    fun hasPaymentInfo(context: Context, username: String): Boolean {
        val prefs = getPreferences(context)
        // Only the card-number key is checked, so this can return true while getPaymentInfo
        // returns null if the expiry or CVV key is missing.
        val hasInfo = prefs.contains("${username}_card_number")
        Log.d(TAG, "User $username has saved payment info: $hasInfo")
        return hasInfo
    }
    
    /**
     * Delete payment information for a user
     */
    fun deletePaymentInfo(context: Context, username: String) {
        val prefs = getPreferences(context)
        Log.w(TAG, "Deleting payment info for user: $username")
        
        prefs.edit().apply {
            remove("${username}_card_number")
            remove("${username}_expiry")
            remove("${username}_cvv")
            remove("${username}_saved_at")
            apply()
        }
        
        Log.i(TAG, "Payment info deleted for: $username")
    }
    
    /**
     * Encode string to Base64
     * Note: This is NOT encryption, just encoding
     */
    private fun encodeBase64(data: String): String {
        // Base64.DEFAULT wraps long output and ends it with a line break; decodeBase64 decodes
        // with the same flag, so the value comes back as the same UTF-8 string.
        return Base64.encodeToString(data.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }
    
    /**
     * Decode Base64 string
     */
    private fun decodeBase64(encoded: String): String {
        return String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)
    }
    
    /**
     * Clear all payment info
     */
    fun clearAllPaymentInfo(context: Context) {
        val prefs = getPreferences(context)
        // clear() empties the whole ShopNestPayment file, removing the stored details and
        // timestamps of every username, not just one.
        prefs.edit().clear().apply()
        Log.w(TAG, "All payment info cleared")
    }
    
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * Data class for payment information
     */
    data class PaymentInfo(
        val cardNumber: String,
        val expiry: String,
        val cvv: String
    )
}
