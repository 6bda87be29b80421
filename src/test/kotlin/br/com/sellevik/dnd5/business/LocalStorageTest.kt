/*
 * Checks that every kind of character row and every kind of downloaded catalog row is stored,
 * filtered, updated and deleted the same way through IBaseBusiness. The kinds table pairs each
 * business with a row factory and a reader of its text column. Each test loops over that table and
 * zips it with the idOnline values that insertEach returns, in the same order. nextIdOnline is
 * state shared by all inserts; bumping it keeps one run's rows out of another run's queries.
 * asStored turns a freshly built row into the expected stored row, so whole entities can be
 * compared with assertEquals.
 */
package br.com.sellevik.dnd5.business

import android.content.Context
import org.robolectric.RuntimeEnvironment
import br.com.sellevik.base.business.IBaseBusiness
import br.com.sellevik.base.business.PersoBusiness
import br.com.sellevik.base.entities.BaseEntity
import br.com.sellevik.base.entities.PersoEntity
import br.com.sellevik.dnd5.entities.*
import br.com.sellevik.base.constants.DataBaseCons.CONDITIONS.NOT_FILTER
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Local storage of each kind of row through its business class, as the screens and the sync passes
 * call it (through IBaseBusiness). Rows are told apart by idOnline, so the tests hold whatever
 * database the repository singletons keep.
 */
@RunWith(RobolectricTestRunner::class)
class LocalStorageTest {
    /**
     * Properties initialize in declaration order, and kinds passes ctx to every business
     * constructor, so ctx must stay above kinds.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /** A kind of row: its business, a row with the given idOnline and text, and that text read back. */
    private class Kind(val business: IBaseBusiness, val row: (Int, String) -> BaseEntity, val texto: (Any?) -> String?)

    /**
     * Order matters: listFiltersByTextAndSkipsNotFilter drops the first entry, which must stay
     * PersoBusiness. Every Dnd5 factory uses the same idDnd5Perso, so rows of one kind are told
     * apart only by idOnline.
     */
    private val kinds = listOf(
        Kind(PersoBusiness(ctx), { o, t -> PersoEntity(usuario = 1, idOnline = o, nome = t, titulo = "Ladino", sistema = 1) }) { (it as PersoEntity).nome },
        Kind(Dnd5PersoBusiness(ctx), { o, t -> Dnd5PersoEntity(idPersonagem = 3, idOnline = o, raca = t, forca = 15, deslocamento = "9m") }) { (it as Dnd5PersoEntity).raca },
        Kind(Dnd5PersoEquipAtaqueBusiness(ctx), { o, t -> Dnd5PersoEquipAtaqueEntity(idDnd5Perso = 3, idOnline = o, nome = t, pagina = "149", peso = "1", ataque = "+5", dano = "1d8", tipo = "perfurante", alcance = "1,5m", municao = null, propriedade = "acuidade") }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5PersoEquipDefesaBusiness(ctx), { o, t -> Dnd5PersoEquipDefesaEntity(idDnd5Perso = 3, idOnline = o, nome = t, pagina = "145", peso = "10", ca = "11", furtividade = null, forca = null, propriedade = null) }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5PersoEquipGeralBusiness(ctx), { o, t -> Dnd5PersoEquipGeralEntity(idDnd5Perso = 3, idOnline = o, nome = t, peso = "5", pagina = "150", propriedade = null) }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5PersoRacaCaractBusiness(ctx), { o, t -> Dnd5PersoRacaCaractEntity(idDnd5Perso = 3, idOnline = o, nome = t, raca = "Elfo", pagina = "21", descricao = "Vê no escuro") }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5PersoClasseCaractBusiness(ctx), { o, t -> Dnd5PersoClasseCaractEntity(idDnd5Perso = 3, idOnline = o, nome = t, classe = "Ladino", nivel = "1", pagina = "96", descricao = "1d6") }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5PersoTalentoCaractBusiness(ctx), { o, t -> Dnd5PersoTalentoCaractEntity(idDnd5Perso = 3, idOnline = o, nome = t, requisito = null, pagina = "168", descricao = "+5") }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5PersoMagiaBusiness(ctx), { o, t -> Dnd5PersoMagiaEntity(idDnd5Perso = 3, idOnline = o, nome = t, nivel = 1, escola = "Evocação") }) { (it as Dnd5BaseEntity).nome },
        Kind(Dnd5AnotacaoBusiness(ctx), { o, t -> Dnd5PersoAnotacaoEntity(idDnd5Perso = 3, idOnline = o, nome = t, descricao = "nota") }) { (it as Dnd5BaseEntity).nome }
    )

    /**
     * Seeds a block of values from the clock. For example, a remainder of 123456 gives 12_345_600,
     * and the first insertEach then uses 12_345_601 to 12_345_610. The largest remainder times 100
     * still fits in an Int.
     */
    private var nextIdOnline = (System.nanoTime() % 1_000_000).toInt() * 100

