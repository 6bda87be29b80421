/*
 * Declares an abstract row holder whose open bindData, taking a spell entity and the interaction
 * listener, does nothing unless a subclass overrides it.
 */
package br.com.sellevik.dnd5.viewholder.personagem

import android.view.View

import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

abstract class Dnd5PersoBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    open fun bindData(
        data: Dnd5PersoMagiaEntity,
        listener: IDnd5PersoBaseInteractionListener
    ) {

    }
}
