package pmvhlp;

/**
 * Anchor class of the console's help book, which is loaded from this class's directory.
 */
public class PMVisionHelp
{
}
