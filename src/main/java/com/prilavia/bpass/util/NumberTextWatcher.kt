/*
 * Reformats an EditText's number with grouping separators as the user types, keeping the caret at
 * the same place relative to the end of the text.
 */
package com.prilavia.bpass.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat

class NumberTextWatcher(editText: EditText) : TextWatcher {
    var editText: EditText
    private val decimalFormat: DecimalFormat
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // nothing to do
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The watcher is detached so that setText below does not re-enter onTextChanged. It is
        // reattached after the try, whether or not parsing succeeded.
        editText.removeTextChangedListener(this)
        try {
            val inLength = editText.text.length
            val inputString = s.toString()
            val grouping = decimalFormat.decimalFormatSymbols.groupingSeparator.toString()
            var longVal = inputString.replace(grouping, "")
            // The separators are stripped before parsing. Text that cannot be parsed, such as an
            // empty field, throws and is left unchanged.
            val n = decimalFormat.parse(longVal)
            val cp = editText.selectionStart
            editText.setText(decimalFormat.format(n))
            val endLength = editText.text.length
            // The caret moves by the change in length. With a comma separator, "1234" becomes
            // "1,234", so a caret at 4 moves to 5.
            val sel = cp + endLength - inLength
            if (sel >= 0 && sel <= editText.text.length) {
                editText.setSelection(sel)
            } else {
                editText.setSelection(editText.text.length - 1)
            }
        } catch (nfe: Exception) {
            // unparseable input is left as typed
        }
        editText.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable) {
        // nothing to do
    }

    init {
        this.editText = editText
        // Uses the default locale's symbols, so that locale's grouping separator is both stripped
        // and inserted.
        decimalFormat = DecimalFormat()
        decimalFormat.isGroupingUsed = true
    }
}
