/*
 * Covers the Características section: picking class, race and talent features from a repository,
 * typing a talent, editing, removing and syncing. The init block runs for each test instance
 * before its test method. It fills repository 7 with classes, class features, races, race traits
 * and one talent, then opens the section. sincronizadas runs two sync passes and returns the names
 * found online under sheet 900.
 */
package br.com.sellevik.dnd5.views

import br.com.sellevik.R
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.dnd5.business.*
import br.com.sellevik.dnd5.entities.*
import br.com.sellevik.dnd5.tasks.Dnd5Sincronizar
import br.com.sellevik.dnd5.views.personagem.caract.*
import br.com.sellevik.dnd5.views.repositorio.caract.*
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The Características section of a sheet: class, race and talent features, their repository pickers, their sync. */
@RunWith(RobolectricTestRunner::class)
class CaractTest {
    /**
     * Must stay above init, which uses f.ctx; property initializers and init blocks run in textual
     * order.
     */
    private val f = Ficha()

    @After
    fun fecha() = f.fecha()

    init {
        RepoUsuarioBusiness(f.ctx).insert(RepoUsuarioEntity(idOnline = 7, nome = "SRD"))
        listOf(70 to "Ladino", 71 to "Guerreiro").forEach { (id, nome) ->
            Dnd5RepoClasseBusiness(f.ctx).insert(Dnd5RepoClasseEntity(idBaseRepo = 7, idOnline = id, criadoPor = null, nome = nome)) }
        // Class features point at their class by idOnline. Ladino (70) has one at level 1 and one
        // at level 2, and Guerreiro (71) has one at level 1.
        listOf(Triple("Ataque Furtivo", "1", 70), Triple("Ação Ardilosa", "2", 70), Triple("Retomar o Fôlego", "1", 71)).forEach { (nome, nivel, classe) ->
            Dnd5RepoClasseCaractBusiness(f.ctx).insert(Dnd5RepoClasseCaractEntity(idBaseRepo = 7, criadoPor = null, nome = nome, nivel = nivel,
                pagina = "96", descricao = "d", idOnlineDnd5RepoClasse = classe)) }
        listOf(80 to "Anão", 81 to "Elfo").forEach { (id, nome) ->
            Dnd5RepoRacaBusiness(f.ctx).insert(Dnd5RepoRacaEntity(idBaseRepo = 7, idOnline = id, criadoPor = null, nome = nome)) }
        // Race traits point at races 80 and 81, so choosing Elfo lists only Transe.
        listOf("Resiliência Anã" to 80, "Transe" to 81).forEach { (nome, raca) ->
            Dnd5RepoRacaCaractBusiness(f.ctx).insert(Dnd5RepoRacaCaractEntity(idBaseRepo = 7, criadoPor = null, nome = nome, pagina = "23",
                descricao = "d", idOnlineDnd5RepoRaca = raca)) }
        Dnd5RepoTalentoCaractBusiness(f.ctx).insert(Dnd5RepoTalentoCaractEntity(idBaseRepo = 7, criadoPor = null, nome = "Alerta",
            requisito = "-", pagina = "165", descricao = "+5 iniciativa"))
        f.secao("Características")
    }

    /** Two sync passes, then the names online under the sheet (900) of the kind of b. */
    private fun sincronizadas(b: IBaseBusiness): Set<String?> {
        repeat(2) { Dnd5Sincronizar(f.ctx).init() }
        return b.getListOnline(hashMapOf("dnd5Personagem_id" to "900"))!!.map { (it as Dnd5BaseEntity).nome }.toSet()
    }

    @Test
    fun classFeatureFromRepositoryIsAddedListedAndShown() {
        f.menu(R.id.dnd5_toolbar_perso_caract_add)
        f.abre(Dnd5RepoClasseCaractActivity::class.java)
        f.escolhe(R.id.optClasse, "Ladino")
        // Choosing Ladino lists only its level 1 feature, not Ação Ardilosa at level 2.
        assertEquals(listOf("Ataque Furtivo"), f.linhas())
        f.marca("Ataque Furtivo")
        f.menu(R.id.action_form_confirmation)
        f.volta()

        assertEquals(listOf("Ataque Furtivo"), f.linhas())
        f.toca("Ataque Furtivo")
        f.abre(Dnd5PersoClasseCaractDetalheActivity::class.java)
        assertEquals(listOf("Ataque Furtivo", "Ladino", "1"), listOf(R.id.nome, R.id.classe, R.id.nivel).map { f.texto(it) })
    }

