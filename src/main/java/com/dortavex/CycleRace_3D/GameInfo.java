/*
 * Static strings the game shows as text: a privacy-policy address, a developer note and a control
 * hint.
 */
package com.dortavex.CycleRace_3D;

public final class GameInfo {



public static String privacyPolicyUrl = "http://studio.example/privacypolicy.html";

public static String developerNote = "This game is developed purely for fun by Example Games.";

public static String controlHint = "use arrow key /touch to accelerate and jump.";

}
