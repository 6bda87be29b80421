/*
 * Holds the table names, column names and fixed integer codes that other code uses to address
 * database tables for base_personagem, the DND5 sheet tables and the shared repository tables.
 * DataBaseCons has no members of its own: every value lives in a nested object, one per table,
 * with TABLE_NAME next to an inner COLUMNS object, so callers write
 * DataBaseCons.DND5_MAGIA.COLUMNS.NOME without creating an instance. Per-sheet tables name their
 * link column id_dnd5_personagem and repository tables name theirs id_base_repo. Most tables
 * repeat the same bookkeeping columns: id, idOnline, dataModificacao, deleted and admin.
 */
package br.com.sellevik.base.constants

/**
 * Every value below is a plain val inside an object, not a const val. It is therefore read through
 * a getter at run time and cannot be used where Kotlin requires a compile-time constant, such as
 * an annotation argument. From Java it is reached through the object's INSTANCE field and a getter
 * method.
 */
class DataBaseCons {
    // CONDIÇÕES
    object CONDITIONS {
        /**
         * The three codes are -1, 1 and 2, all different, so a caller that picks a branch by
         * comparing against them can tell filter-off, insert and update apart. Giving two of them
         * the same number would send one case down the other's branch.
         */
        val NOT_FILTER: Int = -1

        val IS_INSERT: Int = 1

        val IS_UPDATE: Int = 2
    }

    // TABELA BASE_SISTEMA
    object SISTEMA {
        /**
         * DND5 and GURPS get the distinct values 1 and 2, and both are inferred as Int.
         * Renumbering either one changes the value every reader of the constant compares against.
         */
        val DND5 = 1

        val GURPS = 2
    }

    // TABELA BASE_PERSONAGEM
    object PERSONAGEM {
        /**
         * TABLE_NAME is the table string, and the COLUMNS object beside it lists the column
         * strings of that same table. Use a constant only with its own table, even where two
         * tables share a column string.
         */
        val TABLE_NAME: String = "base_personagem"

        object COLUMNS {
            /**
             * Each table in this file keys its rows on a column named id, except
             * dnd5_repo_magia_classe, which has no id column.
             */
            val ID_PERSONAGEM: String = "id"

            /**
             * idOnline is a separate column from id, so code that matches rows must choose which
             * of the two identifiers it compares.
             */
            val ID_ONLINE: String = "idOnline"

            /**
             * The strings mix camelCase (idOnline, dataModificacao) with snake_case
             * (id_base_sistema, auth_usuario) inside one table. Each must be written exactly as
             * given.
             */
            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val NOME: String = "nome"

            val TITULO: String = "titulo"

            val IMAGEM: String = "imagem"

            /**
             * The string here is id_base_sistema, while base_repo spells its system column
             * idBaseSistema (REPO_USUARIO.COLUMNS.BASE_SISTEMA). The two constants are not
             * interchangeable.
             */
            val SISTEMA: String = "id_base_sistema"

            /**
             * In this table the string is auth_usuario, but DND5_PERSONAGEM.COLUMNS.USUARIO is
             * id_auth_usuario. Taking the wrong USUARIO constant would name a column the other
             * table does not have.
             */
            val USUARIO: String = "auth_usuario"
        }
    }

    // TABELA DND5_PERSONAGEM
    object DND5_PERSONAGEM {
        /**
         * The table string is dnd_personagem, without the 5 that the other DND5 tables carry in
         * their names, so always go through TABLE_NAME rather than building the name from the
         * object's name.
         */
        val TABLE_NAME: String = "dnd_personagem"

        object COLUMNS {
            /**
             * This table has both id and id_dnd5_personagem. Every per-sheet child table below
             * names its link column id_dnd5_personagem, the same string as ID_DND5_PERSONAGEM
             * here.
             */
            val ID_PERSONAGEM: String = "id"

