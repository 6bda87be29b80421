/*
 * Lists the class features of a chosen repository, filtered by the class and level picked in two
 * spinners, and turns a picked feature into a character-feature record. onInit first fills the
 * class spinner for the current base repository and then the level spinner, attaching a listener
 * after each. Each selection stores its id in mIdClasse or mIdNivel, reloads the list with
 * parametersLoadItens, clears mSelected and saves the spinner position in shared preferences so it
 * can be restored later. Changing the repository recomputes mIdBaseRepo and refills the class
 * spinner.
 */
package br.com.sellevik.dnd5.views.repositorio.caract

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_CLASSE
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_CLASSE_CARACT
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.DateControl
import br.com.sellevik.dnd5.adapters.Dnd5RepoListAdapter
import br.com.sellevik.dnd5.business.Dnd5PersoClasseCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoClasseBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoClasseCaractBusiness
import br.com.sellevik.dnd5.constants.StorageCons.KEY.ST_REPO_DND5_CLASS_LAST_SELECTED
import br.com.sellevik.dnd5.constants.StorageCons.KEY.ST_REPO_DND5_CLASS_NIVEL_LAST_SELECTED
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoClasseCaractEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoClasseCaractEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoClasseEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener
import br.com.sellevik.dnd5.views.repositorio.Dnd5RepoBaseActivity

class Dnd5RepoClasseCaractActivity: Dnd5RepoBaseActivity() {

    /**
     * Online id of the class whose features are listed; it stays 0 until a class is loaded or
     * selected.
     */
    private var mIdClasse = 0
    /**
     * Level used both as a list filter and as the nivel of an inserted record.
     */
    private var mIdNivel = 0

    override var title = "Classe"
    override var mLayout = R.layout.activity_dnd5_repo_classe

    override fun getRepoBusiness(): IBaseBusiness {
        return Dnd5RepoClasseCaractBusiness(this)
    }

    override fun getPersoBusiness(): IBaseBusiness {
        return Dnd5PersoClasseCaractBusiness(this)
    }

    override fun getAdapter(
        list: List<Dnd5BaseRepoEntity>,
        itemStatus: List<ItemViewStatus>,
        mInteractionListener: IDnd5RepoBaseInteractionListener
    ): RecyclerView.Adapter<*> {
        return Dnd5RepoListAdapter(list, itemStatus, mInteractionListener)
    }

    /**
     * Only the first entry of itemRepo is used, and it must be a Dnd5RepoClasseCaractEntity. The
     * class name is found by matching ID_ONLINE to the entry's idOnlineDnd5RepoClasse, and
     * repoItem[0] needs at least one match. nivel comes from the level spinner's current value,
     * not from the entry.
     */
    override fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity {
        val item = itemRepo[0] as Dnd5RepoClasseCaractEntity
        val repoItem: List<Dnd5RepoClasseEntity> = Dnd5RepoClasseBusiness(this).getList(
            hashMapOf(DND5_REPO_CLASSE.COLUMNS.ID_ONLINE to item.idOnlineDnd5RepoClasse)
        )

         return Dnd5PersoClasseCaractEntity (
            idDnd5Perso = dnd5PersoId,
            dataModificacao = DateControl.getDateTime(),
            nome = item.nome,
            classe = repoItem[0].nome!!,
            nivel = mIdNivel.toString(),
            pagina = item.pagina,
            descricao = item.descricao
        )
    }

    override fun onInit() {
        loadSpinnerClasseOpt()
        listenerClasseOpt()

        loadSpinnerClasseNivelOpt()
        listenerClasseNivelOpt()
    }

    override fun onChangeSpinnerRepo() {
        val repoSelected = mOptRepositorio.selectedItem

        var repoId = 0
        (mRepoUsuarioBusiness.getList(hashMapOf<String, Any>()) as List<RepoUsuarioEntity>).forEach { if (it.nome!! == repoSelected) { repoId = it.idOnline!! } }
        mIdBaseRepo = repoId

        // The class spinner is refilled so it holds the new repository's classes. mSelected is
        // cleared because the old selections belong to the previous list.
        loadSpinnerClasseOpt()

        mSelected = mutableListOf()
    }

