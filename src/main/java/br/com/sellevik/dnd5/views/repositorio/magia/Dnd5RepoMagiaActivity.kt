/*
 * Shows the spells of the chosen repository filtered by a class spinner and a level spinner, and
 * builds character spell entities from a picked repository spell. A change to the repository,
 * class or level updates mIdBaseRepo, mIdClasse or mIdNivel. For class and level, the listener
 * then calls loadList, which crosses spell-to-class links with spells of the chosen level and
 * installs a fresh adapter. Each of these changes also resets mSelected. The last class and level
 * positions are read from shared preferences at startup, and only the class position is written
 * back here.
 */
package br.com.sellevik.dnd5.views.repositorio.magia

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
import br.com.sellevik.dnd5.business.Dnd5PersoMagiaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoClasseBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoMagiaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoMagiaClasseBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoMagiaEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoMagiaEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity
import kotlinx.android.synthetic.main.activity_dnd5_repo_magia.*

class Dnd5RepoMagiaActivity : Dnd5RepoBaseActivity() {

    // Online id of the selected class; 0 when no class name matched the spinner text.
    private var mIdClasse = 0
    // Spinner position of the level, which equals the spell level because "Truque" sits at
    // position 0.
    private var mIdNivel = 0

    override var mLayout: Int = R.layout.activity_dnd5_repo_magia
    override var title: String = "Magias"

    override fun getRepoBusiness(): IBaseBusiness =
        Dnd5RepoMagiaBusiness(this)

    override fun getPersoBusiness(): IBaseBusiness =
        Dnd5PersoMagiaBusiness(this)

    override fun getAdapter(
        list: List<Dnd5BaseRepoEntity>,
        itemStatus: List<ItemViewStatus>,
        mInteractionListener: IDnd5RepoBaseInteractionListener
    ): RecyclerView.Adapter<*> =
        Dnd5RepoListAdapter(list, itemStatus, mInteractionListener)

    override fun getDataToInsert(
        itemRepo: List<Dnd5BaseRepoEntity>,
        dnd5PersoId: Int
    ): Dnd5BaseEntity {
        // Only the first entry is copied, so an empty list throws and a non-spell entry fails the
        // cast.
        val entity = itemRepo[0] as Dnd5RepoMagiaEntity
        // The new character spell gets idOnline 0 and the current date-time, and entity.nivel is
        // force-unwrapped, so a spell without a level throws here.
        return Dnd5PersoMagiaEntity(
            idOnline = 0,
            dataModificacao = DateControl.getDateTime(),
            idDnd5Perso = dnd5PersoId,
            nome = entity.nome,
            nivel = entity.nivel!!,
            escola = entity.escola,
            tempoConjuracao = entity.tempoConjuracao,
            alcance = entity.alcance,
            componente = entity.componente,
            material = entity.material,
            duracao = entity.duracao,
            descricao = entity.descricao,
            pagina = entity.pagina
        )
    }

    override fun loadList() {
        val mDnd5RepoMagiaClasseBO = Dnd5RepoMagiaClasseBusiness(context = this)
        // Collects the idMagia of every link between the current repository and mIdClasse, used as
        // the membership set below.
        val repoMagiaOnline = mutableListOf<Int>()
        val columns = DataBaseCons.DND5_REPO_MAGIA_CLASSE.COLUMNS

        mDnd5RepoMagiaClasseBO.getList(
            hashMapOf(
                columns.ID_BASE_REPO to mIdBaseRepo,
                columns.ID_ONLINE_REPO_CLASSE to mIdClasse
            )
        ).forEach { repoMagiaOnline.add(it.idMagia) }

        // Keep only the spells linked to the selected class
        val listMagias = mRepoBusiness.getList(parametersLoadItens()) as List<Dnd5RepoMagiaEntity>
        // Keeps spells whose idOnline appears among the linked ids; for example links [3, 7]
        // against level spells with ids 3, 5 and 7 keep 3 and 7.
        val listMagiasFiltered = mutableListOf<Dnd5RepoMagiaEntity>()
        listMagias.forEach {
            if (repoMagiaOnline.contains(it.idOnline))
                listMagiasFiltered.add(it)
        }
        // Builds one ItemViewStatus per kept spell so status indices line up with list positions
        // in the adapter.
        var listItemStatus = listOf<ItemViewStatus>()
        listMagiasFiltered.forEach {
            listItemStatus += ItemViewStatus()
        }
        mRecycleist.adapter = getAdapter(
            listMagiasFiltered,
            listItemStatus,
            mInteractionListener
        )
    }

