package unnamed;

/**
 * Floor decor whose icon depends on variant; it is always passable and does nothing on reset.
 */
public final class StatusCode extends ByteRecord
{
    public final int getIconIndex()
    {
      // Codes other than 0, 1 and 2 use glyph 32.
      int glyphID = 32;
      switch (variant) {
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

    public final void resetState()
    {
    }

    public StatusCode(byte col, byte row, byte flags)
    {
      super(col, row, flags);
    }

    public final boolean isActive()
    {
      return true;
    }
}
