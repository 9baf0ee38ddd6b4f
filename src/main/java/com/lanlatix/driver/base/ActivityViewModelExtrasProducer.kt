/*
 * Supplies the CreationExtras used to create a ViewModel. Invoking it calls the optional producer
 * first. When no producer was given, it falls back to the activity's
 * defaultViewModelCreationExtras.
 */
package com.lanlatix.driver.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class ActivityViewModelExtrasProducer(extrasProducer: (() -> CreationExtras)?, activity: ComponentActivity) :
    () -> CreationExtras {

    private val extrasProducer: (() -> CreationExtras)?

    private val activity: ComponentActivity

    init {
        this.extrasProducer = extrasProducer
        this.activity = activity
    }

    public override operator fun invoke(): CreationExtras {
        var extras: CreationExtras? = this.extrasProducer?.invoke()
        if (extras == null) {
            extras = this.activity.defaultViewModelCreationExtras
        }

        return extras
    }
}
