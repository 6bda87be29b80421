package br.com.sellevik.base.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import br.com.sellevik.R
import br.com.sellevik.base.entities.RepoEntity
import br.com.sellevik.base.entities.listener.IRepoInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.viewholder.RepoViewHolder

/**
 * Adapter for the [RecyclerView][android.support.v7.widget.RecyclerView] in Repository List.
 *
 */
class RepoListAdapter(var list: List<RepoEntity>, val itemStatus: List<ItemViewStatus>,
                      private val listener: IRepoInteractionListener)
    : RecyclerView.Adapter<RepoViewHolder>(){

    /**
     * On create view holder.
     *
     * @param parent Parent ViewGroup
     * @param viewType Type of item
     * @return Return A ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RepoViewHolder
            = RepoViewHolder(LayoutInflater.from(parent?.context).inflate(
            R.layout.fragment_repo_list_row, parent, false))

    /**
     * Bind data for holder element
     *
     * @param holder ViewHolder
     * @param position Element position
     */
    override fun onBindViewHolder(holder: RepoViewHolder?, position: Int) {
        // itemStatus is indexed in step with list and must be at least as long. getItemCount reads
        // only list.size, so replacing list on its own can make itemStatus[position] throw
        // IndexOutOfBoundsException. A null holder is skipped silently.
        holder?.bindData(list[position], itemStatus[position], listener)
    }

    /**
     * Return list size
     *
     * @return Number of items in a list
     */
    override fun getItemCount(): Int = list.size
}
