/*
 * Builds and rebuilds the app's local SQLite schema through Anko's ManagedSQLiteOpenHelper, with
 * table and column names taken from the DataBaseCons constants. Both framework callbacks, creation
 * and upgrade, go through one routine that drops each of the 21 known tables if present and then
 * creates all 21 again, so raising the version discards every stored row. The tables form two
 * groups. One holds characters: a general character row, a D&D 5 sheet row, and child lists keyed
 * by the sheet id. The other holds repository entries keyed by a base repository id, where child
 * rows point to their parents by online id.
 */
package br.com.sellevik.base.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import br.com.sellevik.base.constants.DataBaseCons.DND5_ANOTACAO
import br.com.sellevik.base.constants.DataBaseCons.DND5_CLASSE_CARACT
import br.com.sellevik.base.constants.DataBaseCons.DND5_EQUIP_ATAQUE
import br.com.sellevik.base.constants.DataBaseCons.DND5_EQUIP_DEFESA
import br.com.sellevik.base.constants.DataBaseCons.DND5_EQUIP_GERAL
import br.com.sellevik.base.constants.DataBaseCons.DND5_MAGIA
import br.com.sellevik.base.constants.DataBaseCons.DND5_PERSONAGEM
import br.com.sellevik.base.constants.DataBaseCons.DND5_RACA_CARACT
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_CLASSE
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_CLASSE_CARACT
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_EQUIP_ATAQUE
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_EQUIP_DEFESA
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_EQUIP_GERAL
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_MAGIA
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_MAGIA_CLASSE
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_RACA
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_RACA_CARACT
import br.com.sellevik.base.constants.DataBaseCons.DND5_REPO_TALENTO_CARACT
import br.com.sellevik.base.constants.DataBaseCons.DND5_TALENTO_CARACT
import br.com.sellevik.base.constants.DataBaseCons.PERSONAGEM
import br.com.sellevik.base.constants.DataBaseCons.REPO_USUARIO

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable

/**
 * This helper class simplifies creating and upgrading database versions
 */
