/*
 * Shows a note's name in a row, then hands selection state and taps and long presses on the card
 * image to the shared interaction listener, keyed by the note's id.
 */
package br.com.sellevik.dnd5.viewholder.personagem

import android.view.View
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

class Dnd5PersoAnotacaoViewHolder(itemView: View) : BaseViewHolder(itemView) {


    fun bindData(data: Dnd5PersoAnotacaoEntity, itemStatus: ItemViewStatus, listener: IDnd5PersoBaseInteractionListener) {
        findView(R.id.dataNome).text = data.nome

        listener.setSelected(itemView, itemStatus)
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnClickListener {
            listener.onClick(data.id, itemView, itemStatus)
        }
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnLongClickListener {
            listener.onLongClick(data.id, itemView, itemStatus)
            // Returning true marks the long press as consumed, so Android does not also deliver a
            // plain click for the same gesture.
            true
        }
    }
}
