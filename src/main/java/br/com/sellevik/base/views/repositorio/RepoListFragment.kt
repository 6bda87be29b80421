/*
 * Lists the online repositories in a RecyclerView and, when the user asks to download one, copies
 * that repository's D&D 5 content from the online source into local storage. onCreateView inflates
 * the layout, builds the click listener and installs an empty adapter; onResume then fetches the
 * online list on a background thread and swaps in a filled adapter. A download runs in the
 * background: startDownloads fetches each content kind for the repository id held in mBaseRepo,
 * then saveUsuarioRepo records the repository locally. A status kept in stored preferences makes
 * the click handler refuse a new download while that status says one is in progress.
 */
package br.com.sellevik.base.views.repositorio

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import br.com.sellevik.R
import br.com.sellevik.base.adapters.RepoListAdapter
import br.com.sellevik.base.business.RepoBusiness
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.StatusCons
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.entities.listener.IRepoInteractionListener
import br.com.sellevik.base.status.ItemViewStatus
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.Dnd5RepoClasseBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoClasseCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoEquipAtaqueBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoEquipDefesaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoEquipGeralBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoMagiaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoMagiaClasseBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoRacaBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoRacaCaractBusiness
import br.com.sellevik.dnd5.business.Dnd5RepoTalentoCaractBusiness
import br.com.sellevik.dnd5.business.IDnd5BaseBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5BaseRepoEntity
import br.com.sellevik.dnd5.entities.Dnd5OnlineRepoMagiaEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoClasseCaractEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoMagiaClasseEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoMagiaEntity
import br.com.sellevik.dnd5.entities.Dnd5RepoRacaCaractEntity

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class RepoListFragment : Fragment() {

    companion object {
        /**
         * Factory method that creates a new instance of this fragment.
         *
         * @return A new instance of fragment RepoListFragment.
         */
        fun newInstance() = RepoListFragment()
    }

    lateinit var mRootView: View
    /**
     * Assigned in generateRows; loadList replaces its adapter once the online list arrives.
     */
    lateinit var mRecycleist: RecyclerView
    lateinit var mBusiness: RepoBusiness
    /**
     * Must be assigned before generateRows runs, because the first adapter is built with it.
     */
    lateinit var mInteractionListener: IRepoInteractionListener
    /**
     * Id of the repository being downloaded, set by the click handler before the background work
     * starts. Every download helper reads it and calls toInt, so a non-numeric value throws inside
     * that work and is caught there.
     */
    lateinit var mBaseRepo: String


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mRootView = inflater.inflate(R.layout.fragment_repo_list, container, false)
        mBusiness = RepoBusiness(mRootView.context)
        // Without a parent container the fragment fails here with a NullPointerException instead
        // of building its views.
        if(container != null){
            // Reversing these two calls would make generateRows read the lateinit listener before
            // it is set and throw UninitializedPropertyAccessException.
            this.createInteractionListener(inflater, container)
            this.generateRows()
        } else {
            throw NullPointerException()
        }
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list each time the fragment comes back to the
        // foreground.
        loadList()
    }

    fun loadList(){
        doAsync {
            try {
                // An empty parameter map means the list is fetched with no filter. Any exception,
                // such as a lost connection, is caught below and shown as a toast.
                val list = mBusiness.getListOnline(HashMap())
                uiThread {
                    // A null result keeps the empty adapter installed by generateRows.
                    if(list != null) {
                        // One ItemViewStatus per repository, so the status list has the same
                        // length as the repository list handed to the adapter.
                        var viewList: List<ItemViewStatus> = ArrayList()
                        for (i in list)
                            viewList += ItemViewStatus()
                        mRecycleist.adapter = RepoListAdapter(list, viewList, mInteractionListener)
                    }
                }
            } catch (e: Exception){
                Log.e("Warning","Conexão com a internet perdida")
                uiThread { showMsg("Conexão com a internet perdida") }
            }
        }
    }

    fun generateRows(){
        mRecycleist = mRootView.findViewById(R.id.recycleRepoList)
        // An empty adapter is installed at once so the list has one before the asynchronous load
        // replaces it.
        mRecycleist.adapter = RepoListAdapter(ArrayList(), ArrayList(), mInteractionListener)
        mRecycleist.layoutManager = LinearLayoutManager(mRootView.context)
    }

    private fun createInteractionListener(inflater: LayoutInflater, container: ViewGroup){
        val preferences = StoragePreferences(requireContext())
        mInteractionListener = object : IRepoInteractionListener{
            override fun onClickBaixar(nome: String, idBaseRepo: String) {
                var statusGlobal = preferences.getStoredString(StorageCons.KEY.ST_REPO_STATUS_DOWNLOAD)
                // An empty value means no status has been stored yet, so it starts out as
                // available.
                if(statusGlobal.isEmpty()){
                    statusGlobal = StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL
                    preferences.storeString(StorageCons.KEY.ST_REPO_STATUS_DOWNLOAD, statusGlobal)
                }
                // The status lives in preferences, so it outlives this fragment and blocks a
                // second download started from another instance.
                if(statusGlobal == StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL) {
                    preferences.storeString(StorageCons.KEY.ST_REPO_STATUS_DOWNLOAD, StatusCons.REPOSITORIO_LIST.STATUS_REPO_BAIXANDO)
                    mBaseRepo = idBaseRepo

                    showMsg("Fazendo download, em breve iremos avisa-lo.")

                    // The user repository record is written only after every content download has
                    // returned without throwing.
                    doAsync {
                        try {
                            startDownloads()
                            saveUsuarioRepo(nome)
                            uiThread{
                                showMsg("Repositorio $nome agora poderá ser utilizado em suas fichas, aproveite!")
                                preferences.storeString(StorageCons.KEY.ST_REPO_STATUS_DOWNLOAD, StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL)
                            }
                        } catch (e: Exception){
                            // Resetting the status on failure keeps later downloads from being
                            // refused forever.
                            preferences.storeString(StorageCons.KEY.ST_REPO_STATUS_DOWNLOAD, StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL)
                            Log.e("Erro download", "Perda de Conexão")
                        }
                    }
                } else {
                    showMsg("Já existe um download em andamento")
                }
            }
        }
    }

    /**
     * The order matters: races and classes are stored before their traits, because the trait
     * helpers read the local race and class rows of this repository. An exception in any step
     * skips all later steps.
     */
    internal fun startDownloads(){
        downloadRepo(Dnd5RepoEquipAtaqueBusiness(requireContext()))
        downloadRepo(Dnd5RepoEquipDefesaBusiness(requireContext()))
        downloadRepo(Dnd5RepoEquipGeralBusiness(requireContext()))

        downloadRepo(Dnd5RepoTalentoCaractBusiness(requireContext()))
        downloadRepo(Dnd5RepoRacaBusiness(requireContext()))
        downloadRepoRacaCaract(Dnd5RepoRacaCaractBusiness(requireContext()))
        downloadRepo(Dnd5RepoClasseBusiness(requireContext()))
        downloadRepoClasseCaract(Dnd5RepoClasseCaractBusiness(requireContext()))

        downloadRepoMagia(Dnd5RepoMagiaBusiness(requireContext()))
    }

    /**
     * Replaces the local record for this repository. For example, downloading repository "3" again
     * deletes the first row with online id 3 and inserts a new one with the current name.
     */
    internal fun saveUsuarioRepo(nome: String){
        var repoUsuarioBusiness = RepoUsuarioBusiness(requireContext())
        val usuarioRepo = repoUsuarioBusiness.getList(hashMapOf(DataBaseCons.REPO_USUARIO.COLUMNS.ID_ONLINE to mBaseRepo.toInt())) as List<RepoUsuarioEntity>
        if(usuarioRepo.isNotEmpty()){
            repoUsuarioBusiness.delete(mutableListOf(usuarioRepo[0].id), true)
        }
        repoUsuarioBusiness.insert(RepoUsuarioEntity(idOnline = mBaseRepo.toInt(), nome = nome))
    }

    /**
     * Fetches one content kind for the current repository. When the list arrives, the old rows are
     * deleted by repository id and each entity is inserted with idBaseRepo set and idOnline copied
     * from its online id. A null list leaves the local rows untouched.
     */
    private fun downloadRepo(business: IDnd5BaseBusiness){
        val list = business.getListOnline(getParameters())
        if(list != null){
            business.delete(mutableListOf(mBaseRepo.toInt()), true)
            for (entity in list) {
                (entity as Dnd5BaseRepoEntity).apply {
                    this.idBaseRepo = mBaseRepo.toInt()
                    this.idOnline = entity.id
                    business.insert(this)
                }
            }
        }
    }

    /**
     * Fetches racial traits one race at a time, using the online ids of the races that
     * downloadRepo just stored. Here the old traits are deleted before any fetch, so a fetch that
     * throws midway leaves only the traits inserted up to that point.
     */
    private fun downloadRepoRacaCaract(business: IDnd5BaseBusiness){
        val dnd5RepoRacaBusiness = Dnd5RepoRacaBusiness(requireContext())
        val listRaca = dnd5RepoRacaBusiness.getList(hashMapOf(DataBaseCons.DND5_REPO_RACA.COLUMNS.ID_BASE_REPO to mBaseRepo))

        business.delete(mutableListOf(mBaseRepo.toInt()), true)

        for (local in listRaca) {
            val dnd5RepoRacaId: String = local.idOnline.toString()

            val list = business.getListOnline(hashMapOf("dnd5RepoRaca_id" to dnd5RepoRacaId))
            if(list != null){
                for (entity in list) {
                    (entity as Dnd5RepoRacaCaractEntity).apply {

                        this.idBaseRepo = mBaseRepo.toInt()
                        this.idOnline = entity.id
                        // Links the trait to its race through the race's online id, not a local
                        // row id.
                        this.idOnlineDnd5RepoRaca = local.idOnline
                        business.insert(this)
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as downloadRepoRacaCaract, keyed by the online ids of the classes
     * stored earlier.
     */
    private fun downloadRepoClasseCaract(business: IDnd5BaseBusiness){
        val dnd5RepoClasseBusiness = Dnd5RepoClasseBusiness(requireContext())
        val listClasse = dnd5RepoClasseBusiness.getList(hashMapOf(DataBaseCons.DND5_REPO_CLASSE.COLUMNS.ID_BASE_REPO to mBaseRepo))

        business.delete(mutableListOf(mBaseRepo.toInt()), true)

        for (local in listClasse) {
            val dnd5RepoClasseId: String = local.idOnline.toString()

            val list = business.getListOnline(hashMapOf("dnd5RepoClasse_id" to dnd5RepoClasseId))

            if(list != null){
                for (entity in list) {
                    (entity as Dnd5RepoClasseCaractEntity).apply {

                        this.idBaseRepo = mBaseRepo.toInt()
                        this.idOnline = entity.id
                        this.idOnlineDnd5RepoClasse = local.idOnline
                        business.insert(this)
                    }
                }
            }
        }
    }

    /**
     * The online spell type differs from the local one, so each spell is copied field by field
     * into a new local entity, and each class listed under it becomes a separate spell–class link
     * row.
     */
    private fun downloadRepoMagia(business: IDnd5BaseBusiness){
        val dnd5RepoMagiaClasseBusiness = Dnd5RepoMagiaClasseBusiness(requireContext())

        val list = business.getListOnline(getParameters())
        if(list != null) {
            // Spells and their class links are both cleared once the online list arrived, so the
            // links are rebuilt together with the spells and a failed fetch keeps both.
            business.delete(mutableListOf(mBaseRepo.toInt()), true)
            dnd5RepoMagiaClasseBusiness.delete(mutableListOf(mBaseRepo.toInt()), true)
            for (magiaOnline in list){
                (magiaOnline as Dnd5OnlineRepoMagiaEntity).apply {
                    // Saved because inside the nested apply below, this refers to the class list,
                    // not the spell.
                    val dnd5RepoMagiaOnlineId = this.id
                    business.insert(
                            Dnd5RepoMagiaEntity(
                                    idBaseRepo = mBaseRepo.toInt(),
                                    idOnline = this.id,
                                    nivel = this.nivel,
                                    escola = this.escola,
                                    tempoConjuracao = this.tempoConjuracao,
                                    alcance = this.alcance,
                                    componente = this.componente,
                                    criadoPor = this.criadoPor,
                                    material = this.material,
                                    duracao = this.duracao,
                                    descricao = this.descricao,
                                    pagina = this.pagina,
                                    nome = this.nome))
                    (magiaOnline.dnd5RepoClasse)?.apply {
                        for (classeOnline in this) {
                            // Online ids arrive as floating-point numbers
                            val idClasseOnline = Math.floor(classeOnline.get("id") as Double).toInt()
                            // Both idMagia and idClasse hold online ids.
                            dnd5RepoMagiaClasseBusiness.insert(
                                    Dnd5RepoMagiaClasseEntity(
                                            idBaseRepo = mBaseRepo.toInt(),
                                            idMagia = dnd5RepoMagiaOnlineId,
                                            idClasse = idClasseOnline))
                        }
                    }
                }
            }
        }
    }

    /**
     * Every content fetch is filtered by the chosen repository; for example, mBaseRepo "7" gives
     * baseRepo_id = 7.
     */
    private fun getParameters(): HashMap<String, String>{
        return hashMapOf("baseRepo_id" to mBaseRepo)
    }

    /**
     * Called from the click handler or inside uiThread blocks, so the toast is always shown from
     * the main thread.
     */
    internal fun showMsg(msg: String){
        Toast.makeText(mRootView.context, msg, Toast.LENGTH_LONG).show()
    }
}
