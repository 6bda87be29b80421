/*
 * Shared abstract dnd5 parent of BaseBusiness; adds no members.
 */
package br.com.sellevik.dnd5.business

import br.com.sellevik.base.business.BaseBusiness

abstract class Dnd5BaseBusiness: BaseBusiness()
