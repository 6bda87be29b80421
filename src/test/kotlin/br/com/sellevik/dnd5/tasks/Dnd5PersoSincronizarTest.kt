/*
 * Runs Dnd5PersoSincronizar and checks which sheets end up on each side. Each test first calls
 * base, which creates a character online, mirrors it locally with that online id, and finds the
 * online sheet that getListOnline returns for it. The test then arranges local and online sheet
 * rows, runs init, and reads every local sheet back. antigo is earlier than novo, and the two
 * dates decide which side's sheet wins.
 */
package br.com.sellevik.dnd5.tasks

import android.content.Context
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.base.tasks.PersoSincronizar
import br.com.sellevik.dnd5.business.Dnd5PersoBusiness
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The D&D 5 sheets' sync pass against the stand-in, which makes the sheet of each base character of sistema DND5 it
 * creates (the app never posts one, and this pass deletes none).
 */
@RunWith(RobolectricTestRunner::class)
class Dnd5PersoSincronizarTest {
    private val antigo = "2020-01-01 10:00:00"
    private val novo = "2021-01-01 10:00:00"
    private lateinit var ctx: Context
    private lateinit var business: Dnd5PersoBusiness

    @Before
    fun setUp() {
        ctx = RuntimeEnvironment.getApplication()
        StandIn.novoUsuario(ctx)
        business = Dnd5PersoBusiness(ctx)
    }

    /** A base character online and linked locally; returns its local id and its sheet's online id. */
    private fun base(nome: String): Pair<Int, Int> {
        val pessoas = PersoBusiness(ctx)
        // !! fails the test if insertOnline returns null. The returned online id becomes the local
        // character's idOnline, which links the two.
        val id = pessoas.insertOnline(JSONObject().put("nome", nome).put("sistema", 1).put("dataModificacao", antigo))!!.id
        pessoas.insert(PersoEntity(usuario = 1, idOnline = id, dataModificacao = antigo, nome = nome, titulo = null, sistema = 1))
        // Returns the local character id and its online sheet id. single() requires exactly one
        // online sheet under basePersonagem.
        return pessoas.getList(hashMapOf("idOnline" to id)).single().id to
            business.getListOnline(hashMapOf("basePersonagem" to id.toString()))!!.single().id
    }

    /**
     * An empty map applies no filter, so every local sheet is returned.
     */
    private fun locais() = business.getList(hashMapOf<String, Any>())

    @Test
    fun newLocalSheetIsLinked() {
        val (perso, ficha) = base("Thorin")
        // idOnline 0 marks a sheet that is not linked yet. After the pass it must carry the online
        // sheet id that base found.
        business.insert(Dnd5PersoEntity(idPersonagem = perso, idOnline = 0, dataModificacao = antigo, raca = "Anão"))

        Dnd5PersoSincronizar(ctx).init()

        assertEquals(listOf(ficha), locais().map { it.idOnline })
    }

    @Test
    fun newerSideWins() {
        val (a, fichaA) = base("A")
        val (b, fichaB) = base("B")
        // Sheet B is newer online, so the pass must bring "Elfo" down over the local "Humano".
        // Sheet A is newer locally, so "Anão" must go up.
        business.updateOnline(JSONObject().put("raca", "Elfo").put("dataModificacao", novo), fichaB.toString())
        business.insert(Dnd5PersoEntity(idPersonagem = a, idOnline = fichaA, dataModificacao = novo, raca = "Anão"))
        business.insert(Dnd5PersoEntity(idPersonagem = b, idOnline = fichaB, dataModificacao = antigo, raca = "Humano"))

        Dnd5PersoSincronizar(ctx).init()

        assertEquals("Anão", business.getOnline(fichaA.toString())!!.raca)
        assertEquals(listOf("Anão", "Elfo"), locais().map { it.raca })
    }

    @Test
    fun sheetWithoutOnlineSheetStaysUnlinked() {
        val (perso, ficha) = base("Dwalin")
        // With the online sheet deleted there is nothing to link to. The local sheet keeps
        // idOnline 0 and is not deleted.
        business.deleteOnline(ficha.toString())
        business.insert(Dnd5PersoEntity(idPersonagem = perso, idOnline = 0, dataModificacao = antigo))

        Dnd5PersoSincronizar(ctx).init()

        assertEquals(listOf(0), locais().map { it.idOnline })
    }

    @Test
    fun pictureClearedOnlineComesDown() {
        val (perso, ficha) = base("Gloin")
        business.updateOnline(JSONObject().put("raca", "Anão").put("dataModificacao", novo), ficha.toString())
        // The online side is newer and has no picture. The expected null shows that the newer side
        // overwrites the picture column too, not just raca.
        business.insert(Dnd5PersoEntity(idPersonagem = perso, idOnline = ficha, dataModificacao = antigo, organizacaoImagem = "brasao.png"))

        Dnd5PersoSincronizar(ctx).init()

        assertEquals(listOf("Anão" to null), locais().map { it.raca to it.organizacaoImagem })
    }

    @Test
    fun onlineOnlySheetComesDown() {
        // No local sheet exists, so the pass must create one under the local character id.
        val (perso, ficha) = base("Balin")

        Dnd5PersoSincronizar(ctx).init()

        assertEquals(listOf(perso to ficha), locais().map { it.idPersonagem to it.idOnline })
    }

    @Test
    fun editedCharacterKeepsItsOneSheet() {
        val pessoas = PersoBusiness(ctx)
        val thorin = PersoEntity(usuario = 1, idOnline = 0, dataModificacao = antigo, nome = "Thorin", titulo = null, sistema = 1)
        pessoas.insert(thorin)
        val perso = pessoas.getList(hashMapOf<String, Any>()).single().id
        business.insert(Dnd5PersoEntity(idPersonagem = perso, dataModificacao = antigo))
        // Character sync runs first so the character has an idOnline; the sheet pass then runs
        // under it.
        val sincroniza = { PersoSincronizar(ctx).init(); Dnd5PersoSincronizar(ctx).init() }
        sincroniza()

        // Keeps the idOnline from the first pass and sets a later date, so the next pass sends the
        // new title up.
        pessoas.update(thorin.copy(idOnline = pessoas.get(perso).single().idOnline, dataModificacao = novo, titulo = "Rei"), perso)
        sincroniza()

        val online = pessoas.get(perso).single().idOnline.toString()
        assertEquals("Rei", pessoas.getOnline(online)!!.titulo)
        // After both rounds the character still has one online sheet and one local sheet.
        assertEquals(1, business.getListOnline(hashMapOf("basePersonagem" to online))!!.size)
        assertEquals(listOf(perso), locais().map { it.idPersonagem })
    }
}
