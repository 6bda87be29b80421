/*
 * Stands in for the app's own web service (EndpointCons.BASE.URL, "https://www.service.example:8080/"), which can't
 * be had here. A small HTTP server on loopback that keeps what it is sent (rows in memory, images as files in a temp
 * folder) and answers what the app reads:
 * - v1/auth/login (401 for a wrong email or password), v1/usuarios (400 for an email already taken; a new user's
 *   password, e-mailed by the real service, is printed), v1/auth/forgotPassword (success and email for a known user);
 * - per user (the authorization header) rows of v1/personagens, v1/dnd5/personagens and the 8 v1/dnd5/<kind> child
 *   kinds: GET list (filtered by the query), GET/PUT/DELETE /{id}, POST; Base64 images in imagem/organizacaoImagem are
 *   stored as files served by GET img/{name}; a base character of sistema 1 (DND5) gets its dnd5 sheet row when it is
 *   created;
 * - the read-only catalog (v1/repositorios, v1/dnd5/repositorio/<kind>) from catalog.json.
 * A query key "x_id" matches the row's "x_id" or its object "x" by id ("dnd5Personagem_id" matches "dnd5Personagem": {"id": ..}).
 * Start: main(port, users file), a users file line being "email senha nome"; the app is pointed here by -Dendpoint.url.
 */
package stub.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID

