/*
 * Runs one sync round on each TimerTask tick, only while the stored STATUS_SYNC preference equals
 * SYNC_ON, running the Perso, Dnd5Perso and Dnd5 syncs in that order. Any exception stops the
 * remaining syncs for that tick and is logged as a lost connection, so run never throws to the
 * timer.
 */
package br.com.sellevik.base.tasks

import android.content.Context
import android.util.Log
import br.com.sellevik.base.constants.StatusCons
import br.com.sellevik.base.util.StoragePreferences
import br.com.sellevik.dnd5.tasks.Dnd5PersoSincronizar
import br.com.sellevik.dnd5.tasks.Dnd5Sincronizar
import java.util.TimerTask

class Sincronizar(
    val mContext: Context,
    val mStoragePreferences: StoragePreferences
) : TimerTask() {

    override fun run() {
        val statusIntegracao = mStoragePreferences.getStoredString(StatusCons.SINCRONIZACAO.STATUS_SYNC)

        try {
            if (statusIntegracao == StatusCons.SINCRONIZACAO.SYNC_ON) {
                PersoSincronizar(mContext).init()
                Dnd5PersoSincronizar(mContext).init()
                Dnd5Sincronizar(mContext).init()
            }
        } catch (e: Exception) {
            Log.e("Warning", "Conexão com a internet perdida")
        }
    }
}