    @Test
    fun classPickerFiltersByClassAndLevelAndRemembersBoth() {
        f.menu(R.id.dnd5_toolbar_perso_caract_add)
        f.abre(Dnd5RepoClasseCaractActivity::class.java)
        f.escolhe(R.id.optClasse, "Ladino")
        f.escolhe(R.id.optClasseNivel, "2")
        assertEquals(listOf("Ação Ardilosa"), f.linhas())
        f.marca("Ação Ardilosa")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        f.toca("Ação Ardilosa")
        f.abre(Dnd5PersoClasseCaractDetalheActivity::class.java)
        assertEquals("2", f.texto(R.id.nivel))

        f.topo.finish()
        f.volta()
        f.menu(R.id.dnd5_toolbar_perso_caract_add)
        f.abre(Dnd5RepoClasseCaractActivity::class.java)
        // On reopening, the picker shows the class and level chosen last time, and the list is
        // already filtered by them.
        assertEquals(listOf("Ladino", "2"), listOf(f.escolhido(R.id.optClasse), f.escolhido(R.id.optClasseNivel)))
        assertEquals(listOf("Ação Ardilosa"), f.linhas())
        f.escolhe(R.id.optClasse, "Guerreiro")
        // Guerreiro at level 2 has no features; its only feature is at level 1.
        assertEquals(listOf<String>(), f.linhas())
        f.escolhe(R.id.optClasseNivel, "1")
        assertEquals(listOf("Retomar o Fôlego"), f.linhas())
    }

    @Test
    fun raceTraitOfChosenRaceIsAddedSyncedAndRemoved() {
        f.aba("Raça")
        f.menu(R.id.dnd5_toolbar_perso_caract_add)
        f.abre(Dnd5RepoRacaCaractActivity::class.java)
        f.escolhe(R.id.optRaca, "Elfo")
        assertEquals(listOf("Transe"), f.linhas())
        f.marca("Transe")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        f.toca("Transe")
        f.abre(Dnd5PersoRacaCaractDetalheActivity::class.java)
        assertEquals("Elfo", f.texto(R.id.raca))
        f.topo.finish()
        f.volta()
        // After two passes, exactly the added trait is online.
        assertEquals(setOf("Transe"), sincronizadas(Dnd5PersoRacaCaractBusiness(f.ctx)))

        f.seleciona("Transe")
        f.menu(R.id.dnd5_toolbar_perso_caract_remove)
        f.confirma()
        assertEquals(listOf<String>(), f.linhas())
        // Removal reports itself with this toast text.
        assertEquals("Registro Removido", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun talentsFromRepositoryOrTypedAreEditedAndSynced() {
        f.aba("Talento")
        f.menu(R.id.dnd5_toolbar_perso_caract_add)
        // The add menu offers a repository option and a typing option; the second is used below.
        f.opcao("Usar Repositório...")
        f.abre(Dnd5RepoTalentoCaractActivity::class.java)
        f.marca("Alerta")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        f.menu(R.id.dnd5_toolbar_perso_caract_add)
        f.opcao("Quero Digitar...")
        f.abre(Dnd5PersoTalentoCaractFormActivity::class.java)
        f.escreve(R.id.nome, "Atleta")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        assertEquals(setOf("Alerta", "Atleta"), f.linhas().toSet())

        f.seleciona("Alerta")
        f.menu(R.id.dnd5_toolbar_perso_caract_edit)
        f.abre(Dnd5PersoTalentoCaractFormActivity::class.java)
        // The talent picked from the repository brings its description into the form.
        assertEquals("+5 iniciativa", f.texto(R.id.descricao))
        f.escreve(R.id.nome, "Alerta!")
        f.menu(R.id.action_form_confirmation)
        f.volta()
        f.toca("Alerta!")
        f.abre(Dnd5PersoTalentoCaractDetalheActivity::class.java)
        assertEquals(listOf("Alerta!", "165"), listOf(f.texto(R.id.nome), f.texto(R.id.pagina)))
        // Only the renamed name is online; the old name "Alerta" is gone.
        assertEquals(setOf("Alerta!", "Atleta"), sincronizadas(Dnd5PersoTalentoCaractBusiness(f.ctx)))
    }
}
