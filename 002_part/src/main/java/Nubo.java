/*
 * Models a cloud-shaped speech bubble whose outline is a closed chain of arcs, each running from
 * one node to the next and bent by its own control point. Node positions are laid out around an
 * ellipse sized from the text block. preparuNubon turns them into the GeneralPath, and svgNubo
 * turns them into an SVG path. Pointer handling cycles through three handle modes (stretch lines,
 * four margin nodes, arc nodes with control points) and lets the three tail cloudlets be dragged.
 * The three booleans jhusKreita, jhusLegita and devasRekalkuli pick how much the next preparuNubon
 * recomputes, and the integer-array save/load methods must keep the same field order.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;

public class Nubo extends Nubo2{
/*-----------------------Komunaj Variabloj ------------------------*/

 static Random hazardaNumero= new Random(System.currentTimeMillis());

/*------------------------Privata Konstantoj-----------------------------*/

 private final static int STRECHPUNKTOJ= 0;
 private final static int MARGHENPUNKTOJ= 1;
 private final static int  NUBOPUNKTOJ= 2;

 /**
  * Current handle mode, one of the three constants above; trafisFormon advances it and
  * trafisPunkton, trenuPunkton and desegnuPunktojn branch on it.
  */
 private int montruPunktojn= STRECHPUNKTOJ;// default

 /**
  * Number of nodes actually placed by the last layout, which can be smaller than the capacity of
  * the arrays below.
  */
 private int nArkoj;

 /**
  * One Arko object reused for every segment appended to the path.
  */
 Arko arko= new Arko();

 float anguloVosto;

/**
 * Hit codes stored through kioTrafita so trenuPunkton knows whether a node or a control point is
 * being dragged.
 */
private final static int ARKONODO= 100;
private final static int ARKOREGPUNKTO= 101;

/* ------------------------Privata Variabloj---------------------------*/

 private Punkto[] arkoj;
 /**
  * Layout positions from kalkuluOriginalajnArkPunktojn; arkoj holds the user-edited nodes and is
  * only allowed to drift a short distance from these.
  */
 private Punkto[] originalaj;
 private Punkto[] arkRegPunktoj;
 /**
  * Stretched copies of the nodes and control points, rebuilt by strechuArkNodojn before each path
  * build and used for drawing and SVG.
  */
 private Punkto[] arkTrans; 
 private Punkto[] regTrans;

 boolean jhusKreita=false;//uzita en preparuNubon(),
                          // nur post novkreo
 boolean jhusLegita=false; // nur post legado el dosiero
 boolean devasRekalkuli=false;// post realtempa anstatauigo

 float testoX;
 float testoY;

/* ---------------------Administraj Funkcioj:Konstruilo & InvokKreilo--*/

public Nubo(){
 jhusLegita = true;
 kiaFormo= Speco.NUBO;
}

/**
 * preparuNubon tests jhusKreita before jhusLegita, so a shape made here gets the full first layout
 * with a default tail.
 */
public Nubo(Punkto klako0, String nomoDeTiparo, int stiloDeTiparo, int grandecoDeTiparo){
 this();
 jhusKreita=true;
 nodoj = kreuMatriconPunktoj(4);
 nodojTrans= kreuMatriconPunktoj(4);

 mezo.x = klako0.x;
 mezo.y = klako0.y;

 teksto(Internaciigo.akiru("DefaultTextString")[0]);
 this.nomoDeTiparo= nomoDeTiparo;
 this.stiloDeTiparo= stiloDeTiparo;
 this.grandecoDeTiparo = grandecoDeTiparo;
 
 tiparo=new Font(this.nomoDeTiparo,this.stiloDeTiparo,this.grandecoDeTiparo);

 dikecoDeRando= 1.5f;

 this.farbita=true;
}

public Nubo(Punkto klako0)
{
 this(klako0,"Times New Roman",Font.PLAIN,36);
 koloro(INTERNOKOLORO,Color.white,1); // fono
 koloro(TEKSTOKOLORO,Color.black,1); // rando
}

