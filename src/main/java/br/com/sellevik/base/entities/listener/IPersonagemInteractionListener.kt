package br.com.sellevik.base.entities.listener

interface IPersonagemInteractionListener : IBaseListInteractionListener {
    /**
     * Receives the base character's id and its game system (DataBaseCons.SISTEMA).
     */
    fun onClickDetalhe(idBasePerso: Int, sistema: Int)
}
