package unnamed;

/**
 * A packet handed to {@link GkApi#handleIncoming}; the library defines its content, and
 * nothing here shows its fields.
 */
public class GkPacket
{
}
