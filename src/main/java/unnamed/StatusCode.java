package unnamed;

/**
 * Record whose glyph depends on code; it is always ready and does nothing on update.
 */
public final class StatusCode extends ByteRecord
{
    public final int getGlyph()
    {
      // Codes other than 0, 1 and 2 use glyph 32.
      int glyphID = 32;
      switch (code) {
      case 0:
        glyphID = 70;
        break;
      case 1:
        glyphID = 71;
        break;
      case 2:
        glyphID = 72;
      }

      return(glyphID);
    }

    public final void update()
    {
    }

    public StatusCode(byte healthOverTime, byte damage, byte type)
    {
      super(healthOverTime, damage, type);
    }

    public final boolean isReady()
    {
      return true;
    }
}