/* -------------------------- Aliaj Publikaj Funkcioj --------------------*/ 

@Override
public boolean trafisPunkton(float x,float y)
 {
  kalkuluProporcion();

  // The two cloudlet handles are tested against x - mezo from the arguments, while the
  // mode-specific tests below use the unrotated trans point.
  malrotaciigu(x,y,mezo.x,mezo.y,angulo());

  float dx= x-mezo.x;
  float dy= y-mezo.y;

  if(proksimaj(dx,dy, nubetoPunkto1.x,nubetoPunkto1.y))
  {
   kioTrafita(NUBETO1);
   trafitaFormo(this);
   return true;
  }

  if(proksimaj(dx,dy, nubetoPunkto3.x,nubetoPunkto3.y))
  {

   kioTrafita(NUBETO3);
   trafitaFormo(this);
   return true;
  }

 if(montruPunktojn==STRECHPUNKTOJ)
 {
  if(trafisStrechlinion(trans.x,trans.y)) return true;
  
  return false;
 }

 if(montruPunktojn==NUBOPUNKTOJ)
 {
  // Undoing the stretch puts the point in the same unscaled space as arkoj and arkRegPunktoj.
  malstrechu(trans.x,trans.y,mezo.x,mezo.y);

  // Nodes are tested before control points, so where both lie under the pointer the node wins.
  int n= trafisPunkton(arkoj,(trans.x-mezo.x),(trans.y-mezo.y));

  if(n!=-1)
  { 
   indTrafPunkt= n;
   kioTrafita(ARKONODO);
   trafitaFormo(this);

   return true;
  }

  n= trafisPunkton(arkRegPunktoj,(trans.x-mezo.x),(trans.y-mezo.y));

  if(n!=-1)
  {
  indTrafPunkt= n;
  kioTrafita(ARKOREGPUNKTO);
  trafitaFormo(this);

  return true;
  }
 }

 if (montruPunktojn==MARGHENPUNKTOJ)
 {
  malstrechu(trans.x,trans.y,mezo.x,mezo.y);

  if(trafisNodon((trans.x-mezo.x),(trans.y-mezo.y))) return true;
 }

 return false;

}

@Override
public void trenuPunkton(float x, float y)
{
 // Nothing is dragged unless dragging is enabled.
 if(trenreg==false) return;

 int lasta= kioTrafita();

 if(lasta==STRECHPUNKTO)
 {
  trenuStrechpunkton(x,y);
  // Moving the stretch handles changes the ellipse that pozicioBazoVosto uses, so the tail base is
  // placed again.
  pozicioBazoVosto(nubetoPunkto1R, bazoVosto);// vosto  sekvax la strekpunkto
  return;
 }

 malrotaciigu(x,y,mezo.x,mezo.y,angulo());

 if (lasta == ARKONODO) 
 {
  malstrechu(trans.x,trans.y,mezo.x,mezo.y);
  trenuPunktonDeArko(indTrafPunkt,(trans.x-mezo.x),(trans.y-mezo.y));

  return;
 }

 if (lasta == ARKOREGPUNKTO) 
 {
  malstrechu(trans.x,trans.y,mezo.x,mezo.y);
  trenuRegpunktonDeArko(indTrafPunkt,(trans.x-mezo.x),(trans.y-mezo.y));

  return;
 }

 if (lasta == NUBETO1)
 {
  nubetoPunkto1.x = x- mezo.x;
  nubetoPunkto1.y = y- mezo.y;
  kalkuluPoziciojnDeNubetoj();
  return;
 }

 if (lasta == NUBETO3)
 {
  this.trenuNubeton3(x,y);
 }

 if(lasta!=MARGHENPUNKTOJ) return;

 malstrechu(trans.x,trans.y,mezo.x,mezo.y);

 float dx=(trans.x-mezo.x);
 float dy=(trans.y-mezo.y);

 // Margin nodes form a ring of four, so +2 mod 4 is the opposite node; dragging node 1 measures
 // against node 3.
 int k= (indTrafPunkt+2)%4;

 // The new margin is the distance to the opposite node minus the minimum size, floored at 0, and
 // is kept only below two line heights; with altecoLinio 36, a value of 80 is ignored and 50 is
 // applied.
 float h= Math.abs(dx-nodoj[k].x)-minLargheco;  // nur pozita marghenoX
 if(h<0)h=0;

 if(h<altecoLinio*2)marghenoX=h;

 h=Math.abs(dy-nodoj[k].y)-minAlteco;
 if(h<0)h=0;

 if(h<altecoLinio*2)marghenoY=h;

 devasRekalkuli(true);
}

