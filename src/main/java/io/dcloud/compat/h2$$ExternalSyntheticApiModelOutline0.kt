/*
 * Forwards each call unchanged to one Android, AndroidX or Material constructor or member and
 * returns its result through a static method. The object holds no state, and no method depends on
 * another or on call order.
 */
package io.dcloud.compat

import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.os.LocaleList
import android.view.ViewStructure
import android.view.autofill.AutofillId

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout

import java.io.FileDescriptor
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.FileSystemLoopException
import java.util.Locale

// Static wrappers around platform APIs that only exist on newer Android versions.
object `h2$$ExternalSyntheticApiModelOutline0` {
    /**
     * Any IOException from the ExifInterface constructor passes straight to the caller; nothing is
     * caught here.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun m(descriptor: FileDescriptor): ExifInterface {
        return ExifInterface(descriptor)
    }

    /**
     * The array is spread into the LocaleList varargs constructor, so its order becomes the list's
     * order, and an empty array yields an empty list.
     */
    @JvmStatic
    fun m(locales: Array<Locale>): LocaleList {
        return LocaleList(*locales)
    }

    @JvmStatic
    fun m(layout: TextInputLayout): AutofillId? {
        return layout.autofillId
    }

    @JvmStatic
    fun m(file: String): FileSystemException {
        return FileSystemException(file)
    }

    /**
     * This is named apart from the m(String) overload because Kotlin cannot overload two functions
     * that differ only in return type.
     */
    @JvmStatic
    fun m_3(file: String): FileSystemLoopException {
        return FileSystemLoopException(file)
    }

    @JvmStatic
    fun m() {}

    @JvmStatic
    fun m(text: AppCompatEditText, lineHeight: Int) {
        text.setLineHeight(lineHeight)
    }

    @JvmStatic
    fun m(text: AppCompatEditText, drawable: Drawable?) {
        text.setTextCursorDrawable(drawable)
    }

    @JvmStatic
    fun m(layout: AppBarLayout, cluster: Boolean) {
        layout.setKeyboardNavigationCluster(cluster)
    }

    @JvmStatic
    fun m(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillStructure(structure, flags)
    }

    @JvmStatic
    fun m(activity: AppCompatActivity): Boolean {
        return activity.isInMultiWindowMode
    }

    @JvmStatic
    fun `m$1`() {}

    /**
     * Unlike the m overload with the same parameters, this forwards to
     * onProvideAutofillVirtualStructure instead of onProvideAutofillStructure.
     */
    @JvmStatic
    fun `m$1`(layout: TextInputLayout, structure: ViewStructure, flags: Int) {
        layout.onProvideAutofillVirtualStructure(structure, flags)
    }

    @JvmStatic
    fun `m$2`() {}
}
