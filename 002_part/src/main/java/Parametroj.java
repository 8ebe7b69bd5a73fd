/*
 * Keeps the horizontal and vertical grid spacing and the interface language in static state, saved
 * as UTF-8 text files in a program directory. leguParametrojn reads the two spacings, one per
 * line, and elskribuParametrojn writes them back in the same order with CRLF line ends.
 * akiruLingvon and elskribuLingvon do the same for the single line in lingvo.txt. Every writer
 * first makes sure the directory exists through kontroluDosierujon, then deletes any old file and
 * writes it anew. Both spacings stay 0 until they are read or set.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Parametroj
{
	private static float kradoHoriz = 0f;
	private static float kradoVert = 0f;
	
	final static String nomoDeLingvodos = "lingvo.txt";
	
	
	/** Legas en Parametroj la informojn de la dosiero kiu nomiĝas "nomoDeParametrodos".
	Unua linio: kradoHoriz
	Dua linio: kradoVert
	@return `true` se la dosiero estis legita, alie `false`. */
	public static boolean leguParametrojn(String programdosierujo, String nomoDeParametrodos) {
		File parametrojDosiero = new File(programdosierujo,nomoDeParametrodos);
		// A missing file returns false and leaves both spacings unchanged.
		if (parametrojDosiero == null || !parametrojDosiero.exists()) return false;
		try {
			InputStreamReader leganto = new InputStreamReader(new FileInputStream(parametrojDosiero),"UTF8");
			BufferedReader enigilo = new BufferedReader(leganto);
			String linio1 = enigilo.readLine();
			if (linio1 != null) {
				// A leading U+FEFF byte order mark would make parseFloat fail, so it is stripped.
				// Only the first line is checked for it.
				if (linio1.length() != 0 && linio1.charAt(0) == (char) 65279) {
					linio1 = linio1.substring(1);
				}
				// A line that does not parse, including an empty one, gives 10. A missing line
				// keeps the previous value.
				try {kradoHoriz = Float.parseFloat(linio1);}
				catch (NumberFormatException nfe) {kradoHoriz = 10f;}
			}
			
			String linio2 = enigilo.readLine();
			if (linio2 != null) {
				try {kradoVert = Float.parseFloat(linio2);}
				catch (NumberFormatException nfe) {kradoVert = 10f;}
			}
			
			enigilo.close();
		} catch (IOException ioe) {
			System.err.println("Ne povis legi " + nomoDeParametrodos + " .");
			
			// If reading fails after the first line, kradoHoriz may already hold the new value
			// even though false is returned.
			return false;
		}
		return true;
	}
	
	
	public static void elskribuParametrojn(String programdosierujo, String nomoDeParametrodos) {
		if (!kontroluDosierujon(programdosierujo)) return;
		
		File parametrojDosiero = new File(programdosierujo,nomoDeParametrodos);
		
		try {
			if (parametrojDosiero.exists()) parametrojDosiero.delete();
			
			OutputStreamWriter elskribilo =
			  new OutputStreamWriter(new FileOutputStream(parametrojDosiero),"UTF8");
			// Float.toString writes forms such as "10.0", which Float.parseFloat in
			// leguParametrojn reads back unchanged.
			elskribilo.write(Float.toString(kradoHoriz));
			elskribilo.write("\r\n");
			elskribilo.write(Float.toString(kradoVert));
			elskribilo.write("\r\n");
			elskribilo.close();
		} catch (IOException ioe) {
			System.err.println("Eraro dum elskribado de " + nomoDeParametrodos + " .");
		}
	}
	
	
	/**
	 * Writes any text followed by CRLF, replacing the whole named file.
	 */
	public static void elskribuTekston(String programdosierujo, String nomoDeParametrodos, String teksto) {
		if (!kontroluDosierujon(programdosierujo)) return;
		
		File parametrojDosiero = new File(programdosierujo,nomoDeParametrodos);
		
		try {
			if (parametrojDosiero.exists()) parametrojDosiero.delete();
			
			OutputStreamWriter elskribilo =
			  new OutputStreamWriter(new FileOutputStream(parametrojDosiero),"UTF8");
			elskribilo.write(teksto);
			elskribilo.write("\r\n");
			elskribilo.close();
		} catch (IOException ioe) {
			System.err.println("Eraro dum elskribado de " + nomoDeParametrodos + " .");
		}
	}
	
	
	public static String akiruLingvon(String programdosierujo)
	{
		File file = new File(programdosierujo,nomoDeLingvodos);
		if (file == null || !file.exists()) return "";
		
		String rezulto = "";
		try {
			InputStreamReader leganto = new InputStreamReader(new FileInputStream(file),"UTF8");
			BufferedReader enigilo = new BufferedReader(leganto);
			String linio = enigilo.readLine();
			// Only the first line is used, lower-cased. An empty or missing first line gives "".
			if (linio != null && linio.length() != 0) {
				// La unua signo povas esti la "U+FEFF":
				if (linio.charAt(0) == (char) 65279) {
					linio = linio.substring(1);
				}
				rezulto = linio.toLowerCase();
			}
			else {
				rezulto = "";
			}
			enigilo.close();
		} catch (IOException ioe) {
			rezulto = "";
		}
		
		return rezulto;
	}
	
	
	public static void elskribuLingvon(String programdosierujo, String lingvo)
	{
		if (!kontroluDosierujon(programdosierujo)) return;
		
		File file = new File(programdosierujo,nomoDeLingvodos);
		try {
			if (file.exists()) file.delete();
			OutputStreamWriter elskribilo =
			  new OutputStreamWriter(new FileOutputStream(file),"UTF8");
			elskribilo.write(lingvo + "\r\n");
			elskribilo.close();
		} catch (IOException ioe) {
			System.err.println("Eraro dum elskribado de lingvo.txt .");
		}
	}
	
	
	/**
	 * Returns true for any path that already exists, whether file or directory. Otherwise it tries
	 * to create the directory and any missing parents, and returns false on failure or on a
	 * SecurityException.
	 */
	public static boolean kontroluDosierujon(String nomoDeSubdosierujo)
	{
		try {
			File file = new File(nomoDeSubdosierujo);
			if (file.exists()) return true;
			boolean reusxis = file.mkdirs();
			if (reusxis) {return reusxis;}
			else {
				System.err.println("Ne povas krei subdosierujon " + nomoDeSubdosierujo + ". (Parametroj mkdirs)");
				return false;
			}
		}
		catch (SecurityException se) {
			System.err.println("Ne povas krei subdosierujon " + nomoDeSubdosierujo + ". (Parametroj sx)");
			return false;
		}
	}
	
	
	public static float kradoHoriz() {return kradoHoriz;}
	public static void kradoHoriz(float kradoHoriz) {Parametroj.kradoHoriz = kradoHoriz;}
	
	public static float kradoVert() {return kradoVert;}
	public static void kradoVert(float kradoVert) {Parametroj.kradoVert = kradoVert;}
}
