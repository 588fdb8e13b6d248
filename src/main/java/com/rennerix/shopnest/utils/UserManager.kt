/*
 * Keeps user accounts as a JSON array of objects in one private SharedPreferences string, and
 * parses that whole array on every call to register, log in, look up, delete or change a password.
 * Each account object holds username, email, a password value, created_at and a role of "user".
 * The password value is the "salt:hash" string made by hashPassword and checked by verifyPassword.
 * Writers rebuild or edit the parsed array and store the full string back with apply(). Any
 * exception is caught and logged, and the method then returns its negative result: false, null, or
 * the users read so far.
 */
package com.rennerix.shopnest.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object UserManager {
    
    private const val PREFS_NAME = "ShopNestUsers"
    private const val KEY_USERS = "users"
    private const val TAG = "UserManager"
    
    /**
     * Register a new user
     */
    fun registerUser(context: Context, username: String, email: String, password: String): Boolean {
        // Usernames are compared exactly, so names that differ only in case are separate accounts.
        // A match returns false before anything is written, which keeps each username unique in
        // the array. The email is stored as given, without checks.
        val prefs = getPreferences(context)
        val usersJson = prefs.getString(KEY_USERS, "[]")
        
        try {
            val usersArray = JSONArray(usersJson)
            
            // Check if username already exists
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                if (userObject.getString("username") == username) {
                    Log.w(TAG, "User already exists: $username")
                    return false
                }
            }
            
            // Create new user
            val newUser = JSONObject().apply {
                put("username", username)
                put("email", email)
                // Each call draws a fresh 16-byte random salt, so registering the same password
                // twice gives different stored strings.
                put("password", hashPassword(password))
                put("created_at", System.currentTimeMillis())
                put("role", "user") // Default role for new users
            }
            
            usersArray.put(newUser)
            prefs.edit().putString(KEY_USERS, usersArray.toString()).apply()
            
            Log.i(TAG, "User registered successfully: $username")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error registering user: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Authenticate a user
     */
    fun authenticateUser(context: Context, username: String, password: String): Boolean {
        // Every entry is scanned, and an entry with the right name but the wrong password does not
        // stop the loop. A stored password that is not in "salt:hash" form can make verifyPassword
        // throw, which lands in the catch and returns false.
        val usersJson = getPreferences(context).getString(KEY_USERS, "[]")
        
        try {
            val usersArray = JSONArray(usersJson)
            
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                val storedUsername = userObject.getString("username")
                val storedPassword = userObject.getString("password")
                
                if (storedUsername == username && verifyPassword(password, storedPassword)) {
                    Log.i(TAG, "Authentication successful for user: $username")
                    return true
                }
            }
            
            Log.w(TAG, "Authentication failed for user: $username")
            return false
        } catch (e: Exception) {
            Log.e(TAG, "Error authenticating user: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Check if username exists
     */
    fun userExists(context: Context, username: String): Boolean {
        // Returns false both when the name is absent and when the stored array cannot be parsed,
        // so callers cannot tell the two cases apart.
        val usersJson = getPreferences(context).getString(KEY_USERS, "[]")
        
        try {
            val usersArray = JSONArray(usersJson)
            
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                if (userObject.getString("username") == username) {
                    return true
                }
            }
            
            return false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking user existence: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Get user data by username
     */
    fun getUserData(context: Context, username: String): JSONObject? {
        // The returned object comes from a fresh parse, so changing it does not touch storage. It
        // includes the stored "password" salt:hash string along with the other fields.
        val usersJson = getPreferences(context).getString(KEY_USERS, "[]")
        
        try {
            val usersArray = JSONArray(usersJson)
            
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                if (userObject.getString("username") == username) {
                    return userObject
                }
            }
            
            return null
        } catch (e: Exception) {
            Log.e(TAG, "Error getting user data: ${e.message}", e)
            return null
        }
    }
    
    /**
     * Get all registered users
     */
    fun getAllUsers(context: Context): List<String> {
        // Names come back in stored order, which is registration order; after a parse error the
        // list holds only the names read before it.
        val usersJson = getPreferences(context).getString(KEY_USERS, "[]")
        val users = mutableListOf<String>()
        
        try {
            val usersArray = JSONArray(usersJson)
            
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                users.add(userObject.getString("username"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting all users: ${e.message}", e)
        }
        
        return users
    }
    
    /**
     * Delete a user account
     */
    fun deleteUser(context: Context, username: String): Boolean {
        // Returns true whenever the array parses and saves, even if no account had that username.
        val prefs = getPreferences(context)
        val usersJson = prefs.getString(KEY_USERS, "[]")
        
        Log.w(TAG, "Deleting user: $username")
        
        try {
            val usersArray = JSONArray(usersJson)
            val newUsersArray = JSONArray()
            
            // Copy all users except the one to be deleted
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                if (userObject.getString("username") != username) {
                    newUsersArray.put(userObject)
                }
            }
            
            prefs.edit().putString(KEY_USERS, newUsersArray.toString()).apply()
            Log.i(TAG, "User deleted: $username")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting user: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Change user password
     */
    fun changePassword(context: Context, username: String, currentPassword: String, newPassword: String): Boolean {
        // The current password is checked before the new one's length, so a wrong current password
        // returns false even when the new one is also too short. Nothing is written unless both
        // checks pass.
        val prefs = getPreferences(context)
        val usersJson = prefs.getString(KEY_USERS, "[]")
        
        try {
            val usersArray = JSONArray(usersJson)
            var userFound = false
            var userIndex = -1
            
            // Find the user
            for (i in 0 until usersArray.length()) {
                val userObject = usersArray.getJSONObject(i)
                val storedUsername = userObject.getString("username")
                val storedPassword = userObject.getString("password")
                
                if (storedUsername == username) {
                    userFound = true
                    userIndex = i
                    
                    // Verify current password
                    if (!verifyPassword(currentPassword, storedPassword)) {
                        Log.w(TAG, "Current password incorrect for user: $username")
                        return false
                    }
                    // registerUser keeps usernames unique, so the first match is the only one.
                    break
                }
            }
            
            if (!userFound) {
                Log.e(TAG, "User not found: $username")
                return false
            }
            
            // Validate new password (basic validation)
            if (newPassword.length < 4) {
                Log.w(TAG, "New password too short for user: $username")
                return false
            }
            
            // Update password
            val userObject = usersArray.getJSONObject(userIndex)
            userObject.put("password", hashPassword(newPassword))
            userObject.put("password_changed_at", System.currentTimeMillis())
            
            prefs.edit().putString(KEY_USERS, usersArray.toString()).apply()
            Log.i(TAG, "Password changed successfully for user: $username")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error changing password: ${e.message}", e)
            return false
        }
    }
    
    /**
     * Clear all registered users
     */
    fun clearAllUsers(context: Context) {
        val prefs = getPreferences(context)
        // With the key removed, every reader falls back to "[]", which is an empty user list.
        prefs.edit().remove(KEY_USERS).apply()
        Log.w(TAG, "All users cleared")
    }
    
    /**
     * Salted PBKDF2 hash of a password, kept as "salt:hash" in Base64
     */
    fun hashPassword(password: String, salt: ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }): String {
        // PBKDF2 with HMAC-SHA256 runs 120000 iterations and yields a 256-bit (32-byte) key. The
        // result is the Base64 salt, a colon, then the Base64 hash: 16 salt bytes give 24
        // characters and 32 hash bytes give 44, so the string is 69 characters long. The default
        // salt is drawn anew on each call; registerUser and changePassword use it, while
        // verifyPassword passes the stored salt.
        val spec = PBEKeySpec(password.toCharArray(), salt, 120000, 256)
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
    }
    
    /**
     * Check a password against a value made by hashPassword
     */
    fun verifyPassword(password: String, stored: String): Boolean {
        // Re-hashes the candidate with the salt taken from before the colon. The salt part then
        // encodes identically, so the two strings match only when the hash parts do.
        // MessageDigest.isEqual takes the same time whatever position the arrays first differ at,
        // and returns false for unequal lengths. A stored value without a colon is decoded whole
        // as the salt, and text that is not valid Base64 throws.
        val salt = Base64.decode(stored.substringBefore(":"), Base64.NO_WRAP)
        return MessageDigest.isEqual(hashPassword(password, salt).toByteArray(), stored.toByteArray())
    }
    
    private fun getPreferences(context: Context): SharedPreferences {
        // Using the same file name on every call means all methods here share one
        // SharedPreferences instance.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
