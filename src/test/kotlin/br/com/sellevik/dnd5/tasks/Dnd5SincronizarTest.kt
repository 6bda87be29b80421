/*
 * Runs Dnd5Sincronizar over a sheet's child rows and checks both sides afterwards. setUp inserts a
 * local sheet with idOnline 900 and keeps its local id in ficha. local adds note rows under ficha.
 * online posts notes under online sheet 900 and returns their online ids. antigo is earlier than
 * novo, and the later date decides which side wins. The last two tests widen this to feature and
 * spell kinds and to rows picked through a Ficha.
 */
package br.com.sellevik.dnd5.tasks

import android.app.Activity
import android.content.Context
import br.com.sellevik.R
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.RepoUsuarioBusiness
import br.com.sellevik.base.entities.RepoUsuarioEntity
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.dnd5.business.*
import br.com.sellevik.dnd5.entities.*
import br.com.sellevik.dnd5.views.Ficha
import br.com.sellevik.dnd5.views.personagem.equip.Dnd5PersoEquipAtaqueDetalheActivity
import br.com.sellevik.dnd5.views.personagem.equip.Dnd5PersoEquipAtaqueFormActivity
import br.com.sellevik.dnd5.views.personagem.magia.Dnd5PersoMagiaNiveisDetalheFragment
import br.com.sellevik.dnd5.views.personagem.magia.Dnd5PersoMagiaNiveisFormActivity
import br.com.sellevik.dnd5.views.repositorio.equip.Dnd5RepoEquipAtaqueActivity
import br.com.sellevik.dnd5.views.repositorio.magia.Dnd5RepoMagiaActivity
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sync pass of a sheet's rows (here its notes) against the stand-in; the sheet is linked to online sheet 900. */
@RunWith(RobolectricTestRunner::class)
class Dnd5SincronizarTest {
    private val antigo = "2020-01-01 10:00:00"
    private val novo = "2021-01-01 10:00:00"
    /**
     * The filter key that lists online rows under sheet 900. onlines copies it into a fresh
     * HashMap on each call.
     */
    private val fichaOnline = mapOf("dnd5Personagem_id" to "900")
    private lateinit var ctx: Context
    private lateinit var business: Dnd5AnotacaoBusiness
    private var ficha = 0

    @Before
    fun setUp() {
        ctx = RuntimeEnvironment.getApplication()
        StandIn.novoUsuario(ctx)
        business = Dnd5AnotacaoBusiness(ctx)
        // Linking this sheet to 900 is what gives its rows an online sheet to sync under.
        // rowsOfUnlinkedSheetStayLocal shows the case without a link.
        Dnd5PersoBusiness(ctx).insert(Dnd5PersoEntity(idPersonagem = 1, idOnline = 900, dataModificacao = antigo))
        ficha = Dnd5PersoBusiness(ctx).getList(hashMapOf<String, Any>()).single().id
    }

    private fun local(nome: String, idOnline: Int, data: String) =
        business.insert(Dnd5PersoAnotacaoEntity(idDnd5Perso = ficha, idOnline = idOnline, dataModificacao = data, nome = nome))

    /**
     * The online row is attached to its sheet through a nested dnd5Personagem object carrying id
     * 900.
     */
    private fun online(nome: String, data: String) = business.insertOnline(JSONObject().put("nome", nome)
        .put("dataModificacao", data).put("dnd5Personagem", JSONObject().put("id", 900)))!!.id

    private fun locais() = business.getList(hashMapOf<String, Any>())

    private fun onlines() = business.getListOnline(HashMap(fichaOnline))!!

    @Test
    fun newLocalRowIsCreatedOnlineAndLinked() {
        local("Dívida com o anão", 0, antigo)

        Dnd5Sincronizar(ctx).init()

        val online = onlines().single()
        assertEquals("Dívida com o anão", online.nome)
        // The new online id is written back into the local row.
        assertEquals(listOf(online.id), locais().map { it.idOnline })
    }

