/*
 * Opens `MainActivity` on the repository section and moves between its tabs for available and
 * downloaded repositories. Downloads run in the background; while one runs, the
 * `ST_REPO_STATUS_DOWNLOAD` preference (`trava`) holds a value other than
 * `STATUS_REPO_DISPONIVEL`, and the tests wait for that value to return. `semRede` swaps the
 * default `ProxySelector` so chosen requests fail with an `IOException`. The tests then count the
 * rows each repository table holds for repository 1.
 */
package br.com.sellevik.base.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.constants.StatusCons
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.Telas.esperar
import br.com.sellevik.base.views.Telas.idle
import br.com.sellevik.base.views.Telas.linhas
import br.com.sellevik.base.views.Telas.tocar
import br.com.sellevik.base.views.Telas.visiveis
import br.com.sellevik.base.views.repositorio.RepoFragment
import br.com.sellevik.base.views.repositorio.RepoListFragment
import br.com.sellevik.base.views.repositorio.RepoUsuarioFragment
import br.com.sellevik.dnd5.business.*
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipGeralActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/** The repositories section: its two tabs, the server's repositories and their download, the downloaded ones. */
@RunWith(RobolectricTestRunner::class)
class RepositorioTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var tela: ActivityController<MainActivity>
    private val main get() = tela.get()
    /**
     * Read afresh on each access, so `esperar` sees the lock change when the download finishes.
     */
    private val trava get() = StoragePreferences(ctx).getStoredString(StorageCons.KEY.ST_REPO_STATUS_DOWNLOAD)

    @Before
    fun setUp() = StandIn.novoUsuario(ctx)

    @After
    fun tearDown() { if (::tela.isInitialized) tela.pause().stop().destroy() }

    /** The main screen as the repository pickers open it. */
    private fun abrir(intent: Intent = Intent(ctx, MainActivity::class.java)
        .putExtra(FragmentCons.PARAMETERS.TRANSPORT_INIT_FRAGMENT, FragmentCons.FRAGMENTS.BASE_REPO)) {
        // The default intent asks for `BASE_REPO` as the first fragment, the same way the
        // repository pickers open the main screen.
        tela = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
    }

    private fun lista(id: Int) = linhas(main.findViewById<RecyclerView>(id))

    /**
     * Gives the text of view `texto` in each laid-out row of list `id`.
     */
    private fun textos(id: Int, texto: Int) = lista(id).map { it.findViewById<TextView>(texto).text.toString() }

    /**
     * Idles after the click so the tab's fragment swap has run before anything is checked.
     */
    private fun aba(link: Int) { main.findViewById<View>(link).performClick(); idle() }

    private fun repoFragment(id: Int) = main.supportFragmentManager.findFragmentById(id)

    /**
     * Clicks the download button on the first available repository, so the server list must
     * already be loaded.
     */
    private fun baixar() = lista(R.id.recycleRepoList)[0].findViewById<View>(R.id.btnRepoBaixar).performClick()

    /**
     * Gives the repositories stored on the device as downloaded.
     */
    private fun baixados() = RepoUsuarioBusiness(ctx).getList(hashMapOf<String, Any>()) as List<RepoUsuarioEntity>

    /**
     * The two tabs swap the inner fragment in `frameContentRepo`, and the active tab shows an
     * orange label and icon while the other shows white.
     */
    @Test
    fun abasTrocamListaECores() {
        // a picker of the sheet with nothing downloaded yet sends to the repositories
        val picker = Robolectric.buildActivity(Dnd5RepoEquipGeralActivity::class.java).setup().get()
        // With nothing downloaded yet, the picker shows a dialog, and choosing its first item
        // starts the main screen.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        abrir(shadowOf(picker).nextStartedActivity)
        assertTrue(repoFragment(R.id.frameContent) is RepoFragment)
        assertTrue(repoFragment(R.id.frameContentRepo) is RepoListFragment)
        aba(R.id.repoNavBottomLinkBaixados)
        assertTrue(repoFragment(R.id.frameContentRepo) is RepoUsuarioFragment)
        val laranja = ContextCompat.getColor(ctx, R.color.r_color_orange)
        val branco = ContextCompat.getColor(ctx, R.color.r_color_white)
        // Gives the label colors in the order available, downloaded.
        fun cores() = listOf(R.id.repoNavBottomTextDisponiveis, R.id.repoNavBottomTextBaixados).map { main.findViewById<TextView>(it).currentTextColor }
        // Gives the resource ids the two tab icons were created from, in the same order.
        fun icones() = listOf(R.id.repoNavBottomDisponiveis, R.id.repoNavBottomBaixados).map { shadowOf(main.findViewById<ImageView>(it).drawable).createdFromResId }
        assertEquals(listOf(branco, laranja), cores())
        assertEquals(listOf(R.drawable.ic_cloud_white, R.drawable.ic_cloud_down_orange), icones())
        aba(R.id.repoNavBottomLinkDisponiveis)
        assertTrue(repoFragment(R.id.frameContentRepo) is RepoListFragment)
        assertEquals(listOf(laranja, branco), cores())
        assertEquals(listOf(R.drawable.ic_cloud_orange, R.drawable.ic_cloud_down_white), icones())
    }

    /**
     * The server lists a single repository. Downloading it is announced by a toast, a second tap
     * while the first download runs is refused, and a finished download shows up under the
     * downloaded tab.
     */
    @Test
    fun baixarRepositorio() {
        abrir()
        // The available list is fetched in the background, so rows appear only after a wait.
        esperar { lista(R.id.recycleRepoList).isNotEmpty() }
        assertEquals(listOf("SRD 5.1"), textos(R.id.recycleRepoList, R.id.repoNome))
        assertEquals(listOf("Mestre"), textos(R.id.recycleRepoList, R.id.repoCriadoPor))
        baixar()
        assertEquals("Fazendo download, em breve iremos avisa-lo.", ShadowToast.getTextOfLatestToast())
        // The lock is already set by the first tap, so the second tap is refused right away.
        baixar()
        assertEquals("Já existe um download em andamento", ShadowToast.getTextOfLatestToast())
        esperar { trava == StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL }
        assertEquals("Repositorio SRD 5.1 agora poderá ser utilizado em suas fichas, aproveite!", ShadowToast.getTextOfLatestToast())
        aba(R.id.repoNavBottomLinkBaixados)
        assertEquals(listOf("SRD 5.1"), textos(R.id.recycleRepoUsuario, R.id.repoNome))
        // downloading again replaces it
        aba(R.id.repoNavBottomLinkDisponiveis)
        esperar { lista(R.id.recycleRepoList).isNotEmpty() }
        baixar()
        esperar { trava == StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL }
        // Downloading again keeps one record with `idOnline` 1 instead of adding a second one.
        assertEquals(listOf(1), baixados().map { it.idOnline })
        val porRepo = hashMapOf("id_base_repo" to 1)
        // Counts each table's rows for repository 1, in the order the businesses are listed.
        val contagens = listOf(Dnd5RepoEquipAtaqueBusiness(ctx), Dnd5RepoEquipDefesaBusiness(ctx), Dnd5RepoEquipGeralBusiness(ctx),
            Dnd5RepoTalentoCaractBusiness(ctx), Dnd5RepoRacaBusiness(ctx), Dnd5RepoRacaCaractBusiness(ctx), Dnd5RepoClasseBusiness(ctx),
            Dnd5RepoClasseCaractBusiness(ctx), Dnd5RepoMagiaBusiness(ctx), Dnd5RepoMagiaClasseBusiness(ctx)).map { (it as IBaseBusiness).getList(porRepo).size }
        assertEquals(listOf(2, 2, 2, 1, 2, 3, 2, 2, 2, 3), contagens)
        // Three spell–class pairs: spell 91 with class 72, and spell 92 with both classes.
        assertEquals(setOf(91 to 72, 92 to 71, 92 to 72), Dnd5RepoMagiaClasseBusiness(ctx).getList(porRepo).map { it.idMagia to it.idClasse }.toSet())
        // the pickers of the sheet show its rows
        val picker = Robolectric.buildActivity(Dnd5RepoEquipGeralActivity::class.java).setup().get()
        // The general equipment picker shows 2 rows, which matches the third count above.
        assertEquals(2, picker.findViewById<RecyclerView>(R.id.recycleRepoItemList).adapter!!.itemCount)
    }

    /** Runs passo with the network lost for the addresses that contain caminho. */
    private fun semRede(caminho: String, passo: () -> Unit) {
        // Keeps the default selector so that `finally` can put it back, even when `passo` throws,
        // and later code gets the network again.
        val padrao = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Throwing from `select` makes the connection fail before it opens; with "/" this hits
            // any request whose path contains a slash.
            override fun select(uri: URI): List<Proxy> = if (caminho in uri.path) throw IOException("sem rede") else padrao.select(uri)
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        try { passo() } finally { ProxySelector.setDefault(padrao) }
    }

    /**
     * A download that fails for lack of network still releases the lock and stores nothing, and
     * reopening the available tab then shows the network-lost toast.
     */
    @Test
    fun semRedeDownloadLiberaATravaEListaAvisa() {
        abrir()
        esperar { lista(R.id.recycleRepoList).isNotEmpty() }
        semRede("/") {
            baixar()
            esperar { trava == StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL }
            aba(R.id.repoNavBottomLinkDisponiveis)
            esperar { ShadowToast.getTextOfLatestToast() == "Conexão com a internet perdida" }
        }
        assertEquals(listOf<RepoUsuarioEntity>(), baixados())
        aba(R.id.repoNavBottomLinkDisponiveis)
        esperar { lista(R.id.recycleRepoList).isNotEmpty() }
        baixar()
        assertEquals("Fazendo download, em breve iremos avisa-lo.", ShadowToast.getTextOfLatestToast())
        // Waits for both the stored record and the released lock, since either can come first.
        esperar { baixados().isNotEmpty() && trava == StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL }
        // a download again that loses the network at the spells keeps the spells and their classes
        val porRepo = hashMapOf("id_base_repo" to 1)
        semRede("magias") {
            baixar()
            esperar { trava == StatusCons.REPOSITORIO_LIST.STATUS_REPO_DISPONIVEL }
        }
        // A spell download that fails partway still leaves the 2 spells and 3 spell–class rows,
        // the same counts as after the full download.
        assertEquals(listOf(2, 3), listOf(Dnd5RepoMagiaBusiness(ctx).getList(porRepo).size, Dnd5RepoMagiaClasseBusiness(ctx).getList(porRepo).size))
    }

    /**
     * Two repositories are stored directly on the device; the downloaded tab lists them by name,
     * adding and updating only show toasts, and removal uses the same selection rules as the
     * characters list, except that no edit item appears.
     */
    @Test
    fun baixadosAdicionarAtualizarRemover() {
        listOf(7 to "Homebrew", 8 to "Aventuras").forEach { RepoUsuarioBusiness(ctx).insert(RepoUsuarioEntity(idOnline = it.first, nome = it.second)) }
        abrir()
        aba(R.id.repoNavBottomLinkBaixados)
        assertEquals(listOf("Aventuras", "Homebrew"), textos(R.id.recycleRepoUsuario, R.id.repoNome))
        tocar(main, R.id.toolbar_add)
        assertEquals("Crie seu repositorio pelo site", ShadowToast.getTextOfLatestToast())
        lista(R.id.recycleRepoUsuario)[0].findViewById<View>(R.id.btnRepoAtualizar).performClick()
        assertEquals("Em Breve", ShadowToast.getTextOfLatestToast())
        // A long press selects "Aventuras"; only remove is shown, even with a single row selected.
        lista(R.id.recycleRepoUsuario)[0].findViewById<View>(R.id.cardRepoRow).performLongClick()
        assertEquals(listOf(false, false, true), visiveis(main))
        lista(R.id.recycleRepoUsuario)[1].findViewById<View>(R.id.cardRepoRow).performClick()
        assertEquals(listOf(false, false, true), visiveis(main))
        // Tapping row 1 again unselects it, so only "Aventuras" is removed.
        lista(R.id.recycleRepoUsuario)[1].findViewById<View>(R.id.cardRepoRow).performClick()
        tocar(main, R.id.toolbar_remove)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Registro Removido", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Homebrew"), textos(R.id.recycleRepoUsuario, R.id.repoNome))
        assertEquals(listOf("Homebrew"), baixados().map { it.nome })
        // With nothing selected, only the add item shows again.
        assertEquals(listOf(true, false, false), visiveis(main))
        // a filter of only NOT_FILTER values filters nothing
        val semFiltro = RepoUsuarioBusiness(ctx).getList(hashMapOf(DataBaseCons.REPO_USUARIO.COLUMNS.ID_ONLINE to DataBaseCons.CONDITIONS.NOT_FILTER)) as List<RepoUsuarioEntity>
        assertEquals(listOf("Homebrew"), semFiltro.map { it.nome })
    }
}