private void trenuPunktonDeArko(int indeks, float x, float y)
{
 // A node may move only within half a line height of its layout position; with altecoLinio 36 that
 // is 18 units, and a move beyond it is ignored, not clamped.
 float delta= this.altecoLinio/2;
 Punkto a;

 a=originalaj[indeks];

 if(distancoPunktoj(x,y,a.x,a.y)<= delta ) 
 {
  arkoj[indeks].x= x;
  arkoj[indeks].y= y;
 }
}

/**
 * Reused scratch points, so dragging a control point allocates nothing.
 */
private Punkto mezoArko= new Punkto();
private Punkto novaRegpunkto= new Punkto();

private void trenuRegpunktonDeArko(int indeks, float x, float y)
{
 // The last arc wraps to node 0.
 int k= indeks+1;
 if(k>=nArkoj) k=0;
 Punkto a,b,c;
 a=arkoj[indeks];
 b=arkoj[k];
 c=arkRegPunktoj[indeks];

 mezoArko.x= b.x + (a.x-b.x)/2;
 mezoArko.y= b.y + (a.y-b.y)/2;

 // The pointer is projected onto the line XY.perpendikularaLinio1 builds from the chord ends, so a
 // control point only slides along that line, and only while within half a line height of the
 // chord midpoint.
 XY.perpendikularaLinio1(a,b); 

 novaRegpunkto.x= x;
 novaRegpunkto.y= y; 
 XY.plejProksimaPunktoSurLinio(novaRegpunkto);
 novaRegpunkto.x = XY.x;
 novaRegpunkto.y = XY.y;

 if (XY.distanco(mezoArko, novaRegpunkto) < altecoLinio/2)
 {
 c.x= novaRegpunkto.x;
 c.y= novaRegpunkto.y;
}
}

@Override
public boolean trafisFormon(float x,float y, float xMezo,float yMezo,
  float anguloR)
{

 malrotaciigu(x,y,xMezo,yMezo,anguloR);

 // A click inside the outline advances the mode: stretch, then margins, then cloud points, then
 // back to stretch.
 if(vojo.contains(trans.x,trans.y))
 {
  trafitaFormo(this);
  kioTrafita(TUTAFORMO); // strekpunktoj

  montruPunktojn++;

  if(montruPunktojn >NUBOPUNKTOJ) montruPunktojn= STRECHPUNKTOJ;

  return true;
 }

 // A click on any cloudlet jumps straight to cloud-point mode.
 if(nubeto1.contains(trans.x,trans.y)||
    nubeto2.contains(trans.x,trans.y)||
    nubeto3.contains(trans.x,trans.y))
 {
  trafitaFormo(this);
  kioTrafita(TUTAFORMO);

  montruPunktojn= NUBOPUNKTOJ;

  return true;
 }
 return false;
}

/* -------Rearanghigi Supraskribitaj Funkcioj de Formo---------*/

@Override
float minMarghenoX()
{
 return altecoLinio*.3f;
}

@Override
float minMarghenoY()
{
 return altecoLinio*.10f;
}

