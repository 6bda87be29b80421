package br.com.sellevik.base.util

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Dates as the rows keep them in dataModificacao: "yyyy-MM-dd HH:mm:ss", the pattern
 * BaseSincronizar.stringToDate reads.
 */
object DateControl {

    /**
     * @return Now, local time, e.g. "2024-05-01 13:45:00"
     */
    fun getDateTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
}
