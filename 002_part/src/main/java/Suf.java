public class Suf {
	private Class klaso;

	/**
	 * parametro 'adr' flagas la tutan 'path' de la 'file', sed rezultas 
	 * nur la nomo (partikulo de la path).
	 */
	public static String nurNomo(String adr) {
		if (adr == null) return null;
		// Only the separator of the running system splits the path; with none found apartigilo is -1 and
		// the name starts at index 0.
		int apartigilo = adr.lastIndexOf(System.getProperty("file.separator"));
		String s = adr; // s por Result
		int punkto = adr.lastIndexOf(".");
		// punkto antaux la lasta apartigilo ne estas etendo
		if (punkto <= apartigilo) punkto = s.length();
		return s.substring(apartigilo + 1, punkto);
	} // public static String nurNomo(String)


	public static boolean bildmapaSufikso(String dosiero) {
		String s = dosiero.toLowerCase();
		// The suffix is matched without requiring a dot, so "wbmp" is already caught by "bmp". A
		// null name throws NullPointerException.
		if (s.endsWith("png")) return true;
		if (s.endsWith("gif")) return true;
		if (s.endsWith("bmp")) return true;
		if (s.endsWith("wbmp")) return true;
		if (s.endsWith("jpg")) return true;
		if (s.endsWith("jpeg")) return true;
		if (s.endsWith("svg")) return true;
		return false;
	} // public static boolean bildmapaSufikso(String)

	/**
	 * Rezultas <code>png</code> se la nomo de dosiero ne havas etendon.
	 * Se la dosiero havas etendon tiam rezultas tiu etendo.
	 */
	public static String akiruSufiksonDeBildo(String dosiernomo) {
		int punkto = dosiernomo.lastIndexOf(".");
		if (punkto < 0) return "png";
		// A name ending in a dot yields the empty string.
		return dosiernomo.substring(punkto+1).toLowerCase();
	} // akiruSufiksonDeBildo

} // Suf