@Override
void desegnuPunktojn(Graphics2D g)
{
 if(trafitaFormo()!= this)
 return;

 // Handles are drawn only for the hit shape, and only just after a hit or while dragging is
 // enabled.
 if(!jhusTrafita() && trenreg== false ) return; 

 if(montruPunktojn==STRECHPUNKTOJ)
 {
  desegnuStrechliniojn(g, Color.red);
}

 if (montruPunktojn==MARGHENPUNKTOJ)
 {
  Desegnu.punktojn(g, nodojTrans,mezo,4, VERDA);
}

 if (montruPunktojn == NUBOPUNKTOJ)
 {
  Desegnu.punktojn(g, arkTrans,mezo,nArkoj,Color.red); // arkpunktoj
  Desegnu.punktojn(g, regTrans,mezo,nArkoj,Color.blue); // regpunktoj
}

 // The two draggable cloudlet handles are drawn in every mode.
 Desegnu.punkton(g, nubetoPunkto1R.x+mezo.x,nubetoPunkto1R.y+mezo.y, Color.red); 
 Desegnu.punkton(g, nubetoPunkto3R.x+mezo.x,nubetoPunkto3R.y+mezo.y, Color.red); 
}

@Override
void defaultaPozicioVosto()
{
 // The tail target starts centred horizontally, a third of a line height past alteco; its rotated
 // copy is then mapped onto the ellipse to give the tail base.
 nubetoPunkto1.x= largheco/2;
 nubetoPunkto1.y= alteco + altecoLinio/3;
 nubetoPunkto1R.x= nubetoPunkto1.x;
 nubetoPunkto1R.y= nubetoPunkto1.y;
 pozicioBazoVosto(nubetoPunkto1R, bazoVosto);

 nubetoPunkto3.x= bazoVosto.x+10;
 nubetoPunkto3.y= bazoVosto.y+10;

 pozicioNubeto2();
}

private float hazardaDistanco(float malgranda, float granda)
{
 // Uses the absolute span, so hazardaDistanco(5, 2) returns a value in [5, 8).
 float delta= Math.abs(granda-malgranda);// gxi povas esti negativs nombro
 return malgranda + hazardaNumero.nextFloat()*delta;
}

Punkto direkto= new Punkto();
Punkto arkpunkto= new Punkto();

