package com.rennerix.shopnest.utils

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun storedUsers() = context.getSharedPreferences("ShopNestUsers", Context.MODE_PRIVATE).getString("users", null)!!

    @Test
    fun registerLogInAndDelete() {
        assertTrue(UserManager.registerUser(context, "alice", "alice@example.com", "secret1"))
        assertFalse(UserManager.registerUser(context, "alice", "other@example.com", "secret2"))
        assertTrue(UserManager.registerUser(context, "bob", "bob@example.com", "hunter2"))
        assertFalse(storedUsers().contains("secret1"))

        assertTrue(UserManager.authenticateUser(context, "alice", "secret1"))
        assertFalse(UserManager.authenticateUser(context, "alice", "secret2"))
        assertEquals(listOf("alice", "bob"), UserManager.getAllUsers(context))

        assertTrue(UserManager.deleteUser(context, "alice"))
        assertEquals(listOf("bob"), UserManager.getAllUsers(context))
        assertFalse(UserManager.authenticateUser(context, "alice", "secret1"))
    }

    @Test
    fun changePasswordNeedsCurrentPasswordAndFourCharacters() {
        UserManager.registerUser(context, "alice", "alice@example.com", "secret1")

        assertFalse(UserManager.changePassword(context, "alice", "wrong", "newpass"))
        assertFalse(UserManager.changePassword(context, "alice", "secret1", "abc"))
        assertTrue(UserManager.authenticateUser(context, "alice", "secret1"))

        assertTrue(UserManager.changePassword(context, "alice", "secret1", "newpass"))
        assertFalse(storedUsers().contains("newpass"))
        assertTrue(UserManager.authenticateUser(context, "alice", "newpass"))
        assertFalse(UserManager.authenticateUser(context, "alice", "secret1"))
    }
}
