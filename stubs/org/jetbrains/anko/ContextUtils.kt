/**
 * Stand-in for anko (not served): its activity start. `startActivity<T>(pairs)` opens the activity
 * T with the pairs as extras, through the Java stand-in AnkoInternals.internalStartActivity.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/** Starts the activity [T] from this context with [params] as its intent's extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
