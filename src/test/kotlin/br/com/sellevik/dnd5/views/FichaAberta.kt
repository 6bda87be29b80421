package br.com.sellevik.dnd5.views

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.MainActivity
import br.com.sellevik.base.views.Telas
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.Dnd5MenuPerso
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobreFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Base of the sheet's tests: a character opened from the list as the user has it (its sheet's id stored under
 * ST_DND5_PERSO_ID, Dnd5PersoSobreFragment in MainActivity's frameContent), and the taps the tests make on its screens.
 */
abstract class FichaAberta {
    val ctx: Application get() = RuntimeEnvironment.getApplication()
    lateinit var main: ActivityController<MainActivity>
    private val abertas = mutableListOf<ActivityController<*>>()
    /** The sheet's id (dnd_personagem) and its base character's id (base_personagem), which differ. */
    var idFicha = 0
    var idBase = 0

    fun abrir(ficha: Dnd5PersoEntity = Dnd5PersoEntity(), imagem: String? = null): MainActivity {
        StandIn.novoUsuario(ctx)
        val persos = PersoBusiness(ctx)
        persos.insert(PersoEntity(usuario = 1, nome = "Lia", titulo = "Ladina", imagem = imagem, sistema = DataBaseCons.SISTEMA.DND5))
        idBase = persos.getList(HashMap<String, Any>()).maxOf { it.id }
        val fichas = Dnd5PersoBusiness(ctx)
        fichas.insert(Dnd5PersoEntity(idPersonagem = idBase + 1))
        fichas.insert(ficha.copy(idPersonagem = idBase))
        idFicha = fichas.getList(hashMapOf(DataBaseCons.DND5_PERSONAGEM.COLUMNS.ID_PERSONAGEM to idBase))[0].id
        StoragePreferences(ctx).storeString(StorageCons.KEY.ST_DND5_PERSO_ID, idFicha.toString())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().also { abertas += it }
        main.get().supportFragmentManager.beginTransaction().replace(R.id.frameContent, Dnd5PersoSobreFragment(), null)
            .addToBackStack(FragmentCons.FRAGMENTS.BASE_PERSONAGEM).commit()
        idle()
        return main.get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The section shown in frameContent. */
    fun secao(): Fragment? = main.get().supportFragmentManager.findFragmentById(R.id.frameContent)

    /** Taps the view (0: opens the menu as the other sections' buttons do), then the item titled item in the section menu. */
    fun menu(botao: Int, item: String) {
        if (botao == 0) Dnd5MenuPerso.show(main.get()) else main.get().findViewById<View>(botao).performClick()
        idle()
        ShadowDialog.getLatestDialog().window!!.decorView.achar(item)!!.performClick()
        idle()
    }

    /** The activity the screens last started, checked to be cls, created and shown. */
    fun <T : Activity> abrirTela(cls: Class<T>, extraId: Int? = null): T {
        val intent: Intent = shadowOf(ctx).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        assertEquals(extraId, intent.extras?.get(FragmentCons.PARAMETERS.TRANSPORT_ID))
        return Robolectric.buildActivity(cls, intent).setup().also { abertas += it }.get().also { idle() }
    }

    /** Ends the activities the test opened (MainActivity's sync timer would keep the JVM alive). */
    @After
    fun fechar() {
        abertas.forEach { runCatching { it.pause().stop().destroy() } }
        abertas.clear()
    }

    /** Confirms a form (or a picker) from its toolbar and goes back to the sheet, which resumes. */
    fun salvar(form: Activity) {
        shadowOf(form).clickMenuItem(R.id.action_form_confirmation)
        idle()
        check(form.isFinishing)
        voltar()
    }

    fun voltar() {
        main.pause().resume()
        idle()
    }

    /** Yes on the confirmation last shown. */
    fun sim() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun View.achar(texto: String): View? = when {
        this is TextView && text.toString() == texto -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).achar(texto) }.firstOrNull()
        else -> null
    }

    fun View.texto(id: Int): String = findViewById<TextView>(id).text.toString()
    fun Activity.texto(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The rows a list shows. */
    fun RecyclerView.linhas(): List<View> = Telas.linhas(this)
}
