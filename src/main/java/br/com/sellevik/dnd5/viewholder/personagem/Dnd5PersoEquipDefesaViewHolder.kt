/*
 * Copies five text fields of a defense-equipment entity into the row, then lets the shared
 * listener apply the row's status and handle taps and long presses on the card image, both keyed
 * by the entity's id.
 */
package br.com.sellevik.dnd5.viewholder.personagem

import android.view.View
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

class Dnd5PersoEquipDefesaViewHolder(itemView: View) : BaseViewHolder(itemView) {


    fun bindData(data: Dnd5PersoEquipDefesaEntity, itemStatus: ItemViewStatus, listener: IDnd5PersoBaseInteractionListener) {
        findView(R.id.dataNome).text = data.nome
        findView(R.id.dataQuantidade).text = data.quantidade
        findView(R.id.dataCA).text = data.ca
        findView(R.id.dataForca).text = data.forca
        findView(R.id.dataPeso).text = data.peso

        listener.setSelected(itemView, itemStatus)
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnClickListener {
            listener.onClick(data.id, itemView, itemStatus)
        }
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnLongClickListener {
            listener.onLongClick(data.id, itemView, itemStatus)
            // Returning true consumes the long press, which stops the same gesture from also
            // firing the click listener set above.
            true
        }
    }
}
