package br.com.sellevik.base.views

/**
 * Server reply to a sign-up, read with Gson. The defaults give Gson a no-argument constructor.
 */
data class RegisterResponse(var success: Boolean = false,
                            var message: String? = null,
                            var email: String? = null)