            val USUARIO: String = "id_auth_usuario"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            /**
             * From raca to idioma, each text-style sheet field has its own column whose string
             * matches the constant name in lower case, apart from ORGANIZACAOIMAGEM.
             */
            val RACA: String = "raca"

            val CLASSE: String = "classe"

            val XP: String = "xp"

            val TENDENCIA: String = "tendencia"

            val IDADE: String = "idade"

            val ALTURA: String = "altura"

            val PESO: String = "peso"

            val OLHOS: String = "olhos"

            val PELE: String = "pele"

            val CABELO: String = "cabelo"

            val ANTECEDENTE: String = "antecedente"

            val PERSONALIDADE: String = "personalidade"

            val IDEAL: String = "ideal"

            val VINCULO: String = "vinculo"

            val DEFEITO: String = "defeito"

            val ORGANIZACAO: String = "organizacao"

            /**
             * The string is the bare word imagem, the same column name that
             * PERSONAGEM.COLUMNS.IMAGEM uses in base_personagem.
             */
            val ORGANIZACAOIMAGEM: String = "imagem"

            val IDIOMA: String = "idioma"

            /**
             * Each ability has a base column and a _resist column. Each skill under an ability has
             * a plain column and a twin with the suffix 2, for example forca_atletismo and
             * forca_atletismo2. A new skill needs both columns to keep the pattern.
             */
            val FORCA: String = "forca"

            val FORCA_RESIST: String = "forca_resist"

            val FORCA_ATLETISMO: String = "forca_atletismo"

            val FORCA_ATLETISMO2: String = "forca_atletismo2"

            val DESTREZA: String = "destreza"

            val DESTREZA_RESIST: String = "destreza_resist"

            val DESTREZA_ACROBACIA: String = "destreza_acrobacia"

            val DESTREZA_ACROBACIA2: String = "destreza_acrobacia2"

            val DESTREZA_FURTIVIDADE: String = "destreza_furtividade"

            val DESTREZA_FURTIVIDADE2: String = "destreza_furtividade2"

            val DESTREZA_PRESTIDIGITACAO: String = "destreza_prestidigitacao"

            val DESTREZA_PRESTIDIGITACAO2: String = "destreza_prestidigitacao2"

            val CONSTITUICAO: String = "constituicao"

            val CONSTITUICAO_RESIST: String = "constituicao_resist"

            val INTELIGENCIA: String = "inteligencia"

            val INTELIGENCIA_RESIST: String = "inteligencia_resist"

            val INTELIGENCIA_ARCANISMO: String = "inteligencia_arcanismo"

            val INTELIGENCIA_ARCANISMO2: String = "inteligencia_arcanismo2"

            val INTELIGENCIA_HISTORIA: String = "inteligencia_historia"

            val INTELIGENCIA_HISTORIA2: String = "inteligencia_historia2"

            val INTELIGENCIA_INVESTIGACAO: String = "inteligencia_investigacao"

            val INTELIGENCIA_INVESTIGACAO2: String = "inteligencia_investigacao2"

            val INTELIGENCIA_NATUREZA: String = "inteligencia_natureza"

            val INTELIGENCIA_NATUREZA2: String = "inteligencia_natureza2"

            val INTELIGENCIA_RELIGIAO: String = "inteligencia_religiao"

            val INTELIGENCIA_RELIGIAO2: String = "inteligencia_religiao2"

            val SABEDORIA: String = "inteligencia_sabedoria"

            val SABEDORIA_RESIST: String = "sabedoria_resist"

            val SABEDORIA_ADESTRAR: String = "sabedoria_adestrar"

            val SABEDORIA_ADESTRAR2: String = "sabedoria_adestrar2"

            val SABEDORIA_INTUICAO: String = "sabedoria_intuicao"

            val SABEDORIA_INTUICAO2: String = "sabedoria_intuicao2"

            val SABEDORIA_MEDICINA: String = "sabedoria_medicina"

            val SABEDORIA_MEDICINA2: String = "sabedoria_medicina2"

