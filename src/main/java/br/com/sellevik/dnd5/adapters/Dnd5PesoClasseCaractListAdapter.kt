/*
 * Binds Dnd5PersoClasseCaractEntity rows to Dnd5PersoClasseCaractViewHolder instances. Each row
 * gets the entity and the ItemViewStatus at its position, plus one listener shared by all rows.
 * Only list sets the row count, so itemStatus must stay aligned with it.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoClasseCaractViewHolder

class Dnd5PesoClasseCaractListAdapter(

        var list: List<Dnd5PersoClasseCaractEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoClasseCaractViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoClasseCaractViewHolder? {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_classe_caract_list_row, parent, false)
        return Dnd5PersoClasseCaractViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoClasseCaractViewHolder?, position: Int) {
        // Binding is skipped for a null holder. Otherwise a status list shorter than list throws
        // at this position.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        // Reassigning list changes this count on the next call.
        return list.size
    }
}
