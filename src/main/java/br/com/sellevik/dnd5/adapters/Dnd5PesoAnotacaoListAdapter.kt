/*
 * Shows Dnd5PersoAnotacaoEntity rows in a RecyclerView. Each entity is paired with the
 * ItemViewStatus at the same position and passed, with the shared listener, to a
 * Dnd5PersoAnotacaoViewHolder. The row count comes only from list.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoAnotacaoViewHolder

class Dnd5PesoAnotacaoListAdapter(

        var list: List<Dnd5PersoAnotacaoEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoAnotacaoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoAnotacaoViewHolder? {
        // Passing parent with false gives the row the parent's layout parameters without attaching
        // it.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_anotacao_list_row, parent, false)
        return Dnd5PersoAnotacaoViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoAnotacaoViewHolder?, position: Int) {
        // Both lists are read by the same index, and a shorter itemStatus throws
        // IndexOutOfBoundsException here.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
