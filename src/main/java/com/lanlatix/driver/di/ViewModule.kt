/*
 * Registers a Koin factory that builds a new OnCustomTouchListener on each request, taking the
 * gesture listener as a parameter and resolving the other argument from Koin.
 */
package com.lanlatix.driver.di

import com.lanlatix.driver.ui.widget.OnCustomTouchListener
import org.koin.dsl.module

val viewModule =
    module {
        // OnCustomTouchListener
        factory { (onCustomTouchListener: OnCustomTouchListener.OnGestureListener) ->
            OnCustomTouchListener(
                get(),
                onCustomTouchListener
            )
        }
    }
