/*
 * Drives the Equipamentos section of a sheet opened through FichaAberta under Robolectric and
 * checks what its lists, toolbar, dialogs and forms show and store. Each test starts with
 * abrirEquip, which stores attack items and then opens the section from the sheet menu. The
 * helpers then tap or long-press rows, read which of MainActivity's toolbar items are visible,
 * answer dialogs, and open with abrirTela the activity the last tap started; abrirTela also checks
 * the intent's TRANSPORT_ID extra against the id given. salvar confirms a form or picker and
 * resumes MainActivity, so the lists reload before the next assertion.
 */
package br.com.sellevik.dnd5.views

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.FragmentTabHost
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import br.com.sellevik.R
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.views.MainActivity
import br.com.sellevik.dnd5.business.*
import br.com.sellevik.dnd5.entities.*
import br.com.sellevik.dnd5.views.personagem.equip.*
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipAtaqueActivity
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipDefesaActivity
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipGeralActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The Equipamentos section (tabs Ataque, Defesa, Geral, Moedas) of a character opened from the list, and the
 * repository pickers it opens.
 */
@RunWith(RobolectricTestRunner::class)
class EquipTest : FichaAberta() {
    /**
     * The toolbar item ids, listed in the order visiveis reports them: add, edit, remove.
     */
    private val add = R.id.dnd5_toolbar_perso_equip_add
    private val editar = R.id.dnd5_toolbar_perso_equip_edit
    private val remover = R.id.dnd5_toolbar_perso_equip_remove
    /**
     * The attack tab's list, which linha uses when no list is given.
     */
    private val ataque = R.id.recycleDnd5PersoEquipAtaqueList

        /**
         * The section's root view is the FragmentTabHost, so a tab is picked by index: 0 Ataque, 1
         * Defesa, 2 Geral, 3 Moedas. idle lets the tab's fragment build its views before they are
         * read.
         */
        private fun aba(i: Int) { (secao()!!.view as FragmentTabHost).currentTab = i; idle() }
    /**
     * Runs the queued main-looper work after the click, so any dialog or activity the item starts
     * exists once this returns.
     */
    private fun toolbar(item: Int) { shadowOf(main.get()).clickMenuItem(item); idle() }
    /**
     * Filters the fixed list above, so the result keeps add, edit, remove order whatever the
     * menu's order is, and is empty when none of them is visible.
     */
    private fun visiveis() = main.get().findViewById<Toolbar>(R.id.main_toolbar).menu.let { m -> listOf(add, editar, remover).filter { m.findItem(it).isVisible } }
    /**
     * Row names in the order the list shows them. Arco is inserted before Adaga, yet the list
     * reads back Adaga, Arco.
     */
    private fun nomes(lista: Int) = main.get().findViewById<RecyclerView>(lista).linhas().map { it.texto(R.id.dataNome) }
    /**
     * first throws when no row has that name, which is how a missing row fails a test. With
     * duplicate names it returns the earliest row.
     */
    private fun linha(nome: String, lista: Int = ataque) = main.get().findViewById<RecyclerView>(lista).linhas().first { it.texto(R.id.dataNome) == nome }
    /**
     * Both tocar and pressionar act on the card inside the row, not on the row view itself.
     */
    private fun tocar(nome: String) { linha(nome).findViewById<View>(R.id.dnd5PersoCardRow).performClick(); idle() }
    private fun pressionar(nome: String) { linha(nome).findViewById<View>(R.id.dnd5PersoCardRow).performLongClick(); idle() }

    /** Add on the current tab, then the option opcao of the dialog it shows. */
    private fun inserir(titulo: String, opcao: Int) {
        toolbar(add)
        // The latest alert is the one add just opened. Checking its title proves that the add
        // belongs to the current tab.
        val escolha = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(titulo, escolha.title)
        // The tests pass 1 to type a new item in a form and 0 to pick items from a repository.
        escolha.clickOnItem(opcao)
        idle()
    }

    /** Opens the sheet with the given attack items (and one of another character), then Equipamentos. */
    private fun abrirEquip(vararg armas: String, ficha: Dnd5PersoEntity = Dnd5PersoEntity()): Dnd5PersoEquipAtaqueBusiness {
        // abrir stores the sheet and sets idFicha before any item can refer to it.
        abrir(ficha)
        val negocio = Dnd5PersoEquipAtaqueBusiness(ctx)
        (armas.map { idFicha to it } + (idFicha + 1 to "Alheia")).forEach { (ficha, nome) ->
            negocio.insert(Dnd5PersoEquipAtaqueEntity(idDnd5Perso = ficha, nome = nome, quantidade = "1", pagina = "149", peso = "1",
                ataque = "+5", dano = "1d4", tipo = "perfurante", alcance = "6m", municao = null, propriedade = "leve"))
        }
        // Items are stored before the section opens, so its lists load them when created. "Alheia"
        // belongs to sheet idFicha + 1, so any list that showed it would not be filtered by sheet.
        menu(R.id.dnd5_btn_voltar, "Equipamentos")
        return negocio
    }

