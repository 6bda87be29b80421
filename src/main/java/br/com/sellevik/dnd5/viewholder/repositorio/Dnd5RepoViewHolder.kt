/*
 * Binds one repository entity to a checkbox row, showing its name and taking its checked state
 * from the shared ItemViewStatus; each tap writes the new state back and reports the entity id and
 * state to the listener.
 */
package br.com.sellevik.dnd5.viewholder.repositorio

import android.view.View
import android.widget.CheckBox

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.viewholder.BaseViewHolder

class Dnd5RepoViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bindData(data: Dnd5BaseRepoEntity, itemStatus: ItemViewStatus, listener: IDnd5RepoBaseInteractionListener) {
        val box = itemView.findViewById<CheckBox>(R.id.dnd5RepoItemCheckBox)
        box.text = data.nome
        box.isChecked = (itemStatus.clicked)

        box.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val box = view as CheckBox
                // Storing the state in itemStatus lets a later bindData call restore it, since the
                // checkbox state is read from it on bind.
                itemStatus.clicked = (box.isChecked)
                listener.onClick(data.id, box.isChecked)
            }
        })
    }
}
