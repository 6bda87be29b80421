/*
 * Feeds Dnd5BaseRepoEntity items to a RecyclerView with the equipment row layout; each bind pairs
 * an entity with the ItemViewStatus at its index and the shared listener.
 */
package br.com.sellevik.dnd5.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.viewholder.repositorio.Dnd5RepoViewHolder

class Dnd5RepoListAdapter (
        var list: List<Dnd5BaseRepoEntity>,
        val itemStatus: List<ItemViewStatus>,
        private val listener: IDnd5RepoBaseInteractionListener
): RecyclerView.Adapter<Dnd5RepoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Dnd5RepoViewHolder? {
        val inflater = LayoutInflater.from(parent?.context)
        val view     = inflater.inflate(R.layout.fragment_dnd5_repo_equip_list_row, parent, false)
        return Dnd5RepoViewHolder(view)
    }

    override fun onBindViewHolder(holder: Dnd5RepoViewHolder?, position: Int) {

        // Both lists are read by position, so an itemStatus shorter than list throws at the first
        // missing index; a null holder is skipped.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    /**
     * The row count comes from list alone, so itemStatus never limits it.
     */
    override fun getItemCount() = list.size
}
