/*
 * Binds a class-feature row: the name goes into the row, the listener applies the row's status,
 * and both kinds of press on the card image are forwarded with the feature's id.
 */
package br.com.sellevik.dnd5.viewholder.personagem

import android.view.View
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

class Dnd5PersoClasseCaractViewHolder(itemView: View) : BaseViewHolder(itemView) {


    fun bindData(data: Dnd5PersoClasseCaractEntity, itemStatus: ItemViewStatus, listener: IDnd5PersoBaseInteractionListener) {
        findView(R.id.dataNome).text = data.nome

        listener.setSelected(itemView, itemStatus)
        // Each bind sets the click listener again, which replaces the previous one, so a reused
        // row reports only the item bound to it last.
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnClickListener {
            listener.onClick(data.id, itemView, itemStatus)
        }
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnLongClickListener {
            listener.onLongClick(data.id, itemView, itemStatus)
            true
        }
    }
}
