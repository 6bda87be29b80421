/*
 * Groups string keys in a singleton object, reached as StorageCons.KEY.NAME; the outer class adds
 * nothing but that namespace.
 */
package br.com.sellevik.dnd5.constants

class StorageCons {
    object KEY {
        /**
         * The first three keys are var, so reassigning one changes the key for every later reader.
         */
        var ST_FIRST_ACCESS = "first_access"
        var ST_DND5_PERSO_ID = "dnd5_perso_id"
        var ST_DND5_MAGIA_LAST_NIVEL_SELECTED = "dnd_magia_last_nivel_selected"
        val ST_REPO_STATUS_DOWNLOAD = "repoStatusDownload"
        val ST_REPO_DND5_REPOSITORIO_LAST_SELECTED = "repo_dnd5_last_repositorio_selected"
        val ST_REPO_DND5_CLASS_LAST_SELECTED = "repo_dnd5_last_class_selected"
        val ST_REPO_DND5_CLASS_NIVEL_LAST_SELECTED = "repo_dnd5_last_class_nivel_selected"
        val ST_REPO_DND5_RACA_LAST_SELECTED = "repo_dnd5_last_raca_selected"
    }
}
