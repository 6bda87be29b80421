package br.com.sellevik.dnd5.views

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TabHost
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.MainActivity
import br.com.sellevik.base.views.Telas
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5MenuPerso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A character with its dnd5 sheet (its id stored as ST_DND5_PERSO_ID; online, sheet 900; made unless one is there) in
 * a MainActivity, and what a user does on it: open a section from the sheet menu, use the toolbar items, dialogs, rows,
 * spinners and fields of the screen on top, come back to the screen below.
 */
class Ficha {
    val ctx: Context = RuntimeEnvironment.getApplication()
    val id: Int
    private val pilha = mutableListOf<ActivityController<out Activity>>()

    init {
        StandIn.novoUsuario(ctx)
        if (Dnd5PersoBusiness(ctx).getList(hashMapOf<String, Any>()).isEmpty()) Dnd5PersoBusiness(ctx).insert(Dnd5PersoEntity(idPersonagem = 1, idOnline = 900))
        id = Dnd5PersoBusiness(ctx).getList(hashMapOf<String, Any>()).single().id
        StoragePreferences(ctx).storeString(StorageCons.KEY.ST_DND5_PERSO_ID, id.toString())
        pilha += Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    val topo: Activity get() = pilha.last().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Opens the section titled titulo from the sheet menu, as the sheet's menu button does. */
    fun secao(titulo: String) {
        Dnd5MenuPerso.show(topo)
        idle()
        views(ShadowDialog.getLatestDialog().window!!.decorView).single { it is TextView && it.text == titulo }.performClick()
        idle()
    }

    /** Shows the tab titulo of the tabs on top (Robolectric's TabHost has no tab views to tap: its tabs go by tag). */
    fun aba(titulo: String) {
        views(topo.window.decorView).filterIsInstance<TabHost>().single().setCurrentTabByTag(titulo)
        idle()
    }

    /** Taps the shown view labelled texto. */
    fun clica(texto: String) {
        views(topo.window.decorView).single { it is TextView && it.text == texto && it.isShown }.performClick()
        idle()
    }

    /** Taps the toolbar item itemId of the screen on top, which must be shown. */
    fun menu(itemId: Int) {
        val menu = views(topo.window.decorView).filterIsInstance<Toolbar>().first().menu
        assertTrue(menu.findItem(itemId).isVisible)
        menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** Taps the item titled texto of the dialog on top. */
    fun opcao(texto: String) {
        val dialogo = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialogo).clickOnItem(shadowOf(dialogo).items.indexOf(texto))
        idle()
    }

    /** Answers yes to the alert on top. */
    fun confirma() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Opens on top the screen the last tap started, which must be of class klass. */
    fun abre(klass: Class<out Activity>) {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(klass.name, intent.component!!.className)
        pilha += Robolectric.buildActivity(klass, intent).setup()
        idle()
    }

    /** Closes every screen (MainActivity stops its sync timer). */
    fun fecha() = pilha.reversed().forEach { it.pause().stop().destroy() }

    /** Leaves the screen on top, which must have finished, and comes back to the one below. */
    fun volta() {
        assertTrue(topo.isFinishing)
        pilha.removeAt(pilha.size - 1).pause().stop().destroy()
        pilha.last().pause().resume()
        idle()
    }

    /** The names in the rows of the list shown on top (a checkbox's label in a repository list). */
    fun linhas(): List<String> = Telas.linhas(lista()).map { texto(it) }

    fun linha(nome: String): View = Telas.linhas(lista()).single { texto(it) == nome }

    fun toca(nome: String) { linha(nome).findViewById<View>(R.id.dnd5PersoCardRow).performClick(); idle() }

    fun seleciona(nome: String) { linha(nome).findViewById<View>(R.id.dnd5PersoCardRow).performLongClick(); idle() }

    fun marca(nome: String) { linha(nome).performClick() }

    fun toca(campo: Int) { topo.findViewById<View>(campo).performClick(); idle() }

    fun seleciona(campo: Int) { topo.findViewById<View>(campo).performLongClick(); idle() }

    fun escreve(campo: Int, texto: String) = topo.findViewById<EditText>(campo).setText(texto)

    fun texto(campo: Int) = topo.findViewById<TextView>(campo).text.toString()

    /** Picks the entry texto of the spinner campo. */
    fun escolhe(campo: Int, texto: String) {
        val spinner = topo.findViewById<Spinner>(campo)
        spinner.setSelection((0 until spinner.count).single { spinner.getItemAtPosition(it).toString() == texto })
        idle()
    }

    fun escolhido(campo: Int) = topo.findViewById<Spinner>(campo).selectedItem.toString()

    private fun lista() = views(topo.window.decorView).filterIsInstance<RecyclerView>().single { it.isShown }

    private fun texto(linha: View) = ((linha as? CheckBox) ?: linha.findViewById<TextView>(R.id.dataNome)).text.toString()

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())
}
