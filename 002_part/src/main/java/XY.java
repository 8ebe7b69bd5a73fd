/**
 * Enhavas funkciojn pri kalkulu matematikaj rilatoj inter XY-punktoj, linioj
 * k.t.p.
 */
public class XY
{
   public static final int VERTIKALA = 0;
   public static final int HORIZONTALA = 1;
   public static final int OBLIKVA = 2;
   
   /**
    * These are output fields shared by the nearest-point methods; every call overwrites them, so
    * read them before the next call.
    */
   public static float x;
   public static float y;
   
   /**
    * la du punktoj, kiuj difinas linion1.
    */
   private static Punkto punkto1A, punkto1B;
   
   /**
    * orientado de linio inter punktoj 'punkto1A' kaj 'punkto1B'. Povas esti 
    * horizontala, vertikala, aux oblikva.
    */
   public static int orient1;
   
   /** Pendo de linio inter du punktoj 'punkto1A' kaj 'punkto1B'. */
   public static float m1;
   
   /**
    * Por vertikala linio 'k1' enhavas la konstantan x-koordinaton.
    * Alie la linio havas la klasikan formulon 'y = m1 * x + k1'.
    */
   public static float k1;
   
  /**
    * la du punktoj, kiuj difinas linion2.
    */   
   private static Punkto punkto2A, punkto2B;
   
   /**
    * orientado de linio inter punktoj 'punkto2A' kaj 'punkto2B'. Povas esti 
    * horizontala, vertikala, aux oblikva.
    */
   public static int orient2;
   
   /** Pendo de linio inter du punktoj 'punkto2A' kaj 'punkto2B'. */
   public static float m2;
   
   /**
    * Por vertikala linio 'k2' enhavas la konstantan x-koordinaton.
    * Alie la linio havas la klasikan formulon 'y = m2 * x + k2'.
    */
   public static float k2;
   
   /**
    * Scratch points are allocated once and reused by distancoUnuGraduso.
    */
   private static Punkto punkto1, punkto2; // helpaj variabloj
   
   
   /**
    * Kalkulas la parametrojn de linio1 tra du punktoj kaj konservas la
    * punktojn en 'punkto1A' kaj 'punkto1B'.
    *
    * @param  p1  unua punkto
    * @param  p2  dua punkto
    */
   public static void linio1(Punkto p1, Punkto p2)
   {
      // Points are allocated once and then filled by copying coordinates, so later changes to p1
      // and p2 do not move linio1.
      if(punkto1A == null)
      {
         punkto1A = new Punkto();
      }
      
      if(punkto1B == null)
      {
         punkto1B = new Punkto();
      }
         
      punkto1A.x = p1.x;
      punkto1A.y = p1.y;
      punkto1B.x = p2.x;
      punkto1B.y = p2.y;
      
      // Points less than 1 unit apart in x count as a vertical line, which keeps the slope
      // division below away from near-zero divisors. For example, (10,0) and (10.5,100) give
      // VERTIKALA with k1 = 10, and m1 is not meaningful.
      if(Math.abs(punkto1A.x - punkto1B.x) < 1f)
      {
         // vertikala linio "x = k", k = konstanto
         orient1 = VERTIKALA;
         m1 = 0;
         k1 = punkto1A.x; 
      }
      else       
      {
         // HORIZONTALA only labels the line: m1 and k1 are still computed, so a nearly flat line
         // keeps its small real slope. For example, (0,0) to (10,0.5) gives m1 = 0.05, and linio1Y
         // and krucoPunkto use it.
         if(Math.abs(punkto1A.y - punkto1B.y) < 1f)
         {
            // horizontala linio "y = k"
            orient1 = HORIZONTALA;
         }
         else
         {
            // normala linio Y = m * X + k
            orient1 = OBLIKVA;
         }
            
         // kalkulu pendon (m1) de linio kun du donitaj punktoj   
         m1 = (punkto1A.y - punkto1B.y ) /  (punkto1A.x - punkto1B.x); 
         
         // kalkulu la konstanton (k1)
         // y = m * x + k
         k1 = punkto1A.y - m1 * punkto1A.x;
      }
   }  

