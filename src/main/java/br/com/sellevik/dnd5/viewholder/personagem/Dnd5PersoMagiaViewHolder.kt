/*
 * Binds a spell row: name, range, components, duration and casting time go into their text views,
 * then the shared listener applies the row's status and receives card-image presses with the
 * spell's id.
 */
package br.com.sellevik.dnd5.viewholder.personagem

import android.view.View
import android.widget.ImageView

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

class Dnd5PersoMagiaViewHolder(itemView: View) : BaseViewHolder(itemView) {


    fun bindData(data: Dnd5PersoMagiaEntity, itemStatus: ItemViewStatus, listener: IDnd5PersoBaseInteractionListener) {
        findView(R.id.dataNome).text = data.nome
        // Apart from the name, the spell fields use spell-specific view ids, so the row layout
        // must define all four of them.
        findView(R.id.dnd5PersoMagiaDataAlcance).text = data.alcance
        findView(R.id.dnd5PersoMagiaDataComp).text = data.componente
        findView(R.id.dnd5PersoMagiaDataDuracao).text = data.duracao
        findView(R.id.dnd5PersoMagiaDataTempoConj).text = data.tempoConjuracao

        listener.setSelected(itemView, itemStatus)
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnClickListener {
            listener.onClick(data.id, itemView, itemStatus)
        }
        itemView.findViewById<ImageView>(R.id.dnd5PersoCardRow).setOnLongClickListener {
            listener.onLongClick(data.id, itemView, itemStatus)
            true
        }
    }
}
