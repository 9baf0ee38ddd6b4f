/*
 * Supplies an AuthenticationRepositoryV3 by resolving it from the Koin root scope reached through
 * an Android component, so it can act as a provider function.
 */
package com.lanlatix.driver.base

import android.content.ComponentCallbacks

import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthenticationRepositoryInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) :
    Function0<AuthenticationRepositoryV3> {
    /**
     * Looks the repository up again on every call, passing the qualifier and parameters through
     * unchanged.
     */
    override operator fun invoke(): AuthenticationRepositoryV3 =
        callbacks.getKoin().scopeRegistry.rootScope.get(
            AuthenticationRepositoryV3::class,
            qualifier,
            parameters
        )
}