   /**
    * Kalkulas la parametrojn de linio2 tra du punktoj kaj konservas la
    * punktojn en 'punkto2A' kaj 'punkto2B'.
    *
    * @param  p1  unua punkto
    * @param  p2  dua punkto
    */
   public static void linio2(Punkto p1, Punkto p2)
   {
      if(punkto2A == null)
      {
         punkto2A = new Punkto();
      }
      
      if(punkto2B == null)
      {
         punkto2B = new Punkto();
      }
         
      punkto2A.x = p1.x;
      punkto2A.y = p1.y;
      punkto2B.x = p2.x;
      punkto2B.y = p2.y;
      
      if(Math.abs(punkto2A.x - punkto2B.x) < 1f)
      {
         // vertikala linio "x = k", k = konstanto
         orient2 = VERTIKALA;
         m2 = 0;
         k2 = punkto2A.x; 
      }
      else       
      {
         if(Math.abs(punkto2A.y - punkto2B.y) < 1f)
         {
            // horizontala linio "y = k"
            orient2 = HORIZONTALA;
         }
         else
         {                     
            // normala linio Y = m * X + k
            orient2 = OBLIKVA;
         }
            
         // kalkulu pendon (m2) de linio kun du donitaj punktoj   
         m2 = (punkto2A.y - punkto2B.y ) /  (punkto2A.x - punkto2B.x); 
         
         // kalkulu la konstanton (k2)
         // y = m * x + k
         k2 = punkto2A.y - m2 * punkto2A.x;
      }
   }  

   /**
    * Kalkulas la x-koordinaton de linio1 por la donita y-koordinato.
    *
    * @param  yKoordinato donita y-koordinato
    * @return x-koordinato sur linio1
    */
   public static float linio1X(float yKoordinato)
   {
      if(orient1 == VERTIKALA)
      {
         return k1;
      }
      else if(orient1 == HORIZONTALA)
      {
         // A horizontal line has no single x for a given y, so 0 is returned.
         return 0;
      }
      else // OBLIKVA
      {
         // y = m * x + k  =>  x = (y - k) / m
         return (yKoordinato - k1) / m1;
      }
   }

   /**
    * Kalkulas la y-koordinaton de linio1 por la donita x-koordinato.
    *
    * @param  xKoordinato donita x-koordinato
    * @return y-koordinato sur linio1
    */
   public static float linio1Y(float xKoordinato)
   {
      if(orient1 == VERTIKALA)
      {
         // A vertical line has no single y for a given x, so 0 is returned.
         return 0;
      }
      else
      {
         // y = m * x + k
         // (x,y) = (x, m * x + k)
         return m1 * xKoordinato + k1;
      }
   }

   /**
    * Kalkulas la x-koordinaton de linio2 por la donita y-koordinato.
    *
    * @param  yKoordinato donita y-koordinato
    * @return x-koordinato sur linio2
    */
   public static float linio2X(float yKoordinato)
   {
      if(orient2 == VERTIKALA)
      {
         return k2; 
      }
      else if(orient2 == HORIZONTALA)
      {
         return 0;
      }
      else // OBLIKVA
      {
         // y = m * x + k  =>  x = (y - k) / m
         return (yKoordinato - k2) / m2;
      }
   }

   /**
    * Kalkulas la y-koordinaton de linio2 por la donita x-koordinato.
    *
    * @param  xKoordinato donita x-koordinato
    * @return y-koordinato sur linio2
    */
   public static float linio2Y(float xKoordinato)
   {
      if(orient2 == VERTIKALA)
      {
         return 0;
      }
      else
      {
         // y = m * x + k
         // (x,y) = (x, m * x + k)
         return m2 * xKoordinato + k2; 
      }
   }

   
   /**
    * Kalkulas la krucpunkton de linio1 kun linio2, se ekzistas tia punkto
    * (se la linioj paralelas la arg-punkto 'krucPunkto' ne sanghighas)
    * @param krucPunkto rezulta krucpunkto
    * @return 'true' se ekzistas krucpunkto inter du linioj
    */
   public static boolean krucoPunkto(Punkto krucPunkto)
   {
      // Only VERTIKALA is special-cased. Horizontal lines go through the slope formulas with their
      // stored m, and two vertical lines never intersect, even when they coincide.
      if(orient1 == VERTIKALA)
      {
         // linio1 havas ekvacion 'x = konstanto'
         if(orient2 == VERTIKALA)
         {
            // jen du vertikalaj linioj, ne ekzistas krucpunkto
            return false;
         }
         
         krucPunkto.x = k1;
         krucPunkto.y = m2 * krucPunkto.x + k2; 
      }
      else if(orient2 == VERTIKALA)
      {
         krucPunkto.x = k2;
         krucPunkto.y = m1 * krucPunkto.x + k1;
      }
      else if(m1 == m2)
      {
         // jen du paralelaj linioj, ne ekzistas krucpunkto
         return false;
      }
      else
      {
         // Example: with y = 2x + 1 and y = -x + 4, x = (4 - 1) / (2 + 1) = 1 and y = 3.
         krucPunkto.x = (k2 - k1) / (m1 - m2);  
         krucPunkto.y = m1 * krucPunkto.x + k1;
      }
      return true;
   }

   
   /**
    * Kalkulas punkton sur linio1 kun distanco 'dist' disde punkto 'p',
    * la direkton indikas la arg-punkto 'au'.
    */
   public static void punktoSurLinio(Punkto p, Punkto au, float dist, Punkto re)
   {
      float pX, pY;
      
      if(orient1 == VERTIKALA)
      {
         // linio1 havas ekvacion 'x = konstanto'
         pX = k1; 
         
         if(au.y > p.y)
         {
            pY = p.y + dist;
         }
         else
         {
            pY = p.y - dist;
         }
      }
      else
      {
         // Step along the line: dx = dist / sqrt(1 + m1^2). For example, m1 = 0.75 and dist = 5
         // give dx = 4 and dy = 3. The sign comes from the x order of p and au, and pY is taken
         // from linio1 rather than from p.
         pX = (float)Math.sqrt(dist * dist / (1f + m1 * m1));
         if(p.x > au.x)
         {
            pX = -pX;
         }
         
         pX = p.x + pX;     
         pY = m1 * pX + XY.k1; 
      }
      
      re.x = pX;
      re.y = pY;
   }
  
