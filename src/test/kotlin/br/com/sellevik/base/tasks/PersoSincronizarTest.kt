/*
 * Tests one sync pass of PersoSincronizar.init between local character rows and this user's server
 * rows. Each test seeds one or both sides, runs init once, and checks both sides afterward. The
 * cases are: a local row with idOnline 0 is uploaded and linked, the side with the later
 * dataModificacao wins, a row found only online comes down with its image, and a local deletion is
 * carried online. Image files live in the directory setUp resolves, named by the imagem column.
 */
package br.com.sellevik.base.tasks

import android.content.Context
import android.content.ContextWrapper
import br.com.sellevik.StandIn
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.constants.DirCons
import br.com.sellevik.base.entities.PersoEntity
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import javax.imageio.ImageIO

/** The characters' sync pass against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class PersoSincronizarTest {
    /**
     * The two timestamps share one format and antigo sorts first. Each test picks one per side to
     * decide which side is newer.
     */
    private val antigo = "2020-01-01 10:00:00"
    private val novo = "2021-01-01 10:00:00"
    private lateinit var ctx: Context
    private lateinit var business: PersoBusiness
    private lateinit var imagens: File

    @Before
    fun setUp() {
        ctx = RuntimeEnvironment.getApplication()
        StandIn.novoUsuario(ctx)
        business = PersoBusiness(ctx)
        // This is the directory whose files the imagem column names, for both the local writes and
        // the downloaded images.
        imagens = ContextWrapper(ctx).getDir(DirCons.DIRECTORY.PERSONAGEM.IMG, Context.MODE_PRIVATE)
    }

    /**
     * This inserts straight into the local table with the given idOnline. Tests pass 0 for a row
     * with no server counterpart.
     */
    private fun local(nome: String, idOnline: Int, data: String, imagem: String? = null) = business.insert(PersoEntity(
        usuario = 1, idOnline = idOnline, dataModificacao = data, nome = nome, titulo = "Rei", imagem = imagem, sistema = 1))

    private fun online(nome: String, data: String) = business.insertOnline(JSONObject().put("nome", nome).put("titulo", "Rei")
        .put("sistema", 1).put("dataModificacao", data))!!.id

    /**
     * An empty where map lists every local row.
     */
    private fun locais() = business.getList(hashMapOf<String, Any>())

    @Test
    fun newLocalRowIsCreatedOnlineAndLinked() {
        File(imagens, "local.png").writeBytes(byteArrayOf(1, 2, 3))
        local("Thorin", 0, antigo, "local.png")

        PersoSincronizar(ctx).init()

        val row = locais().single()
        val online = business.getOnline(row.idOnline.toString())!!
        assertEquals("Thorin", online.nome)
        // After the upload the local imagem takes the server's name, and the file under that name
        // still holds local.png's three bytes.
        assertEquals(online.imagem, row.imagem)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(imagens, row.imagem!!).readBytes())
    }

    @Test
    fun newerSideWins() {
        // A is older online and newer locally, so the local name should go up. B is the reverse,
        // so the online name should come down.
        val a = online("A online", antigo)
        local("A local", a, novo)
        local("B local", online("B online", novo), antigo)

        PersoSincronizar(ctx).init()

        assertEquals("A local", business.getOnline(a.toString())!!.nome)
        assertEquals(listOf("A local", "B online"), locais().map { it.nome })
    }

    @Test
    fun onlineOnlyRowComesDown() {
        // A 2×2 PNG is encoded and sent in Base64 as the imagem field of the server row.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }
        val id = business.insertOnline(JSONObject().put("nome", "Balin").put("sistema", 1).put("dataModificacao", antigo)
            .put("imagem", Base64.getEncoder().encodeToString(png.toByteArray())))!!.id

        PersoSincronizar(ctx).init()

        val row = locais().single()
        assertEquals(id, row.idOnline)
        assertEquals("Balin", row.nome)
        assertEquals(business.getOnline(id.toString())!!.imagem, row.imagem)
        // Only the file's length is checked, so any non-empty download passes.
        assertTrue(File(imagens, row.imagem!!).length() > 0)
    }

    @Test
    fun rowDeletedLocallyIsDeletedOnline() {
        val id = online("Dwalin", antigo)
        local("Dwalin", id, antigo)
        business.delete(listOf(locais().single().id), false)

        PersoSincronizar(ctx).init()

        // After the pass the row is gone from both sides.
        assertNull(business.getOnline(id.toString()))
        assertEquals(0, locais().size)
    }
}
