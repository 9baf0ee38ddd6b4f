/*
 * Supplies CreationExtras for a ViewModel: the given producer's result when one exists, otherwise
 * the hosting activity's default extras.
 */
package com.lanlatix.driver.wallet

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class WalletCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
