/*
 * Keeps the cart as an in-memory list mirrored to one JSON array string in the "ShopNestCart"
 * preferences. Every public method except clearCart first calls loadCart, which reads storage only
 * once per process because isLoaded guards it. Mutating methods then call saveCart, which rewrites
 * the whole array. forceReload clears the flag so that storage is read again.
 */
package com.rennerix.shopnest.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.rennerix.shopnest.models.CartItem
import com.rennerix.shopnest.models.Product
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cart Manager for managing shopping cart operations
 * Stores cart data in SharedPreferences as JSON
 */
object CartManager {
    private const val PREFS_NAME = "ShopNestCart"
    private const val KEY_CART_ITEMS = "cart_items"
    private const val TAG = "CartManager"
    
    /**
     * Acts as the source of truth after the first load, and every save serialises it in full.
     */
    private var cartItems: MutableList<CartItem> = mutableListOf()
    /**
     * Set to true after the first load attempt even when nothing was stored or parsing failed, so
     * no retry happens until forceReload.
     */
    private var isLoaded = false
    
    /**
     * Add item to cart or increase quantity if it already exists
     */
    fun addItem(context: Context, product: Product, quantity: Int = 1) {
        loadCart(context)
        
        // Items are matched by product id, so adding 2 and then 3 of the same id leaves one entry
        // with quantity 5.
        val existingItem = cartItems.find { it.product.id == product.id }
        if (existingItem != null) {
            existingItem.quantity += quantity
        } else {
            cartItems.add(CartItem(product, quantity))
        }
        
        saveCart(context)
    }
    
    /**
     * Remove item from cart
     */
    fun removeItem(context: Context, productId: String) {
        loadCart(context)
        // Unknown ids leave the list unchanged, but the list is still saved.
        cartItems.removeAll { it.product.id == productId }
        saveCart(context)
    }
    
    /**
     * Update item quantity
     */
    fun updateQuantity(context: Context, productId: String, quantity: Int) {
        loadCart(context)
        val item = cartItems.find { it.product.id == productId }
        // An unknown id returns without saving.
        if (item != null) {
            item.quantity = quantity
            saveCart(context)
        }
    }
    
    /**
     * Get all cart items
     */
    fun getItems(context: Context): List<CartItem> {
        loadCart(context)
        // Returns a new list holding the same CartItem objects.
        return cartItems.toList()
    }
    
    /**
     * Get total price of all items
     */
    fun getTotalPrice(context: Context): Double {
        loadCart(context)
        return cartItems.sumOf { it.getTotalPrice() }
    }
    
    /**
     * Get total number of items in cart
     */
    fun getTotalItems(context: Context): Int {
        loadCart(context)
        return cartItems.sumOf { it.quantity }
    }
    
    /**
     * Clear all items from cart
     */
    fun clearCart(context: Context) {
        // Skips loadCart; saving an empty array first means any later load reads "[]" and still
        // ends up empty.
        cartItems.clear()
        saveCart(context)
        Log.d(TAG, "Cart cleared")
    }
    
    /**
     * Save cart to SharedPreferences as JSON
     */
    private fun saveCart(context: Context) {
        val prefs = getPreferences(context)
        val jsonArray = JSONArray()
        
        cartItems.forEach { cartItem ->
            val jsonObject = JSONObject().apply {
                put("id", cartItem.product.id)
                put("name", cartItem.product.name)
                put("description", cartItem.product.description)
                put("price", cartItem.product.price)
                put("imageUrl", cartItem.product.imageUrl)
                put("category", cartItem.product.category)
                put("inStock", cartItem.product.inStock)
                put("quantity", cartItem.quantity)
            }
            jsonArray.put(jsonObject)
        }
        
        // apply() queues the write asynchronously, while the in-memory list is already current.
        prefs.edit().putString(KEY_CART_ITEMS, jsonArray.toString()).apply()
    }
    
    /**
     * Load cart from SharedPreferences
     */
    private fun loadCart(context: Context) {
        if (isLoaded) return
        
        val prefs = getPreferences(context)
        val cartJson = prefs.getString(KEY_CART_ITEMS, null)
        
        // When the key is absent, the list keeps whatever it held, which is empty on a first load.
        if (cartJson != null) {
            try {
                val jsonArray = JSONArray(cartJson)
                // Clearing before parsing lets forceReload replace the contents instead of
                // appending to them.
                cartItems.clear()
                
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val product = Product(
                        id = jsonObject.getString("id"),
                        name = jsonObject.getString("name"),
                        description = jsonObject.getString("description"),
                        price = jsonObject.getDouble("price"),
                        imageUrl = jsonObject.getString("imageUrl"),
                        category = jsonObject.getString("category"),
                        inStock = jsonObject.getBoolean("inStock")
                    )
                    val quantity = jsonObject.getInt("quantity")
                    cartItems.add(CartItem(product, quantity))
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading cart: ${e.message}", e)
                // A missing field or wrong type in any entry discards the whole in-memory cart;
                // the stored string stays until the next save overwrites it.
                cartItems.clear()
            }
        }
        
        isLoaded = true
    }
    
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * Force reload cart from storage
     */
    fun forceReload(context: Context) {
        isLoaded = false
        loadCart(context)
    }
}
