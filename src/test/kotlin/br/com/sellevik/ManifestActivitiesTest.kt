/*
 * Robolectric test that seeds one user, a character, its sheet and one row in each sheet table. It
 * then builds and sets up every activity the manifest declares, each with an id extra chosen from
 * its class name. Each activity's setup failure is caught and turned into a line naming it. The
 * single assert compares those lines to an empty list, so one run reports every failing screen
 * rather than stopping at the first.
 */
package br.com.sellevik

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.constants.FragmentCons
import br.com.sellevik.base.entities.BaseEntity
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.business.*
import br.com.sellevik.dnd5.constants.StorageCons
import br.com.sellevik.dnd5.entities.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every activity of the manifest opens, a detail or edit screen on a row of the character it shows. */
@RunWith(RobolectricTestRunner::class)
class ManifestActivitiesTest {
    /**
     * This application context is shared by every business object in the test, and so by every
     * database and preference it reaches.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    /** Inserts the row and returns its id (the only row of its table). */
    private fun IBaseBusiness.novo(row: Any) = insert(row).let { (getList().single() as BaseEntity).id }

    @Test
    fun everyActivityOpens() {
        // This must run first. It drops the repository singletons left by earlier tests and stores
        // a fresh authorization.
        StandIn.novoUsuario(ctx)
        val perso = PersoBusiness(ctx).novo(PersoEntity(usuario = 1, nome = "Thorin", titulo = "Rei", sistema = 1))
        val ficha = Dnd5PersoBusiness(ctx).novo(Dnd5PersoEntity(idPersonagem = perso, raca = "Anão"))
        // The sheet id is stored as a string under ST_DND5_PERSO_ID in the preferences.
        StoragePreferences(ctx).storeString(StorageCons.KEY.ST_DND5_PERSO_ID, ficha.toString())
        // These two rows use insert rather than novo because their ids are not needed later.
        RepoUsuarioBusiness(ctx).insert(RepoUsuarioEntity(idOnline = 1, nome = "SRD"))
        Dnd5RepoEquipAtaqueBusiness(ctx).insert(Dnd5RepoEquipAtaqueEntity(idBaseRepo = 1, idOnline = 11, criadoPor = 1, nome = "Adaga",
            pagina = "149", peso = "0,5", dano = "1d4", tipo = "perfurante", alcance = "6/18", propriedade = "leve"))
        // Each key is matched as a substring of activity class names, and its value becomes that
        // activity's id extra. PersonagemForm receives the character id rather than the sheet id.
        val rows = mapOf(
            "EquipAtaque" to Dnd5PersoEquipAtaqueBusiness(ctx).novo(Dnd5PersoEquipAtaqueEntity(idDnd5Perso = ficha, nome = "Adaga",
                pagina = "149", peso = "0,5", ataque = "+4", dano = "1d4", tipo = "perfurante", alcance = "6/18", municao = null, propriedade = "leve")),
            "EquipDefesa" to Dnd5PersoEquipDefesaBusiness(ctx).novo(Dnd5PersoEquipDefesaEntity(idDnd5Perso = ficha, nome = "Escudo",
                pagina = "145", peso = "3", ca = "+2", furtividade = null, forca = null, propriedade = null)),
            "EquipGeral" to Dnd5PersoEquipGeralBusiness(ctx).novo(Dnd5PersoEquipGeralEntity(idDnd5Perso = ficha, nome = "Tocha", peso = "0,5", pagina = "153", propriedade = null)),
            "RacaCaract" to Dnd5PersoRacaCaractBusiness(ctx).novo(Dnd5PersoRacaCaractEntity(idDnd5Perso = ficha, nome = "Visão", raca = "Anão", pagina = "20", descricao = "18m")),
            "ClasseCaract" to Dnd5PersoClasseCaractBusiness(ctx).novo(Dnd5PersoClasseCaractEntity(idDnd5Perso = ficha, nome = "Fôlego", classe = "Guerreiro", nivel = "1", pagina = "72", descricao = "1d10")),
            "TalentoCaract" to Dnd5PersoTalentoCaractBusiness(ctx).novo(Dnd5PersoTalentoCaractEntity(idDnd5Perso = ficha, nome = "Alerta", requisito = null, pagina = "165", descricao = "+5")),
            "MagiaNiveis" to Dnd5PersoMagiaBusiness(ctx).novo(Dnd5PersoMagiaEntity(idDnd5Perso = ficha, nome = "Luz", escola = "Evocação")),
            "Anotacao" to Dnd5AnotacaoBusiness(ctx).novo(Dnd5PersoAnotacaoEntity(idDnd5Perso = ficha, nome = "Nota", descricao = "Moria")),
            "PersonagemForm" to perso)

        // GET_ACTIVITIES fills the activities array of the package info. mapNotNull keeps only the
        // failure strings, because a successful setup yields null.
        val falhas = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES).activities.mapNotNull { info ->
            val id = rows.entries.firstOrNull { info.name.contains(it.key) }?.value ?: ficha
            try {
                // Catching Throwable means errors as well as exceptions are turned into one report
                // line per activity.
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, Intent().putExtra(FragmentCons.PARAMETERS.TRANSPORT_ID, id)).setup()
                null
            } catch (e: Throwable) {
                "${info.name}: $e"
            }
        }
        // Comparing against an empty list prints every failure line in the assertion message.
        assertEquals(listOf<String>(), falhas)
    }
}
