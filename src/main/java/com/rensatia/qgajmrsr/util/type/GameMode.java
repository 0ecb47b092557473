/*
 * Round modes; GameStats maps them to tiles and endless records.
 */
package com.rensatia.qgajmrsr.util.type;

public enum GameMode {
	Level, SpecialDefense, SpecialDefenseMap, SpecialHard, DefenseEndLess, RushEndLess, OpenBox
}
