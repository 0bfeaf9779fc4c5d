/*
 * Builds and shows short toasts, restyling the platform's default toast view or inflating a bound
 * custom layout. The show overloads create a LENGTH_SHORT text toast and pass it through custom
 * before showing it.
 */
package com.prilavia.bpass.widget

import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.prilavia.android.util.ViewUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.databinding.CustomToastBinding

object ToastUtils {
    @JvmStatic
    fun custom(toast: Toast): Toast {
        val sdkInt = Build.VERSION.SDK_INT
        // Restyling only happens below Android 11. From that level on, text toasts made by
        // makeText return no view, so the forced unwrap would fail.
        if (sdkInt < Build.VERSION_CODES.R) {
            val view = toast.view!!
            view.setBackgroundResource(R.drawable.toast_background)
            val text = view.findViewById<TextView>(android.R.id.message)!!
            text.setTextColor(
                ResourcesCompat.getColor(
                    view.context.resources,
                    R.color.toast_text,
                    null
                )
            )
            // Adds 16dp of horizontal padding, converted to pixels for the toast's density, with
            // no vertical padding.
            text.setPadding(
                ViewUtils.dp2px(view.context, 16f).toInt(),
                0,
                ViewUtils.dp2px(view.context, 16f).toInt(),
                0
            )
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
        return toast
    }

    /**
     * The caller chooses the duration and must call show. The view comes from the custom toast
     * layout's binding rather than the platform default.
     */
    fun customToast(context: Context, message: String, toastDuration: Int): Toast {
        val binding: CustomToastBinding =
            CustomToastBinding.inflate(LayoutInflater.from(context))
        val view = binding.root
        val textMessage = binding.textMessage
        textMessage.text = message
        val toast = Toast(context)
        toast.duration = toastDuration
        toast.view = view
        return toast
    }

    /**
     * 간단하게 토스트를 보여줌.
     *
     * @param context
     * @param message
     */
    @JvmStatic
    fun show(context: Context?, message: String?) {
        // A null context shows nothing, so callers whose screen is gone can call this without a
        // check.
        if (null != context) {
            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            custom(toast).show()
        }
    }

    /**
     * 간단하게 토스트를 보여줌.
     *
     * @param context
     * @param messageId
     */
    @JvmStatic
    fun show(context: Context, messageId: Int) {
        // Resolves the string resource and delegates to the text overload.
        show(context, context.getString(messageId))
    }
}
