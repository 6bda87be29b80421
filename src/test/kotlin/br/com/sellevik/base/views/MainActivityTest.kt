/*
 * Builds `MainActivity` for a new user and walks its sections by tapping toolbar menu items
 * through the `Telas` helpers, checking which fragment fills `frameContent`. The settings checkbox
 * writes `STATUS_SYNC` into `StoragePreferences`. The sync tests then call `Sincronizar.run`
 * directly on the test thread, so the upload and download finish before the assertions. Local rows
 * are inserted through the business classes with the same application context, so the activity and
 * the tests read the same data.
 */
package br.com.sellevik.base.views

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.StatusCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.tasks.Sincronizar
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.Telas.idle
import br.com.sellevik.base.views.Telas.linhas
import br.com.sellevik.base.views.Telas.textos
import br.com.sellevik.base.views.Telas.tocar
import br.com.sellevik.base.views.Telas.visiveis
import br.com.sellevik.base.views.mesa.MesaActivity
import br.com.sellevik.base.views.personagem.PersonagemListFragment
import br.com.sellevik.base.views.repositorio.RepoFragment
import br.com.sellevik.dnd5.business.Dnd5AnotacaoBusiness
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoAnotacaoEntity
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobreFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main screen's sections (settings, donation, table) and the background sync it schedules. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The application context is shared by the business classes, the preferences and the sync, so
     * all of them see the same stored data.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var tela: ActivityController<MainActivity>
    /**
     * This reads the controller on every access, so after `tela.recreate()` it gives the new
     * activity instance.
     */
    private val main get() = tela.get()
    /**
     * This is read afresh on each access, so it reflects the latest checkbox click.
     */
    private val sync get() = StoragePreferences(ctx).getStoredString(StatusCons.SINCRONIZACAO.STATUS_SYNC)

    @Before
    fun setUp() {
        // The user must exist before the activity is built, because the activity loads that user's
        // data in `setup()`.
        StandIn.novoUsuario(ctx)
        tela = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs work posted during startup, such as fragment transactions, before a test looks at
        // the screen.
        idle()
    }

    /**
     * Pauses, stops and destroys the activity, so each test builds its own.
     */
    @After
    fun tearDown() { tela.pause().stop().destroy() }

    /**
     * Gives the fragment currently in the main content frame, or null if none is there.
     */
    private fun secao() = main.supportFragmentManager.findFragmentById(R.id.frameContent)

    /**
     * Looked up again on every call, so it finds the checkbox of the settings section that is
     * showing now.
     */
    private fun caixa() = main.findViewById<CheckBox>(R.id.checkBoxAtivarSincronizacao)

    /**
     * Gives the names in the order the rows are laid out on screen.
     */
    private fun nomes() = linhas(main.findViewById<RecyclerView>(R.id.recyclePersonagemList)).map { it.findViewById<TextView>(R.id.persoNome).text.toString() }

    /** The sync as MainActivity schedules it. */
    private fun sincronizar() = Sincronizar(main.applicationContext, StoragePreferences(main)).run()

    /**
     * Visits every section in turn: the table item starts `MesaActivity` instead of replacing the
     * fragment, and only the add action is visible once the characters list is back.
     */
    @Test
    fun secoesAbrem() {
        assertTrue(secao() is PersonagemListFragment)
        tocar(main, R.id.main_nav_doacao)
        assertTrue(secao() is DoacaoFragment)
        assertEquals(listOf("Doação", "Gostou do app? Ajude a mantê-lo com uma doação."), textos(secao()!!.view!!))
        tocar(main, R.id.main_nav_mesa)
        // The table screen is built from the intent the tap recorded, as the system would launch
        // it.
        val mesa = Robolectric.buildActivity(MesaActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(listOf("Mesas"), textos(mesa.findViewById(android.R.id.content)))
        tocar(main, R.id.main_nav_repositorios)
        assertTrue(secao() is RepoFragment)
        tocar(main, R.id.main_nav_personagens)
        assertTrue(secao() is PersonagemListFragment)
        assertEquals(listOf(true, false, false), visiveis(main))
    }

    /**
     * Switching sections, recreating the activity, switching again and using the repository tab
     * must still leave back on the characters list closing the app, not returning to an earlier
     * section.
     */
    @Test
    fun trocarDeSecaoNaoDeixaVoltaQuebrada() {
        tocar(main, R.id.main_nav_repositorios)
        tocar(main, R.id.main_nav_personagens)
        // Replaces the activity instance; `main` picks up the new one.
        tela.recreate()
        idle()
        tocar(main, R.id.main_nav_repositorios)
        main.findViewById<View>(R.id.repoNavBottomLinkBaixados).performClick()
        idle()
        tocar(main, R.id.main_nav_personagens)
        main.onBackPressed()
        idle()
        assertTrue(main.isFinishing)
    }

    /**
     * A new user starts with sync off; each click flips the stored status, and leaving and
     * returning to settings shows the stored value.
     */
    @Test
    fun configuracaoMostraEInverteSincronizacao() {
        tocar(main, R.id.main_nav_config)
        assertFalse(caixa().isChecked)
        caixa().performClick()
        assertEquals(StatusCons.SINCRONIZACAO.SYNC_ON, sync)
        tocar(main, R.id.main_nav_personagens)
        tocar(main, R.id.main_nav_config)
        assertTrue(caixa().isChecked)
        caixa().performClick()
        assertEquals(StatusCons.SINCRONIZACAO.SYNC_OFF, sync)
        assertFalse(caixa().isChecked)
    }

    /**
     * One character, sheet and note exist only on the device, and one character exists only on the
     * server; after a sync with sync on, the server has both characters, and the list has both.
     */
    @Test
    fun sincronizacaoLigadaSobeEDesce() {
        val perso = PersoBusiness(ctx)
        perso.insert(PersoEntity(usuario = 1, nome = "Celular", titulo = "Ladino", sistema = 1, dataModificacao = "2020-01-01 10:00:00"))
        // `single()` holds because a new user has no characters before this insert.
        val idCelular = perso.getList(hashMapOf<String, Any>()).single().id
        Dnd5PersoBusiness(ctx).insert(Dnd5PersoEntity(idPersonagem = idCelular, dataModificacao = "2020-01-01 10:00:00"))
        val ficha = Dnd5PersoBusiness(ctx).getList(hashMapOf<String, Any>()).single().id
        Dnd5AnotacaoBusiness(ctx).insert(Dnd5PersoAnotacaoEntity(idDnd5Perso = ficha, nome = "Nota", dataModificacao = "2020-01-01 10:00:00"))
        // `insertOnline` writes straight to the server, so this character reaches the device only
        // through the download.
        perso.insertOnline(JSONObject().put("nome", "Servidor").put("titulo", "Mago").put("sistema", 1).put("dataModificacao", "2020-01-01 10:00:00"))
        tocar(main, R.id.main_nav_config)
        caixa().performClick()

        sincronizar()

        assertEquals(setOf("Celular", "Servidor"), perso.getListOnline(HashMap())!!.map { it.nome }.toSet())
        // The sheet's `idOnline` is set by the upload, and the note is filed online under it, so
        // the note's upload depends on the sheet going first.
        val fichaOnline = Dnd5PersoBusiness(ctx).get(ficha)[0].idOnline.toString()
        assertEquals(listOf("Nota"), Dnd5AnotacaoBusiness(ctx).getListOnline(hashMapOf("dnd5Personagem_id" to fichaOnline))!!.map { it.nome })
        tocar(main, R.id.main_nav_personagens)
        assertEquals(listOf("Celular", "Servidor"), nomes())
        // Row 1 is "Servidor", the character that came down from the server; tapping it must still
        // open a sheet.
        linhas(main.findViewById<RecyclerView>(R.id.recyclePersonagemList))[1].findViewById<View>(R.id.persoCardRow).performClick()
        idle()
        assertTrue(secao() is Dnd5PersoSobreFragment)
    }

    /**
     * Two clicks turn sync on and then off, so the run must send nothing and leave `idOnline` at
     * 0.
     */
    @Test
    fun sincronizacaoDesligadaNaoEnvia() {
        val perso = PersoBusiness(ctx)
        perso.insert(PersoEntity(usuario = 1, nome = "Celular", titulo = "Ladino", sistema = 1, dataModificacao = "2020-01-01 10:00:00"))
        tocar(main, R.id.main_nav_config)
        caixa().performClick()
        caixa().performClick()

        sincronizar()

        assertEquals(0, perso.getListOnline(HashMap())!!.size)
        assertEquals(0, perso.getList(hashMapOf<String, Any>()).single().idOnline)
    }
}
