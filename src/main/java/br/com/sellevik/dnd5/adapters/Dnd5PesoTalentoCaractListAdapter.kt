/*
 * Feeds Dnd5PersoTalentoCaractEntity items to a RecyclerView: each new holder gets the row layout,
 * and each bind passes it the entity, the ItemViewStatus at the same index and the shared
 * listener.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoTalentoCaractViewHolder

class Dnd5PesoTalentoCaractListAdapter (
        var list: List<Dnd5PersoTalentoCaractEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener
    ): RecyclerView.Adapter<Dnd5PersoTalentoCaractViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoTalentoCaractViewHolder? {
        val inflater = LayoutInflater.from(parent?.context)
        // attachToRoot is false because the RecyclerView adds the row to itself.
        val view     = inflater.inflate(R.layout.fragment_dnd5_perso_talento_caract_list_row, parent, false)
        return Dnd5PersoTalentoCaractViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoTalentoCaractViewHolder?, position: Int) {

        // list and itemStatus are read at the same position, so itemStatus must hold at least as
        // many entries as list or this throws; a null holder skips binding.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount() = list.size
}
