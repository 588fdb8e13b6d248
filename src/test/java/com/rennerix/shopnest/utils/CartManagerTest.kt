package com.rennerix.shopnest.utils

import android.content.Context
import com.rennerix.shopnest.models.CartItem
import com.rennerix.shopnest.models.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CartManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val shirt = Product("p1", "Shirt", "Cotton shirt", 20.0, "shirt.png", "Clothes")
    private val mug = Product("p2", "Mug", "Ceramic mug", 5.5, "mug.png", "Home", inStock = false)

    @Before
    fun startFromEmptyCart() {
        CartManager.clearCart(context)
    }

    @Test
    fun addingUpdatingAndRemovingKeepTotalsAndSurviveReload() {
        CartManager.addItem(context, shirt)
        CartManager.addItem(context, shirt, 2)
        CartManager.addItem(context, mug)
        CartManager.updateQuantity(context, "p2", 4)

        assertEquals(7, CartManager.getTotalItems(context))
        assertEquals(82.0, CartManager.getTotalPrice(context), 1e-9)

        CartManager.forceReload(context)
        assertEquals(listOf(CartItem(shirt, 3), CartItem(mug, 4)), CartManager.getItems(context))

        CartManager.removeItem(context, "p1")
        assertEquals(listOf(CartItem(mug, 4)), CartManager.getItems(context))

        CartManager.clearCart(context)
        CartManager.forceReload(context)
        assertTrue(CartManager.getItems(context).isEmpty())
    }
}