   /**
    * Kalkulas la du punktojn, kiuj kushas perpendikulare al linio1 en
    * distanco 'haakDist' ambauflanke de 'aktivPunkto'.
    */
   public static void punktojApudLinio(Punkto au, Punkto p, Punkto aktivPunkto,
                                       float haakDist, Punkto redekstra,
                                       Punkto resinistra)
   {
      float pX, pY;
      
      // The horizontal case offsets purely in y and ignores any small slope m1 may still hold.
      if(orient1 == HORIZONTALA)
      {
         pX = 0;
         if(p.x < au.x)
         {
            pY = haakDist;
         }
         else
         {
            pY = -haakDist;
         }
      }
      else if(orient1 == VERTIKALA)
      {
         if(p.y > au.y)
         {
            pX = haakDist;
         }
         else
         {
            pX = -haakDist;
         }
         
         pY = 0;
      }
      else
      {
         // pendo de la normala linio m' = -1 / m = dy / dx
         // dx^2 + dy^2 = dist^2
         // dx^2 + m'^2 * dx^2 = dist^2
         // dx = sqrt(dist^2 / (1 + m'^2))
         // dy = m' * dx
         float mn = -1 / m1;  // = m'
         // Example: m1 = 1 gives m' = -1, so haakDist = sqrt(2) gives pX = 1 and pY = -1. Which
         // side counts as "dekstra" depends on the y order of au and p.
         pX = (float)Math.sqrt(haakDist * haakDist / (1f + mn * mn));
         if(au.y > p.y)
         {
            pX = -pX;
         }
         pY = mn * pX;
      }
      
      // Either output may be null, in which case that side is simply not written.
      if(redekstra != null)
      {
         redekstra.x = aktivPunkto.x + pX;
         redekstra.y = aktivPunkto.y + pY;
      }
      if(resinistra != null)
      {
         resinistra.x = aktivPunkto.x - pX;
         resinistra.y = aktivPunkto.y - pY;
      }
   }

   /**
    * Kalkulas la distancon de punkto 'p' al linio1.
    */
   public static float distancoPunktoLinio(Punkto p)
   {
      if(orient1 == VERTIKALA)
      {
         // The vertical and horizontal cases read punkto1A, which only linio1 and
         // perpendikularaLinio1 set. After paralelaLinio it still holds the older point.
         return Math.abs(p.x - punkto1A.x);
      }
      else if(orient1 == HORIZONTALA)
      {
         return Math.abs(p.y - punkto1A.y);
      }
      else
      {
         // pendo de la normala linio mn
         float mn = -(1 / m1);
         
         // krucpunkto 'px' de linio1 kun la normala linio tra 'p'
         // m1 * px + k1 = mn * (px - p.x) + p.y
         // px * (m1 - mn) = p.y - mn * p.x - k1
         float px = (p.y - mn * p.x - k1) / (m1 - mn);
         
         // eltrovu py laux x
         float py = m1 * px + k1;
         
         return distanco(p.x, p.y, px, py);
      }
   }
  
   
   /**
    * Trovas la plej proksiman punkton sur linio1 (sen iu ajn restriktoj).
    * La rezulta koordinato trovighas en 'x' kaj 'y'.
    *
    * @param  p donita punkto
    * @see    #x
    * @see    #y
    */
   public static void plejProksimaPunktoSurLinio(Punkto p)
   {
      if(orient1 == VERTIKALA)
      {
         x = punkto1A.x;
         y = p.y;
      }
      else if(orient1 == HORIZONTALA)
      {
         x = p.x;
         y = punkto1A.y;
      }
      else
      {
         // pendo de la normala linio mn
         float mn = -(1 / m1);
         
         // krucpunkto 'px' de linio1 kun la normala linio tra 'p'
         // m1 * px + k1 = mn * (px - p.x) + p.y
         // px * (m1 - mn) = p.y - mn * p.x - k1
         float px = (p.y - mn * p.x - k1) / (m1 - mn);
         
         // eltrovu py laux x
         float py = m1 * px + k1;
         
         x = px;
         y = py;
      }
   }
  
