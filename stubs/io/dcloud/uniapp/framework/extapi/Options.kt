/*
 * Stand-in for the app framework: the option and result types of the page and tab-bar APIs.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.extapi.AsyncApiSuccessResult

open class NavigateToFail(val errMsg: String)
open class SetTabBarFail(val errMsg: String)
class NavigateToOptions(val url: String, val success: ((AsyncApiSuccessResult) -> Unit)? = null, val fail: ((NavigateToFail) -> Unit)? = null)
/**
 * Unlike uni.navigateBack, whose options also take success, fail and complete callbacks, this
 * class holds only delta.
 */
class NavigateBackOptions(val delta: Number = 1)
class SwitchTabOptions(val url: String, val success: ((AsyncApiSuccessResult) -> Unit)? = null, val fail: ((NavigateToFail) -> Unit)? = null)
class HideTabBarOptions(val animation: Boolean = false, val success: ((AsyncApiSuccessResult) -> Unit)? = null, val fail: ((SetTabBarFail) -> Unit)? = null)
class SetTabBarItemOptions(
    val index: Number, val text: String? = null, val iconPath: String? = null, val selectedIconPath: String? = null,
    val success: ((AsyncApiSuccessResult) -> Unit)? = null, val fail: ((SetTabBarFail) -> Unit)? = null
)
class OnLaunchOptions(val path: String)
class OnShowOptions(val path: String)
