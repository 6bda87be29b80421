/*
 * Shows Dnd5PersoMagiaEntity rows via Dnd5PersoMagiaViewHolder. Each bind passes the entity and
 * the ItemViewStatus at the same position, along with the shared listener. Unlike the sibling
 * adapters, list is read-only here and the holder is declared non-null.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5PersoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.personagem.Dnd5PersoMagiaViewHolder

class Dnd5PesoMagiaListAdapter(

        val list: List<Dnd5PersoMagiaEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5PersoBaseInteractionListener

) : RecyclerView.Adapter<Dnd5PersoMagiaViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5PersoMagiaViewHolder? {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.fragment_dnd5_perso_magia_list_row, parent, false)
        return Dnd5PersoMagiaViewHolder(v)
    }

    override fun onBindViewHolder(holder: Dnd5PersoMagiaViewHolder, position: Int) {
        // With no safe call here, bindData runs for every holder the RecyclerView passes in.
        holder.bindData(list[position], itemStatus[position], listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
