package br.com.sellevik

import android.content.Context
import br.com.sellevik.base.constants.EndpointCons
import br.com.sellevik.base.util.StoragePreferences
import stub.server.ServiceStub
import java.io.File
import java.net.BindException
import java.net.URL
import java.util.UUID

/**
 * The service stand-in (stubs/server) of this JVM with the users of stubs/server/users.txt, started on first use,
 * which sets "endpoint.url" before EndpointCons is first read. Where that property is already given
 * (-Dendpoint.url=http://127.0.0.1:18080/), the stand-in starts on its port, or is taken as running there.
 */
object StandIn {
    val url: String by lazy {
        val given = System.getProperty("endpoint.url")
        try {
            ServiceStub(given?.let { URL(it).port } ?: 0).apply { addUsers(File("stubs/server/users.txt")) }.url
                .also { System.setProperty("endpoint.url", it) }
        } catch (e: BindException) {
            given!!
        }
    }

    /**
     * Drops the repository singletons, which keep the context of the test that made them (its database and
     * preferences), and stores a new user's authorization, so that the test sees online only the rows it sends.
     */
    fun novoUsuario(context: Context) {
        check(url == EndpointCons.BASE.URL) { "EndpointCons was read before the stand-in started" }
        (listOf("Perso", "Repo", "RepoUsuario").map { "base.repository.$it" } + listOf("Perso", "Anotacao", "EquipAtaque", "EquipDefesa",
            "EquipGeral", "RacaCaract", "PersoClasseCaract", "TalentoCaract", "Magia", "RepoRaca", "RepoRacaCaract", "RepoClasse",
            "RepoClasseCaract", "RepoMagia", "RepoMagiaClasse", "RepoEquipAtaque", "RepoEquipDefesa", "RepoEquipGeral", "RepoTalentoCaract")
            .map { "dnd5.repository.Dnd5$it" }).map { Class.forName("br.com.sellevik.${it}Repository") }
            .forEach { k -> k.declaredFields.filter { it.type == k }.forEach { it.isAccessible = true; it.set(null, null) } }
        StoragePreferences(context).storeString(EndpointCons.HEADER.AUTHORIZATION, "Bearer " + UUID.randomUUID())
    }
}

/** Surefire's run listener: starts the stand-in before the first test, so that no test reads EndpointCons before it. */
class StandInListener : org.junit.runner.notification.RunListener() {
    override fun testRunStarted(description: org.junit.runner.Description?) {
        StandIn.url
    }
}
