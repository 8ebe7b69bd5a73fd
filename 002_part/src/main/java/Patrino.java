/**
 * Gives a Formlisto, removal of a Formo from it, and the Speco of the implementing class.
 */
interface Patrino
{
	/** Redonas la formliston. */
	Formlisto formlisto();
	
	/** Forviŝas la formon el la formlisto. */
	void forvishuFormon(Formo formo);
	
	/** Tipo de la konkretiĝanta klaso. */
	Speco kiaFormo();
}
