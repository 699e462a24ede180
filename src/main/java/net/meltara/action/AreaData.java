package net.meltara.action;

/**
 * Holds one area number; setNumber() is its getter.
 */
public class AreaData {
	private int number;
	public void setData(int number){
		this.number = number;
	}
	public int setNumber(){
		return number;
	}
}