class DataBaseHelper(context: Context) :
    ManagedSQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Values handed to the ManagedSQLiteOpenHelper constructor, which decide which database file
     * is opened and which schema version it is checked against.
     */
    companion object {
        /**
         * File name of the database inside the app's private storage; changing it makes the app
         * open a new, empty database and leave the old file unused.
         */
        private const val DATABASE_NAME = "rlive_db"
        /**
         * When the stored schema version is lower than this value, the framework calls onUpgrade,
         * which rebuilds every table and deletes all local data. Raise it whenever a create method
         * below changes, because existing installs keep their old columns until an upgrade runs.
         */
        private const val DATABASE_VERSION = 25
    }

    /**
     * Called by the framework only when the database file has no schema yet, so each drop inside
     * setupDb finds no table and does nothing.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // println writes to standard output, which Android sends to logcat; it only marks which
        // callback ran.
        println("create")
        setupDb(db)
    }

    /**
     * oldVersion and newVersion are ignored. An upgrade from 24 to 25 and one from 1 to 25 both
     * run the same full drop and recreate, and no rows are migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        println("upgrade")
        setupDb(db)
    }

    /**
     * Runs every drop before any create. Each create passes ifNotExists = false and so emits a
     * plain CREATE TABLE, which fails if the table is still there. A table added to the schema
     * therefore needs a drop call here as well as a create call, or the next upgrade stops at that
     * create.
     */
    private fun setupDb(db: SQLiteDatabase) {
        //DROP
        this.dropPersonagem(db)
        // No foreign keys are declared anywhere in this schema, so SQLite places no constraint on
        // the order of these drops. They are grouped like the creates only to keep the two lists
        // easy to match.
        this.dropDnd5Personagem(db)
        this.dropDnd5Magia(db)
        this.dropDnd5EquipAtaque(db)
        this.dropDnd5EquipDefesa(db)
        this.dropDnd5EquipGeral(db)
        this.dropDnd5CaractRaca(db)
        this.dropDnd5CaractClasse(db)
        this.dropDnd5CaractTalento(db)
        this.dropDnd5Anotacao(db)
        // From here the drops cover the repository tables: the user repository first, then the D&D
        // 5 repository tables.
        this.dropRepoUsuario(db)
        this.dropDnd5RepoEquipAtaque(db)
        this.dropDnd5RepoEquipDefesa(db)
        this.dropDnd5RepoEquipGeral(db)
        this.dropDnd5RepoTalentoCaract(db)
        this.dropDnd5RepoRaca(db)
        this.dropDnd5RepoRacaCaract(db)
        this.dropDnd5RepoClasse(db)
        this.dropDnd5RepoClasseCaract(db)
        this.dropDnd5RepoMagia(db)
        this.dropDnd5RepoMagiaClasse(db)
        //CREATE
        this.createPersonagem(db)
        // Same order as the drops: the character tables first, then the repository tables. Because
        // no table references another at the SQL level, swapping two create calls has no effect.
        this.createDnd5Personagem(db)
        this.createDnd5Magia(db)
        this.createDnd5EquipAtaque(db)
        this.createDnd5EquipDefesa(db)
        this.createDnd5EquipGeral(db)
        this.createDnd5CaractRaca(db)
        this.createDnd5CaractClasse(db)
        this.createDnd5CaractTalento(db)
        this.createDnd5Anotacao(db)
        // The repository tables created from here onward mostly use generic ID and ID_BASE_REPO
        // columns, not the per-table id names used by the character tables.
        this.createRepoUsuario(db)
        this.createDnd5RepoEquipAtaque(db)
        this.createDnd5RepoEquipDefesa(db)
        this.createDnd5RepoEquipGeral(db)
        this.createDnd5RepoTalentoCaract(db)
        this.createDnd5RepoRaca(db)
        this.createDnd5RepoRacaCaract(db)
        this.createDnd5RepoClasse(db)
        this.createDnd5RepoClasseCaract(db)
        this.createDnd5RepoMagia(db)
        // Last step. If any earlier create throws, the exception leaves setupDb and no later table
        // is created.
        this.createDnd5RepoMagiaClasse(db)
    }

    /**
     * Spell list of one character sheet. Each row points to its sheet through ID_DND5_PERSONAGEM,
     * and the id comes from AUTOINCREMENT, so the ids of deleted rows are not reused. NIVEL and
     * MEMORIZADA are INTEGER, so SQL can filter on them or sort them numerically; the descriptive
     * fields are TEXT.
     */
    private fun createDnd5Magia(db: SQLiteDatabase) {
        // Anko's createTable takes the table name, the ifNotExists flag and then name-to-type
        // pairs. Types combine by string concatenation, so INTEGER + PRIMARY_KEY + AUTOINCREMENT
        // becomes "INTEGER PRIMARY KEY AUTOINCREMENT".
        db.createTable(
            DND5_MAGIA.TABLE_NAME, false,
            DND5_MAGIA.COLUMNS.ID_DND5_MAGIA to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_MAGIA.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_MAGIA.COLUMNS.ID_ONLINE to INTEGER,
            DND5_MAGIA.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_MAGIA.COLUMNS.DELETED to INTEGER,
            DND5_MAGIA.COLUMNS.ADMIN to INTEGER,

            DND5_MAGIA.COLUMNS.NOME to TEXT,
            DND5_MAGIA.COLUMNS.NIVEL to INTEGER,
            DND5_MAGIA.COLUMNS.MEMORIZADA to INTEGER,
            DND5_MAGIA.COLUMNS.ESCOLA to TEXT,
            DND5_MAGIA.COLUMNS.TEMPO_CONJURACAO to TEXT,
            DND5_MAGIA.COLUMNS.ALCANCE to TEXT,
            DND5_MAGIA.COLUMNS.COMPONENTE to TEXT,
            DND5_MAGIA.COLUMNS.MATERIAL to TEXT,
            DND5_MAGIA.COLUMNS.DURACAO to TEXT,
            DND5_MAGIA.COLUMNS.DESCRICAO to TEXT,
            DND5_MAGIA.COLUMNS.PAGINA to TEXT
        )
    }

    /**
     * Attack equipment of a character sheet. QUANTIDADE and PESO are declared TEXT, so ORDER BY on
     * them compares strings: for example "10" sorts before "9". Any arithmetic on them has to be
     * done after reading the values or with an explicit CAST.
     */
    private fun createDnd5EquipAtaque(db: SQLiteDatabase) {
        db.createTable(
            DND5_EQUIP_ATAQUE.TABLE_NAME, false,
            DND5_EQUIP_ATAQUE.COLUMNS.ID_DND5_EQUIP_ATAQUE to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_EQUIP_ATAQUE.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_EQUIP_ATAQUE.COLUMNS.ID_ONLINE to INTEGER,
            DND5_EQUIP_ATAQUE.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.DELETED to INTEGER,
            DND5_EQUIP_ATAQUE.COLUMNS.ADMIN to INTEGER,

            DND5_EQUIP_ATAQUE.COLUMNS.NOME to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.QUANTIDADE to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.PAGINA to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.PESO to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.ATAQUE to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.DANO to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.TIPO to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.ALCANCE to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.MUNICAO to TEXT,
            DND5_EQUIP_ATAQUE.COLUMNS.PROPRIEDADE to TEXT
        )
    }

    /**
     * Defence equipment of a character sheet. It has the same sync and link columns as the attack
     * table, and CA, FURTIVIDADE and FORCA are stored as TEXT, not as numbers.
     */
    private fun createDnd5EquipDefesa(db: SQLiteDatabase) {
        db.createTable(
            DND5_EQUIP_DEFESA.TABLE_NAME, false,
            DND5_EQUIP_DEFESA.COLUMNS.ID_DND5_EQUIP_DEFESA to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_EQUIP_DEFESA.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_EQUIP_DEFESA.COLUMNS.ID_ONLINE to INTEGER,
            DND5_EQUIP_DEFESA.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.DELETED to INTEGER,
            DND5_EQUIP_DEFESA.COLUMNS.ADMIN to INTEGER,

            DND5_EQUIP_DEFESA.COLUMNS.NOME to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.QUANTIDADE to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.PAGINA to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.PESO to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.CA to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.FURTIVIDADE to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.FORCA to TEXT,
            DND5_EQUIP_DEFESA.COLUMNS.PROPRIEDADE to TEXT
        )
    }

    /**
     * General equipment of a character sheet. Here PESO comes before PAGINA, unlike the attack and
     * defence tables, so code that reads cursor columns by position must not assume the same
     * layout across the equipment tables.
     */
    private fun createDnd5EquipGeral(db: SQLiteDatabase) {
        db.createTable(
            DND5_EQUIP_GERAL.TABLE_NAME, false,
            DND5_EQUIP_GERAL.COLUMNS.ID_DND5_EQUIP_GERAL to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_EQUIP_GERAL.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_EQUIP_GERAL.COLUMNS.ID_ONLINE to INTEGER,
            DND5_EQUIP_GERAL.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_EQUIP_GERAL.COLUMNS.DELETED to INTEGER,
            DND5_EQUIP_GERAL.COLUMNS.ADMIN to INTEGER,

            DND5_EQUIP_GERAL.COLUMNS.NOME to TEXT,
            DND5_EQUIP_GERAL.COLUMNS.QUANTIDADE to TEXT,
            DND5_EQUIP_GERAL.COLUMNS.PESO to TEXT,
            DND5_EQUIP_GERAL.COLUMNS.PAGINA to TEXT,
            DND5_EQUIP_GERAL.COLUMNS.PROPRIEDADE to TEXT
        )
    }

    /**
     * Race traits attached to a character sheet. RACA is a free-text column in the row itself, not
     * a reference to the race repository table.
     */
    private fun createDnd5CaractRaca(db: SQLiteDatabase) {
        db.createTable(
            DND5_RACA_CARACT.TABLE_NAME, false,
            DND5_RACA_CARACT.COLUMNS.ID_DND5_RACA_CARACT to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_RACA_CARACT.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_RACA_CARACT.COLUMNS.ID_ONLINE to INTEGER,
            DND5_RACA_CARACT.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_RACA_CARACT.COLUMNS.DELETED to INTEGER,
            DND5_RACA_CARACT.COLUMNS.ADMIN to INTEGER,

            DND5_RACA_CARACT.COLUMNS.NOME to TEXT,
            DND5_RACA_CARACT.COLUMNS.RACA to TEXT,
            DND5_RACA_CARACT.COLUMNS.PAGINA to TEXT,
            DND5_RACA_CARACT.COLUMNS.DESCRICAO to TEXT
        )
    }

    /**
     * Class traits attached to a character sheet. NIVEL is TEXT in this table, while the spell
     * table stores its NIVEL as INTEGER. Comparisons such as NIVEL > 3 therefore behave
     * differently in the two tables under SQLite type affinity.
     */
    private fun createDnd5CaractClasse(db: SQLiteDatabase) {
        db.createTable(
            DND5_CLASSE_CARACT.TABLE_NAME, false,
            DND5_CLASSE_CARACT.COLUMNS.ID_DND5_CLASSE_CARACT to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_CLASSE_CARACT.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_CLASSE_CARACT.COLUMNS.ID_ONLINE to INTEGER,
            DND5_CLASSE_CARACT.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_CLASSE_CARACT.COLUMNS.DELETED to INTEGER,
            DND5_CLASSE_CARACT.COLUMNS.ADMIN to INTEGER,

            DND5_CLASSE_CARACT.COLUMNS.NOME to TEXT,
            DND5_CLASSE_CARACT.COLUMNS.CLASSE to TEXT,
            DND5_CLASSE_CARACT.COLUMNS.NIVEL to TEXT,
            DND5_CLASSE_CARACT.COLUMNS.PAGINA to TEXT,
            DND5_CLASSE_CARACT.COLUMNS.DESCRICAO to TEXT
        )
    }

    /**
     * Feat traits attached to a character sheet, with the requirement kept as free text in
     * REQUISITO.
     */
    private fun createDnd5CaractTalento(db: SQLiteDatabase) {
        db.createTable(
            DND5_TALENTO_CARACT.TABLE_NAME, false,
            DND5_TALENTO_CARACT.COLUMNS.ID_DND5_TALENTO_CARACT to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_TALENTO_CARACT.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_TALENTO_CARACT.COLUMNS.ID_ONLINE to INTEGER,
            DND5_TALENTO_CARACT.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_TALENTO_CARACT.COLUMNS.DELETED to INTEGER,
            DND5_TALENTO_CARACT.COLUMNS.ADMIN to INTEGER,

            DND5_TALENTO_CARACT.COLUMNS.NOME to TEXT,
            DND5_TALENTO_CARACT.COLUMNS.REQUISITO to TEXT,
            DND5_TALENTO_CARACT.COLUMNS.PAGINA to TEXT,
            DND5_TALENTO_CARACT.COLUMNS.DESCRICAO to TEXT
        )
    }

    /**
     * Free-form notes of a character sheet. It is the smallest child table: the shared link and
     * sync columns plus a title and a body.
     */
    private fun createDnd5Anotacao(db: SQLiteDatabase) {
        db.createTable(
            DND5_ANOTACAO.TABLE_NAME, false,
            DND5_ANOTACAO.COLUMNS.ID_DND5_ANOTACAO to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_ANOTACAO.COLUMNS.ID_DND5_PERSONAGEM to INTEGER,

            DND5_ANOTACAO.COLUMNS.ID_ONLINE to INTEGER,
            DND5_ANOTACAO.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_ANOTACAO.COLUMNS.DELETED to INTEGER,
            DND5_ANOTACAO.COLUMNS.ADMIN to INTEGER,

            DND5_ANOTACAO.COLUMNS.NOME to TEXT,
            DND5_ANOTACAO.COLUMNS.DESCRICAO to TEXT
        )
    }

    /**
     * General character row, independent of the game system. Its AUTOINCREMENT id is what the D&D
     * 5 sheet stores in ID_PERSONAGEM. SISTEMA is an INTEGER code and USUARIO an INTEGER owner id;
     * the meaning of their values is set by code that writes these rows.
     */
    private fun createPersonagem(db: SQLiteDatabase) {
        db.createTable(
            PERSONAGEM.TABLE_NAME, false,
            PERSONAGEM.COLUMNS.ID_PERSONAGEM to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            PERSONAGEM.COLUMNS.USUARIO to INTEGER,

            PERSONAGEM.COLUMNS.ID_ONLINE to INTEGER,
            PERSONAGEM.COLUMNS.DATA_MODIFICACAO to TEXT,
            PERSONAGEM.COLUMNS.DELETED to INTEGER,
            PERSONAGEM.COLUMNS.ADMIN to INTEGER,

            PERSONAGEM.COLUMNS.NOME to TEXT,
            PERSONAGEM.COLUMNS.TITULO to TEXT,
            PERSONAGEM.COLUMNS.IMAGEM to TEXT,
            PERSONAGEM.COLUMNS.SISTEMA to INTEGER
        )
    }

    /**
     * D&D 5 sheet of one character, linked to the general row through ID_PERSONAGEM. The key is
     * INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid: if an insert omits
     * it, SQLite picks one above the current maximum, and an id freed by deleting the highest row
     * can be handed out again. The child tables above reference this key. Each skill has a second
     * column with the suffix 2 next to it, and all ability and skill values are INTEGER.
     */
    private fun createDnd5Personagem(db: SQLiteDatabase) {
        db.createTable(
            DND5_PERSONAGEM.TABLE_NAME, false,
            DND5_PERSONAGEM.COLUMNS.ID_DND5_PERSONAGEM to (INTEGER + PRIMARY_KEY + UNIQUE),
            DND5_PERSONAGEM.COLUMNS.ID_PERSONAGEM to INTEGER,
            DND5_PERSONAGEM.COLUMNS.USUARIO to INTEGER,

            DND5_PERSONAGEM.COLUMNS.ID_ONLINE to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_PERSONAGEM.COLUMNS.DELETED to INTEGER,
            DND5_PERSONAGEM.COLUMNS.ADMIN to INTEGER,

            DND5_PERSONAGEM.COLUMNS.RACA to TEXT,
            DND5_PERSONAGEM.COLUMNS.CLASSE to TEXT,
            DND5_PERSONAGEM.COLUMNS.XP to TEXT,
            DND5_PERSONAGEM.COLUMNS.TENDENCIA to TEXT,
            DND5_PERSONAGEM.COLUMNS.IDADE to TEXT,
            DND5_PERSONAGEM.COLUMNS.ALTURA to TEXT,
            DND5_PERSONAGEM.COLUMNS.PESO to TEXT,
            DND5_PERSONAGEM.COLUMNS.OLHOS to TEXT,
            DND5_PERSONAGEM.COLUMNS.PELE to TEXT,
            DND5_PERSONAGEM.COLUMNS.CABELO to TEXT,
            DND5_PERSONAGEM.COLUMNS.ANTECEDENTE to TEXT,
            DND5_PERSONAGEM.COLUMNS.PERSONALIDADE to TEXT,
            DND5_PERSONAGEM.COLUMNS.IDEAL to TEXT,
            DND5_PERSONAGEM.COLUMNS.VINCULO to TEXT,
            DND5_PERSONAGEM.COLUMNS.DEFEITO to TEXT,
            DND5_PERSONAGEM.COLUMNS.ORGANIZACAO to TEXT,
            DND5_PERSONAGEM.COLUMNS.ORGANIZACAOIMAGEM to TEXT,
            DND5_PERSONAGEM.COLUMNS.IDIOMA to TEXT,

            DND5_PERSONAGEM.COLUMNS.FORCA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.FORCA_RESIST to INTEGER,
            DND5_PERSONAGEM.COLUMNS.FORCA_ATLETISMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.FORCA_ATLETISMO2 to INTEGER,

            DND5_PERSONAGEM.COLUMNS.DESTREZA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_RESIST to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_ACROBACIA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_ACROBACIA2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_FURTIVIDADE to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_FURTIVIDADE2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_PRESTIDIGITACAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESTREZA_PRESTIDIGITACAO2 to INTEGER,

            DND5_PERSONAGEM.COLUMNS.CONSTITUICAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CONSTITUICAO_RESIST to INTEGER,

            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_RESIST to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_ARCANISMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_ARCANISMO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_HISTORIA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_HISTORIA2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_INVESTIGACAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_INVESTIGACAO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_NATUREZA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_NATUREZA2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_RELIGIAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INTELIGENCIA_RELIGIAO2 to INTEGER,

            DND5_PERSONAGEM.COLUMNS.SABEDORIA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_RESIST to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_ADESTRAR to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_ADESTRAR2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_INTUICAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_INTUICAO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_MEDICINA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_MEDICINA2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_PERCEPCAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_PERCEPCAO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_SOBREVIVENCIA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.SABEDORIA_SOBREVIVENCIA2 to INTEGER,

            DND5_PERSONAGEM.COLUMNS.CARISMA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_RESIST to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_ATUACAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_ATUACAO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_ENGANACAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_ENGANACAO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_INTIMIDACAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_INTIMIDACAO2 to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_PERSUASAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CARISMA_PERSUASAO2 to INTEGER,

            DND5_PERSONAGEM.COLUMNS.PV_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.PV_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.PV_TEMP to INTEGER,
            DND5_PERSONAGEM.COLUMNS.CA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.INICIATIVA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.DESLOCAMENTO to TEXT,
            DND5_PERSONAGEM.COLUMNS.DADOS_VIDA to TEXT,
            DND5_PERSONAGEM.COLUMNS.DADOS_VIDA_ATUAL to TEXT,

            DND5_PERSONAGEM.COLUMNS.INSPIRACAO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.PROFICIENCIA to INTEGER,
            DND5_PERSONAGEM.COLUMNS.PERCEPCAO_PASSIVA to INTEGER,

            DND5_PERSONAGEM.COLUMNS.MOEDA_PC to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MOEDA_PP to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MOEDA_PE to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MOEDA_PO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MOEDA_PL to INTEGER,

            DND5_PERSONAGEM.COLUMNS.MAGIA_CD to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_ATAQUE to INTEGER,

            DND5_PERSONAGEM.COLUMNS.KI to INTEGER,

            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV1_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV2_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV3_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV4_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV5_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV6_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV7_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV8_MAXIMO to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV9_MAXIMO to INTEGER,

            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV1_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV2_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV3_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV4_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV5_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV6_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV7_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV8_ATUAL to INTEGER,
            DND5_PERSONAGEM.COLUMNS.MAGIA_NIV9_ATUAL to INTEGER
        )
    }

    /**
     * User repository list. Unlike the other tables it has no DATA_MODIFICACAO column, so code
     * that syncs by modification date cannot treat this table the same way as the rest.
     */
    private fun createRepoUsuario(db: SQLiteDatabase) {
        db.createTable(
            REPO_USUARIO.TABLE_NAME, false,
            REPO_USUARIO.COLUMNS.ID_REPO to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),

            REPO_USUARIO.COLUMNS.ID_ONLINE to INTEGER,
            REPO_USUARIO.COLUMNS.DELETED to INTEGER,
            REPO_USUARIO.COLUMNS.ADMIN to INTEGER,

            REPO_USUARIO.COLUMNS.NOME to TEXT,
            REPO_USUARIO.COLUMNS.BASE_SISTEMA to INTEGER
        )
    }

    /**
     * Repository version of attack equipment, keyed by ID_BASE_REPO and carrying CRIADO_POR. It
     * has no QUANTIDADE, ATAQUE or MUNICAO columns, so copying a repository row into a character's
     * attack table leaves those three fields to be filled separately.
     */
    private fun createDnd5RepoEquipAtaque(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_EQUIP_ATAQUE.TABLE_NAME, false,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_EQUIP_ATAQUE.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.DELETED to INTEGER,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_EQUIP_ATAQUE.COLUMNS.NOME to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.PAGINA to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.PESO to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.DANO to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.TIPO to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.ALCANCE to TEXT,
            DND5_REPO_EQUIP_ATAQUE.COLUMNS.PROPRIEDADE to TEXT
        )
    }

    /**
     * Repository version of defence equipment. It has the same descriptive columns as the
     * character table except QUANTIDADE, which is absent here.
     */
    private fun createDnd5RepoEquipDefesa(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_EQUIP_DEFESA.TABLE_NAME, false,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_EQUIP_DEFESA.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_EQUIP_DEFESA.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.DELETED to INTEGER,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_EQUIP_DEFESA.COLUMNS.NOME to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.PAGINA to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.PESO to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.CA to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.FURTIVIDADE to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.FORCA to TEXT,
            DND5_REPO_EQUIP_DEFESA.COLUMNS.PROPRIEDADE to TEXT
        )
    }

    /**
     * Repository version of general equipment. It has no QUANTIDADE column, and PAGINA comes
     * before PESO, the reverse of the character table's order.
     */
    private fun createDnd5RepoEquipGeral(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_EQUIP_GERAL.TABLE_NAME, false,
            DND5_REPO_EQUIP_GERAL.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_EQUIP_GERAL.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_EQUIP_GERAL.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_EQUIP_GERAL.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_EQUIP_GERAL.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_EQUIP_GERAL.COLUMNS.DELETED to INTEGER,
            DND5_REPO_EQUIP_GERAL.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_EQUIP_GERAL.COLUMNS.NOME to TEXT,
            DND5_REPO_EQUIP_GERAL.COLUMNS.PAGINA to TEXT,
            DND5_REPO_EQUIP_GERAL.COLUMNS.PESO to TEXT,
            DND5_REPO_EQUIP_GERAL.COLUMNS.PROPRIEDADE to TEXT
        )
    }

    /**
     * Repository version of feats. It has the same descriptive columns as the character feat
     * table, with ID_BASE_REPO and CRIADO_POR in place of the sheet link.
     */
    private fun createDnd5RepoTalentoCaract(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_TALENTO_CARACT.TABLE_NAME, false,
            DND5_REPO_TALENTO_CARACT.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_TALENTO_CARACT.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_TALENTO_CARACT.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_TALENTO_CARACT.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_TALENTO_CARACT.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_TALENTO_CARACT.COLUMNS.DELETED to INTEGER,
            DND5_REPO_TALENTO_CARACT.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_TALENTO_CARACT.COLUMNS.NOME to TEXT,
            DND5_REPO_TALENTO_CARACT.COLUMNS.REQUISITO to TEXT,
            DND5_REPO_TALENTO_CARACT.COLUMNS.PAGINA to TEXT,
            DND5_REPO_TALENTO_CARACT.COLUMNS.DESCRICAO to TEXT
        )
    }

    /**
     * Repository races carry only a name besides the shared columns. Their traits live in a
     * separate table that refers to each race by its online id.
     */
    private fun createDnd5RepoRaca(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_RACA.TABLE_NAME, false,
            DND5_REPO_RACA.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_RACA.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_RACA.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_RACA.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_RACA.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_RACA.COLUMNS.DELETED to INTEGER,
            DND5_REPO_RACA.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_RACA.COLUMNS.NOME to TEXT
        )
    }

    /**
     * Repository race traits. A trait finds its race through ID_ONLINE_DND5_REPO_RACA, which holds
     * the race's ID_ONLINE, not its local ID. The link therefore stays valid after the tables are
     * rebuilt and filled again, as long as online ids are kept.
     */
    private fun createDnd5RepoRacaCaract(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_RACA_CARACT.TABLE_NAME, false,
            DND5_REPO_RACA_CARACT.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_RACA_CARACT.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_RACA_CARACT.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_RACA_CARACT.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_RACA_CARACT.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_RACA_CARACT.COLUMNS.DELETED to INTEGER,
            DND5_REPO_RACA_CARACT.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_RACA_CARACT.COLUMNS.NOME to TEXT,
            DND5_REPO_RACA_CARACT.COLUMNS.PAGINA to TEXT,
            DND5_REPO_RACA_CARACT.COLUMNS.DESCRICAO to TEXT,
            DND5_REPO_RACA_CARACT.COLUMNS.ID_ONLINE_DND5_REPO_RACA to INTEGER
        )
    }

    /**
     * Repository classes, holding only a name beside the shared columns, like the repository
     * races. Their traits are linked by online id in the next table.
     */
    private fun createDnd5RepoClasse(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_CLASSE.TABLE_NAME, false,
            DND5_REPO_CLASSE.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_CLASSE.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_CLASSE.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_CLASSE.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_CLASSE.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_CLASSE.COLUMNS.DELETED to INTEGER,
            DND5_REPO_CLASSE.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_CLASSE.COLUMNS.NOME to TEXT
        )
    }

    /**
     * Repository class traits. ID_ONLINE_DND5_REPO_CLASSE holds the class's ID_ONLINE. NIVEL is
     * TEXT, as in the character class-trait table.
     */
    private fun createDnd5RepoClasseCaract(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_CLASSE_CARACT.TABLE_NAME, false,
            DND5_REPO_CLASSE_CARACT.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_CLASSE_CARACT.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_CLASSE_CARACT.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_CLASSE_CARACT.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_CLASSE_CARACT.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_CLASSE_CARACT.COLUMNS.DELETED to INTEGER,
            DND5_REPO_CLASSE_CARACT.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_CLASSE_CARACT.COLUMNS.NOME to TEXT,
            DND5_REPO_CLASSE_CARACT.COLUMNS.NIVEL to TEXT,
            DND5_REPO_CLASSE_CARACT.COLUMNS.PAGINA to TEXT,
            DND5_REPO_CLASSE_CARACT.COLUMNS.DESCRICAO to TEXT,
            DND5_REPO_CLASSE_CARACT.COLUMNS.ID_ONLINE_DND5_REPO_CLASSE to INTEGER
        )
    }

    /**
     * Repository spells. The casting-time column is named TEMPO_CONJ here and TEMPO_CONJURACAO in
     * the character spell table. There is no MEMORIZADA column, so that value exists only after a
     * spell is added to a sheet.
     */
    private fun createDnd5RepoMagia(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_MAGIA.TABLE_NAME, false,
            DND5_REPO_MAGIA.COLUMNS.ID to (INTEGER + PRIMARY_KEY + AUTOINCREMENT),
            DND5_REPO_MAGIA.COLUMNS.ID_BASE_REPO to INTEGER,

            DND5_REPO_MAGIA.COLUMNS.ID_ONLINE to INTEGER,
            DND5_REPO_MAGIA.COLUMNS.CRIADO_POR to INTEGER,
            DND5_REPO_MAGIA.COLUMNS.DATA_MODIFICACAO to TEXT,
            DND5_REPO_MAGIA.COLUMNS.DELETED to INTEGER,
            DND5_REPO_MAGIA.COLUMNS.ADMIN to INTEGER,

            DND5_REPO_MAGIA.COLUMNS.NOME to TEXT,
            DND5_REPO_MAGIA.COLUMNS.NIVEL to INTEGER,
            DND5_REPO_MAGIA.COLUMNS.ESCOLA to TEXT,
            DND5_REPO_MAGIA.COLUMNS.TEMPO_CONJ to TEXT,
            DND5_REPO_MAGIA.COLUMNS.ALCANCE to TEXT,
            DND5_REPO_MAGIA.COLUMNS.COMPONENTE to TEXT,
            DND5_REPO_MAGIA.COLUMNS.MATERIAL to TEXT,
            DND5_REPO_MAGIA.COLUMNS.DURACAO to TEXT,
            DND5_REPO_MAGIA.COLUMNS.DESCRICAO to TEXT,
            DND5_REPO_MAGIA.COLUMNS.PAGINA to TEXT
        )
    }

    /**
     * Join table from repository spells to repository classes, both referenced by online id and
     * grouped by ID_BASE_REPO. No key or UNIQUE constraint is declared, so SQLite keys rows by its
     * hidden rowid and accepts the same spell-class pair more than once.
     */
    private fun createDnd5RepoMagiaClasse(db: SQLiteDatabase) {
        db.createTable(
            DND5_REPO_MAGIA_CLASSE.TABLE_NAME, false,
            DND5_REPO_MAGIA_CLASSE.COLUMNS.ID_BASE_REPO to INTEGER,
            DND5_REPO_MAGIA_CLASSE.COLUMNS.ID_ONLINE_REPO_MAGIA to INTEGER,
            DND5_REPO_MAGIA_CLASSE.COLUMNS.ID_ONLINE_REPO_CLASSE to INTEGER
        )
    }

    /**
     * Each drop passes ifExists = true and so emits DROP TABLE IF EXISTS. That lets setupDb run
     * unchanged on a fresh install, where none of these tables exist yet.
     */
    private fun dropPersonagem(db: SQLiteDatabase) {
        db.dropTable(PERSONAGEM.TABLE_NAME, true)
    }

    private fun dropDnd5Magia(db: SQLiteDatabase) {
        db.dropTable(DND5_MAGIA.TABLE_NAME, true)
    }

    private fun dropDnd5EquipAtaque(db: SQLiteDatabase) {
        db.dropTable(DND5_EQUIP_ATAQUE.TABLE_NAME, true)
    }

    private fun dropDnd5EquipDefesa(db: SQLiteDatabase) {
        db.dropTable(DND5_EQUIP_DEFESA.TABLE_NAME, true)
    }

    private fun dropDnd5EquipGeral(db: SQLiteDatabase) {
        db.dropTable(DND5_EQUIP_GERAL.TABLE_NAME, true)
    }

    private fun dropDnd5CaractRaca(db: SQLiteDatabase) {
        db.dropTable(DND5_RACA_CARACT.TABLE_NAME, true)
    }

    private fun dropDnd5CaractClasse(db: SQLiteDatabase) {
        db.dropTable(DND5_CLASSE_CARACT.TABLE_NAME, true)
    }

    private fun dropDnd5CaractTalento(db: SQLiteDatabase) {
        db.dropTable(DND5_TALENTO_CARACT.TABLE_NAME, true)
    }

    private fun dropDnd5Anotacao(db: SQLiteDatabase) {
        db.dropTable(DND5_ANOTACAO.TABLE_NAME, true)
    }

    /**
     * Dropping a sheet table does not touch its child tables at the SQL level, since no cascade is
     * declared; setupDb drops each child table by its own call.
     */
    private fun dropDnd5Personagem(db: SQLiteDatabase) {
        db.dropTable(DND5_PERSONAGEM.TABLE_NAME, true)
    }

    /**
     * The user repository table is dropped separately from the D&D 5 repository tables, because
     * its name comes from REPO_USUARIO, not from a DND5 constant.
     */
    private fun dropRepoUsuario(db: SQLiteDatabase) {
        db.dropTable(REPO_USUARIO.TABLE_NAME, true)
    }

    private fun dropDnd5RepoEquipAtaque(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_EQUIP_ATAQUE.TABLE_NAME, true)
    }

    private fun dropDnd5RepoEquipDefesa(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_EQUIP_DEFESA.TABLE_NAME, true)
    }

    private fun dropDnd5RepoEquipGeral(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_EQUIP_GERAL.TABLE_NAME, true)
    }

    private fun dropDnd5RepoTalentoCaract(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_TALENTO_CARACT.TABLE_NAME, true)
    }

    private fun dropDnd5RepoRaca(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_RACA.TABLE_NAME, true)
    }

    private fun dropDnd5RepoRacaCaract(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_RACA_CARACT.TABLE_NAME, true)
    }

    private fun dropDnd5RepoClasse(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_CLASSE.TABLE_NAME, true)
    }

    private fun dropDnd5RepoClasseCaract(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_CLASSE_CARACT.TABLE_NAME, true)
    }

    private fun dropDnd5RepoMagia(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_MAGIA.TABLE_NAME, true)
    }

    /**
     * The spell-class join table is dropped last, matching its place as the last create in
     * setupDb.
     */
    private fun dropDnd5RepoMagiaClasse(db: SQLiteDatabase) {
        db.dropTable(DND5_REPO_MAGIA_CLASSE.TABLE_NAME, true)
    }
}
