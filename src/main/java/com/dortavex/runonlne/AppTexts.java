/*
 * Static texts shown by the stacking game.
 */
package com.dortavex.runonlne;

import unnamed.AppInfo;

public final class AppTexts {


	 public static String privacyUrl = "http://publisher.example/pp/pp.html";
	 /**
	  * Built once at class initialization, so it keeps whatever AppInfo.vendor held when this
	  * class was first used.
	  */
	 public static String developerText = "This game is developed purely for fun by "+AppInfo.vendor;                        
	 public static String controlHint = "Click to release house.";


	 public static String gameDescription = "Click to release home and make stack of homes that is as tall as possible.You lose when 3 or more homes are missed.";       
 

 



}
