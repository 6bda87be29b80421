// Stand-in for anko-commons' alert dialog (org.jetbrains.anko:anko-commons, a library that can't be had here):
// only the members the app calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Builds an AlertDialog with a title, a message and the yes/no buttons the caller adds.
 */
class AlertBuilder(context: Context, title: CharSequence, message: CharSequence) {
    private val mDialogBuilder = AlertDialog.Builder(context).setTitle(title).setMessage(message)

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        mDialogBuilder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        mDialogBuilder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = mDialogBuilder.show()
}

/**
 * An alert over this context; init adds the buttons, show() opens it.
 */
fun Context.alert(message: CharSequence, title: CharSequence, init: AlertBuilder.() -> Unit): AlertBuilder {
    val alerta = AlertBuilder(this, title, message)
    alerta.init()
    return alerta
}
