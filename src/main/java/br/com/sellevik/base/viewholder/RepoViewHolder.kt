/*
 * Binds one downloadable repository row: it shows the name and the creator's name, and the
 * download button passes the name and the id, as a string, to the listener.
 */
package br.com.sellevik.base.viewholder

import android.view.View
import android.widget.Button
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.base.entities.RepoEntity
import br.com.sellevik.base.entities.listener.IRepoInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.viewholder.BaseViewHolder

class RepoViewHolder(itemView: View) : BaseViewHolder(itemView) {
    fun bindData(
        data: RepoEntity,
        itemStatus: ItemViewStatus,
        listener: IRepoInteractionListener
    ) {
        findView(R.id.repoNome).text = data.nome
        // The creator name is read under the "nome" key of the criadoPor map, and a missing key
        // gives null.
        findView(R.id.repoCriadoPor).text = data.criadoPor["nome"]

        itemView.findViewById<Button>(R.id.btnRepoBaixar).setOnClickListener {
            // A null name throws here when the button is tapped, not at bind time.
            listener.onClickBaixar(data.nome!!, data.id.toString())
        }
    }
}