   /**
    * Trovas la plej proksiman punkton sur linio1 inter la du punktoj
    * (la plej proksima povas esti unu el la finpunktoj).
    * La rezulta koordinato trovighas en 'x' kaj 'y'.
    *
    * @param  p donita punkto
    * @see    #x
    * @see    #y
    */
   public static void plejProksimaPunktoSurSegmento(Punkto p)
   {
      if(orient1 == VERTIKALA)
      {
         if(inter(p.y, punkto1A.y, punkto1B.y))
         {
            x = punkto1A.x;
            y = p.y;
         }
         else
         {
            plejProksimaPunkto(p, punkto1A, punkto1B);
         }
      }
      else if(orient1 == HORIZONTALA)
      {
         if(inter(p.x, punkto1A.x, punkto1B.x))
         {
            x = p.x;
            y = punkto1A.y;
         }
         else
         {
            plejProksimaPunkto(p, punkto1A, punkto1B);
         }
      }
      else
      {
         // pendo de la normala linio mn
         float mn = -(1 / m1);
         
         // krucpunkto 'px' de linio1 kun la normala linio tra 'p'
         // m1 * px + k1 = mn * (px - p.x) + p.y
         // px * (m1 - mn) = p.y - mn * p.x - k1
         float px = (p.y - mn * p.x - k1) / (m1 - mn);
         
         // eltrovu py laux x
         float py = m1 * px + k1;
         
         // Both coordinates are checked because for a steep line the x range alone is very narrow.
         // Outside the segment the nearer endpoint wins.
         if(inter(px, punkto1A.x, punkto1B.x) && 
            inter(py, punkto1A.y, punkto1B.y))
         {
            x = px;
            y = py;
         }
         else
         {
            plejProksimaPunkto(p, punkto1A, punkto1B);
         }  
      }
   }
  
   
   /**
    * Trovas, kiu el du punktoj estas plej proksima al la donita punkto.
    * La rezulta koordinato trovighas en 'x' kaj 'y'.
    *
    * @param  cxefa donita punkto
    * @param  flankA unua elekteblo
    * @param  flankB dua elekteblo
    * @see    #x
    * @see    #y
    */
   public static void plejProksimaPunkto(Punkto cxefa,
                                         Punkto flankA, Punkto flankB)
   {
      // Equal distances select flankB.
      if(distanco(cxefa.x, cxefa.y, flankA.x, flankA.y) <
         distanco(cxefa.x, cxefa.y, flankB.x, flankB.y))
      {
         x = flankA.x;
         y = flankA.y;
      }
      else
      {
         x = flankB.x;
         y = flankB.y;
      }
   }
   
  
   /**
    * Kalkulas la distancon de du punktoj.
    *
    * @param  ax koordinato x de unua punkto
    * @param  ay koordinato y de unua punkto
    * @param  bx koordinato x de dua punkto
    * @param  by koordinato y de dua punkto
    * @return distanco inter du punktoj
    */
   public static float distanco(float ax, float ay, float bx, float by)
   {
      float dx = ax - bx; 
      float dy = ay - by; 
      return (float)Math.sqrt(dx * dx + dy * dy);
   }
   
  
   /**
    * Kalkulas la distancon de du punktoj.
    *
    * @param  a unua punkto
    * @param  b dua punkto
    * @return distanco inter du punktoj
    */
   public static float distanco(Punkto a, Punkto b)
   {
      float dx = a.x - b.x; 
      float dy = a.y - b.y; 
      return (float)Math.sqrt(dx * dx + dy * dy);
   }
   
  
   /**
    * Kontrolas, chu koordinato kushas inter la du limoj (inkluzive).
    *
    * @param  sist kontrolata koordinato
    * @param  lim1 limokoordinato 1
    * @param  lim2 limokoordinato 2
    * @return 'true' se koordinato estas inter limoj
    */
   public static boolean inter(float sist, float lim1, float lim2)
   {
      // The order of the limits does not matter and the limits themselves count as inside. For
      // example, inter(5, 10, 0) and inter(0, 10, 0) are both true.
      if(sist > lim1  && sist > lim2)
      {
         return false;
      }
      
      if(sist < lim1  && sist < lim2)
      {
         return false;
      }
      
      return true;
   }

   
   /**
    * Kalkulas novan linion1 paralelan al la linio de 'au' al 'p',
    * en distanco 'dist' disde la origina linio.
    * Se 'aliaFlanko' = true, la nova linio kushas sur la alia flanko.
    * La parametroj estas konservitaj en orient1, m1 kaj k1.
    *
    * @param  au unua punkto de la origina linio
    * @param  p dua punkto de la origina linio
    * @param  st rezulta punkto sur la paralela linio apud 'au'
    * @param  dist distanco
    * @param  aliaFlanko 'true' por la alia flanko
    */
   public static void paralelaLinio(Punkto au, Punkto p, Punkto st, float dist,
                                    boolean aliaFlanko)
   {
      float dx, dy;  // delto al la paralela linio
      
      // Only orient1, m1 and k1 are replaced. punkto1A and punkto1B keep their old values, so the
      // segment and distance methods still refer to the old line.
      if(Math.abs(au.x - p.x) < 1f)
      {
         // linio AP "x = konstanto"
         orient1 = VERTIKALA;
         m1 = 0;
         // aliaFlanko moves the line to the other side by negating dist before the sign rule below is
         // applied.
         if(aliaFlanko)
         {
            dist = -dist;
         }   
         if(au.y > p.y)
         {
            k1 = au.x + dist;
         }
         else
         {
            k1 = au.x - dist;
         }
         st.x = k1;
         st.y = au.y;
      }
      else if(Math.abs(au.y - p.y) < 1f)
      {
         // linio AP horizontala "y = k"
         orient1 = HORIZONTALA;
         m1 = 0;
         if(aliaFlanko)
         {
            dist = -dist;
         }
         if(au.x > p.x)
         {
            k1 = au.y - dist;
         }
         else
         {
            k1 = au.y + dist;
         }
         st.x = au.x;
         st.y = k1;
      }
      else
      {
         orient1 = OBLIKVA;
         
         // kalkulu pendon de la linio
         m1 = (au.y - p.y) / (au.x - p.x);
         
         // pendo de la normala linio mn
         float mn = -(1 / m1);
         
         // dx^2 + dy^2 = dist^2,   dy = mn * dx
         // dx = sqrt(dist^2 / (1 + mn^2))
         dx = (float)Math.sqrt(dist * dist / (1f + mn * mn));
         if(p.y > au.y)
         {
            dx = -dx;
         }
         
         dy = mn * dx;
         
         if(aliaFlanko)
         {
            dx = -dx;
            dy = -dy;
         }          
         
         // konstanto de la paralela linio tra la movita punkto 'au'
         k1 = au.y + dy - m1 * (au.x + dx);
         
         st.x = au.x + dx;
         st.y = au.y + dy;
      }
   }   

