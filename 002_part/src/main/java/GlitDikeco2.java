//  <<<<<<<<<<<<<<<<<<<<<<<  class  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<


public class GlitDikeco2 extends GlitButonoKampo {
//===========================================================
    
    public GlitDikeco2(Grafikilo ctr, String eDiko,
                       String sEtk) {
        // Starts at 1.5 with range 0..20 in tenths, so the slider runs 0..200.
        super(ctr, eDiko, sEtk, 1.5f, 20, 0, 10);
    }

    public void valoroAlTekstokampo(float dv) {
        malatentuEventojn = true;
        int fv = flosAlEnt(dv);
        glitbutono.setValue(fv);
        kampo.setText(Float.toString(dv));
        Formo f = Formo.trafitaFormo();
        if(f != null) f.dikeco(dv);
        malatentuEventojn = false;
    }   // fino function valoroAlTekstokampo
    
//===========================================================
    
    public void tekstokampoAlFormo() {
        malatentuEventojn = true;
        float dv;
        try {
            dv = Float.parseFloat(kampo.getText());
        } catch (NumberFormatException ex) {
            // Unparseable text falls back to 5.0. A value outside the slider's range, or not a
            // number, reaches the shape clamped as the slider holds it.
            dv = 5.0f;
        }
        int fv = flosAlEnt(dv);
        if (!(dv * denom >= minimumo && dv * denom <= maksimumo)) dv = (float) fv / denom;
        glitbutono.setValue(fv);
        Formo f = Formo.trafitaFormo();
        if(f != null) f.dikeco(dv);
        malatentuEventojn = false;
    }   // fino function tekstokampoAlFormo

}
