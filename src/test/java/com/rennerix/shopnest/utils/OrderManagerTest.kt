package com.rennerix.shopnest.utils

import android.content.Context
import com.rennerix.shopnest.models.CartItem
import com.rennerix.shopnest.models.Order
import com.rennerix.shopnest.models.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun ordersComeBackNewestFirstPerUserAndAreCleared() {
        val shirt = Product("p1", "Shirt", "Cotton shirt", 20.0, "shirt.png", "Clothes")
        val mug = Product("p2", "Mug", "Ceramic mug", 5.5, "mug.png", "Home")
        OrderManager.saveOrder(context, Order("o1", listOf(CartItem(shirt, 2)), 40.0, 1000L, "PAID", "card", "alice"))
        OrderManager.saveOrder(context, Order("o2", listOf(CartItem(mug, 1)), 5.5, 3000L, "PENDING", "cash", "bob"))
        OrderManager.saveOrder(context, Order("o3", listOf(CartItem(mug, 3)), 16.5, 2000L, "PAID", "card", "alice"))

        assertEquals(listOf("o2", "o3", "o1"), OrderManager.getOrders(context).map { it.orderId })
        val aliceOrders = OrderManager.getOrders(context, "alice")
        assertEquals(listOf("o3", "o1"), aliceOrders.map { it.orderId })
        assertEquals(
            Order("o1", listOf(CartItem(shirt.copy(description = "", imageUrl = ""), 2)), 40.0, 1000L, "PAID", "card", "alice"),
            aliceOrders[1]
        )

        OrderManager.clearUserOrders(context, "alice")
        assertEquals(listOf("o2"), OrderManager.getOrders(context).map { it.orderId })

        OrderManager.clearOrders(context)
        assertTrue(OrderManager.getOrders(context).isEmpty())
    }
}
