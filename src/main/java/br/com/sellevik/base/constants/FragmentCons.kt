/*
 * String constants grouped in two singleton objects: fragment names under FRAGMENTS and
 * extra-parameter keys under PARAMETERS.
 */
package br.com.sellevik.base.constants

class FragmentCons {
    object FRAGMENTS {
        /**
         * The four BASE entries are var, unlike the val DND5 entries, so any caller can reassign
         * these shared values at runtime.
         */
        var BASE_PERSONAGEM: String = "base_personagem_fragment"
        var BASE_REPO: String = "base_repo"
        var BASE_REPO_DISPONIVEL: String = "base_repo_disponivel_fragment"
        var BASE_REPO_BAIXADO: String = "base_repo_baixado_fragment"

        val DND5_PERSONAGEM_SOBRE: String = "dnd5_personagem_sobre_fragment"
        val DND5_PERSONAGEM_CARACT: String = "dnd5_personagem_caract_fragment"
        val DND5_PERSONAGEM_EQUIP: String = "dnd5_personagem_equip_fragment"
        val DND5_PERSONAGEM_HABIL: String = "dnd5_personagem_habil_fragment"
        val DND5_PERSONAGEM_MAGIA: String = "dnd5_personagem_magia_fragment"
        val DND5_PERSONAGEM_MAGIA_NIVEL: String = "dnd5_personagem_magia_niveis_fragment"
        val DND5_PERSONAGEM_MAGIA_INFO: String = "dnd5_personagem_magia_info_fragment"
        val DND5_PERSONAGEM_ANOT: String = "dnd5_personagem_anot_fragment"
    }

    object PARAMETERS {
        /**
         * Also var; its value is simply id.
         */
        var TRANSPORT_ID: String = "id"
        var TRANSPORT_INIT_FRAGMENT: String = "transport_init_fragment"
    }
}
