/*
 * Maps color names to RGB ints through the parallel arrays sKoloroj and iKoloroj. It also hands
 * out random colors drawn without replacement from pools that refill once emptied. A name picked
 * for a key is cached in hKoloroj so the same key keeps its color, and the general and dark
 * pickers share that cache. Helpers build AWT colors from float components or float-bit ints and
 * format colors for SVG.
 */
import java.awt.Color;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**Utilo por konvertado de koloroj de stringo al int. 
 * Povas ankaŭ hazarde elekti koloron.
 */
public class Koloroj {
	/**
	 * Seeded with the current time, so random picks differ between runs.
	 */
	static Random hazardaNumero = new Random(System.currentTimeMillis());

	int kolorIndekso = 0 ;
 
	public static final int rugxa = 0xD00000; //rugxa 13631488
	public static final int blua = 170; //blua 170
	public static final int cxokolada = 0xD2691E; //cxokolado 13789470
	public static final int leda = 0x8B4513; //leda 9127187
	public static final int rozbruna = 11296864; //rozbruno
	public static final int oliva = 5597999; //oliva
	public static final int arbara = 2263842; //arbara
	public static final int malhelverda = 0x006400; //malhelverda 25600
	public static final int turkisa = 0x00AABC; //turkisa 43708
	public static final int kreka = 0x008080; //kreka 32896
	public static final int griza = 8421504; //griza
	public static final int malhelgriza = 5263440; //malhelgriza
	public static final int ardeza = 7372969; //ardeza
	public static final int malhelblua = 124; //malhelblua
	public static final int cejana = 6591981; //ĉejana
	public static final int sxtala = 4620980; //ŝtala
	public static final int ardezblua = 0x6A5ACD; //ardezblua 6970061
	public static final int malhelardeza = 0x483D8B; //malhelardeza 4734347
	public static final int bluvioleta = 0x8A2BE2; //bluvioleta 9055202
	public static final int orkidea = 0xBA55D3; //orkidea 12211667
	public static final int violeta = 14709472; //violeta 14709472
	public static final int orangxa = 0xFF8C00; //oranĝa 16747520
	public static final int ora = 13672448; //ora 13672448 
	public static final int rugxblanka = 0xFF69B4; //rugxblanka 16738740
	public static final int violetrugxa = 0xC71585; //violeta-rugxa 13047173
	public static final int salma = 16546402; //salma 16546402
	public static final int nigra = 0;

	/**
	 * Must keep the same order and length as sKoloroj, since konvertuKoloron pairs them by index.
	 */
	static int [] iKoloroj = {
			rugxa, 
			blua, 
			cxokolada, 
			leda, 
			rozbruna, 
			oliva,  
			arbara, 

			malhelverda, 
			turkisa, 
			kreka, 
			griza, 
			malhelgriza, 
			ardeza, 
			malhelblua, 
			cejana, 
			sxtala, 
			ardezblua, 
			malhelardeza, 
			bluvioleta, 
			orkidea, 
			violeta, 
			orangxa, 
			ora, 
			rugxblanka, 
			violetrugxa, 
			salma, 
			nigra};

	static String [] sKoloroj = {
			"rugxa", 
			"blua", 
			"cxokoleda", 
			"leda", 
			"rozbruna", 
			"oliva",  
			"arbara",  

			"malhelverda", 
			"turkisa", 
			"kreka", 
			"griza",
			"malhelgriza",
			"ardeza",
			"malhelblua",
			"cejana",
			"sxtala",
			"ardezblua",
			"malhelardeza",
			"bluvioleta",
			"orkidea",
			"violeta",
			"orangxa",
			"ora",
			"rugxblanka",
			"violetrugxa",
			"salma",
			"nigra",
	};

	static String [] sKoloroj2 = { //20 koloroj (uzata de akiruKoloron = hazarda)
			"cxokoleda", 
			"leda", 
			"rozbruna", 
			"oliva",  
			"arbara",  

			"malhelverda", 
			"turkisa", 
			"kreka", 
			"ardeza",
			"cejana",
			"sxtala",
			"ardezblua",
			"malhelardeza",
			"bluvioleta",
			"orkidea",
			"violeta",
			"orangxa",
			"rugxblanka",
			"violetrugxa",
			"salma",
	};

	static String [] sKoloroj3 = { //7 koloroj (uzata de akiruMalhelanKoloron = sufiĉe hazarda)
			"malhelverda",
			"griza",
			"malhelgriza",
			"malhelblua",
			"malhelardeza",
			"ardezblua",
			"nigra",
	};

	static Vector <String> vKoloroj = new Vector<String>(40);
	static Vector <String> vMalhelajKoloroj= new Vector<String>(10);
	static Hashtable <String, String> hKoloroj= new Hashtable<String, String>();

	/**
	 * Unknown or null names fall back to nigra, which is 0.
	 */
	static int konvertuKoloron(String koloro) {
		for (int i=0; i< sKoloroj.length; i++){
			if (sKoloroj[i].equals(koloro))
				return iKoloroj[i];
		}
		return nigra;
	}

