/*
 * String status values: repository states "0" and "1", plus a sync key whose on/off values are
 * "1"/"0".
 */
package br.com.sellevik.base.constants

class StatusCons {

    object REPOSITORIO_LIST {

        val STATUS_REPO_DISPONIVEL: String = "0"
        val STATUS_REPO_BAIXANDO: String = "1"

    }

    object SINCRONIZACAO {

        val STATUS_SYNC: String = "SINCRONIZACAO"
        val SYNC_ON: String = "1"
        val SYNC_OFF: String = "0"

    }

}
