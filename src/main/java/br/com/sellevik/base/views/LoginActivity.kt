/*
 * Logs a user in by email and password and sends them on to MainActivity. onCreate skips this
 * screen when an authorization value is already stored; otherwise it wires the three buttons to
 * onClick. A login click is validated, and then handleLogin posts the credentials on a background
 * thread through request, write and response and parses the reply into UsuarioEntity. On the UI
 * thread it then either stores a Bearer header and opens MainActivity or shows an error toast. The
 * stored header is what the start-up check reads on the next launch.
 */
package br.com.sellevik.base.views

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import br.com.sellevik.R
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.entities.HttpResponse
import br.com.sellevik.base.entities.UsuarioEntity
import br.com.sellevik.base.repository.DataBaseHelper
import br.com.sellevik.base.util.StoragePreferences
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

class LoginActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mStoragePreferences: StoragePreferences

    private lateinit var mDataBaseHelper: DataBaseHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        mDataBaseHelper = DataBaseHelper(this)
        mStoragePreferences = StoragePreferences(this)

        // A non-empty stored header means an earlier login succeeded. finish() does not return
        // from onCreate, so the setup calls below still run before the activity closes.
        if (mStoragePreferences.getStoredString(EndpointCons.HEADER.AUTHORIZATION) != ""){
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        apiAndroidPermission()
        setListener()

    }

    override fun onClick(view: View) {
        println(view.id)
        when(view.id){
            R.id.btnLogar -> {
                // Empty fields are caught first and connectivity second, so the network is only
                // checked once both fields hold text.
                when{
                    findViewById<EditText>(R.id.inputEmail).text.isEmpty()
                            || findViewById<EditText>(R.id.inputSenha).text.isEmpty() ->{
                        Toast.makeText(this, "Informe email e senha para logar", Toast.LENGTH_SHORT).show()
                    }
                    !isOnline() ->{
                        Toast.makeText(this, "Sem Conexão a Internet", Toast.LENGTH_SHORT).show()
                    }
                    else ->{
                        handleLogin()
                    }
                }
            }
            R.id.btnRecSenha ->{

                Toast.makeText(this, "Acesse www.portal.example e recupere sua senha", Toast.LENGTH_SHORT).show()

            }

            R.id.btnCadastrar ->{

                startActivity(Intent(this, CadastroActivity::class.java))

            }
        }
    }

    private fun handleLogin(){

        doAsync {

            val login = request()

            // A 401 means rejected credentials. Every other body is parsed as UsuarioEntity: the
            // empty one from a 404 parses to null, and a body without a token logs no one in either.
            val entity = if(login.statusCode != HttpURLConnection.HTTP_UNAUTHORIZED)
                Gson().fromJson<UsuarioEntity?>(login.jsonResponse,
                        object : TypeToken<UsuarioEntity>() {
                        }.type)
            else null

            uiThread {

                if(entity?.token != null){

                    // Example: a token abc is stored as "Bearer abc" under the same key that
                    // onCreate checks to skip this screen.
                    mStoragePreferences.storeString(EndpointCons.HEADER.AUTHORIZATION, "Bearer " + entity.token)

                    // it is the activity that uiThread hands back. finish() removes the login
                    // screen from the back stack, so Back does not return here.
                    startActivity(Intent(it, MainActivity::class.java))
                    finish()

                }else{

                    Toast.makeText(it, "Login ou Senha Inválidos", Toast.LENGTH_SHORT).show()

                }
            }
        }

    }

    private fun request(): HttpResponse {

        // Uses the same POST setup as registration: 100 s read and 120 s connect timeouts, JSON in
        // and out, and doOutput set before write asks for the body stream.
        val conn = URL(EndpointCons.BASE.LOGIN).openConnection() as HttpURLConnection

        conn.readTimeout = 100000
        conn.connectTimeout = 120000
        conn.requestMethod = "POST"

        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")

        conn.useCaches = false
        conn.doOutput = true

        // The Editable field values are put as they are; org.json writes them through their
        // toString, so they go out as JSON strings.
        val jsonData = JSONObject()
        jsonData.put("email", findViewById<EditText>(R.id.inputEmail).text)
        jsonData.put("senha", findViewById<EditText>(R.id.inputSenha).text)

        // write opens the connection, so the headers above must come before it, and the later
        // connect() is ignored.
        write(conn, jsonData)

        conn.connect()
        return response(conn)
    }

    private fun response(conn: HttpURLConnection): HttpResponse {

        // Example: a 200 reads inputStream, while a 404 returns an empty body at once, which
        // handleLogin's parse turns into null.
        return if (conn.responseCode == 404){

            HttpResponse(conn.responseCode, "")

        }else{

            // A code of 400 or more has its body in the error stream, and may have none.
            val inputStream = (if (conn.responseCode >= 400) conn.errorStream else conn.inputStream)
                    ?: return HttpResponse(conn.responseCode, "")

            HttpResponse(conn.responseCode, getStringFromInputStream(inputStream))

        }
    }

    /**
     * Lines are joined without separators, and readLines closes the stream. Any exception gives an
     * empty string, which is then handled like an empty reply.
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

    private fun write(conn: HttpURLConnection, data: JSONObject) {

        // Closing the writer also closes the output stream, which ends the request body before
        // response reads the code.
        OutputStreamWriter(conn.outputStream).use { writer ->
            writer.write(data.toString())
            writer.flush()
        }
    }

    // Libera requisições de rede na thread principal
    private fun apiAndroidPermission(){
        // StrictMode.ThreadPolicy exists from API 9 on, so this check keeps the call off older
        // releases.
        if (Build.VERSION.SDK_INT > 8){
            val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
        }
    }

    private fun setListener(){

        findViewById<Button>(R.id.btnLogar).setOnClickListener(this)
        // btnCadastrar and btnRecSenha are looked up as TextView, so the layout may use any
        // TextView subclass, a Button included, for them.
        findViewById<TextView>(R.id.btnCadastrar).setOnClickListener(this)
        findViewById<TextView>(R.id.btnRecSenha).setOnClickListener(this)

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
