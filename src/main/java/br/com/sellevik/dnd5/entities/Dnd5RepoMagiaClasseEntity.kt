package br.com.sellevik.dnd5.entities

// sem id
data class Dnd5RepoMagiaClasseEntity(
    var idBaseRepo: Int,
    var idMagia: Int,
    var idClasse: Int
)