    /**
     * The query filters only by sheet id. It still returns rows marked deleted, which the removal
     * test relies on. first throws if the name is absent.
     */
    private fun Dnd5PersoEquipAtaqueBusiness.idDe(nome: String) =
        getList(hashMapOf(DataBaseCons.DND5_EQUIP_ATAQUE.COLUMNS.ID_DND5_PERSONAGEM to idFicha)).first { it.nome == nome }.id

    @Test
    fun ataqueDetalheEdicaoERemocao() {
        val negocio = abrirEquip("Arco", "Adaga")
        // Only this sheet's two items appear, sorted by name; Alheia is left out.
        assertEquals(listOf("Adaga", "Arco"), nomes(ataque))
        // The id is needed because abrirTela checks that the detail and form intents carry it.
        val adaga = negocio.idDe("Adaga")

        // Tap: the detail, its edit and its remove.
        tocar("Adaga")
        // A plain tap with nothing selected opens the detail of the tapped item.
        val detalhe = abrirTela(Dnd5PersoEquipAtaqueDetalheActivity::class.java, adaga)
        assertEquals(listOf("Adaga", "+5", "1d4", "6m", "leve"), listOf(R.id.nome, R.id.ataque, R.id.dano, R.id.alcance, R.id.propriedade).map { detalhe.texto(it) })
        // Edit from the detail opens the form for the same id. The detail stays open behind it, so
        // its remove item is used next.
        shadowOf(detalhe).clickMenuItem(R.id.action_detalhe_edit)
        var form = abrirTela(Dnd5PersoEquipAtaqueFormActivity::class.java, adaga)
        assertEquals("1d4", form.texto(R.id.dano))
        form.findViewById<EditText>(R.id.dano).setText("1d6")
        // salvar resumes MainActivity, so the row shows the new damage without reopening the
        // section.
        salvar(form)
        assertEquals("1d6", linha("Adaga").texto(R.id.dataDano))
        shadowOf(detalhe).clickMenuItem(R.id.action_detalhe_remove)
        sim()
        assertEquals("Registro Removido", ShadowToast.getTextOfLatestToast())
        // Removing from the detail finishes it. voltar then resumes the sheet, whose list drops
        // Adaga.
        assertTrue(detalhe.isFinishing)
        voltar()
        assertEquals(listOf("Arco"), nomes(ataque))

        // Long press: selected, then edit or remove from the toolbar.
        pressionar("Arco")
        // Long press selects the row. With one row selected the toolbar swaps add for edit and
        // remove.
        assertEquals(listOf(editar, remover), visiveis())
        toolbar(editar)
        form = abrirTela(Dnd5PersoEquipAtaqueFormActivity::class.java, negocio.idDe("Arco"))
        form.findViewById<EditText>(R.id.quantidade).setText("20")
        salvar(form)
        // Saving the edit clears the selection, so add is the only item again.
        assertEquals(listOf(add), visiveis())
        assertEquals("20", linha("Arco").texto(R.id.dataQuantidade))
        pressionar("Arco")
        toolbar(remover)
        // The confirmation counts the selected rows.
        assertEquals("Tem certeza que deseja excluir 1 registro(s)?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        sim()
        assertEquals("Registro Removido", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), nomes(ataque))
        // Removed rows are only marked.
        assertEquals(listOf(1, 1), negocio.getList(hashMapOf(DataBaseCons.DND5_EQUIP_ATAQUE.COLUMNS.ID_DND5_PERSONAGEM to idFicha)).map { it.deleted })
    }

