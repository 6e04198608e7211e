/*
 * Stand-in for the app framework: the framework's TypeToken hands on to Gson's.
 */
package io.dcloud.uts.gson.reflect

typealias TypeToken<T> = com.google.gson.reflect.TypeToken<T>