   /**
    * Kalkulas linion1 kiel la perpendikularon tra la mezpunkto inter
    * 'au' kaj 'p'.
    *
    * @param  au unua punkto
    * @param  p dua punkto
    */
   public static void perpendikularaLinio1(Punkto au, Punkto p)
   {
      if(punkto1A == null)
      {
         punkto1A = new Punkto();
      }

      punkto1A.x = p.x + (au.x - p.x) / 2f;
      punkto1A.y = p.y + (au.y - p.y) / 2f;
      
      // Only punkto1A, the midpoint, is set here; punkto1B keeps whatever it held before.
      if(Math.abs(au.y - p.y) < 1f)
      {
         // linio AP horizontala, do la perpendikularo vertikala
         orient1 = VERTIKALA;
         m1 = 0;
         k1 = punkto1A.x;
      }
      else
      {
         if(Math.abs(au.x - p.x) < 1f)
         {
            // linio AP vertikala, do la perpendikularo horizontala
            orient1 = HORIZONTALA;
         }
         else
         {
            orient1 = OBLIKVA;
         }
         // The perpendicular slope is -dx/dy. Example: au = (0,0) and p = (2,2) give a midpoint of
         // (1,1), m1 = -1 and k1 = 2.
         m1 = -(au.x - p.x) / (au.y - p.y);
         k1 = punkto1A.y - m1 * punkto1A.x;
      }
   }   

   
   /**
    * Kalkulas la punkton sur elipso kun largho 'ax' kaj alto 'bx' (centro
    * en la origino) en la direkto de 'gradPunkto'.
    * x^2 / a^2 + y^2 / b^2 = 1,   y = x * tg
    *
    *                1
    * x^2 = -----------------
    *         1        tg^2
    *        ---   +   ----
    *        a^2       b^2
    *
    * @return la angulo en gradoj
    */
   public static float tranchuElipson(float ax, float bx,
                                     Punkto gradPunkto, Punkto tranchPunkto)
   {
      // ax and bx are full width and height; halving gives the semi-axes a and b used in the
      // formula.
      ax /= 2f;
      bx /= 2f;
      // y/x = tg
      double hipo = Math.sqrt(gradPunkto.x * gradPunkto.x + 
                              gradPunkto.y * gradPunkto.y);
      float ang = (float)Math.toDegrees(kalkuluAngulon(gradPunkto.x,gradPunkto.y,hipo)) % 360f;
                
      // x^2 = 1 / (1/a^2 + tg^2/b^2)
      
      float x = (float)Math.tan(Math.toRadians(ang));
      // This is only the magnitude of x. Example: a width of 4 and a height of 2 at 0 degrees give
      // (2,0).
      x = (float)Math.sqrt(1 / (1 / (ax * ax) + x * x / (bx * bx)));

      float y = x * (float)Math.tan(Math.toRadians(ang));
      // tan repeats every 180 degrees, so directions pointing to negative x are mirrored through
      // the origin.
      if(ang > 90 && ang <= 270)
      {
         tranchPunkto.x = -x;
         tranchPunkto.y = -y;
      }
      else
      {
         tranchPunkto.x = x;
         tranchPunkto.y = y;
      }
      return ang;
   }

