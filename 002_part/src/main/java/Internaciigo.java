/*
 * Static holder for one ResourceBundle that every other method reads, so pretigu must run first;
 * until it has, the other methods print an error and return null or nothing. Most entries are
 * '|'-separated lists split into arrays, looked up under a key prefixed with the code set by
 * lingvoISO. lingvoISO also caches the button labels returned by the small getters.
 */
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Internaciigo {


  static ResourceBundle rimedoj;

  static String isoKodo = "";

  static String eraro = "Must call 'Internaciigo.pretigu()' first." +
                        "\nDevas voki 'Internaciigo.pretigu()' unue.";


  private static String kreu;
  private static String aldonu;
  private static String almetu;
  private static String fermu;
  private static String malfermu;
  private static String konservu;
  private static String rezignu;
  private static String jes;
  private static String ne;
  private static String kopiu;
  private static String antaua;

  
  
  
  public static void pretigu( String nomo)
  {
    try 
    {
      // The bundle is chosen from the default locale; if it is missing, the program exits with
      // code 1.
      rimedoj = ResourceBundle.getBundle( nomo, Locale.getDefault());
    }
    catch( MissingResourceException e) 
    {
      System.err.println( "Can't find " + nomo + ".properties");
      System.err.println( "Ne povas trovi " + nomo + ".properties");
      System.exit(1);
    }
  }



  /** Donas tabelon de tekstmesaĝoj */
  public static String[] akiru( String nomo)
  {
    if( rimedoj == null)
    {
      System.err.println( eraro);
      return null;
    }

    // The key is isoKodo plus nomo, so with the prefix "X" a request for "Buttons" reads
    // "XButtons"; getString throws on a key that is not present.
    return rimedoj.getString( isoKodo + nomo).split("\\|");
  }



  /** Donas tabelon de lingvoj */
  public static String[] akiruLingvojn()
  {
    if( rimedoj == null)
    {
      System.err.println( eraro);
      return null;
    }

    // The language list key is never prefixed.
    return rimedoj.getString("languages").split("\\|");
  }



  public static String akiruUnu( String nomo)
  {
    if( rimedoj == null)
    {
      System.err.println( eraro);
      return null;
    }

    return rimedoj.getString( nomo);
  }



  /** Metas la aktualan lingvon */
  public static void lingvoISO( String ISO)
  {
    if( rimedoj == null)
    {
      System.err.println( eraro);
      return;
    }

    // The ISO argument is itself a key, and its value becomes the prefix for every later akiru
    // lookup.
    String IsoTeksto = rimedoj.getString( ISO);

    if( IsoTeksto == null)
      IsoTeksto = "";

    isoKodo = IsoTeksto;

    // The Buttons list needs at least 11 entries; the getters below return null until lingvoISO
    // has run.
    String[] ss = akiru("Buttons");

    kreu = ss[0];
    aldonu = ss[1];
    almetu = ss[2];
    fermu = ss[3];
    malfermu = ss[4];
    konservu = ss[5];
    rezignu = ss[6];
    jes = ss[7];
    ne = ss[8];
    kopiu = ss[9];
    antaua = ss[10];
  }



  public static String kreu() { return kreu; }
  public static String almetu() { return almetu; }
  public static String aldonu() { return aldonu; }
  public static String fermu() { return fermu; }
  public static String malfermu() { return malfermu; }
  public static String konservu() { return konservu; }
  public static String rezignu() { return rezignu; }
  public static String jes() { return jes; }
  public static String ne() { return ne; }
  public static String kopiu() { return kopiu; }
  public static String antaua() { return antaua; }



}// fino de Internaciigo