    /** Inserts a row of each kind, each with a fresh idOnline, and returns those idOnline. */
    private fun insertEach(texto: String) = kinds.map { k -> (++nextIdOnline).also { k.business.insert(k.row(it, texto)) } }

    /**
     * The extra pairs join the idOnline filter in one map. The cast is unchecked and takes getList
     * to return BaseEntity rows for every kind.
     */
    private fun IBaseBusiness.byIdOnline(idOnline: Int, vararg more: Pair<String, Any?>) =
        getList(hashMapOf("idOnline" to idOnline, *more)) as List<BaseEntity>

    /** The row as insert stores it: under the given id, with deleted and admin left null. */
    private fun asStored(row: BaseEntity, id: Int) = row.apply {
        this.id = id
        // Each entity type declares its own deleted and admin, hence one branch per type. The
        // first matching branch wins, and a type that matches none keeps its values.
        when (this) {
            is PersoEntity -> { deleted = null; admin = null }
            is Dnd5PersoEntity -> { deleted = null; admin = null }
            is Dnd5BaseEntity -> { deleted = null; admin = null }
            is Dnd5BaseRepoEntity -> { deleted = null; admin = null }
        }
    }

    @Test
    fun insertStoresEveryField() {
        // single() fails if insert stored no row, or more than one, under that idOnline.
        insertEach("Adaga").zip(kinds).forEach { (idOnline, k) ->
            val stored = k.business.byIdOnline(idOnline).single()
            // The expected row comes from the same factory with the stored id, so every other
            // column is compared.
            assertEquals(asStored(k.row(idOnline, "Adaga"), stored.id), stored)
        }
    }

    @Test
    fun listFiltersByColumnsAndNull() {
        // The "Besta" batch takes the next ten idOnline values, so its rows are in the table but
        // outside these filters.
        val idsOnline = insertEach("Arco")
        insertEach("Besta")
        idsOnline.zip(kinds).forEach { (idOnline, k) ->
            assertEquals(listOf("Arco"), k.business.byIdOnline(idOnline, "deleted" to null).map(k.texto))
            assertEquals(0, k.business.byIdOnline(idOnline, "deleted" to 1).size)
        }
    }

    /** A text value is matched as text, and a map of only NOT_FILTER values lists every row (the D&D 5 kinds). */
    @Test
    fun listFiltersByTextAndSkipsNotFilter() {
        // drop(1) skips PersoBusiness, so only the nine Dnd5 kinds are checked here.
        insertEach("Arco Longo").zip(kinds).drop(1).forEach { (idOnline, k) ->
            val coluna = if (k.business is Dnd5PersoBusiness) "raca" else "nome"
            assertEquals(listOf("Arco Longo"), k.business.byIdOnline(idOnline, coluna to "Arco Longo").map(k.texto))
            // NOT_FILTER under idOnline leaves that column unfiltered, so the row just inserted
            // must be in the full list.
            assertTrue(k.business.getList(hashMapOf("idOnline" to NOT_FILTER)).any { (it as BaseEntity).idOnline == idOnline })
        }
    }

    @Test
    fun updateRewritesRow() {
        insertEach("Clava").zip(kinds).forEach { (idOnline, k) ->
            val id = k.business.byIdOnline(idOnline).single().id
            // Writes a row with a new idOnline under the same local id. For example, 12_345_601
            // becomes 12_395_601. That is why the row is read back by get(id) and not by idOnline.
            k.business.update(k.row(idOnline + 50_000, "Maça").apply { dataModificacao = "2024-02-03 10:11:12" }, id)

            val stored = k.business.get(id).single() as BaseEntity
            // All three values sit in one list, so a failure shows every mismatch at once.
            assertEquals(listOf("Maça", idOnline + 50_000, "2024-02-03 10:11:12"),
                listOf(k.texto(stored), stored.idOnline, stored.dataModificacao))
        }
    }

    @Test
    fun softDeleteMarksRowAndHidesIt() {
        insertEach("Escudo").zip(kinds).forEach { (idOnline, k) ->
            val id = k.business.byIdOnline(idOnline).single().id
            // Without the second argument, delete marks the row instead of removing it.
            k.business.delete(listOf(id))

            assertEquals(0, k.business.byIdOnline(idOnline, "deleted" to null).size)
            // The marked row has deleted = 1 and keeps its local id.
            assertEquals(listOf(id), k.business.byIdOnline(idOnline, "deleted" to 1).map { it.id })
        }
    }

    @Test
    fun hardDeleteRemovesRow() {
        insertEach("Lança").zip(kinds).forEach { (idOnline, k) ->
            val id = k.business.byIdOnline(idOnline).single().id
            // With true, the row is removed, so get(id) returns an empty list.
            k.business.delete(listOf(id), true)

            assertEquals(0, k.business.get(id).size)
        }
    }