    // Filter handed to the repository business, with DELETED mapped to null and NIVEL to the
    // current level position.
    override fun parametersLoadItens(): HashMap<String, Int?> {
        val columns = DataBaseCons.DND5_REPO_MAGIA.COLUMNS
        return hashMapOf(
            columns.DELETED to null,
            columns.NIVEL to mIdNivel
        )
    }

    // Listeners are attached before the stored level is applied, so that selection can reach the
    // level listener and load the list.
    override fun onInit() {
        loadSpinnerClasseOpt()
        listenerClasseOpt()

        loadSpinnerMagiaNivelOpt()
        listenerMagiaNivelOpt()

        val storedNivelSelected =
            mSharedPreferences.getStoredString(StorageCons.KEY.ST_DND5_MAGIA_LAST_NIVEL_SELECTED)
        // A stored "4" selects level 4; an empty string or a value of 10 or more falls back to 0
        // (Truque).
        val nivelSelected =
            if (storedNivelSelected != "" && storedNivelSelected.toInt() < 10) storedNivelSelected.toInt() else 0
        // The false argument selects without animation.
        optMagiaNivel.setSelection(nivelSelected, false)
    }

    override fun onChangeSpinnerRepo() {
        val selectedRepo = mOptRepositorio.selectedItem
        var idBaseRepo = 0
        (mRepoUsuarioBusiness.getList(hashMapOf<String, Any>()) as List<RepoUsuarioEntity>).forEach {
            // Matches by name against the spinner text; if several repositories share a name the
            // last one wins, and no match leaves 0.
            if (it.nome!! == selectedRepo) idBaseRepo = it.idOnline!!
        }
        mIdBaseRepo = idBaseRepo

        // Classes are queried by ID_BASE_REPO, so the class spinner is rebuilt for the newly
        // chosen repository.
        loadSpinnerClasseOpt()
        mSelected = mutableListOf()
    }

    private fun loadSpinnerClasseOpt() {
        val columns = DataBaseCons.DND5_REPO_CLASSE.COLUMNS
        val mDnd5RepoClasseBO = Dnd5RepoClasseBusiness(context = this)
        val listClasse = mDnd5RepoClasseBO.getList(hashMapOf(columns.ID_BASE_REPO to mIdBaseRepo))
        val listClasseNome = mutableListOf<String>()
        if (listClasse.isNotEmpty()) {
            // Defaults mIdClasse to the first class; when the repository has no classes the
            // previous value stays.
            mIdClasse = listClasse[0].idOnline!!
            listClasse.forEach { listClasseNome.add(it.nome!!) }
        }

        optClasse.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listClasseNome)

        val storedClasseSelected = mSharedPreferences
            .getStoredString(StorageCons.KEY.ST_REPO_DND5_CLASS_LAST_SELECTED)
        // The stored position is reused only if it fits the new adapter; a stored "5" with three
        // classes is ignored.
        if (storedClasseSelected != "" && storedClasseSelected.toInt() < optClasse.adapter.count)
            optClasse.setSelection(storedClasseSelected.toInt())
    }

    private fun listenerClasseOpt() {

        // Captures the activity, since inside the anonymous listener this refers to the listener
        // object.
        val context = this

        optClasse.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>) {}
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {

                val selectedClasse = optClasse.selectedItem
                val columns = DataBaseCons.DND5_REPO_CLASSE.COLUMNS
                val mDnd5RepoClasseBO = Dnd5RepoClasseBusiness(context = context)
                // Resolves the class id by re-querying and matching the selected name rather than
                // using the position.
                val listClasse = mDnd5RepoClasseBO.getList(hashMapOf(columns.ID_BASE_REPO to mIdBaseRepo))
                var idClasse = 0
                listClasse.forEach {
                    if (it.nome!! == selectedClasse) idClasse = it.idOnline!!
                }
                mIdClasse = idClasse

                loadList()
                mSelected = mutableListOf()
                // Saves the position, not the class id; loadSpinnerClasseOpt reads it back and
                // checks it against the adapter count.
                mSharedPreferences.storeString(
                    StorageCons.KEY.ST_REPO_DND5_CLASS_LAST_SELECTED, optClasse.selectedItemPosition.toString()
                )
            }
        }
    }

    private fun loadSpinnerMagiaNivelOpt() {
        // Ten entries, so valid positions are 0 to 9, matching the under-10 check in onInit.
        val listNivel = mutableListOf("Truque", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        optMagiaNivel.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listNivel)
    }

    private fun listenerMagiaNivelOpt() {

        optMagiaNivel.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parentView: AdapterView<*>) {}
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                // The position is stored directly as the level filter used by parametersLoadItens.
                mIdNivel = optMagiaNivel.selectedItemPosition

                loadList()
                mSelected = mutableListOf()
            }
        }
    }

}
