/*
 * The bonus kinds that Bonuses.get prices in gold.
 */
package com.rensatia.qgajmrsr.util;

public enum BonusType {
	HaveAllWeapon
}
