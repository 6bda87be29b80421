/*
 * Holds the online side of every repository, while subclasses supply local storage through the
 * abstract get, getList, insert, update and delete. Each online helper builds a URL from
 * parameters.url and passes it to request. request takes the HTTP method from parameters.method,
 * sends JSON headers and the stored authorization, writes a body only when one is given, and
 * returns the status with the body. The helpers differ only in the URL they build and in whether
 * they send a body.
 */
package br.com.sellevik.base.repository

import android.content.Context

import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.entities.FullParameters
import br.com.sellevik.base.entities.HttpResponse
import br.com.sellevik.base.util.StoragePreferences

import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.json.JSONObject

/**
 * Root of the repositories: subclasses store the rows locally, and the calls to the service are
 * made here. The URL and the method come in FullParameters; the stored authorization goes as a
 * header. A 404 gives HttpResponse(404, ""); other error statuses throw IOException.
 */
abstract class BaseRepository(context: Context) {

    /**
     * request reads the authorization again on every call, so a newly stored value goes out on the
     * next request; with none stored the header is sent as "".
     */
    private val mPreferences = StoragePreferences(context)

    abstract fun get(id: Int): List<*>

    abstract fun getList(parameters: HashMap<String, *>): List<*>

    abstract fun insert(data: Any?)

    abstract fun update(data: Any?, id: Int)

    abstract fun delete(ids: List<Int>, online: Boolean)

    /**
     * @return The row url/idOnline
     */
    @Throws(IOException::class)
    fun getOnline(parameters: FullParameters, idOnline: String): HttpResponse
            = request(parameters, parameters.url + "/" + idOnline)

    /**
     * @return The rows at url, filtered by parameters.parameters sent as the query string
     */
    @Throws(IOException::class)
    fun getListOnline(parameters: FullParameters): HttpResponse {
        // Each key and value is URL-encoded as UTF-8 and the pairs are joined by '&', so
        // {baseRepo_id: "3", nome: "a b"} gives "baseRepo_id=3&nome=a+b".
        val query = parameters.parameters.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        // An empty map gives an empty query, and then no '?' is added to the URL.
        return request(parameters, if (query.isEmpty()) parameters.url else parameters.url + "?" + query)
    }

    /**
     * The method sent is parameters.method, not one chosen here; data goes as the JSON body to the
     * bare url.
     */
    @Throws(IOException::class)
    fun insertOnline(parameters: FullParameters, data: JSONObject): HttpResponse
            = request(parameters, parameters.url, data)

    @Throws(IOException::class)
    fun updateOnline(parameters: FullParameters, data: JSONObject, id: String): HttpResponse
            = request(parameters, parameters.url + "/" + id, data)

    /**
     * Sends no body; as with every helper, the method comes from parameters.method.
     */
    @Throws(IOException::class)
    fun deleteOnline(parameters: FullParameters, id: String): HttpResponse
            = request(parameters, parameters.url + "/" + id)

    /**
     * Timeouts are in milliseconds: 100 s to read, 120 s to connect.
     */
    private fun request(parameters: FullParameters, url: String, data: JSONObject? = null): HttpResponse {
        val conn = URL(url).openConnection() as HttpURLConnection

        conn.readTimeout = 100000
        conn.connectTimeout = 120000
        conn.requestMethod = parameters.method.name
        conn.useCaches = false

        // All headers are set before the output stream is opened, because HttpURLConnection no
        // longer accepts request properties once it is connected.
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty(EndpointCons.HEADER.AUTHORIZATION,
                mPreferences.getStoredString(EndpointCons.HEADER.AUTHORIZATION))

        // A body is written only when data is given, and doOutput must be true before outputStream
        // is requested.
        if (data != null) {
            conn.doOutput = true
            OutputStreamWriter(conn.outputStream).use { it.write(data.toString()) }
        }

        try {
            // A 404 skips the input stream, which HttpURLConnection cannot read for error
            // statuses.
            return if (conn.responseCode == 404) {
                HttpResponse(404, "")
            } else {
                // The lines are joined with no separator, so the body loses its line breaks; this
                // does not change a JSON body.
                HttpResponse(conn.responseCode, conn.inputStream.bufferedReader().use { it.readLines().joinToString("") })
            }
        } finally {
            // Runs after a return and after a thrown IOException, so the connection is released
            // either way.
            conn.disconnect()
        }
    }
}
