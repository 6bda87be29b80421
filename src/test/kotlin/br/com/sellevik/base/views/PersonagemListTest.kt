/*
 * Covers the characters list in `MainActivity`: rows are inserted with `PersoBusiness` before
 * `abrir` builds the screen, so the list loads them at startup. Taps, long presses and toolbar
 * items drive selection, editing and removal. `salvarForm` completes the form that a tap opened,
 * then pauses and resumes the main screen so the list reloads. `linhas` lays the `RecyclerView`
 * out at a fixed size, so the rows can be counted and read without a real window.
 */
package br.com.sellevik.base.views

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.widget.ImageView
import br.com.sellevik.base.constants.DirCons
import java.io.File
import org.junit.Assert.assertNotNull
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.Telas.idle
import br.com.sellevik.base.views.Telas.linhas
import br.com.sellevik.base.views.Telas.tocar
import br.com.sellevik.base.views.Telas.visiveis
import br.com.sellevik.base.views.personagem.PersonagemFormActivity
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobreFragment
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
import android.content.DialogInterface

/** The characters section of the main screen: list, add, edit, remove, selection, opening a sheet. */
@RunWith(RobolectricTestRunner::class)
class PersonagemListTest {
    /**
     * The same application context is used by the inserts and the screen, so both read one
     * database.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var tela: ActivityController<MainActivity>
    private val main get() = tela.get()

    @Before
    fun setUp() = StandIn.novoUsuario(ctx)

    @After
    fun tearDown() { if (::tela.isInitialized) tela.pause().stop().destroy() }

    /**
     * Builds the screen and runs its posted work, so the list is filled before a test reads rows.
     */
    private fun abrir() { tela = Robolectric.buildActivity(MainActivity::class.java).setup(); idle() }

    private fun linhas() = linhas(main.findViewById<RecyclerView>(R.id.recyclePersonagemList))

    /**
     * Gives the names in on-screen order, which the tests expect sorted by name.
     */
    private fun nomes() = linhas().map { it.findViewById<TextView>(R.id.persoNome).text.toString() }

    /**
     * Every inserted row belongs to user 1 and system 1, with `idOnline` 0, and so counts as never
     * uploaded.
     */
    private fun inserir(vararg nomes: String) = nomes.forEach {
        PersoBusiness(ctx).insert(PersoEntity(usuario = 1, nome = it, titulo = "Aventureiro", sistema = 1, idOnline = 0))
    }

