/*
 * Drives a character sheet opened from the character list through the section menu and the Sobre
 * section, using the helpers and the main activity of the FichaAberta base. One test reaches every
 * section from the menu, including after the activity is recreated. Another checks the Sobre
 * fields, picture and hint toasts, edits each card through its form, and saves an organisation
 * picture taken from a gallery answered by the test. The last test opens another character from a
 * second main screen and expects the first screen's Sobre form to open on that character's sheet.
 */
package br.com.sellevik.dnd5.views

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.support.v4.app.FragmentTabHost
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import br.com.sellevik.R
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.base.views.MainActivity
import br.com.sellevik.base.views.Telas
import br.com.sellevik.base.views.personagem.PersonagemFormActivity
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import br.com.sellevik.dnd5.views.personagem.anot.Dnd5PersoAnotacaoFragment
import br.com.sellevik.dnd5.views.personagem.caract.Dnd5PersoCaractFragment
import br.com.sellevik.dnd5.views.personagem.equip.Dnd5PersoEquipFragment
import br.com.sellevik.dnd5.views.personagem.habil.Dnd5PersoHabilFragment
import br.com.sellevik.dnd5.views.personagem.magia.Dnd5PersoMagiaFragment
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobre1FormActivity
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobre2FormActivity
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobre3FormActivity
import br.com.sellevik.dnd5.views.personagem.sobre.Dnd5PersoSobreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import kotlin.reflect.KClass

/**
 * The section menu and the Sobre section of a character opened from the list.
 */
@RunWith(RobolectricTestRunner::class)
class SobreTest : FichaAberta() {

