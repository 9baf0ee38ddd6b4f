/*
 * Supplies CreationExtras for a ViewModel owner that is resolved lazily. A non-null result from
 * the explicit producer wins. Otherwise it uses the owner's default extras when the owner offers a
 * default factory, and CreationExtras.Empty if not.
 */
package com.lanlatix.driver.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        // The owner Lazy is only read here, so it is never resolved when the explicit producer
        // gives a result.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
