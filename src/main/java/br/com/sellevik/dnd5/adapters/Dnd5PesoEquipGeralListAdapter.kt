/*
 * Presents Dnd5PersoEquipGeralEntity rows in a RecyclerView. Every bind gives
 * Dnd5PersoEquipGeralViewHolder the entity and the ItemViewStatus found at the same position, plus
 * the shared listener. Rows are counted from list only, so both lists must line up.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipGeralEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoEquipGeralViewHolder

class Dnd5PesoEquipGeralListAdapter (

        var list: List<Dnd5PersoEquipGeralEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoEquipGeralViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoEquipGeralViewHolder? {
        // false keeps the row detached so that RecyclerView can add it.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_equip_geral_list_row, parent, false)
        return Dnd5PersoEquipGeralViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoEquipGeralViewHolder?, position: Int) {
        // Reads both lists at one index, so itemStatus[position] throws if itemStatus is shorter.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