    /**
     * Writes a PNG of the given width and 5 pixels high into the app's private character-image
     * directory and returns the file, so a test can tell pictures apart by width alone.
     */
    private fun png(nome: String, largura: Int) = File(ctx.getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE), nome)
        .also { f -> FileOutputStream(f).use { Bitmap.createBitmap(largura, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /**
     * Width of the bitmap shown by an ImageView of the main activity; the cast fails if the view
     * holds anything but a BitmapDrawable.
     */
    private fun larguraDaImagem(id: Int) = (main.get().findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap.width

    @Test
    fun menuMostraCadaSecao() {
        abrir()
        // Opens the menu with a button, picks an item, then checks that the shown section is of
        // the expected class and resumed; the item name serves as the failure message.
        fun ir(botao: Int, item: String, secao: KClass<*>) {
            menu(botao, item)
            assertTrue(item, secao.isInstance(secao()) && secao()!!.isResumed)
        }
        // Switches the current section's FragmentTabHost to tab i and lets the main looper run.
        fun aba(i: Int) { (secao()!!.view as FragmentTabHost).currentTab = i; idle() }

        // A different button opens the menu each time, from whichever section is showing.
        ir(R.id.dnd5_btn_voltar, "Equipamentos", Dnd5PersoEquipFragment::class)
        ir(R.id.dnd5_perso_details, "Habilidades", Dnd5PersoHabilFragment::class)
        ir(R.id.btnOptionPage, "Equipamentos", Dnd5PersoEquipFragment::class)
        // Leaves Equipamentos on its fourth tab, so the next menu is opened from a tab other than
        // the first.
        aba(3)
        ir(R.id.imgDnd5MenuPerso, "Habilidades", Dnd5PersoHabilFragment::class)
        // Moves Habilidades to its Perícias tab before leaving it for Sobre.
        main.get().findViewById<View>(R.id.dnd5HabilPersoNavBottomLinkPericias).performClick()
        idle()
        ir(R.id.panelToMenu, "Sobre", Dnd5PersoSobreFragment::class)
        // Turning the phone after leaving Habilidades: nothing of that section is left to restore.
        main.recreate()
        idle()
        // The other sections, from the menu their own buttons open.
        for ((item, secao) in listOf("Características" to Dnd5PersoCaractFragment::class, "Anotações" to Dnd5PersoAnotacaoFragment::class,
                "Magias" to Dnd5PersoMagiaFragment::class))
            // Each remaining section is reached with 0 as the button id.
            ir(0, item, secao)
    }

    @Test
    fun sobreMostraEEditaAFicha() {
        // A picture 7 pixels wide, so the sheet's image can be told apart from the 9-pixel gallery
        // one later.
        png("lia.png", 7)
        // Every Sobre field gets a distinct value, and lia.png is the base character's picture.
        val main = abrir(Dnd5PersoEntity(raca = "Elfa", classe = "Ladina", xp = "900", cabelo = "Negro",
            idioma = "Élfico", organizacao = "Harpistas"), "lia.png")
        // The first visit to Sobre shows the long-press hint.
        assertEquals("Mantenha o dedo pressionado para editar!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Elfa", "Ladina", "900", "Negro", "Élfico", "Harpistas"),
            listOf(R.id.raca, R.id.classe, R.id.xp, R.id.cabelo, R.id.idioma, R.id.organizacao).map { main.texto(it) })
        assertEquals(7, larguraDaImagem(R.id.dnd5ImgPerso))
        // The toolbar edit item only shows a hint, because editing is done by long press.
        shadowOf(main).clickMenuItem(R.id.dnd5_toolbar_edit)
        assertEquals("Mantenha o dedo pressionado aonde deseja editar!", ShadowToast.getTextOfLatestToast())

        // The picture opens the base character's form.
        main.findViewById<View>(R.id.imgPerso).performLongClick()
        // A long press on the picture opens the base character's form on the base id, showing the
        // base name.
        assertEquals("Lia", abrirTela(PersonagemFormActivity::class.java, idBase).texto(R.id.nome))

        // Each card opens its form on the sheet id, and cards 1 and 2 share Sobre1. The form must
        // show what the card shows, and after saving the card must show the new texts.
        for ((card, form, campos) in listOf(Triple(R.id.dnd5SobreCard1, Dnd5PersoSobre1FormActivity::class.java, listOf(R.id.raca, R.id.xp)),
                Triple(R.id.dnd5SobreCard2, Dnd5PersoSobre1FormActivity::class.java, listOf(R.id.cabelo)),
                Triple(R.id.dnd5SobreCard3, Dnd5PersoSobre2FormActivity::class.java, listOf(R.id.idioma, R.id.vinculo)))) {
            main.findViewById<View>(card).performLongClick()
            val f = abrirTela(form, idFicha)
            // Each field is first compared with the card, then set to a text built from its view
            // id, so every field gets a distinct value.
            campos.forEach { assertEquals(main.texto(it), f.texto(it)); f.findViewById<EditText>(it).setText("novo $it") }
            salvar(f)
            assertEquals(ctx.getString(R.string.r_saveSuccess), ShadowToast.getTextOfLatestToast())
            campos.forEach { assertEquals("novo $it", main.texto(it)) }
        }

        // Sobre3: the organisation and a picture from the gallery; saved again without one, the picture stays.
        val galeria = ComponentName("galeria", "Galeria")
        // Registers an activity that answers GET_CONTENT for images, so the form's picker has
        // somewhere to go, and serves a 9-pixel PNG for the URI that activity returns.
        shadowOf(ctx.packageManager).addActivityIfNotPresent(galeria)
        shadowOf(ctx.packageManager).addIntentFilterForActivity(galeria,
            IntentFilter(Intent.ACTION_GET_CONTENT, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val escolhida = Uri.parse("content://galeria/escolhida")
        val arquivo = png("escolhida.png", 9)
        shadowOf(ctx.contentResolver).registerInputStreamSupplier(escolhida) { arquivo.inputStream() }
        main.findViewById<View>(R.id.dnd5SobreCard4).performLongClick()
        var f = abrirTela(Dnd5PersoSobre3FormActivity::class.java, idFicha)
        assertEquals("Harpistas", f.texto(R.id.organizacao))
        f.findViewById<EditText>(R.id.organizacao).setText("Zhentarim")
        f.findViewById<View>(R.id.btnUpImg).performClick()
        // Answers the form's picker request with the chosen URI, as a gallery would.
        shadowOf(f).receiveResult(shadowOf(f).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(escolhida))
        // The picture may load off the main thread, so this waits until the form shows a bitmap.
        Telas.esperar { f.findViewById<ImageView>(R.id.imgOrg).drawable is BitmapDrawable }
        // Takes the width as the form loaded it and checks the card against that width, rather
        // than assuming 9.
        val largura = (f.findViewById<ImageView>(R.id.imgOrg).drawable as BitmapDrawable).bitmap.width
        salvar(f)
        assertEquals("Zhentarim", main.texto(R.id.organizacao))
        // The stored image name, kept to compare after the second save.
        val imagem = Dnd5PersoBusiness(ctx).get(idFicha)[0].organizacaoImagem!!
        assertEquals(largura, larguraDaImagem(R.id.imgOrg))
        main.findViewById<View>(R.id.dnd5SobreCard4).performLongClick()
        f = abrirTela(Dnd5PersoSobre3FormActivity::class.java, idFicha)
        // Saving again without choosing a picture must leave the stored image and the card
        // unchanged.
        salvar(f)
        assertEquals(imagem, Dnd5PersoBusiness(ctx).get(idFicha)[0].organizacaoImagem)
        assertEquals(largura, larguraDaImagem(R.id.imgOrg))

        // Only the first visit shows the hint.
        ShadowToast.reset()
        menu(R.id.dnd5_btn_voltar, "Sobre")
        // Returning to Sobre later shows no hint.
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun formsEditTheSheetShownAfterAnotherWasOpened() {
        val main = abrir()
        // A second DnD5 character for user 1, which the other main screen lists.
        PersoBusiness(ctx).insert(PersoEntity(usuario = 1, nome = "Bruenor", titulo = "Rei", sistema = DataBaseCons.SISTEMA.DND5))
        // Meanwhile a second main screen (as a picker without repository opens) opens Bruenor's sheet from its list.
        val outra = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Taps the card of the single list row with the inserted character's name; single fails if
        // no row or more than one row matches.
        Telas.linhas(outra.get().findViewById(R.id.recyclePersonagemList)).single { it.texto(R.id.persoNome) == "Bruenor" }
            .findViewById<View>(R.id.persoCardRow).performClick()
        idle()
        // Tears the second screen down so only the first one remains.
        outra.pause().stop().destroy()
        // The stored sheet id is now the second character's, and it is read back to know which
        // sheet the form must open.
        val bruenor = StoragePreferences(ctx).getStoredString(StorageCons.KEY.ST_DND5_PERSO_ID).toInt()
        voltar()
        main.findViewById<View>(R.id.dnd5SobreCard1).performLongClick()
        // The form opened from the first screen is expected on the second character's sheet id,
        // not on the one that screen first opened.
        abrirTela(Dnd5PersoSobre1FormActivity::class.java, bruenor)
    }
}
