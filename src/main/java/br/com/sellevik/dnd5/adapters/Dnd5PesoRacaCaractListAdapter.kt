/*
 * Binds Dnd5PersoRacaCaractEntity rows to Dnd5PersoRacaCaractViewHolder. Each bind passes the
 * entity, the ItemViewStatus at the same position, and the listener shared by all rows. Only list
 * decides the row count, so itemStatus has to keep pace with it.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoRacaCaractEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoRacaCaractViewHolder

class Dnd5PesoRacaCaractListAdapter(

        var list: List<Dnd5PersoRacaCaractEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoRacaCaractViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoRacaCaractViewHolder? {
        // Uses the parent's layout parameters but leaves attaching the row to RecyclerView.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_raca_caract_list_row, parent, false)
        return Dnd5PersoRacaCaractViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoRacaCaractViewHolder?, position: Int) {
        // A null holder is skipped. A status list shorter than list throws at this index.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
