/*
 * A centered popup for naming a category and picking a color. The edit box starts with the given
 * name. Confirming passes the picker's selected color and the entered name to the callback and
 * closes the popup. Cancel closes the popup without calling the callback.
 */
package com.lantetia.notepad.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import com.flask.colorpicker.ColorPickerView
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView
import com.lantetia.notepad.R

class EditCategoryDialog(
    context: Context,
    private val name: String,
    private val consumer: (Int, String) -> Unit
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_category
    }

    override fun onCreate() {
        super.onCreate()
        val editText = findViewById<EditText>(R.id.edit)
        editText.setText(name)
        // Puts the cursor after the prefilled text, so typing appends to it.
        editText.setSelection(name.length)
        val colorPickerView = findViewById<ColorPickerView>(R.id.color_picker_view)
        findViewById<View>(R.id.ok).setOnClickListener {
            // This local name shadows the constructor parameter and holds whatever the user has
            // typed.
            val name = editText.text.toString()
            // Whitespace-only input such as "  " fails this check, so a toast is shown and the
            // dialog stays open.
            if (name.isNotEmpty() && name.isNotBlank()) {
                // The color argument comes first, then the name.
                consumer(colorPickerView.selectedColor, name)
                dismiss()
            } else {
                ToastUtils.show("分类名称不能为空")
            }
        }
        findViewById<View>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }
}
