/*
 * Base screen for picking entries from a downloaded repository and adding them to the current
 * character; subclasses supply the layout, title, adapter and the two business objects. onCreate
 * reads the user's repositories to fill a spinner, which sets mIdBaseRepo, and loadList queries
 * repository entries for that id into the RecyclerView. Row checkbox clicks collect entry ids in
 * mSelected, and any toolbar action runs insert, which copies each selected entry to the character
 * and closes the screen. mInteractionListener must exist before generateRows builds the first
 * adapter, which is why the order in onCreate matters.
 */
package br.com.sellevik.dnd5.views.repositorio

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.MainActivity
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5BaseEntity
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.listener.IDnd5RepoBaseInteractionListener

import java.util.HashMap

abstract class Dnd5RepoBaseActivity : AppCompatActivity() {
    lateinit var mSharedPreferences: StoragePreferences
    lateinit var mInteractionListener: IDnd5RepoBaseInteractionListener
    /**
     * Ids of checked rows; cleared whenever the spinner picks another repository, since those ids
     * belong to the previous list.
     */
    var mSelected: MutableList<Int> = mutableListOf()
    /**
     * Repository id used to filter loadList; stays 0 when the user has no repositories or the
     * spinner name matches none.
     */
    open var mIdBaseRepo = 0

    open var title: String = ""
    lateinit var mOptRepositorio: Spinner

    lateinit var mRepoBusiness: IBaseBusiness
    lateinit var mPersoBusiness: IBaseBusiness
    lateinit var mRepoUsuarioBusiness: RepoUsuarioBusiness
    lateinit var mRecycleist: RecyclerView

    abstract var mLayout: Int

    object OPTS {
        /**
         * Index of the single dialog option, so item 0 means the user chose to download.
         */
        val BAIXAR = 0
    }

    object COLUMNS {
        val ID = "id"
        val ID_BASE_REPO = "id_base_repo"
        val DELETED = "deleted"
    }

    open fun onInit() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mLayout is abstract, so the subclass must have it set before super.onCreate runs this
        // line.
        setContentView(mLayout)

        mRepoBusiness = getRepoBusiness()
        mPersoBusiness = getPersoBusiness()
        mRepoUsuarioBusiness = RepoUsuarioBusiness(this)
        mSharedPreferences = StoragePreferences(this)

        // The dialog does not stop onCreate; the rest of setup still runs against an empty
        // repository list.
        checkHasRepo()

        mOptRepositorio = findViewById(R.id.optRepositorio)
        findViewById<TextView>(R.id.dnd5RepoTitle).text = title

        onInit()
        // Must run before generateRows and loadList, which pass mInteractionListener to getAdapter
        // and would fail on the uninitialized lateinit.
        createInteractionListener()

        val activityToolbar = findViewById<Toolbar>(R.id.dnd5RepoToolBar)

        activityToolbar.title = ""
        setSupportActionBar(activityToolbar)