class ServiceStub(port: Int = 0, catalogFile: File = File("stubs/server/catalog.json")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val catalog = JsonParser.parseString(catalogFile.readText()).asJsonObject
    private val kinds = listOf("v1/personagens", "v1/dnd5/personagens") + listOf("equipamentosataque", "equipamentosdefesa",
        "equipamentosgeral", "racascaracteristicas", "classescaracteristicas", "talentoscaracteristicas", "magias", "anotacoes").map { "v1/dnd5/$it" }
    /** authorization header -> kind -> id -> row */
    private val rows = HashMap<String, HashMap<String, LinkedHashMap<Int, JsonObject>>>()
    /** email -> user, with its password under "senha" */
    private val users = HashMap<String, JsonObject>()
    private val images = Files.createTempDirectory("service-stub-img").toFile()
    private var lastId = 0

    /** Base URL ending in "/", the value for "endpoint.url". */
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex -> synchronized(this) { answer(ex) } }
        server.start()
    }

    fun addUser(email: String, senha: String, nome: String = email) {
        users[email] = JsonObject().apply {
            addProperty("id", ++lastId); addProperty("nome", nome); addProperty("email", email)
            addProperty("token", UUID.randomUUID().toString()); addProperty("senha", senha)
        }
    }

    /** Adds the users of a users file, a line being "email senha nome". */
    fun addUsers(file: File) = file.readLines().filter { it.isNotBlank() }.forEach {
        val p = it.trim().split(Regex("\\s+"), 3)
        addUser(p[0], p[1], p.getOrElse(2) { p[0] })
    }

    private fun answer(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val query = ex.requestURI.rawQuery?.split("&")?.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") } ?: mapOf()
        val (kind, id) = Regex("(.*?)(?:/(\\d+))?").matchEntire(path)!!.destructured
        var status = 200
        val out: Any? = try {
            when {
                path.startsWith("img/") -> File(images, path.substring(4)).takeIf { it.parentFile == images && it.isFile }?.readBytes()
                path == "v1/auth/login" -> login(body(ex)) ?: JsonObject().also { status = 401 }
                path == "v1/usuarios" -> register(body(ex)).also { if (!it.get("success").asBoolean) status = 400 }
                path == "v1/auth/forgotPassword" -> body(ex).get("email").asString.let { email ->
                    JsonObject().apply { addProperty("success", email in users); addProperty("email", email) } }
                ex.requestMethod == "GET" && catalog.has(path) -> filter(catalog.getAsJsonArray(path).map { it.asJsonObject }, query)
                kind in kinds -> row(ex, kind, id.toIntOrNull(), query)
                else -> null
            }
        } catch (e: Exception) { e.printStackTrace(); ex.sendResponseHeaders(500, -1); ex.close(); return }
        val bytes = when (out) { null -> null; is ByteArray -> out; else -> Gson().toJson(out as JsonElement).toByteArray() }
        if (bytes == null) ex.sendResponseHeaders(404, -1) else {
            ex.responseHeaders.add("Content-Type", if (out is ByteArray) "image/png" else "application/json")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
        ex.close()
    }

    private fun body(ex: HttpExchange) = JsonParser.parseString(ex.requestBody.reader().readText()).asJsonObject

    private fun login(body: JsonObject) = users[body.get("email")?.asString]?.takeIf { it.get("senha") == body.get("senha") }
        ?.deepCopy()?.apply { remove("senha") }

    private fun register(body: JsonObject) = JsonObject().apply {
        val email = body.get("email").asString
        addProperty("success", email !in users)
        addProperty("email", email)
        if (email in users) addProperty("message", "Email já cadastrado") else {
            val senha = UUID.randomUUID().toString().take(8)
            addUser(email, senha)
            println("service stand-in: new user $email, password $senha")
            addProperty("message", "Usuário cadastrado")
        }
    }

    private fun row(ex: HttpExchange, kind: String, id: Int?, query: Map<String, String>): JsonElement? {
        val user = ex.requestHeaders.getFirst("authorization") ?: ""
        val table = table(user, kind)
        return when {
            ex.requestMethod == "GET" -> if (id == null) filter(table.values, query) else table[id] ?: JsonObject()
            ex.requestMethod == "POST" && id == null -> save(user, kind, ++lastId, JsonObject(), body(ex))
            ex.requestMethod == "PUT" -> table[id]?.let { save(user, kind, id!!, it, body(ex)) }
            ex.requestMethod == "DELETE" -> table.remove(id)
            else -> null
        }
    }

    /** Writes the fields sent (not null, not id) over the row; a Base64 image becomes a stored file's name. */
    private fun save(user: String, kind: String, id: Int, row: JsonObject, body: JsonObject): JsonObject {
        val created = !row.has("id")
        for ((key, value) in body.entrySet()) if (!value.isJsonNull && key != "id") row.add(key, value)
        for (key in listOf("imagem", "organizacaoImagem")) if (body.get(key)?.isJsonPrimitive == true) try {
            val name = UUID.randomUUID().toString() + ".png"
            File(images, name).writeBytes(Base64.getDecoder().decode(body.get(key).asString))
            row.addProperty(key, name)
        } catch (e: IllegalArgumentException) { }
        row.addProperty("id", id)
        if (!row.has("dataModificacao")) row.addProperty("dataModificacao", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        table(user, kind)[id] = row
        if (created && kind == "v1/personagens" && body.get("sistema")?.asString == "1") save(user, "v1/dnd5/personagens", ++lastId, JsonObject(),
            JsonObject().apply { addProperty("basePersonagem", id); add("dataModificacao", row.get("dataModificacao")) })
        return row
    }

    private fun table(user: String, kind: String) = rows.getOrPut(user) { HashMap() }.getOrPut(kind) { LinkedHashMap() }

    private fun filter(list: Collection<JsonObject>, query: Map<String, String>) = JsonArray().apply {
        list.filter { row -> query.all { (key, value) -> (row.get(key)
            ?: row.get(key.removeSuffix("_id"))?.takeIf { it.isJsonObject }?.asJsonObject?.get("id"))?.asString == value } }.forEach { add(it) }
    }
}

/** Starts the stand-in for a run: arguments [port (8080)] [users file]. */
fun main(args: Array<String>) {
    val stub = ServiceStub(args.getOrNull(0)?.toInt() ?: 8080)
    args.getOrNull(1)?.let { stub.addUsers(File(it)) }
    println("service stand-in at ${stub.url}")
}
