/*
 * Supplies this app's fixed name, app ID, version and compiler version by overriding AppConfig
 * properties.
 */
package uni.UNIB1D9333

import io.dcloud.uniapp.appframe.AppConfig

open class UniAppConfig : AppConfig() {
    override var name: String = "期弈雷达"
    override var appid: String = "__UNI__PLACEHOLDER"
    override var versionName: String = "1.1.2"
    override var versionCode: String = "116"
    override var uniCompilerVersion: String = "5.34"
}