    @Test
    fun newerSideWins() {
        // A has an older online copy and a newer local one, so the local name goes up. B has a
        // newer online copy, so "B online" replaces "B local".
        val a = online("A online", antigo)
        local("A local", a, novo)
        local("B local", online("B online", novo), antigo)

        Dnd5Sincronizar(ctx).init()

        assertEquals("A local", business.getOnline(a.toString())!!.nome)
        assertEquals(listOf("A local", "B online"), locais().map { it.nome })
    }

    @Test
    fun onlineOnlyRowComesDown() {
        val id = online("Mapa da mina", antigo)

        Dnd5Sincronizar(ctx).init()

        // The downloaded row is attached to the local sheet id ficha, not to 900.
        assertEquals(listOf(Triple(ficha, id, "Mapa da mina")), locais().map { Triple(it.idDnd5Perso, it.idOnline, it.nome) })
    }

    @Test
    fun rowsOfUnlinkedSheetStayLocal() {
        // A second sheet with idOnline 0 has no online sheet, so its notes must keep idOnline 0.
        Dnd5PersoBusiness(ctx).insert(Dnd5PersoEntity(idPersonagem = 2, idOnline = 0, dataModificacao = antigo))
        val outra = Dnd5PersoBusiness(ctx).getList(hashMapOf("idOnline" to 0)).single().id
        business.insert(Dnd5PersoAnotacaoEntity(idDnd5Perso = outra, idOnline = 0, dataModificacao = antigo, nome = "Senha do portão"))

        Dnd5Sincronizar(ctx).init()

        assertEquals(listOf(0), locais().map { it.idOnline })
    }

    @Test
    fun rowDeletedLocallyIsDeletedOnline() {
        local("Rumor", online("Rumor", antigo), antigo)
        // false marks the row as deleted. After the pass, the row is gone online, and the
        // unfiltered local list is empty too, not just marked.
        business.delete(listOf(locais().single().id), false)

        Dnd5Sincronizar(ctx).init()

        assertEquals(0, onlines().size)
        assertEquals(0, locais().size)
    }

    @Test
    fun featureAndSpellRowsGoUpAndComeDownUnderTheSheet() {
        // For each of four kinds, one local row with no online id and one online row under 900.
        val kinds = listOf<Pair<IBaseBusiness, Dnd5BaseEntity>>(
            Dnd5PersoClasseCaractBusiness(ctx) to Dnd5PersoClasseCaractEntity(idDnd5Perso = ficha, dataModificacao = antigo, nome = "Ataque Furtivo", nivel = "1", pagina = null, descricao = null),
            Dnd5PersoRacaCaractBusiness(ctx) to Dnd5PersoRacaCaractEntity(idDnd5Perso = ficha, dataModificacao = antigo, nome = "Transe", pagina = null, descricao = null),
            Dnd5PersoTalentoCaractBusiness(ctx) to Dnd5PersoTalentoCaractEntity(idDnd5Perso = ficha, dataModificacao = antigo, nome = "Alerta", requisito = null, pagina = null, descricao = null),
            Dnd5PersoMagiaBusiness(ctx) to Dnd5PersoMagiaEntity(idDnd5Perso = ficha, dataModificacao = antigo, nome = "Luz"))
        kinds.forEach { (b, row) ->
            b.insert(row)
            // The online payload starts from the local row's JSON, then takes its own name and the
            // online sheet. Each kind therefore has two rows with distinct names.
            b.insertOnline(JSONObject(Gson().toJson(row)).put("nome", "Online").put("dataModificacao", antigo).put("dnd5Personagem", JSONObject().put("id", 900)))
        }

        // Two passes. The checks below expect no duplicates on either side afterwards.
        repeat(2) { Dnd5Sincronizar(ctx).init() }

        kinds.forEach { (b, row) ->
            val onlines = b.getListOnline(HashMap(fichaOnline))!!.map { it as Dnd5BaseEntity }
            assertEquals(setOf(row.nome, "Online"), onlines.map { it.nome }.toSet())
            // Every local row sits under ficha and carries the id of one online row, and every
            // online row has a local counterpart.
            assertEquals(onlines.map { ficha to it.id }.toSet(), b.getList().map { (it as Dnd5BaseEntity).let { l -> l.idDnd5Perso to l.idOnline } }.toSet())
        }
    }