            val SABEDORIA_PERCEPCAO: String = "sabedoria_percepcao"

            val SABEDORIA_PERCEPCAO2: String = "sabedoria_percepcao2"

            val SABEDORIA_SOBREVIVENCIA: String = "sabedoria_sobrevivencia"

            val SABEDORIA_SOBREVIVENCIA2: String = "sabedoria_sobrevivencia2"

            val CARISMA: String = "carisma"

            val CARISMA_RESIST: String = "carisma_resist"

            val CARISMA_ATUACAO: String = "carisma_atuacao"

            val CARISMA_ATUACAO2: String = "carisma_atuacao2"

            val CARISMA_ENGANACAO: String = "carisma_enganacao"

            val CARISMA_ENGANACAO2: String = "carisma_enganacao2"

            val CARISMA_INTIMIDACAO: String = "carisma_intimidacao"

            val CARISMA_INTIMIDACAO2: String = "carisma_intimidacao2"

            val CARISMA_PERSUASAO: String = "carisma_persuasao"

            val CARISMA_PERSUASAO2: String = "carisma_persuasao2"

            /**
             * The combat block is one column per value; PV_MAXIMO, PV_ATUAL and PV_TEMP are three
             * separate columns rather than one combined field.
             */
            val PV_MAXIMO: String = "pv_maximo"

            val PV_ATUAL: String = "pv_atual"

            val PV_TEMP: String = "pv_temp"

            val CA: String = "ca"

            val INICIATIVA: String = "iniciativa"

            val DESLOCAMENTO: String = "deslocamento"

            /**
             * DADOS_VIDA and DADOS_VIDA_ATUAL follow the same pair pattern as PV_MAXIMO and
             * PV_ATUAL: one column without a suffix and one ending in _atual.
             */
            val DADOS_VIDA: String = "dados_vida"

            val DADOS_VIDA_ATUAL: String = "dados_vida_atual"

            val INSPIRACAO: String = "inspiracao"

            val PROFICIENCIA: String = "proficiencia"

            val PERCEPCAO_PASSIVA: String = "percepcao_passiva"

            /**
             * There are five MOEDA_ columns, one per suffix, each stored separately under moeda_
             * followed by the lower-case suffix.
             */
            val MOEDA_PC: String = "moeda_pc"

            val MOEDA_PP: String = "moeda_pp"

            val MOEDA_PE: String = "moeda_pe"

            val MOEDA_PL: String = "moeda_pl"

            val MOEDA_PO: String = "moeda_po"

            val MAGIA_CD: String = "magia_cd"

            val MAGIA_ATAQUE: String = "magia_ataque"

            /**
             * The constant is named KI, but its string begins with magia_ like the spell columns
             * that follow.
             */
            val KI: String = "magia_ki"

            /**
             * Levels 1 to 9 each get a _maximo and an _atual column, 18 in all. The strings follow
             * magia_niv{n}_maximo, so for n = 3 the result is magia_niv3_maximo, which equals
             * MAGIA_NIV3_MAXIMO. A loop over 1..9 yields exactly these names.
             */
            val MAGIA_NIV1_MAXIMO: String = "magia_niv1_maximo"

            val MAGIA_NIV2_MAXIMO: String = "magia_niv2_maximo"

            val MAGIA_NIV3_MAXIMO: String = "magia_niv3_maximo"

            val MAGIA_NIV4_MAXIMO: String = "magia_niv4_maximo"

            val MAGIA_NIV5_MAXIMO: String = "magia_niv5_maximo"

            val MAGIA_NIV6_MAXIMO: String = "magia_niv6_maximo"

            val MAGIA_NIV7_MAXIMO: String = "magia_niv7_maximo"

            val MAGIA_NIV8_MAXIMO: String = "magia_niv8_maximo"

            val MAGIA_NIV9_MAXIMO: String = "magia_niv9_maximo"