   /**
    * Kalkulas la punkton sur elipso kun largho 'ax' kaj alto 'bx' (centro
    * en la origino) je la angulo 'angl' en gradoj.
    * x^2 / a^2 + y^2 / b^2 = 1,   y = x * tg
    *
    *                1
    * x^2 = -----------------
    *         1        tg^2
    *        ---   +   ----
    *        a^2       b^2
    */
   public static void tranchuElipson(float ax, float bx, double angl,
                                     Punkto trunkPunkto)
   {
      ax /= 2f;
      bx /= 2f;
      // y/x = tg
                
      // x^2 = 1 / (1/a^2 + tg^2/b^2)
      
      double x = 1.0 / (1.0 / (ax * ax) + Math.tan(Math.toRadians(angl)) * 
                                           Math.tan(Math.toRadians(angl)) / 
                                          (bx * bx));
      x = Math.sqrt(x);
      
      // Angles above 90 up to 270 put the point on the negative-x half; at 270 that turns the
      // huge positive tangent into the negative y.
      if(angl > 90 && angl <= 270)
      {
         x = -x;
      }
      
      trunkPunkto.x = (float)x;   
      trunkPunkto.y = (float)x * (float)Math.tan(Math.toRadians(angl));
   }
   
   
   public static double kalkuluAngulon(float x, float y, double hipo)
   {
      double rentang;
      // An x within 0.001 of zero is treated as lying on the y axis, with y >= 0 giving PI/2.
      if(Math.abs(x) < .001)
      {
         // x = 0
         if(y >= 0)
         {
            rentang = Math.PI / 2;
         }
         else
         {
            rentang = 4.71238898038469;
         }
      }
      else
      {
         // asin covers only -PI/2..PI/2; for negative x the angle is reflected into the left
         // half-plane.
         rentang = Math.asin(y / hipo); // minimume -0.5PI, maksimume 0,5PI
         
         if(x < 0)
         {
            rentang = Math.PI - rentang;  // dua kaj tria kvadranto
         }
      }

      // indiki angulon pozitive
      if(rentang < 0)
      {
         // The result is normalized into 0..2*PI.
         rentang = Math.PI * 2 + rentang;
      }
      return rentang;
   }
   

   /**
    * Returns the chord length between the ellipse points at ang and ang + 1 degree.
    */
   public static float distancoUnuGraduso(float ax, float bx, float ang)
   {
      if(punkto1 == null)
      {
         punkto1 = new Punkto();
      }

      if(punkto2 == null)
      {
         punkto2 = new Punkto();
      }
        
      XY.tranchuElipson(ax, bx, ang, punkto1);
      XY.tranchuElipson(ax, bx, ang + 1, punkto2);
      return XY.distanco(punkto1, punkto2);   
   }
   
