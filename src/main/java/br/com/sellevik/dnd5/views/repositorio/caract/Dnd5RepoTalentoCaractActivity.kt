/*
 * Lists feats from the repository and copies a chosen feat into a character-side feat entity. The
 * inherited base activity calls these overrides for the business objects, the list adapter and the
 * entity to insert. Unlike the race-trait screen, this screen adds no extra filter or spinner.
 */
package br.com.sellevik.dnd5.views.repositorio.caract

import android.support.v7.widget.RecyclerView

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.adapters.Dnd5RepoListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoTalentoCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoTalentoCaractBusiness
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoTalentoCaractEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoTalentoCaractEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity

class Dnd5RepoTalentoCaractActivity : Dnd5RepoBaseActivity() {

    override var title = "Talento"

    override var mLayout = R.layout.activity_dnd5_repo

    override fun getRepoBusiness(): IBaseBusiness =
        Dnd5RepoTalentoCaractBusiness(this)

    override fun getPersoBusiness(): IBaseBusiness =
        Dnd5PersoTalentoCaractBusiness(this)

    override fun getAdapter(list: List<Dnd5BaseRepoEntity>, itemStatus: List<ItemViewStatus>,
                            mInteractionListener: IDnd5RepoBaseInteractionListener): RecyclerView.Adapter<*> =
            Dnd5RepoListAdapter(list, itemStatus,mInteractionListener)

    /**
     * Only the first entry of itemRepo is used, and it must be a Dnd5RepoTalentoCaractEntity or
     * the cast throws. The new entity has id 0 and the current date-time, and it copies the feat's
     * nome, requisito, pagina and descricao. Its third constructor argument is 0 here, where the
     * race-trait screen passes null.
     */
    override fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity {
        val item = itemRepo[0] as Dnd5RepoTalentoCaractEntity

        return Dnd5PersoTalentoCaractEntity(0, dnd5PersoId, 0, DateControl.getDateTime(), null, null,
                item.nome, item.requisito, item.pagina, item.descricao)
    }
}
