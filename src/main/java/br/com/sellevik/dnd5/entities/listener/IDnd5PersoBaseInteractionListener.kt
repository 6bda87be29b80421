/*
 * Callback contract for list items: selection, click and long click each receive the item's View
 * and its ItemViewStatus.
 */
package br.com.sellevik.dnd5.entities.listener

import android.view.View
import br.com.sellevik.base.status.ItemViewStatus

interface IDnd5PersoBaseInteractionListener {
    fun setSelected(itemView: View, itemStatus: ItemViewStatus)
    /**
     * Unlike setSelected, click and long click also carry the item id.
     */
    fun onClick(id: Int, itemView: View, itemStatus: ItemViewStatus)
    fun onLongClick(id: Int, itemView: View, itemStatus: ItemViewStatus)
}