void kalkuluOriginalajnArkPunktojn()
{
 float a, b, delta;
 float x1, y1, angulMargheno;


 a= alteco+altecoLinio*0.5f; // xy akso
 b= largheco+20;  // xy akso   
 // Node spacing is 0.9 line heights clamped to [30, 80]; altecoLinio 36 gives 32.4, and 20 gives
 // 18, which is raised to 30.
 delta= altecoLinio*0.9f;

 if (delta < 30) delta= 30;
 if (delta>80) delta= 80;

 int nArkojInterne= splititaTeksto.length; // parto de splitita teksto
 int nArkojSupre= nArkojInterne+2;
 int nArkojDekstre= nArkojInterne+2;
 int nArkojSubre= ((int)(largheco/delta))+2;
 int nArkojMaldekstre= nArkojSubre;
 int indeks, i;

 // The side counts plus 6 only size the buffer; each loop below breaks on geometry first, and
 // nArkoj is reset to the real count afterwards.
 nArkoj=  nArkojSupre + nArkojDekstre +nArkojSubre + nArkojMaldekstre +6;

 originalaj=kreuMatriconPunktoj(nArkoj);

 // komenco
 x1= largheco/2;
 y1= alteco/2;
 angulMargheno= delta*.4f;

 // Corners are cut by angulMargheno, so the walk starts just below the top-left corner.
 direkto.x=-x1; // supra-maldekstra angulo
 direkto.y=-y1+ angulMargheno;

 for(indeks=0,i=0;i< nArkojSupre;i++) // maldekstra flanko, malsupren
 {
  // Each node is where XY.tranchuElipson maps the current direction onto the ellipse b by a, so
  // stepping a point along the rectangle's sides spreads nodes round the ellipse.
  XY.tranchuElipson(b, a, direkto,arkpunkto);

  originalaj[indeks].x= arkpunkto.x;
  originalaj[indeks].y= arkpunkto.y;

  indeks++;

  // Stops once the node near the lower-left corner is placed.
  if(direkto.y>y1-angulMargheno) break;

  direkto.y+= delta;
 }

 direkto.x= arkpunkto.x+delta;// linie dekstren
 direkto.y= y1;

 for(i=0;i<nArkojSubre;i++)// malsupra flanko, dekstren
 {
  XY.tranchuElipson(b, a, direkto, arkpunkto);

  originalaj[indeks].x= arkpunkto.x;
  originalaj[indeks].y= arkpunkto.y;

  indeks++;


  if(direkto.x>x1-delta) break;

  direkto.x+= delta;
 }//for

 direkto.x= x1;
 direkto.y-= delta;

 for(i=0;i<nArkojDekstre;i++)// dekstra flanko, supren
 {
  // This side uses largheco instead of b for the ellipse width.
  XY.tranchuElipson(largheco, a, direkto, arkpunkto);

  originalaj[indeks].x= arkpunkto.x;
  originalaj[indeks].y= arkpunkto.y;

  indeks++;

  direkto.y= arkpunkto.y-delta;

  if(direkto.y< -y1+angulMargheno) break;

 }//for

 direkto.x= arkpunkto.x-delta;// linio maldekstren
 direkto.y= -y1;

 for(i=0;i<=nArkojMaldekstre;i++)// supra flanko, maldekstren
 {

  // On reaching the top-left corner, the slot after the last node gets a copy of node 0 without
  // advancing indeks, which is why callers use nArkoj+1 slots.
  if(direkto.x<-x1+angulMargheno)
  {
   originalaj[indeks].x= originalaj[0].x;
   originalaj[indeks].y= originalaj[0].y;
   break;
  }

  XY.tranchuElipson(b, a, direkto, arkpunkto);

  originalaj[indeks].x= arkpunkto.x;
  originalaj[indeks].y= arkpunkto.y;

  indeks++;

  direkto.x-= delta;

} //for

  // The real count is kept, and one extra slot is reserved for the closing copy.
  nArkoj= indeks;
  indeks++;



// re-kalkulu de noda matrico

  if(arkoj == null || arkoj.length < indeks)
  {
   arkoj= kreuMatriconPunktoj(indeks);
   arkRegPunktoj= kreuMatriconPunktoj(indeks);
   arkTrans= kreuMatriconPunktoj(indeks);
   regTrans= kreuMatriconPunktoj(indeks);
 }
}

void pravaloriguArkPunktojn(int n)
{
 // Copies n layout positions into the editable nodes, discarding earlier drags.
 if(arkoj==null) return;

 for (int k=0;k< n;k++)
 {
  arkoj[k].x=originalaj[k].x;
  arkoj[k].y=originalaj[k].y; 
}
}


/***
 * inter-punktoj
 *
 */

 private void kalkuluRegPunktojn()
 {
  // Bounded by array length, not nArkoj, so spare slots also receive control points.
  int max= arkoj.length;

  for(int n=0;n<max-1;n++)
  {
   Punkto a, b, c;
   a= arkoj[n];
   b= arkoj[n+1];
   c= arkRegPunktoj[n];

   c.x= meza(a.x, b.x);
   c.y= meza(a.y, b.y);

   // The control point starts at the chord midpoint and is offset by a quarter of the chord; a
   // chord of 40 gives an offset of 10.
   float delta= XY.distanco(a,b)/4;
   XY.linio1(a,b); //preparu linio

   XY.punktojApudLinio(a,b,c,delta,c,null);
 }

 // The closing arc joins the last slot to node 0.
 Punkto a, b, c;
 a= arkoj[max-1];
 b= arkoj[0];
 c= arkRegPunktoj[max-1];

 c.x= meza(a.x, b.x);
 c.y= meza(a.y, b.y);

 float delta= XY.distanco(a,b)/4;
 XY.linio1(a,b);

 XY.punktojApudLinio(a,b,c,delta,c,null);
}


 @Override
 void pozicioBazoVosto(Punkto desir, Punkto respondo)
 {
  // The ellipse grows with the stretch factors and with one capital-letter height on each axis.
  XY.tranchuElipson(
    (largheco+altecoMajusklo)*strechFaktoroX,
    (alteco+altecoMajusklo)*strechFaktoroY, desir, respondo);
}

