package com.rennerix.shopnest.utils

import android.content.Context
import com.rennerix.shopnest.utils.PaymentInfoManager.PaymentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaymentInfoManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun paymentInfoIsSavedPerUserAndDeleted() {
        PaymentInfoManager.savePaymentInfo(context, "alice", "4111111111111111", "12/28", "123")
        PaymentInfoManager.savePaymentInfo(context, "bob", "5500000000000004", "01/29", "987")

        assertEquals(PaymentInfo("4111111111111111", "12/28", "123"), PaymentInfoManager.getPaymentInfo(context, "alice"))
        assertTrue(PaymentInfoManager.hasPaymentInfo(context, "bob"))

        PaymentInfoManager.deletePaymentInfo(context, "alice")
        assertFalse(PaymentInfoManager.hasPaymentInfo(context, "alice"))
        assertNull(PaymentInfoManager.getPaymentInfo(context, "alice"))
        assertEquals(PaymentInfo("5500000000000004", "01/29", "987"), PaymentInfoManager.getPaymentInfo(context, "bob"))
    }
}
