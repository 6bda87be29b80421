package br.com.sellevik.base.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.entities.listener.IPersonagemInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.viewholder.PersonagemViewHolder

/**
 * Adapter for the [RecyclerView][android.support.v7.widget.RecyclerView] in Character List.
 *
 */
class PersonagemListAdapter(var list: List<PersoEntity>, val itemStatus: List<ItemViewStatus>,
                            private val listener: IPersonagemInteractionListener)
    : RecyclerView.Adapter<PersonagemViewHolder>(){

    /**
     * On create view holder.
     *
     * @param parent Parent ViewGroup
     * @param viewType Type of item
     * @return Return A ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PersonagemViewHolder
            = PersonagemViewHolder(LayoutInflater.from(parent?.context).inflate(
            R.layout.fragment_personagem_list_row, parent, false))

    /**
     * Bind data for holder element
     *
     * @param holder ViewHolder
     * @param position Element position
     */
    override fun onBindViewHolder(holder: PersonagemViewHolder?, position: Int) {
        // list and itemStatus are read at the same position, so itemStatus must have at least as
        // many entries as list. The item count comes from list alone, so swapping list without a
        // matching itemStatus throws IndexOutOfBoundsException here. A null holder binds nothing.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    /**
     * Return list size
     *
     * @return Number of items in a list
     */
    override fun getItemCount(): Int = list.size
}