private void strechuArkNodojn()
{
 // Only the first nArkoj entries are scaled; the path and SVG read no further.
 for(int i= 0; i< nArkoj; i++)
 {
  arkTrans[i].x = arkoj[i].x*strechFaktoroX;
  arkTrans[i].y = arkoj[i].y*strechFaktoroY;
  regTrans[i].x = arkRegPunktoj[i].x*strechFaktoroX;
  regTrans[i].y = arkRegPunktoj[i].y*strechFaktoroY;
}
}

@Override
void preparuNubon(GeneralPath vojo, float mezoX,float mezoY)
{
 // A new shape gets a full layout, fresh control points and the default tail.
 if(jhusKreita == true) // novkrea formo (nur kreata de programo)
 {
  kalkuluOriginalajnArkPunktojn();
  pravaloriguArkPunktojn(nArkoj+1);
  kalkuluRegPunktojn();
  defaultaPozicioVosto();

  jhusKreita=false;
}
 else
 if (jhusLegita == true) // elDosiero
 {
  // For a loaded shape only the layout anchors are rebuilt, so the loaded nodes and control points
  // are kept and node drags still have a reference.
  kalkuluOriginalajnArkPunktojn();

  jhusLegita=false;
}
 else
 if(devasRekalkuli==true)// post realtempa anstatauigo
 {
  kalkuluOriginalajnArkPunktojn();
  pravaloriguArkPunktojn(nArkoj+1);
  kalkuluRegPunktojn(); 
  malrotaciigu(nubetoPunkto1,nubetoPunkto1R);
  pozicioBazoVosto(nubetoPunkto1R, bazoVosto);

  devasRekalkuli=false;
}

 // The following steps run on every call, whichever branch was taken.
 malrotaciigu(nubetoPunkto1,nubetoPunkto1R);
 malrotaciigu(nubetoPunkto2,nubetoPunkto2R);
 malrotaciigu(nubetoPunkto3,nubetoPunkto3R);

 strechuArkNodojn();

 vojo.reset();

 int k = 1;

 // Arc k-1 runs from node k-1 to node k, bent by control point k-1; the arc after the loop closes
 // back to node 0.
 for(; k< nArkoj; k++) 
 {
  arko.difinuArkonLauPunktoj(regTrans[k-1].x+mezoX,  regTrans[k-1].y+mezoY,
    arkTrans[k-1].x+mezoX, arkTrans[k-1].y+mezoY,
    arkTrans[k].x+mezoX, arkTrans[k].y+mezoY);
  vojo.append(arko, true);
}

 arko.difinuArkonLauPunktoj(regTrans[k-1].x+mezoX, regTrans[k-1].y+mezoY,
   arkTrans[k-1].x+mezoX, arkTrans[k-1].y+mezoY,
   arkTrans[0].x+mezoX, arkTrans[0].y+mezoY);

 vojo.append(arko, true);

 vojo.closePath();
}



 @Override
 int nEntjeroj()
 {
  // Must match pleniguMatriconEnt: a count plus n coordinate pairs, written twice; nArkoj 20 gives
  // n 21 and 86 ints on top of the superclass.
  int n= nArkoj+1;// +1 pro nArkoj en metodo pleniguMatricon

  return 
  super.nEntjeroj()+
  1+// por nArkoj
  n*2+ // por Nodoj
  1+ // por nArkoj estas sama por arko
  n*2; // por Nodoj
}

