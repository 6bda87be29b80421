/*
 * Handles sign-up for an email address: a button click validates the typed email and checks
 * connectivity, and only then does cadastrar run two POSTs on a background thread through request,
 * write and response. Both requests build the same JSON body from the current email field, so the
 * second one repeats the address the server has just accepted. response turns each reply into an
 * HttpResponse holding the code and body text, which Gson parses into RegisterResponse. Results
 * reach the screen only inside uiThread blocks.
 */
package br.com.sellevik.base.views

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import br.com.sellevik.R
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.entities.HttpResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

class CadastroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cadastro)

        findViewById<Button>(R.id.btnCadastrar).setOnClickListener {

            val validarEmail = when {
                findViewById<EditText>(R.id.inputEmail).text.isNotEmpty()
                        && Patterns.EMAIL_ADDRESS
                    .matcher(findViewById<EditText>(R.id.inputEmail).text).matches() -> true
                else -> false
            }

            when {
                // Email is checked before connectivity, so an invalid address typed while offline
                // shows only the email toast.
                !validarEmail -> {
                    Toast.makeText(this, "Informe um email valido", Toast.LENGTH_SHORT).show()
                }
                !isOnline() -> Toast.makeText(this, "Sem Conexão a Internet", Toast.LENGTH_SHORT).show()
                else -> cadastrar()
            }
        }
    }

    /**
     * Posts to USUARIO off the main thread. On failure, the server message goes to
     * textCadastroResponse. On success, it posts to FORGOT_PASSWORD and shows a confirmation with the
     * email that this second answer returns.
     */
    private fun cadastrar(){

        doAsync {

            val requisicaoCadastro = request(EndpointCons.BASE.USUARIO)

            // An empty body (a 404 or a failed read) parses to null and counts as a failure.
            val entityRegist = Gson().fromJson<RegisterResponse?>(requisicaoCadastro.jsonResponse,
                    object : TypeToken<RegisterResponse>() {
                    }.type)

            if (entityRegist?.success != true){

                uiThread { findViewById<TextView>(R.id.textCadastroResponse).text = entityRegist?.message }

            }else{

                // Dispara o envio do email de confirmação e lê a sua resposta
                val requisicaoEmail = request(EndpointCons.BASE.FORGOT_PASSWORD)

                val entityEmail = Gson().fromJson<RegisterResponse?>(requisicaoEmail.jsonResponse,
                        object : TypeToken<RegisterResponse>() {
                        }.type)

                if(entityEmail?.success == true){

                    uiThread { findViewById<TextView>(R.id.textCadastroResponse).text = "Email de Confirmação foi enviado para " + entityEmail.email }

                }
            }
        }
    }

    /**
     * A 404 gets an empty body without touching the stream. Any other code of 400 or more has its
     * body, if any, in the error stream.
     */
    private fun response(conn: HttpURLConnection): HttpResponse {

        return if (conn.responseCode == 404){

            HttpResponse(conn.responseCode, "")

        }else{

            // Example: a 201 reads inputStream and a 422 reads errorStream. A null error stream
            // yields an empty body, which the caller's parse turns into null.
            val inputStream = (if (conn.responseCode >= 400) conn.errorStream else conn.inputStream)
                    ?: return HttpResponse(conn.responseCode, "")

            HttpResponse(conn.responseCode, getStringFromInputStream(inputStream))

        }
    }

    /**
     * Lines are joined with no separator, so newlines vanish, which JSON parsing tolerates, and
     * readLines closes the stream. Any read error yields an empty string, which the caller cannot
     * tell apart from an empty body.
     */
    private fun getStringFromInputStream(inputStream: InputStream): String {

        return try {

            val sb = StringBuilder()

            val lines = BufferedReader(InputStreamReader(inputStream)).readLines()

            lines.forEach { sb.append(it) }

            sb.toString()

        }catch (e: Exception){
            ""
        }
    }

    private fun request(url: String): HttpResponse {

        val conn = URL(url).openConnection() as HttpURLConnection

        // Timeouts are in milliseconds: 100 s to read and 120 s to connect.
        conn.readTimeout = 100000
        conn.connectTimeout = 120000
        conn.requestMethod = "POST"

        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")

        conn.useCaches = false
        // doOutput must be true before write asks for outputStream, or HttpURLConnection refuses
        // to give a body stream.
        conn.doOutput = true

        // The body is rebuilt on each call from the email field's text at that moment. nome is a
        // single space and type is fixed to invite.
        val jsonData = JSONObject()
        jsonData.put("nome", " ")
        jsonData.put("email", findViewById<EditText>(R.id.inputEmail).text)
        jsonData.put("type", "invite")

        // Writing the body opens the connection, so every property above must be set first. The
        // connect() below is then ignored because the connection is already open.
        write(conn, jsonData)

        conn.connect()
        return response(conn)
    }

    private fun write(conn: HttpURLConnection, data: JSONObject) {

        // use closes the writer and, with it, the connection's output stream, which completes the
        // request body before response reads the code.
        OutputStreamWriter(conn.outputStream).use { writer ->
            writer.write(data.toString())
            writer.flush()
        }
    }

    private fun isOnline(): Boolean{
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo

        // A network that is still connecting counts as online. With no active network, netInfo is
        // null and the method returns false.
        if(netInfo != null && netInfo.isConnectedOrConnecting){
            return true
        }

        return false
    }
}