    @Test
    fun selecaoMostraOsBotoesPelaQuantidade() {
        abrirEquip("Arco", "Adaga")
        pressionar("Arco")
        // A selected row is painted with the primary color.
        assertEquals(ContextCompat.getColor(ctx, R.color.r_color_primary), (linha("Arco").background as ColorDrawable).color)
        pressionar("Adaga")
        // With a selection active, a second long press still shows edit as for one selected row.
        // The following tap brings the selection to two, which hides edit.
        assertEquals(listOf(editar, remover), visiveis())
        tocar("Adaga")
        assertEquals(listOf(remover), visiveis())
        toolbar(remover)
        assertEquals("Tem certeza que deseja excluir 2 registro(s)?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The negative button cancels the removal: both rows stay, and Adaga's state is what the
        // next tap toggles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("Adaga", "Arco"), nomes(ataque))
        tocar("Adaga")
        assertEquals(listOf(editar, remover), visiveis())
        tocar("Arco")
        // Tapping each selected row deselects it. Once none is selected, add returns.
        assertEquals(listOf(add), visiveis())
        // A deselected row's background turns fully transparent.
        assertEquals(0, (linha("Arco").background as ColorDrawable).alpha)
        // Taps made while a selection was active started no activity.
        assertNull(shadowOf(ctx).nextStartedActivity)
        tocar("Arco")
        abrirTela(Dnd5PersoEquipAtaqueDetalheActivity::class.java, Dnd5PersoEquipAtaqueBusiness(ctx).idDe("Arco"))
    }

    /**
     * The data for one tab. doRepositorio holds the names the picker must list, in its order, and
     * insereNoRepositorio stores one item under a repository id.
     */
    private class Aba(val i: Int, val nome: String, val lista: Int, val form: Class<out Activity>, val seletor: Class<out Activity>,
                      val digitado: Map<Int, String>, val doRepositorio: List<String>, val insereNoRepositorio: (Int, String) -> Unit)

    @Test
    fun cadaAbaInsereDigitadoEDoRepositorio() {
        abrirEquip()
        /**
         * The repository ids passed to insereNoRepositorio are these idOnline values. Each item's
         * idBaseRepo ties it to "Básico" or "Tesouros".
         */
        RepoUsuarioBusiness(ctx).apply { insert(RepoUsuarioEntity(idOnline = 41, nome = "Básico")); insert(RepoUsuarioEntity(idOnline = 42, nome = "Tesouros")) }
        val abas = listOf(
            Aba(0, "Ataque", ataque, Dnd5PersoEquipAtaqueFormActivity::class.java, Dnd5RepoEquipAtaqueActivity::class.java,
                mapOf(R.id.nome to "Zarabatana", R.id.peso to "0,5"), listOf("Cimitarra", "Lança")) { repo, nome ->
                Dnd5RepoEquipAtaqueBusiness(ctx).insert(Dnd5RepoEquipAtaqueEntity(idBaseRepo = repo, criadoPor = 1, nome = nome, pagina = "149", peso = "3",
                    dano = "1d6", tipo = "cortante", alcance = null, propriedade = null)) },
            Aba(1, "Defesa", R.id.recycleDnd5PersoEquipDefesaList, Dnd5PersoEquipDefesaFormActivity::class.java, Dnd5RepoEquipDefesaActivity::class.java,
                mapOf(R.id.nome to "Zibelina", R.id.peso to "4", R.id.ca to "12"), listOf("Cota de malha", "Escudo")) { repo, nome ->
                Dnd5RepoEquipDefesaBusiness(ctx).insert(Dnd5RepoEquipDefesaEntity(idBaseRepo = repo, criadoPor = 1, nome = nome, pagina = "145", peso = "3",
                    ca = "16", furtividade = null, forca = null, propriedade = null)) },
            Aba(2, "Geral", R.id.recycleDnd5PersoEquipGeralList, Dnd5PersoEquipGeralFormActivity::class.java, Dnd5RepoEquipGeralActivity::class.java,
                mapOf(R.id.nome to "Zarpão", R.id.peso to "2"), listOf("Corda", "Tocha")) { repo, nome ->
                Dnd5RepoEquipGeralBusiness(ctx).insert(Dnd5RepoEquipGeralEntity(idBaseRepo = repo, criadoPor = 1, nome = nome, pagina = "150", peso = "3",
                    propriedade = null)) })
        /**
         * Each tab gets "Do básico" in repository 41 and its own names in 42. The picker, set to
         * Tesouros, must list only the names from 42.
         */
        abas.forEach { a -> a.insereNoRepositorio(41, "Do básico"); a.doRepositorio.forEach { a.insereNoRepositorio(42, it) } }

        for (a in abas) {
            aba(a.i)
            // Option 1 opens an empty form. Its intent carries no TRANSPORT_ID, so abrirTela is
            // called with null.
            inserir("Inserir Equip. ${a.nome}", 1)
            val form = abrirTela(a.form)
            a.digitado.forEach { (id, t) -> form.findViewById<EditText>(id).setText(t) }
            salvar(form)
            assertEquals(listOf(a.digitado[R.id.nome]), nomes(a.lista))
            // The weight is shown as typed, e.g. "0,5" on Ataque.
            assertEquals(a.digitado[R.id.peso], linha(a.digitado[R.id.nome]!!, a.lista).texto(R.id.dataPeso))

            // The picker: the repository chosen in its spinner lists its items; the checked ones are added.
            inserir("Inserir Equip. ${a.nome}", 0)
            val seletor = abrirTela(a.seletor)
            val repos = seletor.findViewById<Spinner>(R.id.optRepositorio)
            // Picks the Tesouros entry by its text, since the spinner's order is not assumed.
            // first throws if it is missing.
            repos.setSelection((0 until repos.count).first { repos.getItemAtPosition(it) == "Tesouros" })
            // idle lets the list reload for the selected repository before its rows are read.
            idle()
            // In the picker each row is itself a CheckBox labelled with the item name.
            val itens = seletor.findViewById<RecyclerView>(R.id.recycleRepoItemList).linhas().map { it as CheckBox }
            assertEquals(a.doRepositorio, itens.map { it.text.toString() })
            itens.forEach { it.performClick() }
            // Every item is checked, then the second is unchecked. On Ataque only Cimitarra stays
            // checked.
            itens[1].performClick()
            salvar(seletor)
            // Only the checked item is added, sorted with the typed one, e.g. Cimitarra before
            // Zarabatana.
            assertEquals(listOf(a.doRepositorio[0], a.digitado[R.id.nome]), nomes(a.lista))
            // An added item gets quantity 1 and keeps the repository's weight of 3.
            assertEquals(listOf("1", "3"), linha(a.doRepositorio[0], a.lista).let { listOf(it.texto(R.id.dataQuantidade), it.texto(R.id.dataPeso)) })
        }
    }

    @Test
    fun seletorSemRepositorioLevaAosRepositorios() {
        abrirEquip()
        inserir("Inserir Equip. Ataque", 0)
        abrirTela(Dnd5RepoEquipAtaqueActivity::class.java)
        // No repository was stored in this test, so the picker opens with this notice instead of a
        // list.
        val aviso = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Você ainda não baixou um repositório", aviso.title)
        aviso.clickOnItem(0)
        idle()
        // Once, MainActivity asked to show the repositories (not created here: their list downloads on a thread
        // that outlives the test).
        fun mostraRepositorios() = assertEquals(FragmentCons.FRAGMENTS.BASE_REPO,
            shadowOf(ctx).nextStartedActivity.apply { assertEquals(MainActivity::class.java.name, component!!.className) }
                .getStringExtra(FragmentCons.PARAMETERS.TRANSPORT_INIT_FRAGMENT))
        // The notice's only action started MainActivity once. The assertNull after it shows no
        // second start is queued.
        mostraRepositorios()
        assertNull(shadowOf(ctx).nextStartedActivity)
        // Backing out of the notice leads there too.
        inserir("Inserir Equip. Ataque", 0)
        abrirTela(Dnd5RepoEquipAtaqueActivity::class.java)
        // Cancelling the notice leads to the same screen as choosing its item.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        idle()
        mostraRepositorios()
        assertNull(shadowOf(ctx).nextStartedActivity)
    }

    @Test
    fun moedasMostraEditaEBrancoSalvaZero() {
        // The coin fields are set to distinct values, so a field shown in the wrong place would
        // fail.
        abrirEquip(ficha = Dnd5PersoEntity(moedaPc = 12, moedaPp = 3, moedaPe = 0, moedaPo = 25, moedaPl = 1))
        aba(3)
        val moedas = listOf(R.id.cobre, R.id.prata, R.id.electro, R.id.ouro, R.id.platina)
        // The fields run cobre, prata, electro, ouro, platina, matching moedaPc, moedaPp, moedaPe,
        // moedaPo, moedaPl.
        assertEquals(listOf("12", "3", "0", "25", "1"), moedas.map { main.get().texto(it) })
        (main.get().findViewById<View>(R.id.imgDnd5MenuPerso).parent as View).performLongClick()
        // The coin form is opened with the sheet's id, not an item's id.
        val form = abrirTela(Dnd5PersoMoedasFormActivity::class.java, idFicha)
        assertEquals(listOf("12", "3", "0", "25", "1"), moedas.map { form.texto(it) })
        // "" and " " both save as 0, while "7" saves as 7.
        listOf("", " ", "7", "", "").zip(moedas).forEach { (t, id) -> form.findViewById<EditText>(id).setText(t) }
        salvar(form)
        assertEquals(listOf("0", "0", "7", "0", "0"), moedas.map { main.get().texto(it) })
        // On this tab the toolbar opens the same form; too many digits save zero too.
        toolbar(add)
        val outro = abrirTela(Dnd5PersoMoedasFormActivity::class.java, idFicha)
        outro.findViewById<EditText>(R.id.prata).setText("99999999999")
        salvar(outro)
        // An eleven-digit entry does not fit the stored number and shows 0.
        assertEquals("0", main.get().texto(R.id.prata))
    }
}