@Override
public int pleniguMatriconEnt(int[] matrico, int komenco)
{
 int i= super.pleniguMatriconEnt(matrico, komenco);

 int n= nArkoj +1;

 matrico[i++]= n; // metu nombro da nodoj

 for(int k=0; k<n; k++)// metu nodoj
 {
  // Bit patterns keep the floats exact through the int array.
  matrico[i++]= Float.floatToIntBits(arkoj[k].x);
  matrico[i++]= Float.floatToIntBits(arkoj[k].y);
}

matrico[i++]=n; // metu nombro da regpunktoj

for(int k=0; k<n; k++)// metu regpunktoj
{
  matrico[i++]= Float.floatToIntBits(arkRegPunktoj[k].x);
  matrico[i++]= Float.floatToIntBits(arkRegPunktoj[k].y);
}

return i;
}


void donuArkopunktojn(Punkto[] arko, Punkto[] regPunkto )
{

 // The given arrays are stored by reference, and the stretched buffers are sized to match them.
 arkoj= arko;
 arkTrans=kreuMatriconPunktoj(arko.length);
 arkRegPunktoj= regPunkto;
 regTrans=kreuMatriconPunktoj(regPunkto.length);
}

void elskribuPunktojn(String nomo) 
{
 String deklaroKomenco="   final static float";

 File dosiero = new File(nomo);
 OutputStreamWriter chefskribilo=null; 

 // Coordinates are divided by the stretched size, so the output is relative to the shape; a zero
 // size yields Infinity or NaN entries, not an exception.
 float m = largheco*strechFaktoroX;
 float a= alteco*strechFaktoroY;

 try{
    if( dosiero.exists() ) dosiero.delete();

    chefskribilo = new OutputStreamWriter(
     new FileOutputStream(dosiero),"UTF8");

    int k;
    float h;

    chefskribilo.write(deklaroKomenco);
    // Output is Java array declarations, one float per node or control point over the whole array
    // length, each followed by a comma.
    chefskribilo.write("[] ARKONODOJ_X = \r\n      {");
    for(k=0; k< arkoj.length; k++)
    {
    h=arkoj[k].x/m;
    chefskribilo.write(" "+h+"f,");
  }
  chefskribilo.write("}; \r\n");

  chefskribilo.write(deklaroKomenco);
  chefskribilo.write("[] ARKONODOJ_Y = \r\n      {");
  for(k=0; k< arkoj.length; k++)
  {
  h=arkoj[k].y/a;
  chefskribilo.write(" "+h+"f,");
}
chefskribilo.write("}; \r\n");

chefskribilo.write(deklaroKomenco);
chefskribilo.write("[] ARKOREGPUNKTOJ_X = \r\n      {");
for(k=0; k< arkRegPunktoj.length; k++)
{
 h=arkRegPunktoj[k].x/m;
 chefskribilo.write(" "+h+"f,");
}
chefskribilo.write("}; \r\n");

chefskribilo.write(deklaroKomenco);
chefskribilo.write("[] ARKOREGPUNKTOJ_Y = \r\n      {");
for(k=0; k< arkRegPunktoj.length; k++)
{
 h=arkRegPunktoj[k].y/a;
 chefskribilo.write(" "+h+"f,");
}
chefskribilo.write("}; \r\n");

chefskribilo.close();
} 
catch(IOException e)
{   	
 System.err.println("Eraro dum elskribado de "+ nomo + " .");
}
finally
{
 // Also after a failed write; a second close does nothing.
 try{ if(chefskribilo!=null) chefskribilo.close(); } catch(IOException e){}
}
}

@Override
public void teksto(String teksto)
{
 // A text change alters the text block, so the next preparuNubon lays the arcs out again.
 super.teksto(teksto);
 devasRekalkuli(true);

}// teksto