   public static float anguloOvalo(float ax, float bx, Punkto punkto)
   {
      // Axes of zero or negative size return 0 to avoid dividing by zero below.
      if(ax < 0.00001)
      {
         return 0;
      }
      
      if(bx < 0.00001)
      {
         return 0;
      }
      // Dividing y by b/a maps the ellipse onto a circle, so the angle becomes the parametric
      // angle. The result lies in -180..180. For example, 90 becomes -90 and 270 becomes 90.
      float kvociento = bx / ax;
      float cirkloX = punkto.x;
      float cirkloY = punkto.y / kvociento;
      double hipo = Math.sqrt(cirkloX * cirkloX + cirkloY * cirkloY);
      float angul = (float)Math.toDegrees(kalkuluAngulon(cirkloX,cirkloY,hipo));
      if(angul <= 180)
      {
         return -angul;
      }
      
      return 360 - angul;      
   }
   
   public static void punktoSurOvalo(float ax, float bx, float angulo, Punkto punkto)
   {
      // punktoSurOvalo takes an angle in degrees. y is negated so that positive angles point
      // upward with a downward y axis. Example: width 4, height 2 and 90 degrees give about
      // (0,-1).
      double rad = (((double)angulo) * Math.PI) / 180;
      double cos = Math.cos(rad);
      double sin = Math.sin(rad);
      
      punkto.x = (float)cos * ax / 2;
      punkto.y = -(float)sin * bx / 2;
   }

   
   /**
    * linio1 must already be set; linio2 is overwritten for each side. The sides are treated as
    * infinite lines, and of the hits the one nearest punkto1 is kept. With no hit, kompleksoP is
    * unchanged. punktoj needs at least 4 entries.
    */
   public static void trafasRektangulon(Punkto punkto1,
                                        Punkto[] punktoj, Punkto kompleksoP)
   {
      Punkto help = new Punkto();
      
      boolean unue = false;
      
      linio2(punktoj[0],punktoj[1]);      // unua flanko
      if(krucoPunkto(help))
      {
         unue = true;
         kompleksoP.x = help.x;
         kompleksoP.y = help.y;
      }
      
      linio2(punktoj[1],punktoj[2]);      // dua flanko
      if(krucoPunkto(help))
      {
         if(unue)
         {
            plejProksimaPunkto(punkto1, kompleksoP, help);
            kompleksoP.x = x;
            kompleksoP.y = y;
         }
         else
         {
            unue = true;
            kompleksoP.x = help.x;
            kompleksoP.y = help.y;
         }
      }

      linio2(punktoj[2],punktoj[3]);      // tria flanko
      if(krucoPunkto(help))
      {
         if(unue)
         {
            plejProksimaPunkto(punkto1, kompleksoP, help);
            kompleksoP.x = x;
            kompleksoP.y = y;
         }
         else
         {
            unue = true;
            kompleksoP.x = help.x;
            kompleksoP.y = help.y;
         }
      }
      
      linio2(punktoj[3],punktoj[0]);      // kvara flanko
      if(krucoPunkto(help))
      {
         if(unue)
         {
            plejProksimaPunkto(punkto1, kompleksoP, help);
            kompleksoP.x = x;
            kompleksoP.y = y;
         }
         else
         {
            kompleksoP.x = help.x;
            kompleksoP.y = help.y;
         }
      }
   }
   
   
   /**
    * Trovas la tranchopunkton de linio1 kun cirklo; se estas du, la plej
    * proksiman al 'centroP'.
    *
    * @return 0 se ne ekzistas tranchopunkto, alie 1
    */
   public static int tranchuCirklon(Punkto punkto1, float tranchRad, Punkto centroP,
                                    Punkto kompleksoP)
   {
      Punkto help1 = new Punkto();
      Punkto help2 = new Punkto();
      
      // One or two intersections both return 1; with two, the one nearer centroP is chosen, and a
      // tie chooses help1.
      int tranch = tranchuCirklon2(punkto1, tranchRad, help1, help2);
      if(tranch == 0)
      {
         return 0; // neniu tranchopunkto
      }
      else if(tranch == 1)
      {
         kompleksoP.x = help1.x; // nur unu tranchopunkto
         kompleksoP.y = help1.y;
      }
      else
      {
         if(distanco(centroP,help1) > distanco(centroP,help2))
         {
            kompleksoP.x = help2.x; // plej proksima estu nun elektita punkto
            kompleksoP.y = help2.y;
         }
         else
         {
            kompleksoP.x = help1.x; // plej proksima estu nun elektita punkto
            kompleksoP.y = help1.y;
         }
      }
      return 1;      
   }
 