    @Test
    fun rowsPickedFromRepositoryKeepTheirEditsThroughSync() {
        // A repository (base 7) with class 70, spell 100 linked to that class, and one attack
        // item.
        RepoUsuarioBusiness(ctx).insert(RepoUsuarioEntity(idOnline = 7, nome = "SRD"))
        Dnd5RepoClasseBusiness(ctx).insert(Dnd5RepoClasseEntity(idBaseRepo = 7, idOnline = 70, criadoPor = null, nome = "Mago"))
        Dnd5RepoMagiaBusiness(ctx).insert(Dnd5RepoMagiaEntity(idBaseRepo = 7, idOnline = 100, criadoPor = null, nome = "Mísseis Mágicos", nivel = 1, alcance = "36 metros"))
        Dnd5RepoMagiaClasseBusiness(ctx).insert(Dnd5RepoMagiaClasseEntity(idBaseRepo = 7, idMagia = 100, idClasse = 70))
        Dnd5RepoEquipAtaqueBusiness(ctx).insert(Dnd5RepoEquipAtaqueEntity(idBaseRepo = 7, criadoPor = null, nome = "Adaga", pagina = null, peso = null,
            dano = "1d4", tipo = null, alcance = "6m", propriedade = null))
        val f = Ficha()
        // Walks the repository picker: add menu, the repository option, the picker screen, its
        // filters, checking the row, confirming, and going back.
        fun pega(add: Int, seletor: Class<out Activity>, nome: String, escolhas: () -> Unit) {
            f.menu(add)
            f.opcao("Usar Repositório...")
            f.abre(seletor)
            escolhas()
            f.marca(nome)
            f.menu(R.id.action_form_confirmation)
            f.volta()
        }
        // Opens the row's detail, then its form, and sets alcance. It confirms, then finishes the
        // detail screen to return to the sheet.
        fun edita(secao: String, detalhe: Class<out Activity>, form: Class<out Activity>, nome: String) {
            f.secao(secao)
            f.toca(nome)
            f.abre(detalhe)
            f.menu(R.id.action_detalhe_edit)
            f.abre(form)
            f.escreve(R.id.alcance, "40 metros")
            f.menu(R.id.action_form_confirmation)
            f.volta()
            f.topo.finish()
            f.volta()
        }
        f.secao("Magias")
        f.clica("1")
        pega(R.id.dnd5_toolbar_add, Dnd5RepoMagiaActivity::class.java, "Mísseis Mágicos") { f.escolhe(R.id.optClasse, "Mago") }
        f.secao("Equipamentos")
        pega(R.id.dnd5_toolbar_perso_equip_add, Dnd5RepoEquipAtaqueActivity::class.java, "Adaga") {}
        // The first pass sends both picked rows up.
        Dnd5Sincronizar(ctx).init()
        Thread.sleep(1000) // the edit's change date must be a later second than the synced one

        edita("Magias", Dnd5PersoMagiaNiveisDetalheFragment::class.java, Dnd5PersoMagiaNiveisFormActivity::class.java, "Mísseis Mágicos")
        edita("Equipamentos", Dnd5PersoEquipAtaqueDetalheActivity::class.java, Dnd5PersoEquipAtaqueFormActivity::class.java, "Adaga")
        // The edits carry a later change date, so this pass must send them up over the synced
        // copies.
        Dnd5Sincronizar(ctx).init()
        f.fecha()

        for (b in listOf<IBaseBusiness>(Dnd5PersoMagiaBusiness(ctx), Dnd5PersoEquipAtaqueBusiness(ctx))) {
            // Reads alcance through a Gson JSON tree, since getList and getListOnline return rows
            // without their concrete type. Each side must hold exactly one row with the edit.
            assertEquals(listOf("40 metros"), b.getListOnline(HashMap(fichaOnline))!!.map { Gson().toJsonTree(it).asJsonObject["alcance"].asString })
            assertEquals(listOf("40 metros"), b.getList().map { Gson().toJsonTree(it).asJsonObject["alcance"].asString })
        }
    }
}
