package com.rennerix.shopnest.models

data class Order(
    val orderId: String,
    val items: List<CartItem>,
    val totalAmount: Double,
    val timestamp: Long,
    val status: String,
    val paymentMethod: String,
    val username: String
)