   /**
    * Kalkulas la tranchopunktojn de linio1 kun cirklo kun centro 'punkto1'
    * kaj radiuso 'tranchRad'.
    *
    * @return la nombro de tranchopunktoj (0, 1 aux 2)
    */
   private static int tranchuCirklon2(Punkto punkto1, float tranchRad,
                                      Punkto kompleksoP1, Punkto kompleksoP2)
   {
      float a, b, c, disc, radiko;
      
      if(orient1 == VERTIKALA)
      {
         // linio1 havas ekvacion 'x = k1'
         // (k1 - cx)^2 + (y - cy)^2 = r^2
         // y^2 - 2*cy*y + (k1^2 - 2*k1*cx + cx^2 + cy^2 - r^2) = 0
         a = 1;
         b = -2f * punkto1.y;
         c = (k1 * k1) - (2f * k1 * punkto1.x) + (punkto1.x * punkto1.x) +
              (punkto1.y * punkto1.y) - (tranchRad * tranchRad);
         // y1,2 = (-B +- sqrt(B^2 - 4 * a * c)) / (2 * a)
         disc = b * b - 4f * a * c;
         if(disc < 0)
         {
            return 0;
         }
         
         radiko = (float)Math.sqrt(disc);
         kompleksoP1.y = (-b + radiko) / (2f * a);
         kompleksoP1.x = k1;
         // Exact comparison with zero, so a tangent line usually yields two almost equal points.
         if(disc == 0)  // nur unu tranchopunkto
         {
            return 1;
         }
         
         kompleksoP2.y = (-b - radiko) / (2f * a);
         kompleksoP2.x = k1;
      }
      else
      {
         // linio1 havas ekvacion 'y = m1 * x + k1'
         // (x - cx)^2 + (m1*x + k1 - cy)^2 = r^2
         // (1 + m1^2)*x^2 + (2*m1*k1 - 2*cx - 2*m1*cy)*x
         //    + (k1^2 - 2*k1*cy + cx^2 + cy^2 - r^2) = 0
         a = 1f + m1 * m1;
         // The non-vertical branch also serves HORIZONTALA lines, using their stored slope.
         b = (2f * m1 * k1) -(2f * punkto1.x) - (2f * m1 * punkto1.y);
         c = (k1 * k1) - (2f * k1 * punkto1.y) + (punkto1.x * punkto1.x) +
              (punkto1.y * punkto1.y) - (tranchRad * tranchRad);
         disc = b * b - 4f * a * c;
         if(disc < 0)
         {
            return 0;
         }

         // x1,2 = (-B +- sqrt(B^2 - 4 * a * c)) / (2 * a)
         radiko = (float)Math.sqrt(disc);
         kompleksoP1.x = (-b + radiko) / (2f * a);
         kompleksoP1.y = m1 * kompleksoP1.x + k1;

         if(disc == 0)  // nur unu tranchopunkto
         {
            return 1;
         }
         
         kompleksoP2.x = (-b - radiko) / (2f * a);
         kompleksoP2.y = m1 * kompleksoP2.x + k1;
      }
      return 2;
   }
   
   
   /**
    * Kalkulas la angulon en gradoj (0..360) de la direkto de 'komenco' al
    * 'fino', kun la y-akso direktita malsupren.
    */
   public static float kalkuluAngulon(Punkto fino, Punkto komenco)
   {
      float angul = (float)(180 / Math.PI * 
                            Math.atan2(fino.y - komenco.y, fino.x - komenco.x));  // angulo en gradoj -180..+180
      
      // atan2 assumes y grows upward; negating makes screen-upward directions positive. Example:
      // fino = (0,-1) and komenco = (0,0) give 90.
      angul = -angul;
      if(angul < 0)
      {
         angul += 360;
      }
      return angul;
   }

   /**
    * Kalkulas la etendighon en gradoj de arko de 'komenco' ghis 'fino'.
    */
   public static float etendigho(float komenco, float fino)
   {
      float etendigho;
      
      if(fino > komenco)
      {
         etendigho = fino - komenco;
      }
      else
      {
         // Wraps through 0. For example, komenco = 350 and fino = 10 give 20, while equal angles
         // give 360.
         etendigho = 360 - komenco + fino;
      }

      if(etendigho < 0)
      {
         // negativa direkto
         etendigho = -etendigho;
      }
      return etendigho;
   }
}
