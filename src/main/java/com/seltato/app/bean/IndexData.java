/*
 * Pairs two lists, one of Floor entries and one of Advertise entries, each starting empty rather
 * than null; the setters put in the caller's list object itself.
 */
package com.seltato.app.bean;

import java.util.LinkedList;

public class IndexData{
	private LinkedList<Floor> listFloor = new LinkedList<Floor>();
	private LinkedList<Advertise> listAdver = new LinkedList<Advertise>();
	
	public LinkedList<Floor> getListFloor() {
		return listFloor;
	}
	public void setListFloor(LinkedList<Floor> listFloor) {
		this.listFloor = listFloor;
	}
	public LinkedList<Advertise> getListAdver() {
		return listAdver;
	}
	public void setListAdver(LinkedList<Advertise> listAdver) {
		this.listAdver = listAdver;
	}

	
}
