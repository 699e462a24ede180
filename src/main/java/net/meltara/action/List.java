package net.meltara.action;

/**
 * Holds the text for one stage.
 */
public class List {

	//メンバ変数宣言
	private String stage_name;	//ステージ名
	private String stage_discription;	//ステージ説明
	private String achievement;	//達成条件
	private String need;	//必要アビリティ

	//代入
	public void setStringData(String name,String dis,String achieve,String ne){
		stage_name = name;
		stage_discription = dis;
		achievement = achieve;
		need = ne;
	}

	public String getName(){
		return stage_name;
	}
	
	public String getDiscription(){
		return stage_discription;
	}
	
	public String getAchievement(){
		return achievement;
	}
	
	public String getNeed(){
		return need;
	}

}
