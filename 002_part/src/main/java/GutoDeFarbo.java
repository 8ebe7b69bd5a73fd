/**
 * Fixed drop-shaped outline, kept as eight anchor points and seven curve control points in a base
 * box about 20.42 wide by 35.83 high. The constructor sizes the Vojo arrays to eight, multiplies
 * every coordinate by skalaFaktoro and then positions the path at x, y. A factor of 0.5 gives a
 * box about 10.21 by 17.91.
 */
class GutoDeFarbo extends Vojo
{
  final static float  LARGHECO = 20.419891f;
  final static float  ALTECO = 35.82692f;

  final static float[] PUNKTO_X = {

    20.419891f, 4.4999924f, 0f, 8.499992f, 17.499992f, 15.499992f, 15.086563f, 18.499992f
  };
 
  final static float[] PUNKTO_Y = {

    0f, 8.82692f, 22.82692f, 35.82692f, 22.82692f, 12.82692f, 7.666649f, 4.8269234f
  };
 
  final static float[] KURB_X = {

    8.999992f, 0.5f, -0.5f, 16.499992f, 16.999992f, 14.753235f,  15.999992f
  };
 
  final static float[] KURB_Y = {
 
    1.3269234f, 13.82692f, 33.82692f, 35.32692f, 16.32692f, 9.666649f,  5.3269234f
  };



  public GutoDeFarbo( float skalaFaktoro, float x, float y)
  {
    super( PUNKTO_X.length);

    grandeco( skalaFaktoro);
    pozicio( x, y, true);
  }



  public void grandeco( float skalaFaktoro)
  {
    for( int i=0, n=PUNKTO_X.length; i<n; i++)
    {
      punktoX[i] = PUNKTO_X[i] * skalaFaktoro;
      punktoY[i] = PUNKTO_Y[i] * skalaFaktoro;
    }

    for( int i=0, n=KURB_X.length; i<n; i++)
    {
      kurbX[i] = KURB_X[i] * skalaFaktoro;
      kurbY[i] = KURB_Y[i] * skalaFaktoro;
    }
  }



}// fino de GutoDeFarbo