    /** A downloaded catalog row keeps dataModificacao and criadoPor, and goes with its base repository. */
    @Test
    fun downloadedCatalogRowReadsBack() {
        // The base repository id comes from the shared counter, so id_base_repo filters see only
        // this run's rows. The catalog idOnline values 41 to 49 are fixed.
        val baseRepo = (++nextIdOnline)
        val data = "2024-03-04 05:06:07"
        // Catalog rows refer to each other by idOnline: the race feature points at race 45, and
        // the class feature points at class 47.
        val catalog = listOf<Pair<IBaseBusiness, BaseEntity>>(
            Dnd5RepoEquipAtaqueBusiness(ctx) to Dnd5RepoEquipAtaqueEntity(idBaseRepo = baseRepo, idOnline = 41, dataModificacao = data, criadoPor = 7, nome = "Adaga", pagina = "149", peso = "0,5", dano = "1d4", tipo = "perfurante", alcance = "6/18", propriedade = "leve"),
            Dnd5RepoEquipDefesaBusiness(ctx) to Dnd5RepoEquipDefesaEntity(idBaseRepo = baseRepo, idOnline = 42, dataModificacao = data, criadoPor = 7, nome = "Couro", pagina = "145", peso = "5", ca = "11", furtividade = null, forca = null, propriedade = null),
            Dnd5RepoEquipGeralBusiness(ctx) to Dnd5RepoEquipGeralEntity(idBaseRepo = baseRepo, idOnline = 43, dataModificacao = data, criadoPor = 7, nome = "Corda", pagina = "150", peso = "5", propriedade = null),
            Dnd5RepoTalentoCaractBusiness(ctx) to Dnd5RepoTalentoCaractEntity(idBaseRepo = baseRepo, idOnline = 44, dataModificacao = data, criadoPor = 7, nome = "Alerta", requisito = null, pagina = "165", descricao = "+5"),
            Dnd5RepoRacaBusiness(ctx) to Dnd5RepoRacaEntity(idBaseRepo = baseRepo, idOnline = 45, dataModificacao = data, criadoPor = 7, nome = "Anão"),
            Dnd5RepoRacaCaractBusiness(ctx) to Dnd5RepoRacaCaractEntity(idBaseRepo = baseRepo, idOnline = 46, dataModificacao = data, criadoPor = 7, nome = "Visão", pagina = "20", descricao = "18m", idOnlineDnd5RepoRaca = 45),
            Dnd5RepoClasseBusiness(ctx) to Dnd5RepoClasseEntity(idBaseRepo = baseRepo, idOnline = 47, dataModificacao = data, criadoPor = 7, nome = "Mago"),
            Dnd5RepoClasseCaractBusiness(ctx) to Dnd5RepoClasseCaractEntity(idBaseRepo = baseRepo, idOnline = 48, dataModificacao = data, criadoPor = 7, nome = "Grimório", nivel = "1", pagina = "114", descricao = "d", idOnlineDnd5RepoClasse = 47),
            Dnd5RepoMagiaBusiness(ctx) to Dnd5RepoMagiaEntity(idBaseRepo = baseRepo, idOnline = 49, criadoPor = 7, dataModificacao = data, nome = "Mísseis", nivel = 1, componente = "V, S")
        )
        // Each kind is inserted, checked and removed before the next one. single() then needs
        // exactly one row of that kind under baseRepo.
        catalog.forEach { (business, row) ->
            business.insert(row)
            // Catalog queries filter on the column name id_base_repo, unlike the idOnline key used
            // for character rows.
            val stored = business.getList(hashMapOf("id_base_repo" to baseRepo)).single() as BaseEntity
            assertEquals(asStored(row, stored.id), stored)
            assertEquals(listOf(stored), business.getList(hashMapOf("id_base_repo" to baseRepo, "nome" to (row as Dnd5BaseRepoEntity).nome)))
            assertTrue(stored in business.getList(hashMapOf("id_base_repo" to NOT_FILTER)))

            // The id list holds baseRepo, not stored.id, and the next line expects no row left
            // under that base repository.
            business.delete(listOf(baseRepo), true)
            assertEquals(0, business.getList(hashMapOf("id_base_repo" to baseRepo)).size)
        }
        // Positional arguments link spell 49 to class 47 under baseRepo. The filter value here is
        // a string, and the assertion relies on data class equality.
        Dnd5RepoMagiaClasseBusiness(ctx).insert(Dnd5RepoMagiaClasseEntity(baseRepo, 49, 47))
        assertEquals(listOf(Dnd5RepoMagiaClasseEntity(baseRepo, 49, 47)),
            Dnd5RepoMagiaClasseBusiness(ctx).getList(hashMapOf("id_base_repo" to baseRepo.toString())))
    }
}
