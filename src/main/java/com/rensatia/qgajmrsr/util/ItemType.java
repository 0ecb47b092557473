/*
 * Enum of items; Vector2 gives each a shot reach.
 */
package com.rensatia.qgajmrsr.util;

/** Weapons, explosives and traps. */
public enum ItemType {
	Stick, HandGun, MachineGun, Cannon, Rifle, Bomb, ICE, LandMine, ShouJia, ZhaYaoTong, InvincibleBomb
}
