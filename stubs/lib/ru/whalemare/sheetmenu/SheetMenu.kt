// Stand-in for SheetMenu (com.github.whalemare:sheetmenu, a library that can't be had here): only the members the
// app calls.
package ru.whalemare.sheetmenu

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

/**
 * A bottom sheet listing the items of the menu resource; a tap on an item calls click with it.
 */
class SheetMenu {
    lateinit var click: MenuItem.OnMenuItemClickListener
    var menu: Int = 0
    var autoCancel: Boolean = true
    var showIcons: Boolean = true

    fun show(context: Context) {
        val popup = PopupMenu(context, View(context))
        popup.inflate(menu)
        val dialog = BottomSheetDialog(context)
        val lista = LinearLayout(context)
        lista.orientation = LinearLayout.VERTICAL
        for (i in 0 until popup.menu.size()) {
            val item = popup.menu.getItem(i)
            val linha = TextView(context)
            linha.text = item.title
            if (showIcons) linha.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null)
            linha.setPadding(48, 32, 48, 32)
            linha.setOnClickListener {
                click.onMenuItemClick(item)
                if (autoCancel) dialog.cancel()
            }
            lista.addView(linha)
        }
        dialog.setContentView(lista)
        dialog.show()
    }
}
