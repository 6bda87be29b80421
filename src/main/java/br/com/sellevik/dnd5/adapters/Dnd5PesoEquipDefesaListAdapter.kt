/*
 * Lists Dnd5PersoEquipDefesaEntity rows through Dnd5PersoEquipDefesaViewHolder. Each bind hands
 * over the entity, the ItemViewStatus at the same position, and the one listener shared by all
 * rows. Since getItemCount uses only list, itemStatus must cover every position of list.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipDefesaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoEquipDefesaViewHolder

class Dnd5PesoEquipDefesaListAdapter (

        var list: List<Dnd5PersoEquipDefesaEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoEquipDefesaViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoEquipDefesaViewHolder? {
        // attachToRoot is false because RecyclerView adds the row itself. parent still provides
        // the layout parameters.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_equip_defesa_list_row, parent, false)
        return Dnd5PersoEquipDefesaViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoEquipDefesaViewHolder?, position: Int) {
        // A null holder skips binding. A missing status entry at this position throws instead.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        // The count is taken from whatever list currently holds.
        return list.size
    }
}
