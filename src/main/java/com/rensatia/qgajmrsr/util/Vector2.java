/*
 * The cannon reaches 75 by 60, the machine gun 40 by 32, and every other item 30 by 24, as half
 * extents.
 */
package com.rensatia.qgajmrsr.util;

/** The reach of a weapon's shot: half width (x) and half height (y) of the area it hits. */
public final class Vector2 {
	public final float x;
	public final float y;

	public Vector2(ItemType weapon) {
		if (weapon == ItemType.Cannon) {
			x = 75;
			y = 60;
		} else if (weapon == ItemType.MachineGun) {
			x = 40;
			y = 32;
		} else {
			x = 30;
			y = 24;
		}
	}
}
