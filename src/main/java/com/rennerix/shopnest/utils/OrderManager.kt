/*
 * Keeps the shop's order history in one SharedPreferences string that holds a JSON array, with one
 * object per order. Each line item is flattened to product id, name, price, category and quantity.
 * Every write reads the whole array, changes it in memory and stores the full string back with
 * apply(), so each call is a complete read-modify-write on the same key. getOrders rebuilds Order
 * and Product objects from that array, fills the fields that are not stored with empty strings,
 * and returns the orders newest first. An order with no username field counts as "admin" in both
 * getOrders and clearUserOrders.
 */
package com.rennerix.shopnest.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.rennerix.shopnest.models.CartItem
import com.rennerix.shopnest.models.Order
import com.rennerix.shopnest.models.Product
import org.json.JSONArray
import org.json.JSONObject

object OrderManager {
    
    /**
     * Name of the private preferences file that every method here shares; the orders array lives
     * under KEY_ORDERS in it.
     */
    private const val PREFS_NAME = "ShopNestOrders"
    private const val KEY_ORDERS = "orders"
    private const val TAG = "OrderManager"
    
    /**
     * Save a new order to storage
     */
    fun saveOrder(context: Context, order: Order) {
        // A missing key reads as "[]", so the first order starts a new array. If the stored text
        // is not a JSON array, the exception is caught and logged, nothing is written, and the
        // caller gets no signal that the save failed.
        val prefs = getPreferences(context)
        val ordersJson = prefs.getString(KEY_ORDERS, "[]")
        
        try {
            // getOrders sees the appended order straight away, because apply() updates the
            // in-memory preferences before it writes to disk in the background.
            val ordersArray = JSONArray(ordersJson)
            
            // Create order JSON object
            val orderObject = JSONObject().apply {
                put("orderId", order.orderId)
                put("totalAmount", order.totalAmount)
                put("timestamp", order.timestamp)
                put("status", order.status)
                put("paymentMethod", order.paymentMethod)
                put("username", order.username)
                
                // Add items array
                val itemsArray = JSONArray()
                order.items.forEach { cartItem ->
                    val itemObject = JSONObject().apply {
                        // Only these five fields are kept per item; description and imageUrl are
                        // dropped, which is why getOrders rebuilds them as empty strings.
                        put("productId", cartItem.product.id)
                        put("productName", cartItem.product.name)
                        put("productPrice", cartItem.product.price)
                        put("productCategory", cartItem.product.category)
                        put("quantity", cartItem.quantity)
                    }
                    itemsArray.put(itemObject)
                }
                put("items", itemsArray)
            }
            
            // Add new order to array
            ordersArray.put(orderObject)
            
            // Save updated array
            prefs.edit().putString(KEY_ORDERS, ordersArray.toString()).apply()
            Log.d(TAG, "Order saved successfully: ${order.orderId}")
        } catch (e: Exception) {
            Log.e(TAG, "Error saving order: ${e.message}", e)
        }
    }
    
    /**
     * Get all orders from storage with optional username filter
     */
    fun getOrders(context: Context, username: String? = null): List<Order> {
        // Parsing stops at the first malformed order: the exception is logged and the orders read
        // before it are still returned, sorted. The required fields are read before the username
        // filter runs, so a bad entry that belongs to another user also ends the loop.
        val ordersJson = getPreferences(context).getString(KEY_ORDERS, "[]")
        val orders = mutableListOf<Order>()
        
        try {
            val ordersArray = JSONArray(ordersJson)
            for (i in 0 until ordersArray.length()) {
                val orderObject = ordersArray.getJSONObject(i)
                
                val orderId = orderObject.getString("orderId")
                val totalAmount = orderObject.getDouble("totalAmount")
                val timestamp = orderObject.getLong("timestamp")
                val status = orderObject.getString("status")
                val paymentMethod = orderObject.getString("paymentMethod")
                // Because of this default, getOrders(context, "admin") also returns orders saved
                // without a username.
                val orderUsername = orderObject.optString("username", "admin") // Default to admin
                
                // Filter by username if specified
                if (username != null && orderUsername != username) {
                    continue
                }
                
                // Parse items
                val items = mutableListOf<CartItem>()
                // getJSONArray throws if "items" is absent, which ends parsing for this order and
                // every later one.
                val itemsArray = orderObject.getJSONArray("items")
                for (j in 0 until itemsArray.length()) {
                    val itemObject = itemsArray.getJSONObject(j)
                    val product = Product(
                        id = itemObject.getString("productId"),
                        name = itemObject.getString("productName"),
                        description = "", // Not stored in order, add default
                        price = itemObject.getDouble("productPrice"),
                        imageUrl = "", // Not stored in order, add default
                        category = itemObject.getString("productCategory")
                    )
                    items.add(
                        CartItem(
                            product = product,
                            quantity = itemObject.getInt("quantity")
                        )
                    )
                }
                
                val order = Order(
                    orderId = orderId,
                    items = items,
                    totalAmount = totalAmount,
                    timestamp = timestamp,
                    status = status,
                    paymentMethod = paymentMethod,
                    username = orderUsername
                )
                
                // Orders are collected here in stored order, and the final sortedByDescending
                // reorders them. For example, timestamps 100, 300, 200 come back as 300, 200, 100,
                // and equal timestamps keep their stored order because the sort is stable.
                orders.add(order)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading orders: ${e.message}", e)
        }
        
        // Return orders sorted by timestamp (newest first)
        return orders.sortedByDescending { it.timestamp }
    }
    
    /**
     * Generate a unique order ID
     */
    fun generateOrderId(): String {
        // The ID is "ORDER-" followed by the current epoch milliseconds, so IDs from separate
        // milliseconds sort by creation time; two calls within the same millisecond return the
        // same string.
        return "ORDER-${System.currentTimeMillis()}"
    }
    
    /**
     * Clear orders for a specific user
     */
    fun clearUserOrders(context: Context, username: String) {
        // Builds a new array of every order whose username differs from the given one and
        // overwrites the key with it. Matching is exact and case-sensitive, and since a missing
        // username reads as "admin", clearing "admin" also removes those orders. If parsing fails,
        // nothing is written.
        val prefs = getPreferences(context)
        val ordersJson = prefs.getString(KEY_ORDERS, "[]")
        
        try {
            val ordersArray = JSONArray(ordersJson)
            val newOrdersArray = JSONArray()
            
            // Filter out orders for the specific user
            for (i in 0 until ordersArray.length()) {
                val orderObject = ordersArray.getJSONObject(i)
                val orderUsername = orderObject.optString("username", "admin")
                if (orderUsername != username) {
                    newOrdersArray.put(orderObject)
                }
            }
            
            // Save the filtered array
            prefs.edit().putString(KEY_ORDERS, newOrdersArray.toString()).apply()
            Log.i(TAG, "Orders cleared for user: $username")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing user orders: ${e.message}", e)
        }
    }
    
    /**
     * Clear all orders
     */
    fun clearOrders(context: Context) {
        val prefs = getPreferences(context)
        // Removing the key is enough to empty the history, since every reader here falls back to
        // "[]" when the key is absent.
        prefs.edit().remove(KEY_ORDERS).apply()
        Log.d(TAG, "All orders cleared")
    }
    
    private fun getPreferences(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app. Android returns the same SharedPreferences
        // instance for the same name within a process, so each method sees the others' apply()
        // writes at once.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
