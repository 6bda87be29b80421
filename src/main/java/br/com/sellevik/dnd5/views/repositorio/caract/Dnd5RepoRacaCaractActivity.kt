/*
 * Lists the race traits of the chosen repository, filtered by a race picked in a spinner, and
 * turns a picked trait into a character-side trait entity. A repository change resolves the
 * repository's online id into mIdBaseRepo and rebuilds the race spinner. A race selection resolves
 * its online id into mIdRaca, reloads the list through parametersLoadItens, clears mSelected and
 * stores the spinner position in shared preferences. loadSpinnerRacaOpt reads mIdBaseRepo, so that
 * field must be set first. Names are matched to ids by comparing nome, so with duplicate names the
 * last match wins.
 */
package br.com.sellevik.dnd5.views.repositorio.caract

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.adapters.Dnd5RepoListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoRacaCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoRacaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoRacaCaractBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoRacaCaractEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoRacaCaractEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity
import kotlinx.android.synthetic.main.activity_dnd5_repo_raca.*

import java.util.ArrayList

class Dnd5RepoRacaCaractActivity : Dnd5RepoBaseActivity() {

    override var title = "Raça"

    override var mLayout = R.layout.activity_dnd5_repo_raca

    /**
     * Online id of the chosen race, used as the list filter; it stays 0 until a race is found.
     */
    private var mIdRaca = 0

    override fun getRepoBusiness(): IBaseBusiness =
        Dnd5RepoRacaCaractBusiness(this)

    override fun getPersoBusiness(): IBaseBusiness =
        Dnd5PersoRacaCaractBusiness(this)

    override fun getAdapter(list: List<Dnd5BaseRepoEntity>, itemStatus: List<ItemViewStatus>,
                            mInteractionListener: IDnd5RepoBaseInteractionListener): RecyclerView.Adapter<*> =
            Dnd5RepoListAdapter(list, itemStatus, mInteractionListener)

    /**
     * Only the first entry of itemRepo is converted, and it must be a Dnd5RepoRacaCaractEntity or
     * the cast throws. The race name is looked up by the trait's idOnlineDnd5RepoRaca, and
     * racaEntitys[0] throws if no race has that id.
     */
    override fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity {
        val item = itemRepo[0] as Dnd5RepoRacaCaractEntity

        val racaBusiness = Dnd5RepoRacaBusiness(this)
        val racaEntitys = racaBusiness.getList(hashMapOf(Pair(DataBaseCons.DND5_REPO_RACA.COLUMNS.ID_ONLINE, item.idOnlineDnd5RepoRaca)))

        return Dnd5PersoRacaCaractEntity(0, dnd5PersoId, null, DateControl.getDateTime(), null, null,
                item.nome, racaEntitys[0].nome, item.pagina, item.descricao)
    }

    /**
     * Filters by the current mIdRaca, so the id must be set before loadList runs; the DELETED key
     * is passed with a null value.
     */
    override fun parametersLoadItens(): HashMap<String, Int?> {
        return hashMapOf(
                Pair(DataBaseCons.DND5_REPO_RACA_CARACT.COLUMNS.DELETED, null),
                Pair(DataBaseCons.DND5_REPO_RACA_CARACT.COLUMNS.ID_ONLINE_DND5_REPO_RACA, mIdRaca)
        )
    }

    override fun onInit() {
        loadSpinnerRacaOpt()
        listenerRacaOpt()
    }

    private fun listenerRacaOpt() {

        val activity = this

        // Each selection queries the races of mIdBaseRepo again instead of reusing the list that
        // filled the spinner.
        optRaca.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                val value = optRaca.selectedItem

                val racaBusiness = Dnd5RepoRacaBusiness(activity)
                val racaEntitys = racaBusiness.getList(hashMapOf(Pair(DataBaseCons.DND5_REPO_RACA.COLUMNS.ID_BASE_REPO, mIdBaseRepo)))
                // Stays 0 when no race name equals the selected text.
                var idRaca = 0
                for (entity in racaEntitys) {
                    if (entity.nome!! == value) {
                        idRaca = entity.idOnline!!
                    }
                }
                mIdRaca = idRaca

                loadList()

                // Cleared after the reload so selections made under the previous race do not carry
                // over.
                mSelected = ArrayList()

                // Saved as text so that loadSpinnerRacaOpt can restore the position on a later
                // load.
                mSharedPreferences.storeString(StorageCons.KEY.ST_REPO_DND5_RACA_LAST_SELECTED, optRaca.selectedItemPosition.toString())
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {

            }
        }
    }

    private fun loadSpinnerRacaOpt() {
        val racaBusiness = Dnd5RepoRacaBusiness(this)
        val racaEntitys = racaBusiness.getList(hashMapOf(Pair(DataBaseCons.DND5_REPO_RACA.COLUMNS.ID_BASE_REPO, mIdBaseRepo)))
        val lstOpt = ArrayList<String>()
        // With races present, mIdRaca starts at the first race's id, which matches the spinner's
        // first item. With none, mIdRaca keeps its old value and the spinner is empty.
        if (racaEntitys.size > 0) {
            mIdRaca = racaEntitys[0].idOnline!!
            for (entity in racaEntitys) {
                lstOpt.add(entity.nome!!)
            }
        }

        optRaca.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, lstOpt)

        // restores the last selected race position, if still available
        val lastSelected = mSharedPreferences.getStoredString(StorageCons.KEY.ST_REPO_DND5_RACA_LAST_SELECTED)

        if (lastSelected.isNotEmpty()) {
            val position=Integer.parseInt(lastSelected)
            // Restores only an in-range position: a stored "3" with two races is skipped. A stored
            // value that is not a number makes parseInt throw.
            if (optRaca.adapter.count>position) {
                optRaca.setSelection(Integer.parseInt(lastSelected))
            }
        }


    }

    /**
     * Picks the repository whose nome equals the spinner text, defaulting to id 0 when none
     * matches, then rebuilds the race spinner for that repository.
     */
    override fun onChangeSpinnerRepo() {
        val repositorioSelected = mOptRepositorio.selectedItem
        val repositorios = mRepoUsuarioBusiness.getList(hashMapOf<String, Any>()) as List<RepoUsuarioEntity>

        var idRepositorio = 0

        for (entity in repositorios) {
            if (entity.nome!! == repositorioSelected) {
                idRepositorio = entity.idOnline!!
            }
        }

        mIdBaseRepo = idRepositorio

        loadSpinnerRacaOpt()

        mSelected=ArrayList<Int>()

    }
}