private void devasRekalkuli(boolean direktivo)
{
 devasRekalkuli=direktivo;
}

@Override
public boolean donuTiparon(String nomo,  int stilo, int grandeco)
{
 // The layout is only flagged when the superclass accepted the change.
 if (super.donuTiparon(nomo, stilo, grandeco) == true)
 {
  devasRekalkuli(true);
  return true;
}

return false;
}

 @Override
 public boolean donuGrandecon(int grandeco) 
 {
  if(super.donuGrandecon(grandeco) == true)
  {
   devasRekalkuli(true);
   return true;
 }
 return false;
}

 @Override
 int preparuFormon(int[] matrico, int komenco) 
 {
  // Reads the same order pleniguMatriconEnt writes: node count, node pairs, control-point count,
  // control-point pairs.
  int j=super.preparuFormon(matrico,komenco);

  int m= matrico[j++]; // nombro da arkpunktoj
  Punkto[] nodo= leguMatriconDePunktoj(matrico,j, m);
  
 j+=m*2;

 int n= matrico[j++]; // nombro da regpunktoj
 Punkto[] regPunktoj= leguMatriconDePunktoj(matrico,j, n);

 j+=n*2;

 donuArkopunktojn(nodo, regPunktoj);
 devasRekalkuli(false);//because in jhusLegita true
 return j;
}

/* ------------------------ SVG ---------------------------*/

@Override
String svgNubo(float ombroX, float ombroY, boolean ombro)
{
 Punkto a=new Punkto();
 Punkto b=new Punkto();
 Punkto c=new Punkto();

 StringBuilder b1= new StringBuilder("<path d=\"");

 a.x=arkTrans[0].x;
 a.y=arkTrans[0].y;

 // Paths start at the first stretched node, offset by the centre and by the shadow offset when one
 // is given.
 b1.append(SVG.move(a.x+mezo.x+ombroX,a.y+mezo.y+ombroY));

 int k=1;
 float h;

 for(; k< nArkoj; k++) 
 {
  b.x=arkTrans[k].x;//  la dua punkto
  b.y=arkTrans[k].y;

  // The control point is projected onto the line built from the chord ends, and the distance from
  // there to the end node becomes the arc radius.
  XY.perpendikularaLinio1(a,b);

  XY.plejProksimaPunktoSurLinio(regTrans[k-1]);

  c.x=XY.x;
  c.y=XY.y;

  h=XY.distanco(b,c);

  // arko
  b1.append(SVG.parametrojArko(h*2,h*2,
   XY.etendigho(
    XY.kalkuluAngulon(a,c),
    XY.kalkuluAngulon(b,c) ),b,mezo.x+ombroX,mezo.y+ombroY));

  a.x= b.x;
  a.y= b.y;

}
  //----da cxi tie, dum k=nArkoj.--------

  b.x=arkTrans[0].x;//  la dua punkto
  b.y=arkTrans[0].y;

  XY.perpendikularaLinio1(a,b);

  XY.plejProksimaPunktoSurLinio(regTrans[k-1]);

  c.x=XY.x;
  c.y=XY.y;
  
  h=XY.distanco(b,c);

  // arko
  b1.append(SVG.parametrojArko(h*2,h*2,
   XY.etendigho(
    XY.kalkuluAngulon(a,c),
    XY.kalkuluAngulon(b,c) ),b,mezo.x+ombroX,mezo.y+ombroY));

  b1.append("\" ");

  // A shadow only fills, and only when the shape is filled; the normal path adds the interior fill
  // when filled plus a stroke in every case.
  if (ombro) b1.append(farbita ? SVG.fill(koloroDeOmbro) : "");
  else  
  {
   String s1= farbita ? SVG.fill(koloroDeInterno) : "";
   String s2= SVG.stroke(koloroDeRando, strechDikeco);
   b1.append(s1); 
   b1.append(s2); 
 }

 b1.append("/>\n");

 return b1.toString();

}


}