            /**
             * The _atual columns use the same numbering as the _maximo block above, so a given
             * level's pair differs only in that final word.
             */
            val MAGIA_NIV1_ATUAL: String = "magia_niv1_atual"

            val MAGIA_NIV2_ATUAL: String = "magia_niv2_atual"

            val MAGIA_NIV3_ATUAL: String = "magia_niv3_atual"

            val MAGIA_NIV4_ATUAL: String = "magia_niv4_atual"

            val MAGIA_NIV5_ATUAL: String = "magia_niv5_atual"

            val MAGIA_NIV6_ATUAL: String = "magia_niv6_atual"

            val MAGIA_NIV7_ATUAL: String = "magia_niv7_atual"

            val MAGIA_NIV8_ATUAL: String = "magia_niv8_atual"

            val MAGIA_NIV9_ATUAL: String = "magia_niv9_atual"
        }
    }

    // DND5_ANOTACAO
    object DND5_ANOTACAO {
        /**
         * This is the first per-sheet child table. It carries the same five bookkeeping columns as
         * the sheet table, plus id_dnd5_personagem for its owner and its own nome and descricao.
         */
        val TABLE_NAME: String = "dnd5_anotacao"

        object COLUMNS {
            val ID_DND5_ANOTACAO: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val NOME: String = "nome"

            val DESCRICAO: String = "descricao"
        }
    }

    // DND5_MAGIA
    object DND5_MAGIA {
        /**
         * Here the casting-time column is tempo_conjuracao, while dnd5_repo_magia calls it
         * tempoConjuracao under the constant TEMPO_CONJ. Copying a row between the two tables
         * needs each table's own constant.
         */
        val TABLE_NAME: String = "dnd5_magia"

        object COLUMNS {
            val ID_DND5_MAGIA: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val NIVEL: String = "nivel"

            val MEMORIZADA: String = "memorizada"

            val NOME: String = "nome"

            val ESCOLA: String = "escola"

            val TEMPO_CONJURACAO: String = "tempo_conjuracao"

            val ALCANCE: String = "alcance"

            val COMPONENTE: String = "componente"

            val MATERIAL: String = "material"

            val DURACAO: String = "duracao"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"
        }
    }

    // DND5_EQUIP_ATAQUE
    object DND5_EQUIP_ATAQUE {
        /**
         * All three equipment tables share quantidade, nome, pagina, peso and propriedade. This
         * one adds ataque, dano, tipo, alcance and municao.
         */
        val TABLE_NAME: String = "dnd5_equip_ataque"

        object COLUMNS {
            val ID_DND5_EQUIP_ATAQUE: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val QUANTIDADE: String = "quantidade"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val PESO: String = "peso"

            val ATAQUE: String = "ataque"

            val DANO: String = "dano"

            val TIPO: String = "tipo"

            val ALCANCE: String = "alcance"

            val MUNICAO: String = "municao"

            val PROPRIEDADE: String = "propriedade"
        }
    }

    // DND5_EQUIP_DEFESA
    object DND5_EQUIP_DEFESA {
        /**
         * The defence table adds ca, furtividade and forca. These strings also occur in
         * dnd_personagem, but there they name columns of that table, not of this one.
         */
        val TABLE_NAME: String = "dnd5_equip_defesa"

        object COLUMNS {
            val ID_DND5_EQUIP_DEFESA: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val QUANTIDADE: String = "quantidade"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val PESO: String = "peso"

            val CA: String = "ca"

            val FURTIVIDADE: String = "furtividade"

            val FORCA: String = "forca"

            val PROPRIEDADE: String = "propriedade"
        }
    }

    // DND5_EQUIP_GERAL
    object DND5_EQUIP_GERAL {
        /**
         * The general equipment table keeps only the five columns shared by all three equipment
         * tables, besides the bookkeeping and link columns.
         */
        val TABLE_NAME: String = "dnd5_equip_geral"

        object COLUMNS {
            val ID_DND5_EQUIP_GERAL: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val QUANTIDADE: String = "quantidade"

