/*
 * Registers the app lifecycle hooks on the component instance while it is being constructed.
 * Launch does nothing, each show calls markAppShow and then checkUpdateOnce, and each hide calls
 * markAppHide.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.framework.BaseApp
import io.dcloud.uniapp.framework.extapi.OnLaunchOptions
import io.dcloud.uniapp.framework.extapi.OnShowOptions
import io.dcloud.uniapp.framework.onAppHide
import io.dcloud.uniapp.framework.onAppShow
import io.dcloud.uniapp.framework.onLaunch
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray

open class GenApp(__ins: ComponentInternalInstance) : BaseApp(__ins) {
    init {
        onLaunch(fun(_: OnLaunchOptions){
        }
        , __ins)
        onAppShow(fun(_: OnShowOptions){
            markAppShow()
            checkUpdateOnce()
        }
        , __ins)
        onAppHide(fun(){
            markAppHide()
        }
        , __ins)
    }

    companion object {
        /**
         * Computed once, on first access, by passing _nCS an empty array.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(UTSArray())
        }
    }
}
