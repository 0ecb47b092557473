/*
 * Names of achievements that GameStats.record saves as flags.
 */
package com.rensatia.qgajmrsr.util;

public enum Achievement {
	HaveAllWeapon, UsedCannon
}
