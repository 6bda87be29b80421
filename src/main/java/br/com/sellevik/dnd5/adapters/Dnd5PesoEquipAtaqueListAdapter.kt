/*
 * Supplies a RecyclerView with Dnd5PersoEquipAtaqueEntity rows. Each row is inflated once per
 * holder, and each bind passes the entity and the ItemViewStatus sharing its position to
 * Dnd5PersoEquipAtaqueViewHolder, together with the shared listener. The row count follows list
 * alone.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoEquipAtaqueEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoEquipAtaqueViewHolder

class Dnd5PesoEquipAtaqueListAdapter (

        var list: List<Dnd5PersoEquipAtaqueEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoEquipAtaqueViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoEquipAtaqueViewHolder? {
        // The parent is used for the layout parameters only, and RecyclerView attaches the row
        // itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_equip_ataque_list_row, parent, false)
        return Dnd5PersoEquipAtaqueViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5PersoEquipAtaqueViewHolder?, position: Int) {
        // The same position indexes both lists, so a shorter itemStatus throws
        // IndexOutOfBoundsException.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
