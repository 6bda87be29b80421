/*
 * Reads and writes character rows of one SQLite table through Anko's database helpers, with one
 * row per Dnd5PersoEntity. Callers get the shared repository from getInstance, then read rows by
 * ID with get or by column filters with getList, and write them with insert, update and delete.
 * Each method runs its SQL inside its own use block on the DataBaseHelper field, and no query
 * state is kept between calls. insert and update write the same entity fields, turning null
 * numbers into 0 and three null text fields into "0". delete either removes rows or only flags
 * them, depending on its online argument.
 */
package br.com.sellevik.dnd5.repository

import android.content.Context
import br.com.sellevik.base.constants.DataBaseCons
import br.com.sellevik.base.repository.BaseRepository
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.dnd5.entities.Dnd5PersoEntity
import org.jetbrains.anko.db.classParser
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

/**
 * The constructor is private, so instances come only from getInstance. Every data method overrides
 * a BaseRepository member and takes or returns Dnd5PersoEntity values.
 */
class Dnd5PersoRepository private constructor(context: Context) : BaseRepository(context) {

    companion object {
        /**
         * Holds the one repository built so far. It stays null until the first getInstance call.
         */
        private var instance: Dnd5PersoRepository? = null
        /**
         * The first call builds the repository with the given context. Later calls return that
         * same object and ignore their context argument, so the helper keeps whichever context
         * arrived first.
         */
        fun getInstance(context: Context): Dnd5PersoRepository {
            if (instance == null) {
                instance = Dnd5PersoRepository(context)
            }
            return instance!!
        }
    }
    
    /**
     * Built once per repository from the constructor's context. The get, getList, insert, update
     * and delete methods all run their SQL inside this helper's use block.
     */
    private var mDataBaseHelper = DataBaseHelper(context)
    /**
     * The table name and its column-name constants. Every SQL string and column pair in this class
     * is built from these two values.
     */
    private var mTable = DataBaseCons.DND5_PERSONAGEM.TABLE_NAME
    private var mColumns = DataBaseCons.DND5_PERSONAGEM.COLUMNS

    /**
     * Returns the rows whose ID column equals id, or an empty list when no row matches. It does
     * not skip rows that delete has only flagged.
     */
    override fun get(id: Int): List<Dnd5PersoEntity> {
        // The Int is written straight into the SQL text, so it is always plain digits. For
        // example, id 7 gives "<ID column> = 7".
        val where = "${mColumns.ID_DND5_PERSONAGEM} = $id"

        return mDataBaseHelper.use {
            // Calling whereArgs with only the clause binds no arguments, because the value is
            // already part of the text.
            select(mTable).whereArgs(where).exec {
                // classParser builds one entity per row by passing the row's columns, in table
                // order, to the entity's constructor. That constructor's parameters must match the
                // table's column count, order and types, or parsing fails.
                parseList(
                    classParser<Dnd5PersoEntity>()
                )
            }
        }
    }

