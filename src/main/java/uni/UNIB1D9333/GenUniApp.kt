/*
 * Exposes the running app's root component, cast to GenApp, under two property names.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.framework.UniAppImpl
import io.dcloud.uniapp.framework.appVm

open class GenUniApp : UniAppImpl() {
    open val vm: GenApp?
        get() = (appVm as GenApp?)
    open val `$vm`: GenApp?
        get() = (appVm as GenApp?)
}
