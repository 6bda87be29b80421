/*
 * Copies eight text fields of an attack-equipment entity into matching views, then lets the shared
 * listener apply the row's status and handle taps and long presses on the card image.
 */
package br.com.sellevik.dnd5.viewholder.personagem

import android.view.View
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

class Dnd5PersoEquipAtaqueViewHolder(itemView: View) : BaseViewHolder(itemView) {


    fun bindData(data: Dnd5PersoEquipAtaqueEntity, itemStatus: ItemViewStatus, listener: IDnd5PersoBaseInteractionListener) {
        findView(R.id.dataNome).text = data.nome
        // Each field is assigned directly with no formatting, so any unit or sign shown must
        // already be part of the entity's value.
        findView(R.id.dataQuantidade).text = data.quantidade
        findView(R.id.dataAtaque).text = data.ataque
        findView(R.id.dataDano).text = data.dano
        findView(R.id.dataAlcance).text = data.alcance
        findView(R.id.dataTipo).text = data.tipo
        findView(R.id.dataMunicao).text = data.municao
        findView(R.id.dataPeso).text = data.peso

        // The listener receives the row view and the status passed to this call; the holder keeps
        // neither.
        listener.setSelected(itemView, itemStatus)
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnClickListener {
            listener.onClick(data.id, itemView, itemStatus)
        }
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnLongClickListener {
            // The lambda captures data.id and itemStatus from this bind, so a press reports the
            // values current when the row was last bound.
            listener.onLongClick(data.id, itemView, itemStatus)
            true
        }
    }
}