    /**
     * Returns rows that match every usable entry of parameters, ordered by the ID column in
     * ascending order. Keys go into the SQL as written, so each one must be a column name of the
     * table.
     */
    override fun getList(parameters: HashMap<String, *>): List<Dnd5PersoEntity> {
        // Each kept entry adds "key = {pN} AND ". For example, {"a" to 1, "b" to null} gives "a =
        // {p0} AND b IS NULL". HashMap order is unspecified, so the clauses may come out in any
        // order, which AND does not care about.
        var where = ""
        // Each value is bound to a {pN} placeholder, so a text value needs no quotes of its own.
        val args = ArrayList<Pair<String, Any>>()
        // Each map entry is handled in turn. An entry can be skipped, turned into an IS NULL test,
        // or bound as a value.
        for (param in parameters) {
            // Values equal to the NOT_FILTER marker add no clause. This lets a caller pass a fixed
            // set of keys and switch single filters off.
            if (param.value == DataBaseCons.CONDITIONS.NOT_FILTER) continue
            // A null value can't be bound as "= value", so it becomes an IS NULL test and adds no
            // argument. The placeholder numbering is unchanged.
            if (param.value == null) {
                where += "${param.key} IS NULL AND "
                continue
            }
            where += "${param.key} = {p${args.size}} AND "
            // The name is built from args.size before add runs, so it matches the placeholder
            // written on the line above. The first bound value writes {p0} and adds "p0", and the
            // next writes {p1} and adds "p1". The !! cannot meet null here, because null values
            // took the continue above.
            args.add("p${args.size}" to param.value!!)
        }

        // where is still empty when the map is empty or every value was NOT_FILTER. In that case
        // the else branch returns every row of the table.
        if (where.isNotEmpty()) {
            // remove o " AND " final
            where = where.substring(0, where.length - 5)

            // Anko replaces each {pN} in where with the escaped value of the pair of the same name
            // before running the query. With {"a" to "x"}, the clause becomes a = 'x'.
            return mDataBaseHelper.use {
                select(mTable)
                    .orderBy(mColumns.ID_DND5_PERSONAGEM)
                    .whereArgs(where, *args.toTypedArray())
                    .exec {
                        parseList(
                            classParser<Dnd5PersoEntity>()
                        )
                    }
            }
        } else {
            // No filter is applied, so rows that delete(ids, false) only flagged in DELETED are
            // returned as well. The same holds in the filtered branch unless the caller filters on
            // that column.
            return mDataBaseHelper.use {
                select(mTable)
                    .orderBy(mColumns.ID_DND5_PERSONAGEM)
                    .exec {
                        parseList(
                            classParser<Dnd5PersoEntity>()
                        )
                    }
            }
        }
    }