	static void pleniguVektoron(Vector <String> vk, String [] koloroj) {
		for(int i =0; i<koloroj.length; i++)
			vk.add(koloroj[i]);
	}

	static Vector <Color> hazKoloroj = new Vector<Color>(40);

	/**
	 * Draws a color and removes it, so all 27 colors come out once before the pool refills. With
	 * 27 entries a draw of 0.5 gives index 13, and the guard keeps the index in range.
	 */
	static Color akiruHazardanKoloron() { 
		int listoGrandeco = hazKoloroj.size();
		int indekso;
		if (listoGrandeco==0) {
			for(int i =0; i<iKoloroj.length; i++)
				hazKoloroj.add(new Color(iKoloroj[i]));
			listoGrandeco = hazKoloroj.size(); //jam bone pleniĝis
		}
		indekso = (int) (hazardaNumero.nextFloat()*listoGrandeco);
		if (indekso >=listoGrandeco) 
			indekso=0;
		return hazKoloroj.remove(indekso);
	}

	/**
	 * Same draw-and-remove scheme on a name pool, refilled from koloroj when empty; with the 20
	 * names of sKoloroj2, a draw of 0.37 gives index 7.
	 */
	static String akiruHazardanKoloron(Vector <String> vk, String [] koloroj) {
		int listoGrandeco = vk.size();
		int indekso;
		if (listoGrandeco==0) {
			pleniguVektoron(vk, koloroj);
			listoGrandeco = vk.size(); //jam bone pleniĝis
		}
		indekso = (int) (hazardaNumero.nextFloat()*listoGrandeco);
		if (indekso >=listoGrandeco) 
			indekso=0;
		return vk.remove(indekso);
	}

	/**
	 * A key first served by akiruMalhelanKoloron gets that dark color here too, since both methods
	 * use hKoloroj.
	 */
	static int akiruKoloron(String persona) {
		String koloro = hKoloroj.get(persona);
		if (koloro == null) {
			koloro = akiruHazardanKoloron(vKoloroj, sKoloroj2);
			hKoloroj.put(persona, koloro);
		}
		return konvertuKoloron(koloro);
	}

	static int akiruMalhelanKoloron(String persona) {
		String koloro = hKoloroj.get(persona);
		if (koloro == null) {
			koloro = akiruHazardanKoloron(vMalhelajKoloroj, sKoloroj3);
			hKoloroj.put(persona, koloro);
		}
		return konvertuKoloron(koloro);
	}

	/**
	 * Negative indexes become 0 and the rest wrap: 30 gives 30 % 27 = 3, "leda".
	 */
	static String akiruKoloron(int intIndekso) {
		if (intIndekso <0)
			intIndekso = 0;
		intIndekso %= sKoloroj.length;
		return sKoloroj[intIndekso];
	}


	/*kolor-aferoj*/

	/**kreu travideblan koloron*/
	public static Color kreuTravideblanKoloron(float ruĝa, float verda, float blua, float travideco ) {
		return new Color(ruĝa, verda, blua, travideco);
	}
	/**
	 * Keeps the RGB of the given color and replaces only its alpha with travideco.
	 */
	public static Color kreuTravideblanKoloron(Color koloro, float travideco ) {
		float[] rgbKomponantoj = koloro.getRGBColorComponents(null);
		return new Color(rgbKomponantoj[0], rgbKomponantoj[1], rgbKomponantoj[2], travideco);
	}

	/**
	 * Reads four floats stored as int bits at i to i+3, in red, green, blue, alpha order. Each
	 * must be within 0 to 1 or the Color constructor throws. The index is local, so the caller
	 * must advance its own position by 4.
	 */
	public static Color kreuKoloron(int matrico[], int i) {
		float ruĝa = Float.intBitsToFloat(matrico[i++]);
		float verda = Float.intBitsToFloat(matrico[i++]);
		float blua = Float.intBitsToFloat(matrico[i++]);
		float travideco = Float.intBitsToFloat(matrico[i++]);
		return new Color(ruĝa, verda, blua, travideco);
	}

	/**
	 * Alpha is dropped; Color(210,105,30) gives "#d2691e", with two lowercase hex digits per
	 * channel.
	 */
	public static String koloroPorSVG(Color koloro) {
		    int r = koloro.getRed();    // 0  à 255
		    int g = koloro.getGreen();
		    int b = koloro.getBlue();
		    String rh = String.format("%02x", r);
		    String gh = String.format("%02x", g);
		    String bh = String.format("%02x", b);
		    return "#" + rh + gh + bh;
	}
	
	/**
	 * Locale.ROOT keeps a dot as the decimal separator, so alpha 0.5 gives "0.500"; component
	 * arrays shorter than four give "1.0".
	 */
	public static String alfaPorSVG(Color koloro) {
	    float[] composantes = koloro.getComponents(null);
	    if (composantes.length < 4) return "1.0";
	    return String.format(Locale.ROOT, "%.3f", composantes[3]);
	}
}
