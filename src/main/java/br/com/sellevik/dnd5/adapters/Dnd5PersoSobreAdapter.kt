/*
 * Feeds a RecyclerView with PersoEntity rows. onCreateViewHolder inflates each row and wraps it in
 * a PersonagemViewHolder, and onBindViewHolder gives that holder the entity at its position.
 * getItemCount reports the list size, which keeps positions within the list.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.viewholder.PersonagemViewHolder

class Dnd5PersoSobreAdapter(

        var list: List<PersoEntity>

) : RecyclerView.Adapter<PersonagemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PersonagemViewHolder {
        val view = LayoutInflater
                .from(parent?.context)
                .inflate(R.layout.fragment_dnd5_perso_sobre,parent, false)
        return PersonagemViewHolder(view)
    }

    override fun onBindViewHolder(holder: PersonagemViewHolder?, position: Int) {
        // The safe call skips binding when the holder is null.
        holder?.bindData(list[position])
    }

    override fun getItemCount(): Int {
        // The count is read on each call, so reassigning list changes how many rows are asked for
        // later.
        return list.size
    }
}
