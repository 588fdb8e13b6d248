package com.rennerix.shopnest.models

data class CartItem(
    val product: Product,
    var quantity: Int
) {
    fun getTotalPrice(): Double = product.price * quantity
}
