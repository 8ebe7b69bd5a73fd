/**
 * Lists the shape kinds and turns each kind into creation flags and a fresh shape object.
 * unuSurklako is true for sixteen kinds and false for all others, such as KOJNO, KOLUMNOAPARTIGILO
 * and REKTANGULO. kvadratigebla is false for thirteen kinds and true for the rest, so STELO and
 * KORO are both one-click and squarable. specoAlFormo reads its argument as an index into
 * values(), so reordering the 25 constants changes which shape an index yields, and an index
 * outside 0..24 throws ArrayIndexOutOfBoundsException. Every constant has its own case there, so
 * the final null is reached only if a constant is added without one.
 */
enum Speco {
	KUNMETITA,
	REKTANGULO,
	OVALO,
	LINIO,
	PLURLATERO,
	SAGO,
	TEKSTO,
	TEKSTO2,
	BALONO,
	BALONO2,
	SAGOSKATOLO,
	SAGOSKATOLO2,
	NUBO,
	NUBO2,
	EKSPLODO,
	TEST, // por testado
	STELO,
	KORO,
	MELONO,
	KARTOCHO,
	ACERO,
	KOLUMNOAPARTIGILO,
	SEREHHO,
	KOJNO,
	ANGULHOKO,
	; 
	
	/*
	 * Determinas cxu la formo de cxi tiu speco estas kreata per unu surklako.
	 */
	public static boolean unuSurklako(Speco sp) {
		switch (sp) {
		case TEKSTO : return true;
		case TEKSTO2 : return true;
		case BALONO : return true;
		case BALONO2 : return true;
		case SAGOSKATOLO : return true;
		case SAGOSKATOLO2 : return true;
		case NUBO : return true;
		case NUBO2 : return true;
		case EKSPLODO : return true;
		case STELO : return true;
		case KORO : return true;
		case MELONO : return true;
		case KARTOCHO : return true;
		case SEREHHO : return true;
		case ACERO : return true;
		case ANGULHOKO : return true;
		}
		return false;
	} // unuSurklako

	/*
	 * Determinas cxu la formo de cxi tiu speco povas esti kvadratigita.
	 */
	public static boolean kvadratigebla(Speco sp) {
		switch (sp) {
		case TEKSTO :
		case TEKSTO2 : 
		case BALONO :
		case BALONO2 :
		case SAGOSKATOLO :
		case SAGOSKATOLO2 :
		case NUBO :
		case NUBO2 :
		case EKSPLODO : 
		case ANGULHOKO :
		case MELONO :
		case ACERO : return false;
		case KOJNO : return false;
		}
		return true;
	} // kvadratigebla

	public static Formo specoAlFormo(int entiero) {
		// la entjero estas la indico en "values()"
		Speco sp = Speco.values()[entiero];
		switch (sp) {
		case TEKSTO : return new Teksto();
		case TEKSTO2 : return new Teksto2();
		case BALONO : return new Balono();
		case BALONO2 : return new Balono2();
		case SAGOSKATOLO : return new SagoSkatolo();
		case SAGOSKATOLO2 : return new SagoSkatolo2();
		case NUBO : return new Nubo();
		case NUBO2 : return new Nubo2();
		case EKSPLODO : return new Eksplodo();
		case STELO : return new Stelo();
		case KORO : return new Koro();
		case MELONO : return new Melono();
		case KARTOCHO : return new Kartocho();
		case SEREHHO : return new Serehho();
		case ACERO : return new Acero();
		case ANGULHOKO : return new Angulhoko();
		case KOJNO : return new Kojno();

		case KUNMETITA : return new KunmetitaFormo();
		case REKTANGULO : return new Rektangulo();
		case OVALO : return new Ovalo();
		case LINIO : return new LiniaFormo();
		case PLURLATERO : return new Plurlatero();
		case SAGO : return new Sago();
		case TEST : return new TestFormo();
		case KOLUMNOAPARTIGILO : return new KolumnoApartigilo();
		}
		return null;
	} // specoAlFormo

} // Speco
