/*
 * Exercises the Magias section of a DnD5 sheet under Robolectric. Each test seeds spells or
 * repository rows through the business classes, drives the screens through the Ficha in field f,
 * and checks the listed rows, chosen options, texts and toasts. The level chosen in the section
 * decides which spells are listed, and it is carried into the repository picker and the typed
 * form. A typed spell goes through its form, detail, edit and removal, and Info shows and saves
 * the slot and base values.
 */
package br.com.sellevik.dnd5.views

import android.support.v4.app.FragmentActivity
import android.view.ViewGroup
import br.com.sellevik.R
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.dnd5.business.*
import br.com.sellevik.dnd5.entities.*
import br.com.sellevik.dnd5.views.personagem.magia.*
import br.com.sellevik.dnd5.views.repositorio.magia.Dnd5RepoMagiaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The Magias section of a sheet: spell list by level, the repository picker, the typed form, detail, and Info. */
@RunWith(RobolectricTestRunner::class)
class MagiaTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own Ficha.
     */
    private val f = Ficha()

    /**
     * Runs after every test, pass or fail, so the Ficha is closed even when an assertion throws.
     */
    @After
    fun fecha() = f.fecha()

    /**
     * Inserts a spell straight into a character's list. perso defaults to the open sheet's id;
     * passing another id, as f.id + 1 below, makes a row of a different character that no list of
     * this sheet may show.
     */
    private fun magia(nome: String, nivel: Int, perso: Int = f.id) =
        Dnd5PersoMagiaBusiness(f.ctx).insert(Dnd5PersoMagiaEntity(idDnd5Perso = perso, nome = nome, nivel = nivel))

    @Test
    fun spellsOfChosenClassAndLevelComeFromRepository() {
        // Repository 7 is the idBaseRepo that every class, spell and spell-class link below points
        // to.
        RepoUsuarioBusiness(f.ctx).insert(RepoUsuarioEntity(idOnline = 7, nome = "SRD"))
        // Two classes, so the class option can separate spells; 70 and 71 are the online ids the
        // links use.
        listOf(70 to "Mago", 71 to "Clérigo").forEach { (id, nome) ->
            Dnd5RepoClasseBusiness(f.ctx).insert(Dnd5RepoClasseEntity(idBaseRepo = 7, idOnline = id, criadoPor = null, nome = nome)) }
        // Two level-1 spells of different classes and one level-3 spell, so filtering by class and
        // then by level each narrows the list to one row.
        listOf(Triple(100, "Mísseis Mágicos", 1), Triple(101, "Curar Ferimentos", 1), Triple(102, "Bola de Fogo", 3)).forEach { (id, nome, nivel) ->
            Dnd5RepoMagiaBusiness(f.ctx).insert(Dnd5RepoMagiaEntity(idBaseRepo = 7, idOnline = id, criadoPor = null, nome = nome, nivel = nivel, alcance = "36m")) }
        // Links spells to classes by online ids: 100 and 102 go to class 70, and 101 goes to class
        // 71.
        listOf(100 to 70, 101 to 71, 102 to 70).forEach { (magia, classe) ->
            Dnd5RepoMagiaClasseBusiness(f.ctx).insert(Dnd5RepoMagiaClasseEntity(idBaseRepo = 7, idMagia = magia, idClasse = classe)) }
        f.secao("Magias")
        // Level 1 is chosen in the section before the picker opens, and the picker is expected to
        // start at that level.
        f.clica("1")

        f.menu(R.id.dnd5_toolbar_add)
        f.opcao("Usar Repositório...")
        f.abre(Dnd5RepoMagiaActivity::class.java)
        assertEquals("1", f.escolhido(R.id.optMagiaNivel))
        f.escolhe(R.id.optClasse, "Mago")
        // With class 70 at level 1 only spell 100 matches: 101 is level 1 but of class 71, and 102
        // is level 3.
        assertEquals(listOf("Mísseis Mágicos"), f.linhas())
        f.escolhe(R.id.optMagiaNivel, "3")
        assertEquals(listOf("Bola de Fogo"), f.linhas())
        f.marca("Bola de Fogo")
        f.menu(R.id.action_form_confirmation)
        f.volta()

        // The section is still on level 1, where the picked level-3 spell doesn't belong, so the
        // list stays empty until level 3 is chosen.
        assertEquals(listOf<String>(), f.linhas())
        f.clica("3")
        assertEquals(listOf("Bola de Fogo"), f.linhas())
    }

    @Test
    fun levelBarFiltersByLevelOrAllAndRemembersTheLevel() {
        // Level 0, 1 and 3 spells for this sheet, plus one level-3 spell of another character id
        // that must never appear.
        magia("Luz", 0); magia("Escudo", 1); magia("Bola de Fogo", 3); magia("Alheia", 3, f.id + 1)
        f.secao("Magias")
        // The section opens showing only the level-0 spell.
        assertEquals(listOf("Luz"), f.linhas())
        f.clica("3")
        assertEquals(listOf("Bola de Fogo"), f.linhas())
        f.menu(R.id.dnd5_toolbar_add)
        f.opcao("Quero Digitar...")
        f.abre(Dnd5PersoMagiaNiveisFormActivity::class.java)
        // The typed form starts at the level chosen in the bar.
        assertEquals("3", f.escolhido(R.id.nivel))
        // Closes the form without saving and returns to the section.
        f.topo.finish()
        f.volta()

        f.clica("Todos")
        assertEquals("Todos os Níveis", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Bola de Fogo", "Escudo", "Luz"), f.linhas())
        f.secao("Magias")
        assertEquals(listOf("Bola de Fogo", "Escudo", "Luz"), f.linhas())
        f.menu(R.id.dnd5_toolbar_add)
        f.opcao("Quero Digitar...")
        f.abre(Dnd5PersoMagiaNiveisFormActivity::class.java)
        assertEquals("Truque", f.escolhido(R.id.nivel))
    }

    @Test
    fun typedSpellShownEditedAndRemovedFromItsDetail() {
        f.secao("Magias")
        // Level 2 is chosen, so the typed spell gets level 2 without its level field being
        // touched.
        f.clica("2")
        f.menu(R.id.dnd5_toolbar_add)
        f.opcao("Quero Digitar...")
        f.abre(Dnd5PersoMagiaNiveisFormActivity::class.java)
        f.escreve(R.id.nome, "Invisibilidade")
        f.escreve(R.id.alcance, "Toque")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        f.toca("Invisibilidade")
        f.abre(Dnd5PersoMagiaNiveisDetalheFragment::class.java)
        // The detail shows the level carried in and the range typed.
        assertEquals(listOf("2", "Toque"), listOf(f.texto(R.id.nivel), f.texto(R.id.alcance)))

        f.menu(R.id.action_detalhe_edit)
        f.abre(Dnd5PersoMagiaNiveisFormActivity::class.java)
        assertEquals("Invisibilidade", f.texto(R.id.nome))
        f.escolhe(R.id.nivel, "4")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        // Back on the detail, the level saved as 4 is already shown.
        assertEquals("4", f.texto(R.id.nivel))

        f.menu(R.id.action_detalhe_remove)
        // Removal asks first; only after confirming is the record removed and the toast shown.
        f.confirma()
        assertEquals("Registro Removido", ShadowToast.getTextOfLatestToast())
        f.volta()
        // The level-4 list is empty, so the spell is gone and not merely moved.
        f.clica("4")
        assertEquals(listOf<String>(), f.linhas())
    }

    @Test
    fun infoShowsSlotsAndItsFormSavesThem() {
        f.secao("Magias")
        f.toca(R.id.dnd5MagiaPersoNavBottomLinkInfo)
        // A sheet with nothing saved shows 0 for CD.
        assertEquals("0", f.texto(R.id.cd))
        f.seleciona(R.id.cardBases)
        f.abre(Dnd5PersoMagiaInfoFormActivity::class.java)
        f.escreve(R.id.inputCD, "15")
        // An empty KI field is saved as 0.
        f.escreve(R.id.inputKI, "")
        // Clicks the third child of the level-3 maximum row twice; on a ScrollableNumberPicker,
        // whose children are -, the number and +, that is the + button. The assertion below
        // expects the maximum at 2 and the current at 0.
        repeat(2) { f.topo.findViewById<ViewGroup>(R.id.magiaNiv3Maximo).getChildAt(2).performClick() }
        f.menu(R.id.action_form_confirmation)
        f.volta()
        assertEquals(listOf("15", "0", "2", "0"), listOf(R.id.cd, R.id.ki, R.id.n3_max, R.id.n3_atual).map { f.texto(it) })
    }

    @Test
    fun infoFormSavesZeroForALoneMinusOrTooManyDigits() {
        f.secao("Magias")
        f.toca(R.id.dnd5MagiaPersoNavBottomLinkInfo)
        f.seleciona(R.id.cardBases)
        f.abre(Dnd5PersoMagiaInfoFormActivity::class.java)
        // A lone minus and an 11-digit number beyond Int's range of 2147483647 are both saved as
        // 0, while a plain 3 is kept.
        f.escreve(R.id.inputCD, "-")
        f.escreve(R.id.inputBA, "99999999999")
        f.escreve(R.id.inputKI, "3")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        assertEquals(listOf("0", "0", "3"), listOf(R.id.cd, R.id.ba, R.id.ki).map { f.texto(it) })
    }

    @Test
    fun backWalksTheTabsThenLeavesTheSection() {
        magia("Luz", 0)
        f.secao("Magias")
        f.toca(R.id.dnd5MagiaPersoNavBottomLinkInfo)
        // Back from Info returns to the spell list tab instead of leaving the section.
        f.topo.onBackPressed(); f.idle()
        assertEquals(listOf("Luz"), f.linhas())
        // Back on the first list leaves the section instead of emptying it.
        f.topo.onBackPressed(); f.idle()
        assertFalse((f.topo as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frameContent) is Dnd5PersoMagiaFragment)
    }
}