    /**
     * Adds one row built from the entity. data must be a non-null Dnd5PersoEntity, or the cast
     * throws before any SQL runs. No value is given for the ID_DND5_PERSONAGEM column, and the row
     * id that Anko's insert returns is dropped.
     */
    override fun insert(data: Any?) {
        val entity = data as Dnd5PersoEntity
        print(entity.idOnline)
        // This changes the caller's entity, so after the call its idOnline reads 0 rather than
        // null.
        if (entity.idOnline == null) entity.idOnline = 0
        mDataBaseHelper.use {
            // Text fields such as raca or idioma are written as they are, nulls included. Int
            // fields go through nullToZero, and deslocamento, dadosVida and dadosVidaAtual go
            // through nullStrToZero, so a null there is stored as "0". ID_PERSONAGEM is written
            // only here.
            insert(mTable,
                    mColumns.ID_PERSONAGEM to entity.idPersonagem,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao,

                    mColumns.RACA to entity.raca,
                    mColumns.CLASSE to entity.classe,
                    mColumns.XP to entity.xp,
                    mColumns.TENDENCIA to entity.tendencia,
                    mColumns.IDADE to entity.idade,
                    mColumns.ALTURA to entity.altura,
                    mColumns.PESO to entity.peso,
                    mColumns.OLHOS to entity.olhos,
                    mColumns.PELE to entity.pele,
                    mColumns.CABELO to entity.cabelo,
                    mColumns.ANTECEDENTE to entity.antecedente,
                    mColumns.PERSONALIDADE to entity.personalidade,
                    mColumns.IDEAL to entity.ideal,
                    mColumns.VINCULO to entity.vinculo,
                    mColumns.DEFEITO to entity.defeito,
                    mColumns.ORGANIZACAO to entity.organizacao,
                    mColumns.ORGANIZACAOIMAGEM to entity.organizacaoImagem,
                    mColumns.IDIOMA to entity.idioma,
                    mColumns.FORCA to nullToZero(entity.forca),
                    mColumns.FORCA_RESIST to nullToZero(entity.forcaResist),
                    mColumns.FORCA_ATLETISMO to nullToZero(entity.forcaAtletismo),
                    mColumns.FORCA_ATLETISMO2 to nullToZero(entity.forcaAtletismo2),
                    mColumns.DESTREZA to nullToZero(entity.destreza),
                    mColumns.DESTREZA_RESIST to nullToZero(entity.destrezaResist),
                    mColumns.DESTREZA_ACROBACIA to nullToZero(entity.destrezaAcrobacia),
                    mColumns.DESTREZA_ACROBACIA2 to nullToZero(entity.destrezaAcrobacia2),
                    mColumns.DESTREZA_FURTIVIDADE to nullToZero(entity.destrezaFurtividade),
                    mColumns.DESTREZA_FURTIVIDADE2 to nullToZero(entity.destrezaFurtividade2),
                    mColumns.DESTREZA_PRESTIDIGITACAO to nullToZero(entity.destrezaPrestidigitacao),
                    mColumns.DESTREZA_PRESTIDIGITACAO2 to nullToZero(entity.destrezaPrestidigitacao2),
                    mColumns.CONSTITUICAO to nullToZero(entity.constituicao),
                    mColumns.CONSTITUICAO_RESIST to nullToZero(entity.constituicaoResist),
                    mColumns.INTELIGENCIA to nullToZero(entity.inteligencia),
                    mColumns.INTELIGENCIA_RESIST to nullToZero(entity.inteligenciaResist),
                    mColumns.INTELIGENCIA_ARCANISMO to nullToZero(entity.inteligenciaArcanismo),
                    mColumns.INTELIGENCIA_ARCANISMO2 to nullToZero(entity.inteligenciaArcanismo2),
                    mColumns.INTELIGENCIA_HISTORIA to nullToZero(entity.inteligenciaHistoria),
                    mColumns.INTELIGENCIA_HISTORIA2 to nullToZero(entity.inteligenciaHistoria2),
                    mColumns.INTELIGENCIA_INVESTIGACAO to nullToZero(entity.inteligenciaInvestigacao),
                    mColumns.INTELIGENCIA_INVESTIGACAO2 to nullToZero(entity.inteligenciaInvestigacao2),
                    mColumns.INTELIGENCIA_NATUREZA to nullToZero(entity.inteligenciaNatureza),
                    mColumns.INTELIGENCIA_NATUREZA2 to nullToZero(entity.inteligenciaNatureza2),
                    mColumns.INTELIGENCIA_RELIGIAO to nullToZero(entity.inteligenciaReligiao),
                    mColumns.INTELIGENCIA_RELIGIAO2 to nullToZero(entity.inteligenciaReligiao2),
                    mColumns.SABEDORIA to nullToZero(entity.sabedoria),
                    mColumns.SABEDORIA_RESIST to nullToZero(entity.sabedoriaResist),
                    mColumns.SABEDORIA_ADESTRAR to nullToZero(entity.sabedoriaAdestrar),
                    mColumns.SABEDORIA_ADESTRAR2 to nullToZero(entity.sabedoriaAdestrar2),
                    mColumns.SABEDORIA_INTUICAO to nullToZero(entity.sabedoriaIntuicao),
                    mColumns.SABEDORIA_INTUICAO2 to nullToZero(entity.sabedoriaIntuicao2),
                    mColumns.SABEDORIA_MEDICINA to nullToZero(entity.sabedoriaMedicina),
                    mColumns.SABEDORIA_MEDICINA2 to nullToZero(entity.sabedoriaMedicina2),
                    mColumns.SABEDORIA_PERCEPCAO to nullToZero(entity.sabedoriaPercepcao),
                    mColumns.SABEDORIA_PERCEPCAO2 to nullToZero(entity.sabedoriaPercepcao2),
                    mColumns.SABEDORIA_SOBREVIVENCIA to nullToZero(entity.sabedoriaSobrevivencia),
                    mColumns.SABEDORIA_SOBREVIVENCIA2 to nullToZero(entity.sabedoriaSobrevivencia2),
                    mColumns.CARISMA to nullToZero(entity.carisma),
                    mColumns.CARISMA_RESIST to nullToZero(entity.carismaResist),
                    mColumns.CARISMA_ATUACAO to nullToZero(entity.carismaAtuacao),
                    mColumns.CARISMA_ATUACAO2 to nullToZero(entity.carismaAtuacao2),
                    mColumns.CARISMA_ENGANACAO to nullToZero(entity.carismaEnganacao),
                    mColumns.CARISMA_ENGANACAO2 to nullToZero(entity.carismaEnganacao2),
                    mColumns.CARISMA_INTIMIDACAO to nullToZero(entity.carismaIntimidacao),
                    mColumns.CARISMA_INTIMIDACAO2 to nullToZero(entity.carismaIntimidacao2),
                    mColumns.CARISMA_PERSUASAO to nullToZero(entity.carismaPersuasao),
                    mColumns.CARISMA_PERSUASAO2 to nullToZero(entity.carismaPersuasao2),
                    mColumns.PV_MAXIMO to nullToZero(entity.pvMaximo),
                    mColumns.PV_ATUAL to nullToZero(entity.pvAtual),
                    mColumns.PV_TEMP to nullToZero(entity.pvTemp),
                    mColumns.CA to nullToZero(entity.ca),
                    mColumns.INICIATIVA to nullToZero(entity.iniciativa),
                    mColumns.DESLOCAMENTO to nullStrToZero(entity.deslocamento),
                    mColumns.DADOS_VIDA to nullStrToZero(entity.dadosVida),
                    mColumns.DADOS_VIDA_ATUAL to nullStrToZero(entity.dadosVidaAtual),
                    mColumns.INSPIRACAO to nullToZero(entity.inspiracao),
                    mColumns.PROFICIENCIA to nullToZero(entity.proficiencia),
                    mColumns.PERCEPCAO_PASSIVA to nullToZero(entity.percepcaoPassiva),
                    mColumns.MOEDA_PC to nullToZero(entity.moedaPc),
                    mColumns.MOEDA_PP to nullToZero(entity.moedaPp),
                    mColumns.MOEDA_PE to nullToZero(entity.moedaPe),
                    mColumns.MOEDA_PO to nullToZero(entity.moedaPo),
                    mColumns.MOEDA_PL to nullToZero(entity.moedaPl),
                    mColumns.MAGIA_CD to nullToZero(entity.magiaCd),
                    mColumns.MAGIA_ATAQUE to nullToZero(entity.magiaAtaque),
                    mColumns.KI to nullToZero(entity.ki),
                    mColumns.MAGIA_NIV1_MAXIMO to nullToZero(entity.magiaNiv1Maximo),
                    mColumns.MAGIA_NIV2_MAXIMO to nullToZero(entity.magiaNiv2Maximo),
                    mColumns.MAGIA_NIV3_MAXIMO to nullToZero(entity.magiaNiv3Maximo),
                    mColumns.MAGIA_NIV4_MAXIMO to nullToZero(entity.magiaNiv4Maximo),
                    mColumns.MAGIA_NIV5_MAXIMO to nullToZero(entity.magiaNiv5Maximo),
                    mColumns.MAGIA_NIV6_MAXIMO to nullToZero(entity.magiaNiv6Maximo),
                    mColumns.MAGIA_NIV7_MAXIMO to nullToZero(entity.magiaNiv7Maximo),
                    mColumns.MAGIA_NIV8_MAXIMO to nullToZero(entity.magiaNiv8Maximo),
                    mColumns.MAGIA_NIV9_MAXIMO to nullToZero(entity.magiaNiv9Maximo),
                    mColumns.MAGIA_NIV1_ATUAL to nullToZero(entity.magiaNiv1Atual),
                    mColumns.MAGIA_NIV2_ATUAL to nullToZero(entity.magiaNiv2Atual),
                    mColumns.MAGIA_NIV3_ATUAL to nullToZero(entity.magiaNiv3Atual),
                    mColumns.MAGIA_NIV4_ATUAL to nullToZero(entity.magiaNiv4Atual),
                    mColumns.MAGIA_NIV5_ATUAL to nullToZero(entity.magiaNiv5Atual),
                    mColumns.MAGIA_NIV6_ATUAL to nullToZero(entity.magiaNiv6Atual),
                    mColumns.MAGIA_NIV7_ATUAL to nullToZero(entity.magiaNiv7Atual),
                    mColumns.MAGIA_NIV8_ATUAL to nullToZero(entity.magiaNiv8Atual),
                    mColumns.MAGIA_NIV9_ATUAL to nullToZero(entity.magiaNiv9Atual))
        }
    }

