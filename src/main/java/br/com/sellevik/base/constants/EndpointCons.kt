/*
 * Builds every endpoint address from one base URL, read once from a system property. BASE derives
 * its paths from URL, and DND5_PERSO derives its own from BASE.URL_DND5 and BASE.V1. Kotlin
 * objects initialize on first access, so the property must be set before anything touches BASE,
 * and later changes to it are not seen. HEADER holds the authorization header name.
 */
package br.com.sellevik.base.constants

class EndpointCons {

    object BASE {
        val URL: String

        val URL_IMG: String

        val V1: String

        val UPLOAD: String

        val LOGIN: String

        val USUARIO: String

        val FORGOT_PASSWORD: String

        val URL_DND5: String

        val PERSONAGEM: String

        val REPOSITORIO: String

        val REPOSITORIO_USUARIOS: String

        init {
            // The system property "endpoint.url" points the app at another service (a stand-in on this machine)
            URL = System.getProperty("endpoint.url", "https://www.service.example:8080/")
            // Paths are joined by plain concatenation, so URL is expected to end in "/"; a base
            // "X" without one would give V1 = "Xv1/".
            URL_IMG = URL + "img/"
            V1 = URL + "v1/"
            UPLOAD = V1 + "upload"
            LOGIN = V1 + "auth/login"
            USUARIO = V1 + "usuarios"
            FORGOT_PASSWORD = V1 + "auth/forgotPassword"
            // URL_DND5 keeps its trailing slash because DND5_PERSO appends resource names to it
            // directly.
            URL_DND5 = V1 + "dnd5/"
            PERSONAGEM = V1 + "personagens"
            REPOSITORIO = V1 + "repositorios"
            REPOSITORIO_USUARIOS = V1 + "repositoriosusuarios"
        }
    }

    object HEADER {
        val AUTHORIZATION: String

        init {
            AUTHORIZATION = "authorization"
        }
    }

    object DND5_PERSO {
        val PERSONAGEM: String

        val EQUIPAMENTO_GERAL: String

        val EQUIPAMENTO_ATAQUE: String

        val EQUIPAMENTO_DEFESA: String

        val CARACT_CLASSE: String

        val CARACT_RACA: String

        val CARACT_TALENTO: String

        val MAGIA: String

        val ANOTACOES: String

        val REPO: String

        val REPO_EQUIPAMENTO_ATAQUE: String
        val REPO_EQUIPAMENTO_DEFESA: String
        val REPO_EQUIPAMENTO_GERAL: String
        val REPO_TALENTO_CARACT: String
        val REPO_RACA_CARACT: String
        val REPO_CLASSE_CARACT: String
        val REPO_CLASSE: String
        val REPO_RACA: String
        val REPO_MAGIA: String

        init {
            // Reading BASE here forces BASE's initializer to run first, so these values always
            // share BASE's base URL.
            PERSONAGEM = BASE.URL_DND5 + "personagens"
            EQUIPAMENTO_GERAL = BASE.URL_DND5 + "equipamentosgeral"
            EQUIPAMENTO_ATAQUE = BASE.URL_DND5 + "equipamentosataque"
            EQUIPAMENTO_DEFESA = BASE.URL_DND5 + "equipamentosdefesa"
            CARACT_CLASSE = BASE.URL_DND5 + "classescaracteristicas"
            CARACT_RACA = BASE.URL_DND5 + "racascaracteristicas"
            CARACT_TALENTO = BASE.URL_DND5 + "talentoscaracteristicas"
            MAGIA = BASE.URL_DND5 + "magias"
            ANOTACOES = BASE.URL_DND5 + "anotacoes"

            // REPO is built from V1 rather than URL_DND5, giving V1 + "dnd5/repositorio/"; each
            // REPO_ name sits under that prefix, for example REPO_MAGIA = V1 +
            // "dnd5/repositorio/magias".
            REPO = BASE.V1 + "dnd5/repositorio/"
            REPO_EQUIPAMENTO_ATAQUE = REPO + "equipamentosataque"
            REPO_EQUIPAMENTO_DEFESA = REPO + "equipamentosdefesa"
            REPO_EQUIPAMENTO_GERAL = REPO + "equipamentosgeral"
            REPO_TALENTO_CARACT = REPO + "talentoscaracteristicas"
            REPO_RACA_CARACT = REPO + "racascaracteristicas"
            REPO_CLASSE_CARACT = REPO + "classescaracteristicas"
            REPO_CLASSE = REPO + "classes"
            REPO_RACA = REPO + "racas"
            REPO_MAGIA = REPO + "magias"
        }
    }
}
