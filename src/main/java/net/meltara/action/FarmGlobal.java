/*
 * Holds the farm's shared static state (skill levels, the 3-by-10 field grid where 99 marks an
 * empty plot, and per-seed price, skill-point and collected tables) and rolls new seeds. culc_seed
 * refreshes rank and chose from the levels, then combines a grade of 0 to 5 with a sub-grade of 0
 * to 4 into an index from 0 to 25 into the 26-entry tables.
 */
package net.meltara.action;

import java.util.Random;

//Farmのグローバル変数
public class FarmGlobal {
	
	static public Farm farm;//画面
	private static Random rand = new Random();
	//ここから各データの保存
	public static Long carrotlastupdatetime=0L;//人参の最終更新時間
	public static int[] lv={1,1,1,1};//スキルレベル
	public static int[][] position={{99,99,99,99,99,99,99,99,99,99},{99,99,99,99,99,99,99,99,99,99},{99,99,99,99,99,99,99,99,99,99}};//畑の状態
	public static int[] carrotmoney={2,4,5,6,7,8,10,11,13,15,17,18,19,20,21,22,24,25,26,35,35,35,100,100,100,100};//人参の価格
	public static int[] carrotskill={1,2,2,2,3,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,10,15,15,15,15};//得られるスキルポイント
	public static int[] iscarrot=new int[26];//人参図鑑用
	//ここからガチャ処理
	public static float[] rank=new float[5];//各ランクの出る割合
	public static final float[] probability={0.18f, 0.36f, 0.54f, 0.72f};//各ランクのレベルによる確率
	public static int[] chose= new int[4];//各メイン人参の出る割合
	private static float ran1= 0;//1つ目の乱数
	private static float ran2= 0;//2つ目の乱数
	private static int grade1= 0;//1つめの抽選結果
	private static int grade2= 0;//2つめの抽選結果
	private static int howseed=0;//抽選結果
	
	/**
	 * With every level at 1 no check passes, so rank[0..3] are 0 and rank[4] is 20, while chose
	 * gives the cumulative bounds 1, 3, 6 and 11 out of 100.
	 */
	private static void culc_rank(){//各ランクの出現率
		for (int i=0; i<4 ; i++){
			if (lv[1]>=5-i) rank[i] = (lv[1] + lv[2]*(i + 1) - (5-i)) * probability[i];
			else rank[i] =0;
		}
		rank[4] = 24 - lv[2]*4;
		
		chose[0] =lv[2]; //大人参の出現率
		chose[1] =lv[2]*2;//中人参の出現率
		chose[2] =lv[2]*3;//中食用人参の出現率
		chose[3] =lv[2]*5;//小人参の出現率
		
	}

	public static int culc_seed(){
		int alpha=5;
		
		FarmGlobal.culc_rank();
		
		ran1= (float) rand.nextInt(10000)/100;
		
		// The bounds are cumulative slices of the range 0 to 99.99, so at all-1 levels only grade
		// 1 (below 80) or grade 0 can come up.
		if (ran1<rank[0]) grade1=alpha;	
		else if (ran1<rank[0]+rank[1]) grade1=alpha-1;
		else if (ran1<rank[0]+rank[1]+rank[2]) grade1=alpha-2;
		else if (ran1<rank[0]+rank[1]+rank[2]+rank[3]) grade1=alpha-3;
		else if (ran1<100-rank[4]) grade1=alpha-4;
		else grade1=alpha-5;
		
		ran2= rand.nextInt(100);
		if (ran2<chose[0]) grade2 = alpha-1 ;
		else if (ran2<chose[0]+chose[1]) grade2 = alpha -2;
		else if (ran2<chose[0]+chose[1]+chose[2]) grade2 = alpha - 3;
		else if (ran2<chose[0]+chose[1]+chose[2]+chose[3]) grade2 = alpha -4;
		else grade2=alpha-5;
		
		// Grade 0 always yields seed 0; otherwise grade 1 with sub-grade 4 gives 1+0+4 = 5, and
		// grade 5 with sub-grade 4 gives 25.
		if (grade1==0) howseed=0;
		else howseed = 1+(grade1-1)*5+grade2;
		
		return howseed;
		
	}
}
