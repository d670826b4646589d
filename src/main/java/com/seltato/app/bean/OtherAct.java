/*
 * Serializable class with no fields or methods of its own.
 */
package com.seltato.app.bean;

import java.io.Serializable;

public class OtherAct implements Serializable {
	
}
