package br.com.sellevik.dnd5.business

import br.com.sellevik.base.business.IBaseBusiness

/**
 * The type the dnd5 screens and the repository download hold a dnd5 business by. It adds nothing
 * to IBaseBusiness, so each one is also handed on as IBaseBusiness (sync passes, repository
 * screens).
 */
interface IDnd5BaseBusiness : IBaseBusiness