    /**
     * Filter passed when loading the list: class id and level come from the spinners, and DELETED
     * is passed with a null value.
     */
    override fun parametersLoadItens() = hashMapOf<String, Int?>(
        DND5_REPO_CLASSE_CARACT.COLUMNS.DELETED to null,
        DND5_REPO_CLASSE_CARACT.COLUMNS.ID_ONLINE_DND5_REPO_CLASSE to mIdClasse,
        DND5_REPO_CLASSE_CARACT.COLUMNS.NIVEL to mIdNivel
    )

    private fun loadSpinnerClasseOpt() {
       val repoClasseList: List<Dnd5RepoClasseEntity> = Dnd5RepoClasseBusiness(this).getList(
            hashMapOf(DND5_REPO_CLASSE.COLUMNS.ID_BASE_REPO to mIdBaseRepo)
        )

        val listOfClasse: MutableList<String> = mutableListOf()
        // When classes exist, mIdClasse defaults to the first one, matching the spinner's initial
        // position 0. When the list is empty, mIdClasse keeps its previous value and the spinner
        // is empty.
        if (repoClasseList.isNotEmpty()) {
            mIdClasse = repoClasseList[0].idOnline!!
            repoClasseList.forEach { listOfClasse.add(it.nome!!) }
        }

        val adapter: ArrayAdapter<String> = ArrayAdapter<String> (
            this, android.R.layout.simple_spinner_dropdown_item, listOfClasse
        )
        findViewById<Spinner>(R.id.optClasse).adapter = adapter

        // The stored position is applied only if it fits the new adapter. For example, a stored
        // "5" with three classes is ignored, since repositories can have different numbers of
        // classes.
        val classPosition = mSharedPreferences.getStoredString(ST_REPO_DND5_CLASS_LAST_SELECTED)
        if (classPosition.isNotEmpty()) {
            val pos = classPosition.toInt()
            val optAdapter = findViewById<Spinner>(R.id.optClasse).adapter
            if (optAdapter.count > pos) {
                findViewById<Spinner>(R.id.optClasse).setSelection(classPosition.toInt())
            }
        }
    }

    private fun listenerClasseOpt() {
        findViewById<Spinner>(R.id.optClasse).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                // The class id is found again by name among the repository's classes; if two
                // classes share a name, the last one wins.
                val selectedClasse = findViewById<Spinner>(R.id.optClasse).selectedItem

                var idClasse = 0
                Dnd5RepoClasseBusiness(this@Dnd5RepoClasseCaractActivity).getList(
                    hashMapOf(DND5_REPO_CLASSE.COLUMNS.ID_BASE_REPO to mIdBaseRepo)
                ).forEach { if (it.nome!! == selectedClasse) { idClasse = it.idOnline!! } }

                mIdClasse = idClasse

                loadList()
                mSelected = mutableListOf()
                // The position is stored as a string, which loadSpinnerClasseOpt reads back and
                // converts with toInt.
                mSharedPreferences.storeString(
                    ST_REPO_DND5_CLASS_LAST_SELECTED, findViewById<Spinner>(R.id.optClasse).selectedItemPosition.toString())
            }

            override fun onNothingSelected(parentView: AdapterView<*>) { }

        }
    }

    private fun loadSpinnerClasseNivelOpt() {
        // Fixed levels 1 to 20, so level = position + 1. No count check is made when restoring
        // because the list length never changes.
        val listNivel = mutableListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20")
        val adapter: ArrayAdapter<String> = ArrayAdapter<String> (
            this, android.R.layout.simple_spinner_dropdown_item, listNivel
        )
        findViewById<Spinner>(R.id.optClasseNivel).adapter = adapter

        val nivelPosition = mSharedPreferences.getStoredString(ST_REPO_DND5_CLASS_NIVEL_LAST_SELECTED)
        if (nivelPosition.isNotEmpty()) {
            // A stored position of "4" restores level 5.
            findViewById<Spinner>(R.id.optClasseNivel).setSelection(nivelPosition.toInt())
        }
    }

    private fun listenerClasseNivelOpt() {
        findViewById<Spinner>(R.id.optClasseNivel).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                val nivel = findViewById<Spinner>(R.id.optClasseNivel).selectedItem.toString()
                // The item text is parsed as the level, so "7" becomes 7.
                mIdNivel = nivel.toInt()

                loadList()
                mSelected = mutableListOf()

                mSharedPreferences.storeString(
                    ST_REPO_DND5_CLASS_NIVEL_LAST_SELECTED, findViewById<Spinner>(R.id.optClasseNivel).selectedItemPosition.toString())
            }

            override fun onNothingSelected(parentView: AdapterView<*>) { }

        }
    }
}
