package net.meltara.action;

/**
 * Holds one area number.
 */
public class AreaData {
	private int number;
	public void setData(int number){
		this.number = number;
	}
	public int getNumber(){
		return number;
	}
}
