/* Stand-in for the app framework: showToast's option type. */
package uts.sdk.modules.DCloudUniPrompt

class ShowToastOptions(val title: String, val icon: String = "success")
