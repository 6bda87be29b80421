/*
 * Exercises list, get, insert, update and delete of characters on the server, going through
 * PersoBusiness against StandIn. setUp gives each test a new authorization and fresh repository
 * singletons, so each test sees online only the rows it sends and starts from an empty list. The
 * perso helper builds the JSON body each insert sends.
 */
package br.com.sellevik.base.repository

import org.robolectric.RuntimeEnvironment
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.constants.OperationMethod
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.entities.HttpResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BaseRepository's server calls, made through PersoBusiness against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {
    private lateinit var business: PersoBusiness

    @Before
    fun setUp() {
        // This must come before building PersoBusiness, because it clears the singletons that
        // still hold the previous test's context.
        StandIn.novoUsuario(RuntimeEnvironment.getApplication())
        business = PersoBusiness(RuntimeEnvironment.getApplication())
    }

    private fun perso(nome: String) = JSONObject().put("nome", nome).put("titulo", "Guerreiro").put("sistema", 2)
        .put("dataModificacao", "2020-01-01 10:00:00")

    @Test
    fun listSendsQueryAndAuthorization() {
        business.insertOnline(perso("Thorin Escudo"))
        business.insertOnline(perso("Balin"))

        // Of the two rows inserted, the nome filter returns only the matching one, which shows the
        // query map reaches the server.
        assertEquals(listOf("Thorin Escudo"), business.getListOnline(hashMapOf("nome" to "Thorin Escudo"))!!.map { it.nome })
        // After a new authorization the same list is empty, so online rows are seen only by the
        // user that sent them.
        StandIn.novoUsuario(RuntimeEnvironment.getApplication())
        assertEquals(0, PersoBusiness(RuntimeEnvironment.getApplication()).getListOnline()!!.size)
    }

    @Test
    fun getOneRow() {
        val id = business.insertOnline(perso("Thorin"))!!.id

        assertEquals("Thorin", business.getOnline(id.toString())!!.nome)
        // Adding 1000 to a fresh id names no row, and the expected result is null rather than an
        // exception.
        assertNull(business.getOnline((id + 1000).toString()))
    }

    @Test
    fun createAssignsId() {
        val row = business.insertOnline(perso("Thorin"))!!

        assertEquals("Guerreiro", row.titulo)
        // The list holds just this row, and the id insertOnline returned is the one the server
        // lists.
        assertEquals(listOf(row.id), business.getListOnline()!!.map { it.id })
    }

    @Test
    fun updateChangesRow() {
        val id = business.insertOnline(perso("Thorin"))!!.id.toString()

        assertEquals("Rei", business.updateOnline(perso("Thorin").put("titulo", "Rei"), id)!!.titulo)
        assertEquals("Rei", business.getOnline(id)!!.titulo)
    }

    @Test
    fun deleteRemovesRow() {
        val id = business.insertOnline(perso("Thorin"))!!.id.toString()

        business.deleteOnline(id)
        assertNull(business.getOnline(id))
    }

    @Test
    fun notFoundGivesEmptyBody() {
        // An unknown path yields status 404 with an empty body, and deleting a missing id returns
        // null.
        assertEquals(HttpResponse(404, ""),
            business.repo.getListOnline(FullParameters(EndpointCons.BASE.V1 + "nada", OperationMethod.GET)))
        assertNull(business.deleteOnline("999999"))
    }
}