    /**
     * Overwrites the listed columns of the row whose ID column equals id, with id written into the
     * SQL as digits. data has the same cast rule as in insert.
     */
    override fun update(data: Any?, id: Int) {
        val entity = data as Dnd5PersoEntity
        // Same as in insert: a null idOnline on the passed entity is set to 0 before writing, and
        // the caller sees that change.
        if (entity.idOnline == null) entity.idOnline = 0
        mDataBaseHelper.use {
            // ID_PERSONAGEM and DELETED are not in this list, so an update keeps both, and a
            // flagged row stays flagged. The count of changed rows that exec returns is dropped,
            // so an unknown id changes nothing and gives no error.
            update(mTable,
                    mColumns.ID_ONLINE to entity.idOnline,
                    mColumns.DATA_MODIFICACAO to entity.dataModificacao,

                    mColumns.RACA to entity.raca,
                    mColumns.CLASSE to entity.classe,
                    mColumns.XP to entity.xp,
                    mColumns.TENDENCIA to entity.tendencia,
                    mColumns.IDADE to entity.idade,
                    mColumns.ALTURA to entity.altura,
                    mColumns.PESO to entity.peso,
                    mColumns.OLHOS to entity.olhos,
                    mColumns.PELE to entity.pele,
                    mColumns.CABELO to entity.cabelo,
                    mColumns.ANTECEDENTE to entity.antecedente,
                    mColumns.PERSONALIDADE to entity.personalidade,
                    mColumns.IDEAL to entity.ideal,
                    mColumns.VINCULO to entity.vinculo,
                    mColumns.DEFEITO to entity.defeito,
                    mColumns.ORGANIZACAO to entity.organizacao,
                    mColumns.ORGANIZACAOIMAGEM to entity.organizacaoImagem,
                    mColumns.IDIOMA to entity.idioma,
                    mColumns.FORCA to nullToZero(entity.forca),
                    mColumns.FORCA_RESIST to nullToZero(entity.forcaResist),
                    mColumns.FORCA_ATLETISMO to nullToZero(entity.forcaAtletismo),
                    mColumns.FORCA_ATLETISMO2 to nullToZero(entity.forcaAtletismo2),
                    mColumns.DESTREZA to nullToZero(entity.destreza),
                    mColumns.DESTREZA_RESIST to nullToZero(entity.destrezaResist),
                    mColumns.DESTREZA_ACROBACIA to nullToZero(entity.destrezaAcrobacia),
                    mColumns.DESTREZA_ACROBACIA2 to nullToZero(entity.destrezaAcrobacia2),
                    mColumns.DESTREZA_FURTIVIDADE to nullToZero(entity.destrezaFurtividade),
                    mColumns.DESTREZA_FURTIVIDADE2 to nullToZero(entity.destrezaFurtividade2),
                    mColumns.DESTREZA_PRESTIDIGITACAO to nullToZero(entity.destrezaPrestidigitacao),
                    mColumns.DESTREZA_PRESTIDIGITACAO2 to nullToZero(entity.destrezaPrestidigitacao2),
                    mColumns.CONSTITUICAO to nullToZero(entity.constituicao),
                    mColumns.CONSTITUICAO_RESIST to nullToZero(entity.constituicaoResist),
                    mColumns.INTELIGENCIA to nullToZero(entity.inteligencia),
                    mColumns.INTELIGENCIA_RESIST to nullToZero(entity.inteligenciaResist),
                    mColumns.INTELIGENCIA_ARCANISMO to nullToZero(entity.inteligenciaArcanismo),
                    mColumns.INTELIGENCIA_ARCANISMO2 to nullToZero(entity.inteligenciaArcanismo2),
                    mColumns.INTELIGENCIA_HISTORIA to nullToZero(entity.inteligenciaHistoria),
                    mColumns.INTELIGENCIA_HISTORIA2 to nullToZero(entity.inteligenciaHistoria2),
                    mColumns.INTELIGENCIA_INVESTIGACAO to nullToZero(entity.inteligenciaInvestigacao),
                    mColumns.INTELIGENCIA_INVESTIGACAO2 to nullToZero(entity.inteligenciaInvestigacao2),
                    mColumns.INTELIGENCIA_NATUREZA to nullToZero(entity.inteligenciaNatureza),
                    mColumns.INTELIGENCIA_NATUREZA2 to nullToZero(entity.inteligenciaNatureza2),
                    mColumns.INTELIGENCIA_RELIGIAO to nullToZero(entity.inteligenciaReligiao),
                    mColumns.INTELIGENCIA_RELIGIAO2 to nullToZero(entity.inteligenciaReligiao2),
                    mColumns.SABEDORIA to nullToZero(entity.sabedoria),
                    mColumns.SABEDORIA_RESIST to nullToZero(entity.sabedoriaResist),
                    mColumns.SABEDORIA_ADESTRAR to nullToZero(entity.sabedoriaAdestrar),
                    mColumns.SABEDORIA_ADESTRAR2 to nullToZero(entity.sabedoriaAdestrar2),
                    mColumns.SABEDORIA_INTUICAO to nullToZero(entity.sabedoriaIntuicao),
                    mColumns.SABEDORIA_INTUICAO2 to nullToZero(entity.sabedoriaIntuicao2),
                    mColumns.SABEDORIA_MEDICINA to nullToZero(entity.sabedoriaMedicina),
                    mColumns.SABEDORIA_MEDICINA2 to nullToZero(entity.sabedoriaMedicina2),
                    mColumns.SABEDORIA_PERCEPCAO to nullToZero(entity.sabedoriaPercepcao),
                    mColumns.SABEDORIA_PERCEPCAO2 to nullToZero(entity.sabedoriaPercepcao2),
                    mColumns.SABEDORIA_SOBREVIVENCIA to nullToZero(entity.sabedoriaSobrevivencia),
                    mColumns.SABEDORIA_SOBREVIVENCIA2 to nullToZero(entity.sabedoriaSobrevivencia2),
                    mColumns.CARISMA to nullToZero(entity.carisma),
                    mColumns.CARISMA_RESIST to nullToZero(entity.carismaResist),
                    mColumns.CARISMA_ATUACAO to nullToZero(entity.carismaAtuacao),
                    mColumns.CARISMA_ATUACAO2 to nullToZero(entity.carismaAtuacao2),
                    mColumns.CARISMA_ENGANACAO to nullToZero(entity.carismaEnganacao),
                    mColumns.CARISMA_ENGANACAO2 to nullToZero(entity.carismaEnganacao2),
                    mColumns.CARISMA_INTIMIDACAO to nullToZero(entity.carismaIntimidacao),
                    mColumns.CARISMA_INTIMIDACAO2 to nullToZero(entity.carismaIntimidacao2),
                    mColumns.CARISMA_PERSUASAO to nullToZero(entity.carismaPersuasao),
                    mColumns.CARISMA_PERSUASAO2 to nullToZero(entity.carismaPersuasao2),
                    mColumns.PV_MAXIMO to nullToZero(entity.pvMaximo),
                    mColumns.PV_ATUAL to nullToZero(entity.pvAtual),
                    mColumns.PV_TEMP to nullToZero(entity.pvTemp),
                    mColumns.CA to nullToZero(entity.ca),
                    mColumns.INICIATIVA to nullToZero(entity.iniciativa),
                    mColumns.DESLOCAMENTO to nullStrToZero(entity.deslocamento),
                    mColumns.DADOS_VIDA to nullStrToZero(entity.dadosVida),
                    mColumns.DADOS_VIDA_ATUAL to nullStrToZero(entity.dadosVidaAtual),
                    mColumns.INSPIRACAO to nullToZero(entity.inspiracao),
                    mColumns.PROFICIENCIA to nullToZero(entity.proficiencia),
                    mColumns.PERCEPCAO_PASSIVA to nullToZero(entity.percepcaoPassiva),
                    mColumns.MOEDA_PC to nullToZero(entity.moedaPc),
                    mColumns.MOEDA_PP to nullToZero(entity.moedaPp),
                    mColumns.MOEDA_PE to nullToZero(entity.moedaPe),
                    mColumns.MOEDA_PO to nullToZero(entity.moedaPo),
                    mColumns.MOEDA_PL to nullToZero(entity.moedaPl),
                    mColumns.MAGIA_CD to nullToZero(entity.magiaCd),
                    mColumns.MAGIA_ATAQUE to nullToZero(entity.magiaAtaque),
                    mColumns.KI to nullToZero(entity.ki),
                    mColumns.MAGIA_NIV1_MAXIMO to nullToZero(entity.magiaNiv1Maximo),
                    mColumns.MAGIA_NIV2_MAXIMO to nullToZero(entity.magiaNiv2Maximo),
                    mColumns.MAGIA_NIV3_MAXIMO to nullToZero(entity.magiaNiv3Maximo),
                    mColumns.MAGIA_NIV4_MAXIMO to nullToZero(entity.magiaNiv4Maximo),
                    mColumns.MAGIA_NIV5_MAXIMO to nullToZero(entity.magiaNiv5Maximo),
                    mColumns.MAGIA_NIV6_MAXIMO to nullToZero(entity.magiaNiv6Maximo),
                    mColumns.MAGIA_NIV7_MAXIMO to nullToZero(entity.magiaNiv7Maximo),
                    mColumns.MAGIA_NIV8_MAXIMO to nullToZero(entity.magiaNiv8Maximo),
                    mColumns.MAGIA_NIV9_MAXIMO to nullToZero(entity.magiaNiv9Maximo),
                    mColumns.MAGIA_NIV1_ATUAL to nullToZero(entity.magiaNiv1Atual),
                    mColumns.MAGIA_NIV2_ATUAL to nullToZero(entity.magiaNiv2Atual),
                    mColumns.MAGIA_NIV3_ATUAL to nullToZero(entity.magiaNiv3Atual),
                    mColumns.MAGIA_NIV4_ATUAL to nullToZero(entity.magiaNiv4Atual),
                    mColumns.MAGIA_NIV5_ATUAL to nullToZero(entity.magiaNiv5Atual),
                    mColumns.MAGIA_NIV6_ATUAL to nullToZero(entity.magiaNiv6Atual),
                    mColumns.MAGIA_NIV7_ATUAL to nullToZero(entity.magiaNiv7Atual),
                    mColumns.MAGIA_NIV8_ATUAL to nullToZero(entity.magiaNiv8Atual),
                    mColumns.MAGIA_NIV9_ATUAL to nullToZero(entity.magiaNiv9Atual))
                .whereArgs("${mColumns.ID_DND5_PERSONAGEM} = $id")
                .exec()
        }
    }

