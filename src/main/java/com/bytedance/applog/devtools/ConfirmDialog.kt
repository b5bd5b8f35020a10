/*
 * Binds a confirm dialog layout with a title, content and up to three buttons. The ok and cancel
 * buttons run their optional callbacks and then dismiss the dialog. The third button appears only
 * when otherText is given.
 */
package com.bytedance.applog.devtools

import android.view.View
import android.widget.Button
import android.widget.TextView

internal class ConfirmDialog(
    val title: String,
    val content: String,
    val okText: String?,
    val cancelText: String?,
    val onOkClick: View.OnClickListener?,
    val onCancelClick: View.OnClickListener?,
    val otherText: String?,
    val onOtherClick: View.OnClickListener?
) : DialogBase(R.layout.dialog_confirm) {

    override fun onViewCreated(dialog: DevToolsDialog, view: View) {
        val titleView = view.findViewById<TextView>(R.id.title)
        val contentView = view.findViewById<TextView>(R.id.content)
        val btnOk = view.findViewById<Button>(R.id.btn_ok)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnOther = view.findViewById<Button>(R.id.btn_other)
        titleView.text = this.title
        contentView.text = this.content
        // A null label keeps the button's text from the layout.
        if (okText != null) {
            btnOk.text = okText
        }
        if (cancelText != null) {
            btnCancel.text = cancelText
        }
        // The callback runs before dismiss, so it still sees the dialog open.
        btnOk.setOnClickListener {
            onOkClick?.onClick(it)
            dialog.holder.dismiss()
        }
        btnCancel.setOnClickListener {
            onCancelClick?.onClick(it)
            dialog.holder.dismiss()
        }
        if (otherText != null) {
            btnOther.text = otherText
            btnOther.visibility = View.VISIBLE
            // The other button gets the callback directly, with no dismiss, so the dialog stays
            // open unless the callback closes it.
            onOtherClick?.apply {
                btnOther.setOnClickListener(onOtherClick)
            }
        }
    }
}
