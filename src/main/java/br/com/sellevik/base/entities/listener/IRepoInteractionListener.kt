package br.com.sellevik.base.entities.listener

interface IRepoInteractionListener {
    /**
     * The repository id travels as text.
     */
    fun onClickBaixar(nome: String, idBaseRepo: String)
}
