package br.com.sellevik.base.entities.listener

import android.view.View
import br.com.sellevik.base.status.ItemViewStatus

interface IBaseListInteractionListener {
    fun onClick(id: Int, itemView: View, itemStatus: ItemViewStatus)
    fun onLongClick(id: Int, itemView: View, itemStatus: ItemViewStatus)
    /**
     * Called on every bind, so a recycled row shows the selection state of its own item.
     */
    fun setSelected(itemView: View, itemStatus: ItemViewStatus)
}