            val NOME: String = "nome"

            val PESO: String = "peso"

            val PAGINA: String = "pagina"

            val PROPRIEDADE: String = "propriedade"
        }
    }

    // DND5_RACA_CARACT
    object DND5_RACA_CARACT {
        val TABLE_NAME: String = "dnd5_raca_caracteristica"

        object COLUMNS {
            val ID_DND5_RACA_CARACT: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val RACA: String = "quantidade"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"
        }
    }

    // DND5_CLASSE_CARACT
    object DND5_CLASSE_CARACT {
        /**
         * Besides the fields the racial table has, the class table holds classe and nivel.
         */
        val TABLE_NAME: String = "dnd5_classe_caracteristica"

        object COLUMNS {
            val ID_DND5_CLASSE_CARACT: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CLASSE: String = "classe"

            val NIVEL: String = "nivel"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"
        }
    }

    // DND5_TALENTO_CARACT
    object DND5_TALENTO_CARACT {
        /**
         * The talent table adds requisito, and dnd5_repo_talento_caracteristica repeats it.
         */
        val TABLE_NAME: String = "dnd5_talento_caracteristica"

        object COLUMNS {
            val ID_DND5_TALENTO_CARACT: String = "id"

            val ID_DND5_PERSONAGEM: String = "id_dnd5_personagem"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val NOME: String = "nome"

            val REQUISITO: String = "requisito"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"
        }
    }

    //BASE_REPO_USUARIO
    object REPO_USUARIO {
        /**
         * base_repo has no dataModificacao column, unlike every other table here that has
         * idOnline. Code that reads DATA_MODIFICACAO across tables has no constant for this one.
         */
        val TABLE_NAME: String = "base_repo"

        object COLUMNS {
            val ID_REPO: String = "id"

            val ID_ONLINE: String = "idOnline"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val NOME: String = "nome"

            /**
             * This string is camelCase, idBaseSistema, while base_personagem uses id_base_sistema
             * for its system column.
             */
            val BASE_SISTEMA: String = "idBaseSistema"
        }
    }

    //DND5_REPO
    object DND5_REPO_EQUIP_ATAQUE {
        /**
         * The repository tables link to base_repo through id_base_repo instead of
         * id_dnd5_personagem, and add criadoPor. This one has no quantidade, ataque or municao,
         * which dnd5_equip_ataque has.
         */
        val TABLE_NAME: String = "dnd5_repo_equip_ataque"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val PESO: String = "peso"

            val DANO: String = "dano"

            val TIPO: String = "tipo"

            val ALCANCE: String = "alcance"

