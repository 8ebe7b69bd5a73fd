/*
 * Builds one closed GeneralPath from a rounded rectangle joined to a pointed tail, and keeps the
 * tail's control points on the rectangle's edge. preparuVojon drives each rebuild: it reads the
 * edges from nodojTrans, maps pinto into pintoRot with malrotaciigu, and projects that onto the
 * edge with trovuPunktonSurRando. It then derives the two tail feet with trovuPunktonApudPiedo,
 * adds the tail, and walks the corner and side segments in liniojAnguloj from the region of
 * piedoDeks to that of piedoMald. kalkuluPozicionDeRegpunktoj and kontroluPozicionDeRegVosto2 read
 * the same edge fields that preparuVojon assigns, and svgPado uses the feet it last computed.
 * desegnuFormon fills and strokes the finished shape.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Balono2 extends Balono {
    /**
     * Distance of each tail foot from the tail's axis; 10 is only a starting value, since
     * preparuVojon recomputes it from altecoMajusklo and strechFaktoroX on every call.
     */
    float dikecoVosto = 10.0f;
    /**
     * Scratch points reused across calls: origino is handed to XY.paralelaLinio for a tip inside
     * the rectangle, centro receives corner centres from trovuCentronDeAngulo in both
     * trovuPunktonSurRando and tranchPunktoRondaRekt, and apudaPunkto is passed to
     * XY.paralelaLinio and then to tranchPunktoRondaRekt.
     */
    Punkto origino = new Punkto();
    Punkto centro = new Punkto();
    Punkto apudaPunkto = new Punkto();

    // -------------------------------------------------------------------------------------

    public Balono2() {
        // Eight points, because liniojAnguloj ends one segment at each: indices 1, 3, 5 and 7
        // close the four corner curves, and indices 2, 4, 6 and 0 close the four straight sides.
        rondaRekt = kreuMatriconPunktoj(8);
        kiaFormo = Speco.BALONO2;
    }

    // -------------------------------------------------------------------------------------

    public Balono2(Punkto pozicio, String nomoDeTiparo, int stiloDeTiparo, int grandecoDeTiparo) {
        this();
        // Set so that the first preparuVojon places the tip and both tail control points; that
        // call clears the flag again.
        jhusKreita = true;
        // Four nodes each; preparuVojon reads the rectangle's edges from nodojTrans[0] and
        // nodojTrans[2], and trovuPunktonSurRando hands nodojTrans[0] to nodojTrans[3] to
        // XY.tranchuCirklon for the corners.
        nodoj = kreuMatriconPunktoj(4);
        nodojTrans = kreuMatriconPunktoj(4);
        // Only the coordinates are copied, so mezo keeps its own object and later changes to
        // pozicio do not move the shape.
        mezo.x = pozicio.x;
        mezo.y = pozicio.y;
        // The text starts as the first string that Internaciigo.akiru returns for the key
        // DefaultTextString.
        teksto(Internaciigo.akiru("DefaultTextString")[0]);
        this.nomoDeTiparo = nomoDeTiparo;
        this.stiloDeTiparo = stiloDeTiparo;
        this.grandecoDeTiparo = grandecoDeTiparo;
        tiparo = new Font(this.nomoDeTiparo, this.stiloDeTiparo, this.grandecoDeTiparo);
        dikecoDeRando = 1.5f;
        farbita = true;
    }

    // -------------------------------------------------------------------------------------

    public Balono2(Punkto pozicio) {
        // Convenience form with 36-point plain Times New Roman, a white interior and black text,
        // each colour given 1.0f as the third argument to koloro.
        this(pozicio, "Times New Roman", Font.PLAIN, 36);
        koloro(INTERNOKOLORO, Color.white, 1.0f);
        koloro(TEKSTOKOLORO, Color.black, 1.0f);
    }

    // -------------------------------------------------------------------------------------

    float minMarghenoX() {
        // Both margins scale with altecoLinio; for altecoLinio 40 this gives 12 horizontally and,
        // from minMarghenoY, 7.2 vertically.
        return altecoLinio * 0.3f;
    }

    // -------------------------------------------------------------------------------------

    float minMarghenoY() {
        return altecoLinio * 0.18f;
    }

    // -------------------------------------------------------------------------------------

    void preparuVojon(GeneralPath vojo, float x, float y) {
        // The edges come from the opposite nodes nodojTrans[0] and nodojTrans[2]; every later edge
        // test and path point in this class uses these four values.
        maldekstro = nodojTrans[0].x;
        dekstro = nodojTrans[2].x;
        supro = nodojTrans[0].y;
        malsupro = nodojTrans[2].y;

        // The corner radius is fetched once and passed to each projection below, so the corners
        // and the feet agree within one rebuild.
        float radiuso = radiusoDeAngulo();

        preparuRondanRektangulon(radiuso);

        if (jhusKreita) {
            // First placement of the tip is 0.34 of largheco in from the left edge and 1.1 of
            // alteco beyond the bottom edge; for example, maldekstro -50, largheco 100, malsupro
            // 30 and alteco 60 give (-16, 96). Both control points then start from this tip's edge
            // point and its midpoint.
            pinto.x = maldekstro + 0.34f * largheco;
            pinto.y = malsupro + 1.1f * alteco;
            trovuPunktonSurRando(pinto, radiuso, bazoVosto);

            regVosto2.x = bazoVosto.x;
            regVosto2.y = bazoVosto.y;

            trovuMezanPunkton(pinto, bazoVosto, mezoVosto);
            regVosto.x = mezoVosto.x;
            regVosto.y = mezoVosto.y;

            // Clearing the flag keeps later rebuilds from resetting the tip and the control points
            // after they have been moved.
            jhusKreita = false;
        }
        // Trovu pozicion de pinto kaj piedoj en rotaciigita sistemo.
        malrotaciigu(pinto, pintoRot);

        // On every rebuild, the edge point follows pintoRot while regVosto2 keeps its stored
        // position, so mezoVosto becomes the midpoint between the tip and regVosto2 rather than
        // the fresh bazoVosto.
        trovuPunktonSurRando(pintoRot, radiuso, bazoVosto);
        trovuMezanPunkton(pintoRot, regVosto2, mezoVosto);
        malrotaciigu(regVosto, regVostoRot);

        // The foot offset follows the text size; for example, altecoMajusklo 24 with
        // strechFaktoroX 1 gives 6.
        dikecoVosto = altecoMajusklo / 4.0f * strechFaktoroX;

        // The true flag yields piedoDeks and false yields piedoMald; the edge walk below starts at
        // the region of piedoDeks and ends at that of piedoMald.
        trovuPunktonApudPiedo(pintoRot, regVosto2, dikecoVosto, true, piedoDeks);
        trovuPunktonApudPiedo(pintoRot, regVosto2, dikecoVosto, false, piedoMald);

        longecoDeVosto = distancoPunktoj(pintoRot.x, pintoRot.y, regVosto2.x, regVosto2.y);

        // Each foot is classed as one of the corner or side regions that the branches below switch
        // on.
        regionoM = trovuRegionon(piedoMald.x, piedoMald.y, radiuso);

        regionoD = trovuRegionon(piedoDeks.x, piedoDeks.y, radiuso);

        // Faru vojon de la vosto.
        preparuVoston(vojo, pintoRot, regVostoRot, piedoMald, piedoDeks, x, y);

        // When piedoDeks lies in a corner, the rest of that corner is drawn first. The segment is
        // straight if troProks reports the foot close to the corner's end point, and otherwise a
        // quadratic curve whose control shares the foot's coordinate. liniojAnguloj then continues
        // from the side after that corner. A foot on a side starts liniojAnguloj at that side
        // directly.
        if (regionoD == Formo.Regiono.ANG1 || regionoD == Formo.Regiono.FLA1) {
            if (regionoD == Formo.Regiono.ANG1) {
                // Faru vojon al angulo.
                if (troProks(piedoDeks.y, rondaRekt[1].y))
                    vojo.lineTo(rondaRekt[1].x + x, rondaRekt[1].y + y);
                else
                    vojo.quadTo(maldekstro + x, piedoDeks.y + y, rondaRekt[1].x + x, rondaRekt[1].y + y);
            }
            // Faru vojon al fino.
            liniojAnguloj(vojo, Formo.Regiono.FLA1, regionoM, x, y);

        } else if (regionoD == Formo.Regiono.ANG2 || regionoD == Formo.Regiono.FLA2) {
            if (regionoD == Formo.Regiono.ANG2) {
                // Faru vojon al angulo.
                if (troProks(piedoDeks.x, rondaRekt[3].x)) {
                    vojo.lineTo(rondaRekt[3].x + x, rondaRekt[3].y + y);
                }
                else
                    vojo.quadTo(piedoDeks.x + x, malsupro + y, rondaRekt[3].x + x, rondaRekt[3].y + y);
            }
            // Faru vojon al fino.
            liniojAnguloj(vojo, Formo.Regiono.FLA2, regionoM, x, y);

        } else if (regionoD == Formo.Regiono.ANG3 || regionoD == Formo.Regiono.FLA3) {
            if (regionoD == Formo.Regiono.ANG3) {
                // Faru vojon al angulo.
                if (troProks(piedoDeks.y, rondaRekt[5].y))
                    vojo.lineTo(rondaRekt[5].x + x, rondaRekt[5].y + y);
                else
                    vojo.quadTo(dekstro + x, piedoDeks.y + y, rondaRekt[5].x + x, rondaRekt[5].y + y);
            }
            // Faru vojon al fino.
            liniojAnguloj(vojo, Formo.Regiono.FLA3, regionoM, x, y);
        } else {
            // This branch takes ANG4, FLA4 and any region the earlier tests did not match, and it
            // always walks on from FLA4.
            if (regionoD == Formo.Regiono.ANG4) {
                // Faru vojon al angulo.
                if (troProks(piedoDeks.x, rondaRekt[7].x))
                    vojo.lineTo(rondaRekt[7].x + x, rondaRekt[7].y + y);
                else
                    vojo.quadTo(piedoDeks.x + x, supro + y, rondaRekt[7].x + x, rondaRekt[7].y + y);
            }
            // Faru vojon al fino.
            liniojAnguloj(vojo, Formo.Regiono.FLA4, regionoM, x, y);
        }

        // Fermu la vojon
        vojo.closePath();
    }

    // -------------------------------------------------------------------------------------

    // La flanko '1' estas la dekstra flanko (vidate de direkto de pinto), '2' estas la dorsa flanko, '3' estas
    // la maldekstra flanko, '4' estas la vizaĝa flanko.
    void trovuPunktonApudPiedo(Punkto pinto, Punkto bazo, float apudeco, boolean jhuDekstraFlanko,
                               Punkto apud) {
        // The rectangle test uses the tip's own coordinates, so the feet are found one way for a
        // tip inside the rectangle and another way for a tip outside it.
        if (enRektangulo(pinto.x, pinto.y)) {
            // Elektu linion paralela al (origino, pinto) per distanco 'apudeco'.
            XY.paralelaLinio(origino, pinto, apudaPunkto, apudeco, jhuDekstraFlanko);

            // Nun trovu la punkton 'apud' ke starti el 'pinto' atingas la flankojn de rektangulo.
            if (XY.orient1 == 1) {
                // En regiono '1' au '3'
                if (pinto.x < 0)
                    apud.x = maldekstro;
                else
                    apud.x = dekstro;

                apud.y = XY.linio1Y(apud.x);
            }
            else {
                // When XY.orient1 is not 1, the sign of pinto.y chooses the top edge (negative) or
                // the bottom edge. The result is kept only if its x lies between the left and
                // right edges; otherwise the foot falls back to the left or right edge, chosen by
                // the sign of pinto.x.
                if (pinto.y < 0) {
                    // En regiono '4'
                    float x = XY.linio1X(supro);
                    if (x >= maldekstro && x <= dekstro) {
                        apud.x = x;
                        apud.y = supro;
                    } else {
                        // Atingis ankau la flankojn dekstra au maldekstra
                        if (pinto.x < 0)
                            apud.x = maldekstro;
                        else
                            apud.x = dekstro;

                        apud.y = XY.linio1Y(apud.x);
                    }
                }
                else {
                    // En regiono '2'
                    float x = XY.linio1X(malsupro);
                    if (x >= maldekstro && x <= dekstro) {
                        apud.x = x;
                        apud.y = malsupro;
                    } else {
                        // Atingis ankau la flankojn dekstra au maldekstra
                        if (pinto.x < 0)
                            apud.x = maldekstro;
                        else
                            apud.x = dekstro;

                        apud.y = XY.linio1Y(apud.x);
                    }
                }
            }
        }
        else {
            // Trovu paralelan linion al (bazo, pinto) per distanco 'apudeco'.
            XY.paralelaLinio(bazo, pinto, apudaPunkto, apudeco, jhuDekstraFlanko);
            // A tip outside the rectangle takes its foot from tranchPunktoRondaRekt, which can
            // fall back to a second attempt based on regVosto2.
            tranchPunktoRondaRekt(radiusoDeAngulo(), apudaPunkto, apud);
        }
    }

    // -------------------------------------------------------------------------------------

    // Faru vojon al angulo/flankojn.
    void liniojAnguloj(GeneralPath vojo, Formo.Regiono komenco, Formo.Regiono fino, float x, float y) {
        // Each pass appends the segment that ends region nuna: a quadratic curve with the
        // rectangle's corner as its control for a corner, or a straight line for a side. The loop
        // stops once getNext reaches fino, so fino itself is finished after the loop.
        Formo.Regiono nuna = komenco;
        int i = 0;

        do {
            if (nuna == Formo.Regiono.ANG1) {
                vojo.quadTo(maldekstro + x, supro + y, rondaRekt[1].x + x, rondaRekt[1].y + y);
            } else if (nuna == Formo.Regiono.FLA1) {
                vojo.lineTo(rondaRekt[2].x + x, rondaRekt[2].y + y);
            } else if (nuna == Formo.Regiono.ANG2) {
                vojo.quadTo(maldekstro + x, malsupro + y, rondaRekt[3].x + x, rondaRekt[3].y + y);
            } else if (nuna == Formo.Regiono.FLA2) {
                vojo.lineTo(rondaRekt[4].x + x, rondaRekt[4].y + y);
            } else if (nuna == Formo.Regiono.ANG3) {
                vojo.quadTo(dekstro + x, malsupro + y, rondaRekt[5].x + x, rondaRekt[5].y + y);
            } else if (nuna == Formo.Regiono.FLA3) {
                vojo.lineTo(rondaRekt[6].x + x, rondaRekt[6].y + y);
            } else if (nuna == Formo.Regiono.ANG4) {
                vojo.quadTo(dekstro + x, supro + y, rondaRekt[7].x + x, rondaRekt[7].y + y);
            } else if (nuna == Formo.Regiono.FLA4) {
                vojo.lineTo(rondaRekt[0].x + x, rondaRekt[0].y + y);
            }

            // The counter is tested after it is incremented, so at most nine segments are appended
            // even if fino is never reached.
            i++;
            nuna = nuna.getNext();
        } while (nuna != fino && i <= 8);

        // Faru lastan vojon, se necese.
        if (fino.estasFlanko()) {
            // For a side end, a straight line to piedoMald finishes the edge walk.
            vojo.lineTo(piedoMald.x + x, piedoMald.y + y);
        } else if (fino == Formo.Regiono.ANG1) {
            // A corner end is cut short at the foot: a straight line when troProks reports the
            // foot near that corner's starting point, otherwise a curve whose control lies on that
            // corner's edge at the foot's coordinate.
            if (troProks(piedoMald.x, rondaRekt[0].x))
                vojo.lineTo(piedoMald.x + x, supro + y);
            else
                vojo.quadTo(piedoMald.x + x, supro + y, piedoMald.x + x, piedoMald.y + y);
        } else if (fino == Formo.Regiono.ANG2) {
            if (troProks(piedoMald.y, rondaRekt[2].y))
                vojo.lineTo(maldekstro + x, piedoMald.y + y);
            else
                vojo.quadTo(maldekstro + x, piedoMald.y + y, piedoMald.x + x, piedoMald.y + y);
        } else if (fino == Formo.Regiono.ANG3) {
            if (troProks(piedoMald.x, rondaRekt[4].x))
                vojo.lineTo(piedoMald.x + x, malsupro + y);
            else
                vojo.quadTo(piedoMald.x + x, malsupro + y, piedoMald.x + x, piedoMald.y + y);
        } else { // fino == Formo.Regiono.ANG4
            if (troProks(piedoMald.y, rondaRekt[6].y))
                vojo.lineTo(dekstro + x, piedoMald.y + y);
            else
                vojo.quadTo(dekstro + x, piedoMald.y + y, piedoMald.x + x, piedoMald.y + y);
        }

    }

    // -------------------------------------------------------------------------------------

    public void desegnuFormon(Graphics2D grafiko, Shape vojo, Color plenaKoloro, Color randoKoloro) {
        // The fill is painted before the outline so the border stays on top; a null colour skips
        // that step.
        if (plenaKoloro != null) {
            grafiko.setPaint(plenaKoloro);
            grafiko.fill(vojo);
        }

        // Borders thinner than 0.1 are skipped; the stroke width used is whatever grafiko
        // currently holds, since none is set here.
        if (randoKoloro != null && dikecoDeRando >= 0.1f) {
            grafiko.setPaint(randoKoloro);
            grafiko.draw(vojo);
        }
    }

    // -------------------------------------------------------------------------------------

    void kalkuluPozicionDeRegpunktoj() {
        // Resets the control points from the current tip: regVosto2 snaps to the edge point of
        // pintoRot, and regVosto becomes the rotaciigu image of the midpoint. Any earlier move
        // made through kontroluPozicionDeRegVosto2 is lost.
        float radiuso = radiusoDeAngulo();

        malrotaciigu(pinto, pintoRot);

        trovuPunktonSurRando(pintoRot, radiuso, bazoVosto);

        regVosto2.x = bazoVosto.x;
        regVosto2.y = bazoVosto.y;

        trovuMezanPunkton(pintoRot, regVosto2, mezoVosto);
        rotaciigu(mezoVosto, regVosto);
    }

    // -------------------------------------------------------------------------------------

    void kontroluPozicionDeRegVosto2(Punkto realaPozicio) {
        float radiuso = radiusoDeAngulo();

        // A proposed position farther than twice the corner radius from bazoVosto is ignored; with
        // radius 5, a point 11 away changes nothing.
        if (XY.distanco(bazoVosto, realaPozicio) > 2*radiuso)
            return;

        // Uzu proponitan x-komponanton por ajustu la lokon de regulvosto2.
        if (pintoRot.y >= malsupro || pintoRot.y <= supro)
            regVosto2.x = realaPozicio.x;
        else if (pintoRot.x >= dekstro || pintoRot.x <= maldekstro)
            regVosto2.y = realaPozicio.y;

        // regVosto2 is both the input and the output here. The top, bottom and side branches of
        // trovuPunktonSurRando keep one coordinate and set the other, so the point is snapped in
        // place. When pintoRot lies inside the rectangle, no coordinate was taken from
        // realaPozicio above, and only the snap and the midpoint update happen.
        trovuPunktonSurRando(regVosto2, radiuso, regVosto2);
        trovuMezanPunkton(pintoRot, regVosto2, mezoVosto);
        rotaciigu(mezoVosto, regVosto);
    }

    // -------------------------------------------------------------------------------------

    void trovuPunktonSurRando(Punkto pozicio, float radiuso, Punkto surRando) {
        // The straight parts of the edges are inset by the corner radius. With a left edge of -50,
        // a right edge of 50 and radius 10, any x from -40 to 40 projects straight onto the top or
        // bottom edge; beyond that span, the point is tested against the corners.
        float maldekstroApudre = maldekstro + radiuso;
        float dekstroApudre = dekstro - radiuso;
        float suproApudre = supro + radiuso;
        float malsuproApudre = malsupro - radiuso;

        // A y of at most 0 maps to the top edge supro, and a larger y maps to malsupro.
        if (pozicio.y <= 0) {
            if (pozicio.x >= maldekstroApudre && pozicio.x <= dekstroApudre) {
                surRando.y = supro;
                surRando.x = pozicio.x;
            }
            else {
                // Only points that also fall within the radius band of the top edge reach a corner
                // arc; the corner centre goes into the shared field centro.
                if (pozicio.x < maldekstroApudre && pozicio.y < suproApudre) {
                    // Tranĉu cirklon en unua kvadranto.
                    trovuCentronDeAngulo(Formo.Regiono.ANG1, radiuso, centro);
                    XY.linio1(pozicio, centro);
                    XY.tranchuCirklon(centro, radiuso, nodojTrans[0], surRando);
                }
                else if (pozicio.x > dekstroApudre && pozicio.y < suproApudre) {
                    // Tranĉu cirklon en kvara kvadranto.
                    trovuCentronDeAngulo(Formo.Regiono.ANG4, radiuso, centro);
                    XY.linio1(pozicio, centro);
                    XY.tranchuCirklon(centro, radiuso, nodojTrans[3], surRando);
                }
                else {
                    // Atingis ankau la flankojn dekstra au maldekstra.
                    if (pozicio.x < 0) {
                        // Outside both the straight span and the corner band, the point moves
                        // horizontally onto the left or right edge by the sign of its x and keeps
                        // its y.
                        surRando.x = maldekstro;
                        surRando.y = pozicio.y;
                    }
                    else {
                        surRando.x = dekstro;
                        surRando.y = pozicio.y;
                    }
                }
            }
        }
        else {
            if (pozicio.x >= maldekstroApudre && pozicio.x <= dekstroApudre) {
                surRando.y = malsupro;
                surRando.x = pozicio.x;
            }
            else {
                if (pozicio.x < maldekstroApudre && pozicio.y > malsuproApudre) {
                    // Tranĉu cirklon en 2a kvadranto.
                    trovuCentronDeAngulo(Formo.Regiono.ANG2, radiuso, centro);
                    XY.linio1(pozicio, centro);
                    XY.tranchuCirklon(centro, radiuso, nodojTrans[1], surRando);
                }
                else if (pozicio.x > dekstroApudre && pozicio.y > malsuproApudre) {
                    // Tranĉu cirklon en 3a kvadranto.
                    trovuCentronDeAngulo(Formo.Regiono.ANG3, radiuso, centro);
                    XY.linio1(pozicio, centro);
                    XY.tranchuCirklon(centro, radiuso, nodojTrans[2], surRando);
                }
                else {
                    // Atingis ankau la flankojn dekstra au maldekstra.
                    if (pozicio.x < 0) {
                        surRando.x = maldekstro;
                        surRando.y = pozicio.y;
                    }
                    else {
                        surRando.x = dekstro;
                        surRando.y = pozicio.y;
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------------------

    private boolean tranchPunktoFlanko(Formo.Regiono flanko, float d, Punkto tranchPunkto) {
        // Se linio pasas nur tra la angulojn, tranĉpunkto ne ekzistas.
        if (flanko == Formo.Regiono.FLA1) {
            if (XY.orient1 == 0) return false;
            float x = maldekstro;
            float y = XY.linio1Y(x);
            if (y >= supro + d && y <= malsupro - d) {
                tranchPunkto.x = x;
                tranchPunkto.y = y;
                return true;
            }
        } else if (flanko == Formo.Regiono.FLA2) {
            if (XY.orient1 == 1) return false;
            float y = malsupro;
            float x = XY.linio1X(y);
            if (x >= maldekstro + d && x <= dekstro - d) {
                tranchPunkto.x = x;
                tranchPunkto.y = y;
                return true;
            }
        } else if (flanko == Formo.Regiono.FLA3) {
            if (XY.orient1 == 0) return false;
            float x = dekstro;
            float y = XY.linio1Y(x);
            if (y >= supro + d && y <= malsupro - d) {
                tranchPunkto.x = x;
                tranchPunkto.y = y;
                return true;
            }
        } else if (flanko == Formo.Regiono.FLA4) {
            if (XY.orient1 == 1) return false;
            float y = supro;
            float x = XY.linio1X(y);
            if (x >= maldekstro + d && x <= dekstro - d) {
                tranchPunkto.x = x;
                tranchPunkto.y = y;
                return true;
            }
        }

        return false;
    }

    // -------------------------------------------------------------------------------------

    // enPunkto estas ekstere de la rektangulo de balono. Trovu la plej proksimuman punkton sur la rekt-rando.
    boolean tranchPunktoRondaRekt(float radiuso, Punkto enPunkto, Punkto inPunkto) {
        // A fresh point is made on each call to take the result of tranchuRektRondajAnguloj before
        // that result is copied or refined into inPunkto.
        Punkto rektPunkto = new Punkto();

        Formo.Regiono regiono = tranchuRektRondajAnguloj(radiuso, enPunkto, rektPunkto);

        if (regiono == Formo.Regiono.FLA1 || regiono == Formo.Regiono.FLA2 || regiono == Formo.Regiono.FLA3
                || regiono == Formo.Regiono.FLA4) {
            inPunkto.x = rektPunkto.x;
            inPunkto.y = rektPunkto.y;
            return true;
        }

        if (regiono == Formo.Regiono.ANG1) {
            // The corner centre is written into the shared field centro, so a value left there by
            // trovuPunktonSurRando does not survive this call.
            if (tranchPunktoAngulo(Formo.Regiono.ANG1, radiuso, rektPunkto, centro, inPunkto))
                return true;
        } else if (regiono == Formo.Regiono.ANG2) {
            if (tranchPunktoAngulo(Formo.Regiono.ANG2, radiuso, rektPunkto, centro, inPunkto))
                return true;
        } else if (regiono == Formo.Regiono.ANG3) {
            if (tranchPunktoAngulo(Formo.Regiono.ANG3, radiuso, rektPunkto, centro, inPunkto))
                return true;
        } else if (regiono == Formo.Regiono.ANG4) {
            if (tranchPunktoAngulo(Formo.Regiono.ANG4, radiuso, rektPunkto, centro, inPunkto))
                return true;
        }

        // Alie provu denove per regVosto2.
        tranchPunktoRektDuaProvo(regVosto2, inPunkto);

        // Every path returns true, the regVosto2 retry included.
        return true;
    }

    // -------------------------------------------------------------------------------------

    private boolean tranchPunktoAngulo(Formo.Regiono angulo, float radiuso, Punkto rektPunkto, Punkto centroAngulo, Punkto inPunkto) {
        trovuCentronDeAngulo(angulo, radiuso, centroAngulo);
        // Success means XY.tranchuCirklon returned at least 1; a lower result sends
        // tranchPunktoRondaRekt on to its retry.
        if (XY.tranchuCirklon(centroAngulo, radiuso, rektPunkto, inPunkto) >= 1)
            return true;
        else
            return false;
    }

    // -------------------------------------------------------------------------------------

    String svgPado(float x, float y) {
        // The tail comes first, then the rounded box between the feet, matching the order used by
        // preparuVojon and using the feet from the last rebuild.
        StringBuilder path = new StringBuilder("");

        path.append(svgVosto(x, y));
        path.append(svgRondaSkatolo(piedoMald, piedoDeks, x, y));

        return path.toString();
    }

    // -------------------------------------------------------------------------------------
}
