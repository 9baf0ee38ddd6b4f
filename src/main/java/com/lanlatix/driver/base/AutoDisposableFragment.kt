package com.lanlatix.driver.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanlatix.driver.rx.AutoDisposable

/**
 * A fragment whose subscriptions added to [autoDisposable] are disposed when it is destroyed.
 */
open class AutoDisposableFragment : Fragment() {

    val autoDisposable = AutoDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoDisposable.bindTo(lifecycle)
    }
}