    /** Saves the form the last tap opened with these texts, comes back to the list, and gives the name the form showed. */
    private fun salvarForm(nome: String): String {
        // Takes the intent the last tap recorded, so it must follow a tap that opened the form.
        val form = Robolectric.buildActivity(PersonagemFormActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // This is the name prefilled in the form: empty when adding, or the current name when
        // editing.
        val mostrado = form.findViewById<EditText>(R.id.nome).text.toString()
        form.findViewById<EditText>(R.id.nome).setText(nome)
        form.findViewById<EditText>(R.id.titulo).setText("Rei")
        // The confirm item saves; the success toast and `isFinishing` show that the save went
        // through.
        shadowOf(form).clickMenuItem(R.id.action_form_confirmation)
        assertEquals(form.getString(R.string.r_saveSuccess), ShadowToast.getTextOfLatestToast())
        assertTrue(form.isFinishing)
        // Pausing and resuming stands in for coming back from the form, which is when the list
        // reloads.
        tela.pause().resume()
        idle()
        return mostrado
    }

    @Test
    fun adicionar() {
        abrir()
        tocar(main, R.id.toolbar_add)
        // A new character opens an empty form; after saving, tapping its row shows the sheet.
        assertEquals("", salvarForm("Bruenor"))
        assertEquals(listOf("Bruenor"), nomes())
        linhas()[0].findViewById<View>(R.id.persoCardRow).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frameContent) is Dnd5PersoSobreFragment)
    }

    @Test
    fun editar() {
        inserir("Drizzt")
        abrir()
        // A long press selects the row, which shows the edit item that `tocar` requires to be
        // visible.
        linhas()[0].findViewById<View>(R.id.persoCardRow).performLongClick()
        tocar(main, R.id.toolbar_edit)
        val id = PersoBusiness(ctx).getList(hashMapOf<String, Any>()).single().id
        // `peekNextStartedActivity` leaves the intent in place, so `salvarForm` can still take it;
        // -1 marks a missing id.
        assertEquals(id, shadowOf(main).peekNextStartedActivity().getIntExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, -1))
        assertEquals("Drizzt", salvarForm("Drizzt Do'Urden"))
        assertEquals(listOf("Drizzt Do'Urden"), nomes())
        // "Rei" is the title `salvarForm` types in.
        assertEquals("Rei", PersoBusiness(ctx).get(id)[0].titulo)
    }

    @Test
    fun removerOrdenadosSemExcluidos() {
        // Inserted out of order; the list shows them sorted by name.
        inserir("Catti", "Artemis", "Bruenor", "Wulfgar")
        abrir()
        assertEquals(listOf("Artemis", "Bruenor", "Catti", "Wulfgar"), nomes())
        // The long press selects "Artemis" (row 0), and the plain tap then adds "Catti" (row 2).
        linhas()[0].findViewById<View>(R.id.persoCardRow).performLongClick()
        linhas()[2].findViewById<View>(R.id.persoCardRow).performClick()
        tocar(main, R.id.toolbar_remove)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Registro Removido", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Bruenor", "Wulfgar"), nomes())
        // Removal only marks rows with `deleted == 1`; they stay in storage but leave the list.
        val excluidos = PersoBusiness(ctx).getList(hashMapOf<String, Any>()).filter { it.deleted == 1 }.map { it.nome }
        assertEquals(listOf("Artemis", "Catti"), excluidos)
        // Reloading must not bring the marked rows back.
        tela.pause().resume()
        assertEquals(listOf("Bruenor", "Wulfgar"), nomes())
    }

    /**
     * One character has an image and nine have none; lists only 200 px tall are scrolled 100 px at
     * a time, so rows are reused, and a reused row must not keep the "Artemis" bitmap.
     */
    @Test
    fun linhaSemImagemNaoMostraADeOutra() {
        // The image is written into the character image directory, where the list loads it by file
        // name.
        val pasta = ContextWrapper(ctx).getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
        File(pasta, "a.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        PersoBusiness(ctx).insert(PersoEntity(usuario = 1, nome = "Artemis", titulo = "Assassino", imagem = "a.png", sistema = 1))
        // Names "Bruenor 0" to "Bruenor 8" sort after "Artemis", so the row with the image comes
        // first.
        inserir(*Array(9) { "Bruenor $it" })
        abrir()
        val lista = main.findViewById<RecyclerView>(R.id.recyclePersonagemList)
        // A 200 px height lays out only the first few rows.
        assertNotNull(linhas(lista, 200)[0].findViewById<ImageView>(R.id.persoImg).drawable)
        repeat(10) {
            lista.scrollBy(0, 100)
            val semImagem = linhas(lista, 200).filter { it.findViewById<TextView>(R.id.persoNome).text != "Artemis" }
            // `distinct()` must give exactly `[null]`: an empty list also fails, so every step
            // must show at least one row without an image.
            assertEquals(listOf<Any?>(null), semImagem.map { it.findViewById<ImageView>(R.id.persoImg).drawable }.distinct())
        }
    }

    /**
     * The three flags are the add, edit and remove items: no selection shows add only, one row
     * shows edit and remove, and two rows show remove only.
     */
    @Test
    fun selecaoMudaToolbar() {
        inserir("Artemis", "Bruenor")
        abrir()
        val cor = ContextCompat.getColor(ctx, R.color.r_color_primary)
        assertEquals(listOf(true, false, false), visiveis(main))
        linhas()[0].findViewById<View>(R.id.persoCardRow).performLongClick()
        assertEquals(listOf(false, true, true), visiveis(main))
        // A selected row is painted in the primary color; once nothing is selected its background
        // color is 0.
        assertEquals(cor, (linhas()[0].background as ColorDrawable).color)
        linhas()[1].findViewById<View>(R.id.persoCardRow).performClick()
        assertEquals(listOf(false, false, true), visiveis(main))
        linhas()[1].findViewById<View>(R.id.persoCardRow).performClick()
        assertEquals(listOf(false, true, true), visiveis(main))
        linhas()[0].findViewById<View>(R.id.persoCardRow).performClick()
        assertEquals(listOf(true, false, false), visiveis(main))
        assertEquals(0, (linhas()[0].background as ColorDrawable).color)
        // a long press while rows are selected adds nothing
        linhas()[0].findViewById<View>(R.id.persoCardRow).performLongClick()
        linhas()[1].findViewById<View>(R.id.persoCardRow).performLongClick()
        // Edit still showing means exactly one row is selected, namely row 0 from the first long
        // press.
        assertEquals(listOf(false, true, true), visiveis(main))
    }

    /**
     * Tapping a row and tapping its detail button both open the sheet, store the sheet id in
     * preferences and show that sheet's race.
     */
    @Test
    fun tocarAbreFicha() {
        inserir("Artemis", "Bruenor")
        val ids = PersoBusiness(ctx).getList(hashMapOf<String, Any>()).map { it.id }
        // Each race text carries its character's id, so the screen shows which sheet was loaded.
        ids.forEach { Dnd5PersoBusiness(ctx).insert(Dnd5PersoEntity(idPersonagem = it, raca = "Raça $it")) }
        // `fichas[i]` is the sheet id found for `ids[i]`, in the same order.
        val fichas = ids.map { id -> Dnd5PersoBusiness(ctx).getList(hashMapOf("id" to id)).single().id }
        abrir()
        linhas()[1].findViewById<View>(R.id.persoCardRow).performClick()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frameContent) is Dnd5PersoSobreFragment)
        // The sheet id is stored as a string.
        assertEquals(fichas[1].toString(), StoragePreferences(ctx).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID))
        assertEquals("Raça ${ids[1]}", main.findViewById<TextView>(R.id.raca).text.toString())
        // Back returns to the list, so the second open starts from the list again.
        main.onBackPressed()
        idle()
        linhas()[0].findViewById<View>(R.id.btnDetalhe).performClick()
        idle()
        assertEquals(fichas[0].toString(), StoragePreferences(ctx).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID))
        assertEquals("Raça ${ids[0]}", main.findViewById<TextView>(R.id.raca).text.toString())
    }
}
