/*
 * Holds each kit name as a public string constant, so other code can refer to a kit through a
 * field instead of a literal. The class has no state and no methods, and the numbered comments
 * give each kit a position in a list that starts at 1.
 */
package kit;

public class Kit {
	
	/**
	 * RESET stands outside that numbered list, which begins with the next constant.
	 */
	public static final String RESET="Reset";
	//1
	public static final String STOMPER="Stomper";
	//2
	public static final String VIPER="Viper";
	//3
	public static final String CANNIBAL="Cannibal";
	//4
	public static final String THOR="Thor";
	//5
	public static final String ENDERMAGE="Endermage";
	//6
	public static final String KANGAROO="Kangaroo";
	//7
	public static final String TURTLE="Turtle";
	//8
	public static final String PHANTOM="Phantom";
	//9
	public static final String SNAIL="Snail";
	//10
	public static final String SCOUT="Scout";
	//11
	public static final String BERSERKER="Berserker";
	//12
	public static final String MONK="Monk";
	//13
	public static final String REAPER="Reaper";
	//14
	public static final String POSEIDON="Poseidon";
	//15
	public static final String TANK="Tank";
	//16
	public static final String PYRO="Pyro";
	//17
	public static final String FISHERMAN="Fisherman";
	//18
	public static final String GRAPPLER="Grappler";
	//19
	public static final String ARCHER="Archer";
	//20
	public static final String DWARF="Dwarf";
	//21
	public static final String FLASH="Flash";
	//22
	public static final String SANTA="Santa";
	//23
	public static final String LEVITATOR="Levitator";
	//24
	public static final String NEO="Neo";
	//25
	public static final String RIDER="Rider";
	//26
	public static final String CHAMELEON="Chameleon";
	
	/**
	 * HULK follows CHAMELEON with no number comment, so the numbered list ends at 26 without it.
	 */
	public static final String HULK="Hulk";
}