    /**
     * Removes the given rows for good when online is true. Otherwise it only sets their DELETED
     * column. An empty ids list does nothing in either branch.
     */
    override fun delete(ids: List<Int>, online: Boolean) {
    // With online true the rows are deleted outright, so nothing remains to read back.
    if (online) {
            // Each id gets its own use block and its own DELETE statement. With several ids, the
            // statements run one after another rather than as one statement.
            ids.forEach {
                mDataBaseHelper.use {
                    // {id} is replaced by the current id through Anko's named argument. Only the
                    // row with that ID column value is removed.
                    delete(mTable,"${mColumns.ID_DND5_PERSONAGEM} = {id}", "id" to it)
                }
            }
        } else {
            // sem sincronização online: apenas marca o registro como removido
            ids.forEach {
                // Again one use block per id. Each block runs an UPDATE that touches a single row.
                mDataBaseHelper.use {
                    // Only DELETED is set to 1, and every other column keeps its value. getList
                    // and get still return such rows unless a filter excludes them.
                    update(mTable, mColumns.DELETED to 1)
                        .whereArgs("${mColumns.ID_DND5_PERSONAGEM} = $it")
                        .exec()
                }
            }
        }
    }

    /**
     * Turns a null Int into 0 and returns any other value unchanged. It is used for every numeric
     * column that insert and update write.
     */
    private fun nullToZero(value: Int?) = value ?: 0

    /**
     * Same default for the three text columns, but it returns the string "0". Any non-null value,
     * including an empty string, passes through unchanged.
     */
    private fun nullStrToZero(value: String?) = value ?: "0"
}