            val PROPRIEDADE: String = "propriedade"
        }
    }

    //DND5_REPO
    object DND5_REPO_EQUIP_DEFESA {
        /**
         * The only column dnd5_equip_defesa has that this repository version lacks is quantidade.
         */
        val TABLE_NAME: String = "dnd5_repo_equip_defesa"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val PESO: String = "peso"

            val CA: String = "ca"

            val FURTIVIDADE: String = "furtividade"

            val FORCA: String = "forca"

            val PROPRIEDADE: String = "propriedade"
        }
    }

    //DND5_REPO
    object DND5_REPO_EQUIP_GERAL {
        /**
         * As with the other repository equipment tables, quantidade is the column missing compared
         * with dnd5_equip_geral.
         */
        val TABLE_NAME: String = "dnd5_repo_equip_geral"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"

            val PESO: String = "peso"

            val PAGINA: String = "pagina"

            val PROPRIEDADE: String = "propriedade"
        }
    }

    //DND5_REPO
    object DND5_REPO_TALENTO_CARACT {
        /**
         * Apart from id_base_repo and criadoPor, the column set matches
         * dnd5_talento_caracteristica, so its fields (nome, requisito, pagina, descricao) map one
         * to one.
         */
        val TABLE_NAME: String = "dnd5_repo_talento_caracteristica"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"

            val REQUISITO: String = "requisito"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"
        }
    }

    //DND5_REPO_RACA
    object DND5_REPO_RACA {
        /**
         * The only field here beyond bookkeeping is nome. The racial traits sit in
         * dnd5_repo_raca_caracteristica, whose column id_online_dnd5_repo_raca is named after this
         * table.
         */
        val TABLE_NAME: String = "dnd5_repo_raca"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"
        }
    }

    //DND5_REPO_RACA_CARACT
    object DND5_REPO_RACA_CARACT {
        val TABLE_NAME: String = "dnd5_repo_raca_caracteristica"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"

            /**
             * The column string names the online id of dnd5_repo_raca, not its id. It follows the
             * same pattern as ID_ONLINE_DND5_REPO_CLASSE in dnd5_repo_classe_caracteristica.
             */
            val ID_ONLINE_DND5_REPO_RACA: String = "id_online_dnd5_repo_raca"
        }
    }

    //DND5_REPO_CLASSE
    object DND5_REPO_CLASSE {
        /**
         * Like dnd5_repo_raca, this holds only bookkeeping columns and nome. Its detail rows live
         * in dnd5_repo_classe_caracteristica.
         */
        val TABLE_NAME: String = "dnd5_repo_classe"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"
        }
    }

    //DND5_REPO_CLASSE_CARACT
    object DND5_REPO_CLASSE_CARACT {
        /**
         * This has the same columns as dnd5_repo_raca_caracteristica, plus nivel, with its parent
         * column named after dnd5_repo_classe.
         */
        val TABLE_NAME: String = "dnd5_repo_classe_caracteristica"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NOME: String = "nome"

            val PAGINA: String = "pagina"

            val DESCRICAO: String = "descricao"

            val NIVEL: String = "nivel"

            val ID_ONLINE_DND5_REPO_CLASSE: String = "id_online_dnd5_repo_classe"
        }
    }

    //DND5_REPO_MAGIA
    object DND5_REPO_MAGIA {
        /**
         * Here the constant is TEMPO_CONJ with the camelCase string tempoConjuracao. It is not
         * interchangeable with DND5_MAGIA.COLUMNS.TEMPO_CONJURACAO.
         */
        val TABLE_NAME: String = "dnd5_repo_magia"

        object COLUMNS {
            val ID: String = "id"

            val ID_BASE_REPO: String = "id_base_repo"

            val ID_ONLINE: String = "idOnline"

            val DATA_MODIFICACAO: String = "dataModificacao"

            val DELETED: String = "deleted"

            val ADMIN: String = "admin"

            val CRIADO_POR: String = "criadoPor"

            val NIVEL: String = "nivel"

            val NOME: String = "nome"

            val ESCOLA: String = "escola"

            val TEMPO_CONJ: String = "tempoConjuracao"

            val ALCANCE: String = "alcance"

            val COMPONENTE: String = "componente"

            val MATERIAL: String = "material"

            val DURACAO: String = "duracao"

            val DESCRICAO: String = "descricao"

            val PAGINA: String = "pagina"
        }
    }

    //DND5_REPO_MAGIA_CLASSE
    object DND5_REPO_MAGIA_CLASSE {
        /**
         * This table has only three columns, with no id, idOnline, deleted or admin. Each row
         * holds one id_repo_magia and one id_repo_classe under an id_base_repo, so a spell paired
         * with two classes needs two rows.
         */
        val TABLE_NAME: String = "dnd5_repo_magia_classe"

        object COLUMNS {
            val ID_BASE_REPO: String = "id_base_repo"

            /**
             * The constant names contain ONLINE, but the strings do not. Queries built from these
             * constants use the plain names id_repo_magia and id_repo_classe.
             */
            val ID_ONLINE_REPO_MAGIA: String = "id_repo_magia"

            val ID_ONLINE_REPO_CLASSE: String = "id_repo_classe"
        }
    }
}
