/*
 * HaveAllWeapon is worth 500 gold; any other type would get 0.
 */
package com.rensatia.qgajmrsr.util;

/** Gold given for a bonus. */
public final class Bonuses {

	public static int get(BonusType type) {
		switch (type) {
		case HaveAllWeapon:
			return 500;
		default:
			return 0;
		}
	}
}
