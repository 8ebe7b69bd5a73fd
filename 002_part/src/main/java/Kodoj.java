/**
 * Kodoj uzataj en la arkivoj de formoj.
 */
class Kodoj
{
    /** La formokodo, kiun FormoEnEl.leguBitokojn kontrolas. */
    static final int FORMOKODO = 974179;

    /**
     * Enmetas la formokodon en kvar bitokojn de buf ekde pos, la plej altan bitokon unue.
     */
    static void enmetuFormokodon(byte[] buf, int pos)
    {
        buf[pos++] = (byte) (FORMOKODO >> 24 & 0xff);
        buf[pos++] = (byte) (FORMOKODO >> 16 & 0xff);
        buf[pos++] = (byte) (FORMOKODO >> 8  & 0xff);
        buf[pos]   = (byte) (FORMOKODO       & 0xff);
    }
} // Kodoj