        loadSpinnerRepoOpt()
        generateRows()
        listenerRepoOpt()
    }

    /**
     * Both picking the option and cancelling the dialog lead to MainActivity, so the screen is
     * never used without a downloaded repository.
     */
    private fun checkHasRepo() {
        val listItens = mRepoUsuarioBusiness.getList(HashMap<String, Any>())
        if (listItens.isEmpty()) {
            val opts = arrayOf<CharSequence>("Quero Baixar")
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Você ainda não baixou um repositório")
            builder.setItems(opts) { _, item ->
                if (item == OPTS.BAIXAR)
                    redirect(MainActivity::class.java)
            }
            builder.setOnCancelListener {
                redirect(MainActivity::class.java)
            }
            builder.show()
        }
    }

    private fun redirect(activity: Class<*>) {
        val intent = Intent(this, activity)
        // Tells MainActivity to open the BASE_REPO fragment, where a repository can be downloaded.
        intent.putExtra(FragmentCons.PARAMETERS.TRANSPORT_INIT_FRAGMENT, FragmentCons.FRAGMENTS.BASE_REPO)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps items from being added twice if the menu is created again.
        menu.clear()
        menuInflater.inflate(R.menu.toolbar_options_form, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        try {
            // Every toolbar item triggers insert; if it throws (for example, no stored character
            // id), the error is logged and the screen stays open.
            insert()
        } catch (e: Exception) {
            Log.e("msg", e.message)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        loadList()
    }

    open fun loadList() {
        val listItens = mRepoBusiness.getList(parametersLoadItens()) as List<Dnd5BaseRepoEntity>
        // One ItemViewStatus per entity, so the status list lines up index for index with
        // listItens.
        var itemViewStatus: List<ItemViewStatus> = mutableListOf()

        listItens.forEach {
            itemViewStatus += ItemViewStatus()
        }

        mRecycleist.adapter = getAdapter(listItens, itemViewStatus, mInteractionListener)
    }

    open fun parametersLoadItens(): HashMap<String, Int?> {
        // The filter sent to getList: the current repository id, with the deleted key given a null
        // value.
        return hashMapOf<String, Int?>(Pair(COLUMNS.DELETED, null), Pair(COLUMNS.ID_BASE_REPO, mIdBaseRepo))
    }

    fun generateRows() {
        mRecycleist = findViewById(R.id.recycleRepoItemList)

        val listItens: MutableList<Dnd5BaseRepoEntity> = mutableListOf()
        val itemViewStatus: MutableList<ItemViewStatus> = mutableListOf()

        // Starts with empty lists so the RecyclerView has an adapter and layout manager before
        // onResume calls loadList.
        mRecycleist.adapter =
                getAdapter(listItens, itemViewStatus, mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(this)
    }

    private fun loadSpinnerRepoOpt() {
        val listItens = mRepoUsuarioBusiness.getList(HashMap<String, Any>()) as List<RepoUsuarioEntity>
        val arrayRepos = mutableListOf<String>()

        if (!listItens.isEmpty()) {
            // Defaults to the first repository, matching spinner position 0 because names are
            // added in the same order.
            mIdBaseRepo = listItens[0].idOnline!!
            listItens.forEach { repo ->
                arrayRepos.add(repo.nome!!)
            }
        }

        mOptRepositorio.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrayRepos)

        // Restore the last selected repository position, if still available
        val lastPos = mSharedPreferences.getStoredString(StorageCons.KEY.ST_REPO_DND5_REPOSITORIO_LAST_SELECTED)
        if (lastPos.isNotEmpty()) {
            val pos = lastPos.toInt()
            // A stored position is used only if it is still in range; e.g. a stored "3" with two
            // repositories is ignored.
            if (mOptRepositorio.adapter.count > pos)
                mOptRepositorio.setSelection(pos)
        }
    }

    private fun createInteractionListener() {
        mInteractionListener = object : IDnd5RepoBaseInteractionListener {
            override fun onClick(idItem: Int, checked: Boolean) {
                if (checked)
                    mSelected.add(idItem)
                else
                    mSelected.remove(idItem)
            }
        }
    }

    open fun listenerRepoOpt() {
        mOptRepositorio.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                onChangeSpinnerRepo()
                // Stores the position, not the name, so it is checked against the adapter count on
                // the next load.
                mSharedPreferences.storeString(StorageCons.KEY.ST_REPO_DND5_REPOSITORIO_LAST_SELECTED, mOptRepositorio.selectedItemPosition.toString())
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {}
        }
    }

    open fun onChangeSpinnerRepo() {
        val selected = mOptRepositorio.selectedItem
        var idRepoBase = 0

        val repos = mRepoUsuarioBusiness.getList(HashMap<String, Any>()) as List<RepoUsuarioEntity>
        repos.forEach {
            // Matches by display name; if several repositories share a name, the last one wins.
            if (it.nome!! == selected) {
                idRepoBase = it.idOnline!!
            }
        }
        mIdBaseRepo = idRepoBase

        loadList()
        // Reset after the reload so ids checked in the old repository are not inserted.
        mSelected = mutableListOf<Int>()
    }

    abstract fun getAdapter(list: List<Dnd5BaseRepoEntity>,
                            itemStatus: List<ItemViewStatus>,
                            mInteractionListener: IDnd5RepoBaseInteractionListener): RecyclerView.Adapter<*>

    fun insert() {
        // Throws if no character id is stored, because toInt fails on a non-numeric string.
        val idPerso = StoragePreferences(this).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        mSelected.forEach {
            // Looks up each selected id again; ids with no matching entry are skipped.
            val itemRepo = mRepoBusiness.getList(hashMapOf(Pair(COLUMNS.ID, it))) as List<Dnd5BaseRepoEntity>
            if (!itemRepo.isEmpty()) {
                mPersoBusiness.insert(getDataToInsert(itemRepo, idPerso))
            }
        }

        // Closes the screen only after every insert finishes.
        super.onBackPressed()
    }

    abstract fun getDataToInsert(itemRepo: List<Dnd5BaseRepoEntity>, dnd5PersoId: Int): Dnd5BaseEntity

    abstract fun getRepoBusiness(): IBaseBusiness

    abstract fun getPersoBusiness(): IBaseBusiness
}
